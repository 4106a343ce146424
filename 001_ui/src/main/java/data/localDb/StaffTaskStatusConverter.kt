/*
 * Stores StaffTaskStatus as 1 for Pending or 2 for Done; on read only 2 means Done, so any other
 * integer, including 0, becomes Pending.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.StaffTaskStatus

object StaffTaskStatusConverter {
    @TypeConverter
    fun toInt(s: StaffTaskStatus): Int = when (s) {
        StaffTaskStatus.Pending -> 1
        StaffTaskStatus.Done -> 2
    }

    @TypeConverter
    fun toType(value: Int): StaffTaskStatus = if (value == 2)
        StaffTaskStatus.Done
    else
        StaffTaskStatus.Pending
}
