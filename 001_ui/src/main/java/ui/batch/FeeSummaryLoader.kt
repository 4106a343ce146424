/*
 * Streams the collected-fee summary for the selected month into a MonthlySummeryCollector,
 * re-querying the repository when the month in the UI state changes.
 */
package ui.batch

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class FeeSummaryLoader(
    private val viewModel: BatchViewModel,
) {
    suspend fun load() {
        // Repeated months are dropped; a new month cancels the previous month's summary flow
        // before starting the next.
        viewModel.uiState
            .map { it.monthlySummeryMonth }
            .distinctUntilChanged()
            .transformLatest { month ->
                emitAll(viewModel.batchRepository.collectBatchDisplayCollectedFeeSummery(viewModel.batchId, month))
            }
            .collect(MonthlySummeryCollector(viewModel))
    }
}
