/*
 * Room table StudentNote holds one row per student note, and callers must supply each
 * studentNoteId because autoGenerate is off.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "StudentNote")
data class StudentNoteEntity(
    @PrimaryKey(autoGenerate = false) val studentNoteId: Int,
    val studentId: Int,
    val note: String,
    val noteDate: Long,
    val createdByStaffId: Int? = null,
    val createdAt: Long,
    val lastModified: Long,
)
