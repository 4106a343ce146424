/*
 * Describes one staff attendance record as it is serialized to and from JSON, with daily pay
 * amounts, hours, rate and optional check-in and check-out times.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only checkInTime and checkOutTime have defaults, so under kotlinx.serialization's default
 * settings every other key, including nullable staffAttendanceId and extraNote, must be present
 * when decoding.
 */
@Serializable
data class StaffAttendanceDto(
    @SerialName("staffAttendanceId")
    var staffAttendanceId: Int?,
    @SerialName("staffId")
    var staffId: Int,
    @SerialName("attendanceStatus")
    var attendanceStatus: Int,
    @SerialName("extraNote")
    var extraNote: String?,
    @SerialName("attendanceDate")
    var attendanceDate: String,
    @SerialName("attendanceDaySalaryAmount")
    var attendanceDaySalaryAmount: Double,
    @SerialName("attendanceDayDeductionAmount")
    var attendanceDayDeductionAmount: Double,
    @SerialName("attendanceDayBonusAmount")
    var attendanceDayBonusAmount: Double,
    @SerialName("workHours")
    var workHours: Double,
    @SerialName("workRate")
    var workRate: Double,
    @SerialName("lastModified")
    var lastModified: Long,
    @SerialName("checkInTime")
    var checkInTime: Long? = null,
    @SerialName("checkOutTime")
    var checkOutTime: Long? = null
)
