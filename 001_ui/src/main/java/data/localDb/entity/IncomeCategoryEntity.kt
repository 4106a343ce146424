/*
 * Room entity for IncomeCategory rows; ids are set by the caller because autoGenerate is false.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "IncomeCategory")
data class IncomeCategoryEntity(

    @PrimaryKey(autoGenerate = false)
    var incomeCategoryId: Int?,
    var incomeCategoryName: String,
    var lastModified: Long
)
