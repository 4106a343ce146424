/*
 * Applies the result of submitting a quiz play to the view model's state. Success cancels the
 * timer and enters the result phase with the outcome and its new medals. Failure puts the phase
 * back to Playing and shows any non-blank message as an error toast.
 */
package ui.quiz.play

import data.network.DataState
import data.network.Status
import data.network.dto.QuizOutcomeDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import platform.Toast
import platform.ToastData
import platform.ToastType

@Suppress("LocalVariableName", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR", "DEPRECATION", "PrivatePropertyName")
internal class FinishSubmitCollector(
    private val model: QuizPlayViewModel,
) : FlowCollector<DataState<QuizOutcomeDto>> {
    override suspend fun emit(value: DataState<QuizOutcomeDto>) {
        when (value.status) {
            // A success without data is ignored, so the timer keeps running and the phase stays as
            // it was.
            Status.SUCCESS -> value.data?.let { outcome ->
                model.timerJob?.cancel()
                // one state update sets the result phase together with the new medals
                model._uiState.update {
                    it.copy(
                        phase = PlayPhase.Result,
                        secondsLeft = null,
                        outcome = outcome,
                        newMedals = outcome.newMedals,
                    )
                }
            }

            Status.FAILURE -> {
                val m = value.message
                model._uiState.update { it.copy(phase = PlayPhase.Playing) }
                if (!m.isNullOrBlank()) Toast.show(ToastData(m, type = ToastType.Error))

            }

            Status.LOADING -> Unit
        }
    }
}
