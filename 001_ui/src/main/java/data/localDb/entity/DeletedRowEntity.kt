package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With roomId left null, Room assigns a fresh key on insert, so the same rowId can be stored more
 * than once.
 */
@Entity(tableName = "DeletedRow")
 data class DeletedRowEntity(
    val rowId: Int,
    val rowType: Int,
    val lastModified: Long,
    @PrimaryKey(autoGenerate = true)
    val roomId: Int? = null,
)
