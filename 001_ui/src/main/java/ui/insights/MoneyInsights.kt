/*
 * Holds the money figures for an insights view as one immutable value, with no logic of its own.
 */
package ui.insights

/**
 * The two batch-month lists default to empty, so callers may leave them out.
 */
data class MoneyInsights(
    val monthly: List<MonthPair>,
    val collectedThisYear: Double,
    val collectedLastYearSamePeriod: Double,
    val expectedMonthly: Double,
    val batchPotential: List<BatchMoney>,
    val dueAgeing: List<DueBucket>,
    val topDues: List<NamedValue>,
    val latePayers: List<NamedValue>,
    val discountsThisYear: Double,
    val lateFeeThisYear: Double,
    val scheduledNext3Months: Double,
    val batchMonthLabels: List<String> = emptyList(),
    val batchMonthly: List<BatchMonthly> = emptyList()
)
