package utils.documentHelper

/** Pending dues printed on a fee receipt: one line per due fee, and their preformatted total. */
data class ReceiptDues(
    val lines: List<FeeEntry>,
    val total: String
)
