/*
 * Forwards quiz-start flow states to the view model: a successful attempt goes to begin, and a
 * failure puts the UI in the error phase with the flow's message.
 */
package ui.quiz.play

import data.network.DataState
import data.network.Status
import data.network.dto.QuizAttemptDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StartCollector(
    private val viewModel: QuizPlayViewModel,
) : FlowCollector<DataState<QuizAttemptDto>> {
    override suspend fun emit(value: DataState<QuizAttemptDto>) {
        when (value.status) {
            // SUCCESS with null data is dropped, so the phase stays as it was.
            Status.SUCCESS -> value.data?.let { viewModel.begin(it) }
            Status.FAILURE ->
                viewModel._uiState.update {
                    it.copy(
                        phase = PlayPhase.Error,
                        error = value.message
                    )
                }

            else -> Unit
        }
    }
}
