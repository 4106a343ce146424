/*
 * Copies each batch entity emitted for the view model's batch id into the shared UI state.
 */
package ui.batch

import kotlinx.coroutines.flow.update

internal class BatchEntityLoader(
    private val viewModel: BatchViewModel,
) {
    suspend fun load() {
        viewModel.batchRepository.collectBatchEntity(viewModel.batchId).collect { batch ->
            viewModel._uiState.update { it.copy(batch = batch) }
        }
    }
}
