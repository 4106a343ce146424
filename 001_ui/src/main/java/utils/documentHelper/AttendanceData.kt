/*
 * Groups one month's per-day attendance entries, count items, empty-day count and absence reasons,
 * which default to an empty list.
 */
package utils.documentHelper

data class AttendanceData(
    val month: String,
    val emptyDays: Int,
    val attendanceReportData: List<AttendanceReportData>,
    val attendanceCountItems: List<AttendanceCountItem>,
    val reasons: List<AbsenceReason> = emptyList()
)
