package data.localDb.dao

/** A settlement: what was paid, with its discount and late fee. */
data class InsightPaymentRow(
    val date: Long,
    val batchId: Int,
    val paid: Double,
    val discount: Double,
    val lateFee: Double
)
