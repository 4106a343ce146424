/*
 * Prints the saved receipt through the view model's receipt sharing, and returns without printing
 * when savedReceipt yields null.
 */
package ui.fee

import ui.collectedFees.ReceiptSharing
import ui.collectedFees.model.FeeReceiptItem

internal class PrintReceiptJob(private val interActor: CollectFeeInterActorImpl, private val viewModel: CollectFeeViewModel) {
    suspend fun run() {
        val receipt = interActor.savedReceipt() ?: return
        viewModel.receiptSharing.print(receipt)
    }
}
