/*
 * Room row for the FeeCategory table, giving each fee category a default fee type and amount.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.FeeType

@Entity(tableName = "FeeCategory")
data class FeeCategoryEntity(
    @PrimaryKey(autoGenerate = false)
    val feeCategoryId: Int?,
    val feeCategoryName: String,
    val defaultFeeType: FeeType,
    val defaultAmount: Double,
    var lastModified: Long
)
