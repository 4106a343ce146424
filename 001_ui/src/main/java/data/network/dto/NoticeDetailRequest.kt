/*
 * Serializable notice payload with a required category plus optional details, flags, expiry and
 * attachment.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, only category must be present, and absent fields take the defaults below.
 */
@Serializable
data class NoticeDetailRequest(
    val category: String,
    val details: NoticeFields? = null,
    val isPinned: Boolean = false,
    val requireAck: Boolean = false,
    val expiresAt: Long? = null,
    val attachmentFileId: String? = null,
    val attachmentName: String? = null,
)
