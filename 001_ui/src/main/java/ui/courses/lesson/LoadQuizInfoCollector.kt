/*
 * Collects quiz-info loading states for CourseLessonViewModel. A success stores the quiz and may
 * mark the lesson completed. A failure sets blocked only when no quiz was loaded before.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseQuizInfoDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler.handle

private class LoadQuizInfoCollector<T>(
    private val viewModel: CourseLessonViewModel,
) : FlowCollector<DataState<CourseQuizInfoDto>> {

    override suspend fun emit(value: DataState<CourseQuizInfoDto>) {
        // Completion never reverts here: it is completed OR quiz.everPassed, so with false and
        // true it becomes true, and once true it stays true.
        value.handle(
            onSuccess = { quiz ->
                viewModel._uiState.update { it.copy(quiz = quiz, completed = it.completed || quiz.everPassed) }
                Unit
            },
            onFailure = { _ ->
                // Only show the error when no quiz info has been loaded yet.
                if (viewModel.currentState.quiz == null) {
                    viewModel._uiState.update {
                        it.copy(blocked = "error")
                    }
                }
                Unit
            },
        )
    }
}
