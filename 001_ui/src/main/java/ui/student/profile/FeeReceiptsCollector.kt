/*
 * Writes each emitted receipt list into the profile UI state, newest payment date first.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import ui.collectedFees.model.FeeReceiptItem

class FeeReceiptsCollector(private val viewModel: StudentProfileViewModel) :
    FlowCollector<List<FeeReceiptItem>> {
    override suspend fun emit(value: List<FeeReceiptItem>) {
        viewModel._uiState.update {
            // Each emission replaces the previous list rather than merging with it.
            it.copy(receipts = value.sortedByDescending { it.paymentDate })
        }
    }
}
