package data.localDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexing batchId speeds up lookups of sections by batch.
 */
@Entity(
    tableName = "Section",
    indices = [Index(value = ["batchId"])]
)
data class SectionEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "sectionId")
    var sectionId: Int,

    @ColumnInfo(name = "adminId")
    var adminId: Int,

    @ColumnInfo(name = "batchId")
    var batchId: Int,

    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "classTeacherId")
    var classTeacherId: Int?,

    @ColumnInfo(name = "lastModified")
    var lastModified: Long
)
