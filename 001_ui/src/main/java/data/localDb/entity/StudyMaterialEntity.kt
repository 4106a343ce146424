/*
 * Room table StudyMaterial keeps one row per material, keyed by a materialId the caller supplies.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When left unset, sizeBytes is 0 and isActive is true; targetBatchIds has no default, so every
 * constructor call must pass it, even as null.
 */
@Entity(tableName = "StudyMaterial")
data class StudyMaterialEntity(
    @PrimaryKey(autoGenerate = false) val materialId: Int,
    val adminId: Int,
    val title: String,
    val description: String? = null,
    val fileId: String,
    val fileName: String? = null,
    val mimeType: String? = null,
    val sizeBytes: Long = 0L,
    val subject: String? = null,
    val targetType: String,
    val targetBatchIds: String?,
    val uploadedByStaffId: Int? = null,
    val isActive: Boolean = true,
    val createdAt: Long,
    val lastModified: Long,
)
