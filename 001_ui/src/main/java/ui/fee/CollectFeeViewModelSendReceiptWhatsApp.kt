package ui.fee

import kotlinx.coroutines.flow.update
import ui.collectedFees.ReceiptSend

/** Shares the saved receipt over WhatsApp and marks it as sent unless sharing failed. */
internal suspend fun CollectFeeInterActorImpl.sendReceiptWhatsApp(
    viewModel: CollectFeeViewModel,
    done: CollectDone
) {
    // Without a saved receipt there is nothing to share, and the sent flag stays unchanged.
    val receipt = savedReceipt() ?: return
    val sent = viewModel.receiptSharing.whatsApp(receipt, done.parentPhone) != ReceiptSend.FAILED
    // Any result other than FAILED counts as sent.
    if (sent) viewModel._uiState.update { it.copy(done = it.done?.copy(sentOnWhatsApp = true)) }
}
