/*
 * Applies course quiz result loads to the view model's shared _uiState, replacing classResults
 * with the list from each successful emission that carries data.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.CourseQuizResultDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Resultados del quiz de curso. */
internal class QuizEditorLoadCourseExtrasCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<List<CourseQuizResultDto>>> {
    override suspend fun emit(state: DataState<List<CourseQuizResultDto>>) {
        when (state.status) {
            Status.SUCCESS -> {
                // Null data leaves classResults unchanged.
                state.data?.let { list ->
                    viewModel._uiState.update { it.copy(classResults = list) }
                }
            }
            // Failures are ignored, so no error is stored and no loading flag is cleared.
            Status.FAILURE -> Unit
            Status.LOADING -> Unit
        }
    }
}
