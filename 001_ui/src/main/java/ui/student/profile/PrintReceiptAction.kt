package ui.student.profile

import kotlinx.coroutines.flow.update
import ui.collectedFees.model.FeeReceiptItem

/** Prints one of this student's receipts via [ReceiptSharing], mirroring its busy flag into the UI state. */
internal class PrintReceiptAction(
        private val viewModel: StudentProfileViewModel,
        private val receipt: FeeReceiptItem
) {
    suspend operator fun invoke() {
        // Whatever busy value ReceiptSharing passes to this callback is copied into the UI state's
        // isBusy.
        viewModel.receiptSharing.print(receipt, {
            viewModel._uiState.update { state -> state.copy(isGeneratingDoc = it) }
        })
    }
}
