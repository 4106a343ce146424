/*
 * Stores LeaveSubjectType as 1 for STAFF or 2 for STUDENT; on read only exactly 1 gives STAFF, so
 * any other integer, such as 0, becomes STUDENT.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.LeaveSubjectType

object LeaveSubjectTypeConverter {
    @TypeConverter
    fun toInt(type: LeaveSubjectType): Int = when (type) {
        LeaveSubjectType.STAFF -> 1
        LeaveSubjectType.STUDENT -> 2
    }

    @TypeConverter
    fun toType(value: Int): LeaveSubjectType = if (value == 1) {
        LeaveSubjectType.STAFF
    } else {
        LeaveSubjectType.STUDENT
    }
}
