/*
 * Saves this lesson's progress item, then reads the student's course again and marks the UI state
 * completed once that data shows this lesson completed.
 */
package ui.courses.lesson

import data.network.Status
import data.network.dto.CourseProgressItemDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class OnPlaybackEndedAction(
    private val viewModel: CourseLessonViewModel,
    private val item: CourseProgressItemDto
) {
    suspend fun run() {
        viewModel.repository.saveProgressQuietly(listOf(item))

        // Waits for the first non-LOADING result; missing data, sections or lesson leaves done
        // null.
        val done = viewModel.repository.studentCourse(viewModel.courseId)
            .first { it.status != Status.LOADING }
            .data
            ?.sections
            ?.flatMap { it.lessons }
            ?.find { it.lessonId == viewModel.lessonId }
            ?.completed

        // A null or false result leaves the state unchanged.
        if (done == true) {
            viewModel._uiState.update { state ->
                state.copy(completed = true)
            }
        }
    }
}
