/*
 * Stores Gender in Room as 0 for Male and 1 for Female.
 */
package data.localDb

import androidx.room.TypeConverter
import data.localDb.enumPackage.Gender

object GenderTypeConvertor {

    /**
     * Any code other than 1, such as 2 or -1, reads as Male.
     */
    @TypeConverter
    fun intToGender(value: Int): Gender = when (value) {
        0 -> Gender.Male
        1 -> Gender.Female
        else -> Gender.Male
    }

    @TypeConverter
    fun genderToInt(gender: Gender): Int = when (gender) {
        Gender.Male -> 0
        Gender.Female -> 1
    }
}
