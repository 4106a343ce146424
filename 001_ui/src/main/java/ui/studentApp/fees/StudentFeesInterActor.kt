/*
 * Declares the actions the fees UI reports to its handler: going back, downloading receipts,
 * choosing how to pay a batch, and viewing history.
 */
package ui.studentApp.fees

import ui.collectedFees.model.FeeReceiptItem
import ui.student.repository.model.BatchDetails

interface StudentFeesInterActor {
    fun onBackPress()
    fun downloadReceipt(receipt: FeeReceiptItem)
    fun onPayNowClicked(batch: BatchDetails)
    fun dismissPayOptionsDialog()
    fun onSelectManualPayment(batch: BatchDetails)
    fun onSelectOnlinePayment(batch: BatchDetails)
    fun onViewPaymentHistory()
    fun onPayAhead(batch: BatchDetails)
}
