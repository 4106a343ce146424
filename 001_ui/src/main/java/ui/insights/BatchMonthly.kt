/*
 * Pairs a batch name with a list of Double values, kept in order.
 */
package ui.insights

data class BatchMonthly(val batchName: String, val values: List<Double>)
