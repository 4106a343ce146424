/*
 * Converts StaffAttendanceStatus to the integers 1 to 4 for Room storage and back.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.StaffAttendanceStatus

object StaffAttendanceStatusTypeConverter {
    @TypeConverter
    fun toInt(staffAttendanceStatus: StaffAttendanceStatus) = when (staffAttendanceStatus) {
        StaffAttendanceStatus.Present -> 1
        StaffAttendanceStatus.Absent -> 2
        StaffAttendanceStatus.HalfDay -> 3
        StaffAttendanceStatus.Holiday -> 4
    }

    @TypeConverter
    fun toStaffAttendanceStatusType(staffAttendanceInt: Int?) = when (staffAttendanceInt) {
        1 -> StaffAttendanceStatus.Present
        2 -> StaffAttendanceStatus.Absent
        3 -> StaffAttendanceStatus.HalfDay
        4 -> StaffAttendanceStatus.Holiday
        else -> null
    }
}
