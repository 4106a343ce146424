package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// Period / break slots

@Entity(tableName = "PeriodDefinition")
data class PeriodDefinitionEntity(
    @PrimaryKey(autoGenerate = false)
    var periodDefinitionId: Int,
    var adminId: Int,
    var batchId: Int,
    var label: String,
    var duration: Int,
    var isBreak: Boolean,
    var sortOrder: Int,
    var lastModified: Long
)
