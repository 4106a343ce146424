package ui.revenue.dues

/**
 * One batch's scorecard: what the batch still owes, what is late, and how
 * many students owe.
 */
data class BatchDue(
    val batchId: Int,
    val name: String,
    val owed: Double,
    val late: Double,
    val owing: Int,
    val size: Int?,
)
