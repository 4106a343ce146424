/*
 * Keeps monthlySummeryModel in the UI state matched to the selected month's collected-fee summary,
 * reading the month from the state and writing the summary back.
 */
package ui.batch

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

internal class FeeSummaryWatcher(
    private val viewModel: BatchViewModel,
) {
    /**
     * Emissions that keep the same month are dropped by distinctUntilChanged, so they do not
     * restart the repository query, and transformLatest cancels the old month's flow.
     */
    suspend fun watch() {
        // Switches to the summary of the newly selected month whenever it changes.
        viewModel.uiState
            .map { it.monthlySummeryMonth }
            .distinctUntilChanged()
            .transformLatest { month ->
                emitAll(viewModel.batchRepository.collectBatchDisplayCollectedFeeSummery(viewModel.batchId, month))
            }
            .collect { collectedFeeSummery ->
                viewModel._uiState.update { it.copy(monthlySummeryModel = collectedFeeSummery) }
            }
    }
}
