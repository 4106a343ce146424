/*
 * Student row data with a day count; picture and phone are nullable.
 */
package ui.attendance.tab

data class StreakStudent(
    val studentId: Int,
    val name: String,
    val pic: String?,
    val phone: String?,
    val batchName: String,
    val days: Int
)
