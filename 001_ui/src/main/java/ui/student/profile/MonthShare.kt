/*
 * Pairs a month, held as a LocalDate, with a whole-number percent that may be null.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class MonthShare(val month: LocalDate, val percent: Int?)
