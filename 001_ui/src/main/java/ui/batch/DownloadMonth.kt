/*
 * Immutable value pairing a month label with its first date, day count and student count.
 */
package ui.batch

import kotlinx.datetime.LocalDate

data class DownloadMonth(val month: String, val first: LocalDate, val days: Int, val students: Int)
