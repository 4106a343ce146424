/*
 * Enumerates three receipt-sending states; the constants carry no data or behavior.
 */
package ui.collectedFees

enum class ReceiptSend {
    TOOL, HANDED, FAILED,
}
