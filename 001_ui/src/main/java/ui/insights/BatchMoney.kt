/*
 * Per-batch expected monthly amount, amount collected this month, and student count.
 */
package ui.insights

data class BatchMoney(
    val batchName: String,
    val expectedMonthly: Double,
    val collectedThisMonth: Double,
    val students: Int,
)
