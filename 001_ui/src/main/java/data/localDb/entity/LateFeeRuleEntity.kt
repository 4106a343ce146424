/*
 * Room row for one late-fee rule with mode, amount, percent, grace days, optional cap and slabs.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.domain.model.LateFeeSlab
import data.localDb.enumPackage.LateFeeMode

/**
 * The id is caller-supplied because autoGenerate is false.
 */
@Entity(tableName = "LateFeeRule")
data class LateFeeRuleEntity(
    @PrimaryKey(autoGenerate = false) val lateFeeRuleId: Int?,
    val mode: LateFeeMode,
    val amount: Double,
    val percent: Double,
    val graceDays: Int,
    val maxCap: Double?,
    val slabs: List<LateFeeSlab>?,  // optional slabs
    var lastModified: Long
)
