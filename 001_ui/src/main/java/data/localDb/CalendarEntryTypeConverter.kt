/*
 * Stores CalendarEntryType in Room as 1 for HOLIDAY and 2 for EVENT.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.CalendarEntryType

object CalendarEntryTypeConverter {

    @TypeConverter
    fun toInt(type: CalendarEntryType): Int = when (type) {
        CalendarEntryType.HOLIDAY -> 1
        CalendarEntryType.EVENT   -> 2
    }

    /**
     * Only 1 reads as HOLIDAY; every other stored value, 2 or not, reads as EVENT.
     */
    @TypeConverter
    fun toType(value: Int): CalendarEntryType =
        if (value == 1) CalendarEntryType.HOLIDAY else CalendarEntryType.EVENT
}
