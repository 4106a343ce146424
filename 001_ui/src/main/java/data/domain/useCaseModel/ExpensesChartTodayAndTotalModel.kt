/*
 * Holds two expense amounts, today's and the overall total, each defaulting to zero when omitted.
 */
package data.domain.useCaseModel

data class ExpensesChartTodayAndTotalModel(
    val todayExpense: Double = 0.0,
    val totalExpenses: Double = 0.0,
)
