package ui.courses.lesson

import data.network.DataState
import data.network.dto.CourseQuizInfoDto
import kotlinx.coroutines.flow.FlowCollector
import utils.ApiResponseHandler

private class LoadQuizInfoCollector<T>(
    private val viewModel: CourseLessonViewModel,
) : FlowCollector<DataState<CourseQuizInfoDto>> {

    override suspend fun emit(value: DataState<CourseQuizInfoDto>) {
        // Completion only ever turns on here: a quiz ever passed sets completed, and a later
        // result never clears it.
        ApiResponseHandler.handle(
            value,
            viewModel,
            onSuccess = { quiz ->
                viewModel.updateState { it.copy(quiz = quiz, completed = it.completed || quiz.everPassed) }
                Unit
            },
            onFailure = { _ ->
                // Only show the error when no quiz info has been loaded yet.
                if (viewModel.currentState.quiz == null) {
                    viewModel.updateState {
                        // A failed refresh keeps an already loaded quiz on screen instead of
                        // showing an error.
                        it.copy(error = "error")
                    }
                }
                Unit
            },
        )
    }
}
