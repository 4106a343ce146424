/*
 * Sends a question about this lesson, with an optional playback second, and passes each response
 * to AskDoubtCollector.
 */
package ui.courses.lesson

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_doubt_sent

internal suspend fun CourseLessonViewModel.askDoubt(question: String, atSec: Int?) {
    val sentMsg = getString(Res.string.courses_doubt_sent)
    repository.askDoubt(lessonId, question, atSec).collect(AskDoubtCollector(this, sentMsg))
}
