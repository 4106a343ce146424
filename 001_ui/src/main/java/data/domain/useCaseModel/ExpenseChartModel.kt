/*
 * Pairs a date string with an expensed amount as one chart data point.
 */
package data.domain.useCaseModel

data class ExpenseChartModel(val date: String, val expensed: Double)
