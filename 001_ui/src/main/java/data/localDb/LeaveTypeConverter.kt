/*
 * Stores LeaveType as 1 Sick, 2 Casual or 3 Other; on read any integer other than 1 and 2, not
 * only 3, falls back to Other.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.LeaveType

object LeaveTypeConverter {
    @TypeConverter
    fun toInt(type: LeaveType): Int = when (type) {
        LeaveType.Sick -> 1
        LeaveType.Casual -> 2
        LeaveType.Other -> 3
    }

    @TypeConverter
    fun toType(value: Int): LeaveType = when (value) {
        1 -> LeaveType.Sick
        2 -> LeaveType.Casual
        else -> LeaveType.Other
    }
}
