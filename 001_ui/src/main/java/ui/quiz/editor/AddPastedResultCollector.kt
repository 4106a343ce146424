/*
 * Collects the result flow of adding pasted questions into the view model's shared UI state. A
 * success with a quiz installs that quiz, closes and clears the paste panel, and shows a success
 * toast with the given text. A failure reports its message through the view model.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.Status
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType

internal class AddPastedResultCollector(
    private val viewModel: QuizEditorViewModel,
    private val done: String
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(value: DataState<QuizDto>) {
        when (value.status) {

            Status.SUCCESS -> {
                // A success without data changes no state and shows no toast, so isWorking keeps
                // its value.
                value.data?.let { q ->
                    viewModel._uiState.update {
                        // pasteText and pasteRows are reset along with pasteOpen, so no pasted
                        // input stays in state once the rows are added.
                        it.copy(
                            quiz      = q,
                            isWorking = false,
                            pasteOpen = false,
                            pasteText = "",
                            pasteRows = null,
                        )
                    }
                    // The toast is shown only after the state update has been applied.
                    Toast.show(ToastData(done, ToastType.Success))
                }
            }

            Status.FAILURE -> viewModel.let {
                val msg = value.message
                // Failure clears only isWorking; the quiz keeps its value.
                it._uiState.update { s -> s.copy(isWorking = false) }
                it.error(msg)
            }

            // Loading emits change nothing, and isWorking keeps whatever value it already had.
            Status.LOADING -> Unit
        }
    }
}
