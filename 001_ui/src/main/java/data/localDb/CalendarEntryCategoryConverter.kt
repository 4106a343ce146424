/*
 * Maps each CalendarEntryCategory to a Room integer code from 1 to 5, and back.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.CalendarEntryCategory

object CalendarEntryCategoryConverter {

    @TypeConverter
    fun toInt(c: CalendarEntryCategory): Int = when (c) {
        CalendarEntryCategory.Festival -> 1
        CalendarEntryCategory.Exam     -> 2
        CalendarEntryCategory.PTM      -> 3
        CalendarEntryCategory.Function -> 4
        CalendarEntryCategory.Other    -> 5
    }

    /**
     * Reading never throws: 5 and any unknown code, such as 0 or 9, fall to Other, so Other still
     * round-trips.
     */
    @TypeConverter
    fun toType(value: Int): CalendarEntryCategory = when (value) {
        1 -> CalendarEntryCategory.Festival
        2 -> CalendarEntryCategory.Exam
        3 -> CalendarEntryCategory.PTM
        4 -> CalendarEntryCategory.Function
        else -> CalendarEntryCategory.Other
    }
}
