/*
 * A from–till date span with an amount and a CellState; fill defaults to zero and short to false.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class StoryCell(
    val from: LocalDate, val till: LocalDate,
    val amount: Double, val state: CellState,
    val fill: Double = 0.0, val short: Boolean = false
)
