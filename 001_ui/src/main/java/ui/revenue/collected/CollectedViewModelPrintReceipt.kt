/*
 * Prints one receipt by delegating to receipts, passing the busy function reference along.
 */
package ui.revenue.collected

import ui.collectedFees.model.FeeReceiptItem

internal suspend fun CollectedViewModel.printReceipt(receipt: FeeReceiptItem) {
    receipts.print(receipt, ::busy)
}
