/*
 * Deletes the pending fee receipt named in UI state; a null id sends no request.
 */
package ui.student.profile

internal suspend fun StudentBatchViewModel.deleteFees() {
    uiState.value.deleteFeeReceiptId?.let {
        networkRepository
            .deleteFeeReceipt(it)
            .collect(DeleteFeesCollector(this))
    }
}
