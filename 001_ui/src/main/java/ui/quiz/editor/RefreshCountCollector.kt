/*
 * Copies the count from a successful count request into the editor state's targetCount and ignores
 * every other state.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizCountDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Only successful non-null results change targetCount.
 */
internal class RefreshCountCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<QuizCountDto>> {
    override suspend fun emit(state: DataState<QuizCountDto>) {
        when (state.status) {
            Status.SUCCESS -> state.data?.let { c ->
                viewModel._uiState.update { it.copy(targetCount = c.count) }
            }

            // Loading emissions also leave the previous targetCount in place, so an older count
            // stays in the state until a success arrives.
            Status.LOADING -> Unit
            // On failure the previous targetCount stays.
            Status.FAILURE -> Unit
        }
    }
}
