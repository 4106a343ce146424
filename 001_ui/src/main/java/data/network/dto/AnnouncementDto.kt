/*
 * Carries one announcement in network form for kotlinx.serialization; imageFileId, targetBatchIds
 * and isActive take their defaults when their keys are absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementDto(
    val announcementId: Int,
    val adminId: Int,
    val title: String,
    val message: String,
    val imageFileId: String? = null,
    val targetType: String,
    val targetBatchIds: List<Int>? = null,
    val createdAt: Long,
    val isActive: Int = 1,
    val lastModified: Long
)
