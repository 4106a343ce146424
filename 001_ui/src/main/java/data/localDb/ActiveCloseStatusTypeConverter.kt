/*
 * Lets Room store ActiveCloseStatus as an integer, 1 for Active and 0 for InActive.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.ActiveCloseStatus

object ActiveCloseStatusTypeConverter {
    @TypeConverter
    fun toInt(activeCloseStatus: ActiveCloseStatus): Int = when (activeCloseStatus) {
        ActiveCloseStatus.Active -> 1
        ActiveCloseStatus.InActive -> 0
    }

    @TypeConverter
    fun toStatus(activeCloseStatus: Int?): ActiveCloseStatus = when (activeCloseStatus) {
        // Only 0 reads back as InActive; null or any other number, such as 7, becomes Active.
        0 -> ActiveCloseStatus.InActive
        else -> ActiveCloseStatus.Active
    }

}
