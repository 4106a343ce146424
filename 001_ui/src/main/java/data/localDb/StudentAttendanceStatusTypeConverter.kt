/*
 * Converts StudentAttendanceStatus to the integers 1 to 4 for Room storage and back.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.StudentAttendanceStatus

object StudentAttendanceStatusTypeConverter {
    @TypeConverter
    fun toInt(attendanceStatus: StudentAttendanceStatus) = when (attendanceStatus) {
        StudentAttendanceStatus.Present -> 1
        StudentAttendanceStatus.Absent -> 2
        StudentAttendanceStatus.Leave -> 3
        StudentAttendanceStatus.Holiday -> 4
    }

    @TypeConverter
    fun toStatus(attendanceStatus: Int) = when (attendanceStatus) {
        1 -> StudentAttendanceStatus.Present
        2 -> StudentAttendanceStatus.Absent
        3 -> StudentAttendanceStatus.Leave
        4 -> StudentAttendanceStatus.Holiday
        else -> null
    }
}
