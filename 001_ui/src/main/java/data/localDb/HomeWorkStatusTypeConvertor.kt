/*
 * Maps HomeWorkStatus to Room integer codes, Assigned 0, Submitted 1 and NotSubmitted 2, and back.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.HomeWorkStatus

object HomeWorkStatusTypeConvertor {

    @TypeConverter
    fun toInt(homeWorkStatus: HomeWorkStatus): Int {
        return when (homeWorkStatus) {
            HomeWorkStatus.Assigned -> 0
            HomeWorkStatus.Submitted -> 1
            HomeWorkStatus.NotSubmitted -> 2
        }
    }

    /**
     * Unknown codes, such as 3 or -1, fall back to Assigned, the same value as code 0, so a bad
     * row never throws.
     */
    @TypeConverter
    fun toHomeWorkStatus(homeWorkStatus: Int): HomeWorkStatus {
        return when (homeWorkStatus) {
            0 -> HomeWorkStatus.Assigned
            1 -> HomeWorkStatus.Submitted
            2 -> HomeWorkStatus.NotSubmitted
            else -> HomeWorkStatus.Assigned
        }
    }

}
