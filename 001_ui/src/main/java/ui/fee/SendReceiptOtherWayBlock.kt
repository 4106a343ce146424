/*
 * Shares the saved receipt, as a download on desktop or otherwise an SMS to mobileT, falling back
 * to the parent phone when mobileT is blank; it does nothing without a saved receipt.
 */
package ui.fee

import platform.isDesktop

internal class SendReceiptOtherWayBlock(
    private val interActor: CollectFeeInterActorImpl,
    private val viewModel: CollectFeeViewModel,
    private val done: CollectDone,
) {
    suspend operator fun invoke() {
        val r = interActor.savedReceipt() ?: return
        if (isDesktop()) viewModel.receiptSharing.download(r)
        else viewModel.receiptSharing.sms(
            r,
            r.student.mobileT.ifBlank { done.parentPhone },
        )
    }
}
