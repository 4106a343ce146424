/*
 * Applies each state of a quiz call to the editor state. A successful quiz replaces the stored one
 * and clears isWorking, loading emissions are ignored, and a failure is reported and followed by a
 * reload.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class QuizCallCollector(
    private val viewModel: QuizEditorViewModel,
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(state: DataState<QuizDto>) {
        when (state.status) {
            // SUCCESS with null data leaves isWorking unchanged.
            Status.SUCCESS -> state.data?.let { q ->
                viewModel._uiState.update { it.copy(isWorking = false, quiz = q) }
            }

            Status.LOADING -> Unit
            // A failure clears isWorking, reports the message, then calls load().
            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isWorking = false) }
                // A null message is passed to error() as it is.
                viewModel.error(state.message)
                viewModel.load()
            }
        }
    }
}
