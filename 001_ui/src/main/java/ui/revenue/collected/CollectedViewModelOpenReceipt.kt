package ui.revenue.collected

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.update
import ui.collectedFees.model.FeeReceiptItem

internal suspend fun CollectedViewModel.openReceipt(receipt: FeeReceiptItem, receiptId: Int) {
    val due = collectedFeeRepository.getStudentDueItem(receipt.studentId)
    // A missing due item counts as 0.0; e.g. totalDue 120.0 plus totalLateFee 15.0 gives 135.0.
    val amountOwed = (due?.totalDue ?: 0.0) + (due?.totalLateFee ?: 0.0)
    _uiState.update { state ->
        // Drop the result if a different receipt is open by now
        if (state.openReceiptId != receiptId) return@update state
        state.copy(receiptOwes = amountOwed)
    }
}
