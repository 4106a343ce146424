/*
 * Maps one staff member's attendance on one date to a Room row. Each row stores that day's salary,
 * deduction and bonus amounts, work hours and rate, and optional check-in and check-out times.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate

/**
 * Room can store LocalDate and StaffAttendanceStatus columns only through type converters.
 */
@Entity(
    tableName = "StaffAttendance",
    // Composite index on staff and attendance date
    indices = [Index(value = ["staffId", "attendanceDate"])]
)
data class StaffAttendanceEntity(
    @PrimaryKey(autoGenerate = false)
    var staffAttendanceId: Int?,
    var staffId: Int,
    var attendanceStatus: StaffAttendanceStatus,
    var extraNote: String? = null,
    var attendanceDate: LocalDate,
    var attendanceDaySalaryAmount: Double,
    var attendanceDayDeductionAmount: Double,
    var attendanceDayBonusAmount: Double,
    var workHours: Double,
    var workRate: Double,
    var lastModified:Long,
    var checkInTime: Long? = null,
    var checkOutTime: Long? = null
)
