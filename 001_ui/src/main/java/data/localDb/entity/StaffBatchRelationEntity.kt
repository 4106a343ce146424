package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room does not generate relationId, so its value comes from the constructor.
 */
@Entity(tableName = "StaffBatchRelation")
data class StaffBatchRelationEntity(
    @PrimaryKey(autoGenerate = false)
    val relationId: Int?,
    val staffId: Int,
    val batchId: Int,
    val lastModified: Long
)
