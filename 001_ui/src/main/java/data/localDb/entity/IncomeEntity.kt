/*
 * Room entity for one row of the Income table, keyed by a caller-supplied incomeId because
 * autoGenerate is false.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "Income")
data class IncomeEntity(
    @PrimaryKey(autoGenerate = false)
    var  incomeId: Int?,
    var incomeCategoryId: Int,
    var incomeDate: LocalDate,
    var incomeName: String,
    var incomeAmount: Double,
    var lastModified: Long
)
