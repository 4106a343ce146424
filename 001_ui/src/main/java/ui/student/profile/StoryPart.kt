/*
 * Pairs a due date and amount with the amount paid and a cell state.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class StoryPart(
    val due: LocalDate,
    val amount: Double,
    val paid: Double,
    val state: CellState,
)
