/*
 * Today, monthly and total collection and expense figures, zero by default; totals are strings.
 */
package data.domain.useCaseModel

data class MonthlySummeryModel(
    val todayCollection: Double = 0.0,
    val totalCollection: String = "0",
    val monthlyCollection: Double = 0.0,
    val todayExpense: Double = 0.0,
    val totalExpenses: String = "0",
    val monthlyExpenses: Double = 0.0,
)
