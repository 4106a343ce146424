/*
 * Holds one student's attendance status on one date; check-in and check-out times default to null
 * when absent.
 */
package ui.batch.model

import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate

data class AttendanceMonthlySummary(
    val attendanceStatus: StudentAttendanceStatus,
    val attendanceDate: LocalDate,
    val studentId: Int,
    val name: String,
    val pic: String?,
    val checkInTime: Long? = null,
    val checkOutTime: Long? = null
)
