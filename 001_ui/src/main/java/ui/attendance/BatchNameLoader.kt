/*
 * Copies each batch name that the repository emits for the model's batch id into the model's UI
 * state.
 */
package ui.attendance

import kotlinx.coroutines.flow.update

internal class BatchNameLoader(
    private val model: MarkAttendanceViewModel,
) {
    /**
     * Suspends for as long as the name flow emits.
     */
    suspend operator fun invoke() {
        model.homeRepository
            .collectBatchName(model.batchId)
            .collect { name: String ->
                model._uiState.update { s -> s.copy(batchName = name) }
            }
    }
}
