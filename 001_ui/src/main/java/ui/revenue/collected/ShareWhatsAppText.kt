/*
 * Sends a receipt via receipts.whatsAppText to mobileW, without busy.
 */
package ui.revenue.collected

import ui.collectedFees.model.FeeReceiptItem

internal suspend fun CollectedViewModel.shareWhatsAppText(receipt: FeeReceiptItem) =
    receipts.whatsAppText(receipt, receipt.student.mobileW)
