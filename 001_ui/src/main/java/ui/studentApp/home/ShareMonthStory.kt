package ui.studentApp.home

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_certificate_failed

/** Renders the story HTML to a PNG and hands each result to the share collector. */
suspend fun StudentHomeViewModel.shareMonthStory(html: String, story: MonthStory) {
    // The failure text is looked up before collecting starts, so every emission gets the same
    // ready message.
    val failed = getString(Res.string.student_app_certificate_failed)
    documentRepository.generatePngFile(html).collect(StudentHomeMonthStoryCollector(this, story, failed))
}
