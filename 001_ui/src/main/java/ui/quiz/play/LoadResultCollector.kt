/*
 * Applies a loaded quiz outcome to the view model's state. Success with an outcome enters the
 * result phase, and loading changes nothing. Failure enters the error phase and keeps the message
 * in state instead of showing a toast.
 */
package ui.quiz.play

import data.network.DataState
import data.network.Status
import data.network.dto.QuizOutcomeDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

@Suppress("LocalVariableName", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR", "DEPRECATION", "PrivatePropertyName")
internal class LoadResultCollector(
    private val model: QuizPlayViewModel,
) : FlowCollector<DataState<out QuizOutcomeDto?>> {
    /**
     * The data is nullable, so a success with no outcome leaves the phase as it was.
     */
    override suspend fun emit(value: DataState<out QuizOutcomeDto?>) {
        when (value.status) {
            // a loaded result shows no new medals
            Status.SUCCESS -> value.data?.let { outcome ->
                model._uiState.update {
                    it.copy(
                        phase = PlayPhase.Result,
                        outcome = outcome,
                        newMedals = emptyList()
                    )
                }
            }

            Status.FAILURE -> {
                val m = value.message
                model._uiState.update { it.copy(phase = PlayPhase.Error, error = m) }

            }

            Status.LOADING -> Unit
        }
    }
}
