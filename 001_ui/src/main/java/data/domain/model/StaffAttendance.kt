/*
 * Holds one staff member's attendance for a single date, with that day's salary, deduction and
 * bonus amounts, hours and rate.
 */
package data.domain.model

import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate

/**
 * Only the id, check-in and check-out times may be null; the two times default to null.
 */
data class StaffAttendance(
    var staffAttendanceId: Int?,
    var staffId: Int,
    var attendanceStatus: StaffAttendanceStatus,
    var extraNote: String?,
    var attendanceDate: LocalDate,
    var attendanceDaySalaryAmount: Double,
    var attendanceDayDeductionAmount: Double,
    var attendanceDayBonusAmount: Double,
    var workHours: Double,
    var workRate: Double,
    var lastModified: Long,
    val checkInTime: Long? = null,
    val checkOutTime: Long? = null,
)
