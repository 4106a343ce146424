/*
 * Sends a receipt via receipts.whatsApp to mobileW, passing busy along.
 */
package ui.revenue.collected

import ui.collectedFees.model.FeeReceiptItem

internal suspend fun CollectedViewModel.shareWhatsApp(receipt: FeeReceiptItem) =
    receipts.whatsApp(receipt, receipt.student.mobileW, ::busy)
