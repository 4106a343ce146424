/*
 * Holds a chart title with its donut slices as one immutable value.
 */
package ui.revenue

import ui.collectedFees.collectedFeeList.model.DonutChartData

class MoneyChart(val title: String, val parts: List<DonutChartData>)
