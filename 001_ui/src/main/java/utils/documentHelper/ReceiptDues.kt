package utils.documentHelper

/**
 * The pending-dues block printed on a fee receipt: one line per due fee and the total, as text.
 */
data class ReceiptDues(
    val lines: List<FeeEntry>,
    val total: String
)
