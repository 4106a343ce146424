/*
 * Outcome of a fee collection; receiptId and stillOwes may be null.
 */
package ui.fee

data class CollectDone(
    val total: Double,
    val receiptNo: String,
    val receiptId: Int?,
    val parentPhone: String,
    val sentOnWhatsApp: Boolean = false,
    val stillOwes: Double? = null,
)
