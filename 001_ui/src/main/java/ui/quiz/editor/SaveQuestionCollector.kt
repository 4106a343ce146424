/*
 * Handles the states of a question save. On success it stores the returned quiz, clears isWorking,
 * resets the question form and shows a success toast with the done text. On failure it clears
 * isWorking and writes the message into the form's error.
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

internal class SaveQuestionCollector(
    private val viewModel: QuizEditorViewModel,
    private val done: String,
    private val form: QuizQuestionForm,
) : FlowCollector<DataState<QuizDto>> {
    override suspend fun emit(state: DataState<QuizDto>) {
        when (state.status) {
            Status.SUCCESS -> state.data?.let { q ->
                viewModel._uiState.update {
                    it.copy(
                        isWorking = false, quiz = q,
                        form = QuizQuestionForm(type = form.type),
                    )
                }
                Toast.show(ToastData(done, ToastType.Success))
            }

            Status.LOADING -> Unit
            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isWorking = false) }
                viewModel.form(
                    SaveQuestionFormUpdate(
                        m = state.message,
                    ),
                )
            }
        }
    }
}
