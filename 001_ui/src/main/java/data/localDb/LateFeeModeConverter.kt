/*
 * Maps LateFeeMode to Room integer codes 1 to 4, FLAT taking 1, and back.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.LateFeeMode

object LateFeeModeConverter {

    @TypeConverter
    fun toInt(mode: LateFeeMode): Int = when (mode) {
        LateFeeMode.FLAT         -> 1
        LateFeeMode.PER_DAY      -> 2
        LateFeeMode.PERCENT_ONCE -> 3
        LateFeeMode.SLAB         -> 4
    }

    /**
     * FLAT is the fallback: code 1 and any unknown code, such as 0 or 5, read as FLAT.
     */
    @TypeConverter
    fun toMode(value: Int): LateFeeMode =
        when (value) {
            2  -> LateFeeMode.PER_DAY
            3  -> LateFeeMode.PERCENT_ONCE
            4  -> LateFeeMode.SLAB
            else -> LateFeeMode.FLAT
        }
}
