/*
 * Holds one date's attendance counts: present, absent, leave and holiday.
 */
package data.domain.useCaseModel

data class AttendanceChartModel(
    val date : String,
    val present: Int,
    val absent: Int,
    val leave: Int,
    val holiday: Int
)
