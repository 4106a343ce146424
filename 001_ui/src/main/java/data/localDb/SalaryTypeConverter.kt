/*
 * Stores SalaryType as 0 Monthly, 1 Daily or 2 Hourly; the reader takes a nullable column and
 * returns null for null or for any other integer.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.SalaryType

object SalaryTypeConverter {
    @TypeConverter
    fun toInt(salaryType: SalaryType) = when (salaryType) {
        SalaryType.Monthly -> 0
        SalaryType.Daily -> 1
        SalaryType.Hourly -> 2
    }

    @TypeConverter
    fun toSalaryType(activeCloseStatus: Int?) = when (activeCloseStatus) {
        0 -> SalaryType.Monthly
        1 -> SalaryType.Daily
        2 -> SalaryType.Hourly
        else -> null
    }
}
