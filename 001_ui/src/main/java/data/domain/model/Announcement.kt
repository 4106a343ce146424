/*
 * Serializable announcement record; only imageFileId has a default (null), so targetBatchIds,
 * though nullable, must always be given.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Announcement(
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
