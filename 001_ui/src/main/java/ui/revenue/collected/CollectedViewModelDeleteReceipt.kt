package ui.revenue.collected

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import utils.errorToast

// ─── Receipts ────────────────────────────────────────────────────────────────

internal suspend fun CollectedViewModel.deleteReceipt(id: Int) {
    // Suspends until the first non-LOADING emission, so the result is a final success or failure.
    val result = networkRepository.deleteFeeReceipt(id)
        .first { it.status != Status.LOADING }
    _uiState.update {
        // Only a successful delete closes the open receipt; a failure leaves it open. Either way busy ends.
        it.copy(openReceiptId = if (result.status == Status.SUCCESS) null else it.openReceiptId, busy = false)
    }
    if (result.status != Status.SUCCESS) errorToast(result.message ?: "")
}
