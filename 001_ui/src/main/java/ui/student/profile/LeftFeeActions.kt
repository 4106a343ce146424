package ui.student.profile

import kotlinx.datetime.LocalDate

/**
 * Handlers that stop, or keep running, a fee connection.
 */
data class LeftFeeActions(
    val canStop: Boolean,
    val kept: Set<String>,
    val onStop: (relationId: Int, date: LocalDate, amount: String) -> Unit,
    val onKeep: (relationId: Int) -> Unit,
)
