/*
 * Defines the serializable shape of one notice's details.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only announcementId is required; a missing key takes its default, so category becomes general,
 * flags false, the rest null.
 */
@Serializable
data class NoticeDetailDto(
    val announcementId: Int,
    val category: String = "general",
    val details: NoticeFields? = null,
    val isPinned: Boolean = false,
    val requireAck: Boolean = false,
    val expiresAt: Long? = null,
    val attachmentFileId: String? = null,
    val attachmentName: String? = null,
)
