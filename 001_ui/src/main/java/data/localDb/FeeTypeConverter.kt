/*
 * Maps FeeType to Room integer codes 0 to 4, and back.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.FeeType

object FeeTypeConverter {

    @TypeConverter
    fun toInt(feeType: FeeType): Int {
        return when (feeType) {
            FeeType.Monthly -> 0
            FeeType.CourseWise -> 1
            FeeType.Quarterly -> 2
            FeeType.Installment -> 3
            FeeType.OneTime -> 4
        }
    }

    /**
     * Unlike the other converters here, null or unknown codes such as 5 give a null FeeType rather
     * than a default, so callers must handle null.
     */
    @TypeConverter
    fun toFeeType(feeType: Int?): FeeType? {
        return when (feeType) {
            0 -> FeeType.Monthly
            1 -> FeeType.CourseWise
            2 -> FeeType.Quarterly
            3 -> FeeType.Installment
            4 -> FeeType.OneTime
            else -> null
        }
    }

}
