/*
 * Holds three integer tallies of present, absent and on-leave marks.
 */
package data.localDb.dao

data class StudentMarksRow(
    val present: Int,
    val absent: Int,
    val onLeave: Int
)
