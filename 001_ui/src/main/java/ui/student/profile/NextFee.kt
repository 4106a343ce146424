/*
 * Holds a fee amount and the date it falls on, with an optional text label.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class NextFee(val amount: Double, val date: LocalDate, val label: String?)
