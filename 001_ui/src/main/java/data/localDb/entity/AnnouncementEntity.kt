/*
 * Room table storing announcements per admin, with optional image, target batches, active flag and
 * modification time.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Announcement")
data class AnnouncementEntity(
    @PrimaryKey(autoGenerate = false)
    val announcementId: Int,
    val adminId: Int,
    val title: String,
    val message: String,
    val imageFileId: String? = null,
    val targetType: String,
    val targetBatchIds: String?,
    val createdAt: Long,
    val isActive: Boolean,
    val lastModified: Long
)
