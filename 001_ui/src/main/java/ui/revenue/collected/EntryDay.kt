/*
 * Holds one day's entries; the total is recomputed on each read and is 0.0 when the list is empty.
 */
package ui.revenue.collected

import kotlinx.datetime.LocalDate

data class EntryDay(val date: LocalDate, val entries: List<Entry>) {
    val total: Double get() = entries.sumOf { it.amount }
}
