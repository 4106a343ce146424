/*
 * Pairs one labelled month's amount this year with last year's.
 */
package ui.insights

data class MonthPair(val label: String, val thisYear: Double, val lastYear: Double)
