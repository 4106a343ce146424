/*
 * Pairs a period's start date and label with its money totals.
 */
package ui.revenue.overview

import kotlinx.datetime.LocalDate

data class MoneyBar(
    val start: LocalDate,
    val label: String,
    val totals: MoneyTotals,
)
