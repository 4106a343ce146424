/*
 * Applies course quiz source loads to the view model's shared _uiState, replacing sources with
 * each successful non-null list, so even an empty list replaces the previous one.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.CourseQuizSourceDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Fuentes del quiz de curso. */
internal class QuizEditorLoadCourseSourcesCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<List<CourseQuizSourceDto>>> {
    override suspend fun emit(state: DataState<List<CourseQuizSourceDto>>) {
        when (state.status) {
            Status.SUCCESS -> {
                // Null data leaves sources as they were.
                state.data?.let { list ->
                    viewModel._uiState.update { it.copy(sources = list) }
                }
            }
            Status.FAILURE -> Unit
            Status.LOADING -> Unit
        }
    }
}
