package ui.revenue.collected

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.collectedFees.model.FeeReceiptItem

/**
 * Stores the fee receipt rows ([feeReceipts]) for the current window in [CollectedUiState].
 */
internal class FeeReceiptsCollector(private val viewModel: CollectedViewModel) : FlowCollector<List<FeeReceiptItem>> {
    override suspend fun emit(value: List<FeeReceiptItem>) {
        // update retries this lambda if another collector changed the state meanwhile, so
        // concurrently set fields are kept.
        viewModel._uiState.update {
            // Receipts have arrived, so the loading flag is cleared together with them.
            it.copy(receipts = value, isLoading = false)
        }
    }

}
