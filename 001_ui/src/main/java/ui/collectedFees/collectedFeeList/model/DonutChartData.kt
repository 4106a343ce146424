/*
 * Pairs a category label with a numeric amount; equality compares both fields.
 */
package ui.collectedFees.collectedFeeList.model

data class DonutChartData(
    val category: String,
    val amount: Double
)
