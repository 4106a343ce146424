/*
 * Immutable row with integer start and end, a label, an optional subject and teacher, and a break
 * flag.
 */
package ui.batch

data class PeriodRow(
    val start: Int,
    val end: Int,
    val label: String,
    val subject: String?,
    val teacher: String?,
    val isBreak: Boolean,
)
