/*
 * Maps LeaveStatus to the integers 1 to 3 that Room stores and back again; on read, any unknown
 * integer, including 0, becomes Pending instead of failing.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.LeaveStatus

object LeaveStatusConverter {
    @TypeConverter
    fun toInt(status: LeaveStatus): Int = when (status) {
        LeaveStatus.Pending -> 1
        LeaveStatus.Approved -> 2
        LeaveStatus.Rejected -> 3
    }

    @TypeConverter
    fun toStatus(value: Int): LeaveStatus = when (value) {
        2 -> LeaveStatus.Approved
        3 -> LeaveStatus.Rejected
        else -> LeaveStatus.Pending
    }
}
