/*
 * Holds one chat message as a serializable record with sender details, optional attachment
 * metadata and timing values.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent when decoding, so a message without a type decodes as
 * "text" and its read, deleted and time fields fall back to zero.
 */
@Serializable
data class ChatMessageDto(
    val messageId: Long,
    val conversationId: Int,
    val senderType: String,
    val senderId: Int,
    val messageType: String = "text",
    val textContent: String? = null,
    val attachmentUrl: String? = null,
    val attachmentName: String? = null,
    val attachmentSize: Long? = null,
    val attachmentMimeType: String? = null,
    val attachmentThumbUrl: String? = null,
    val replyToMessageId: Long? = null,
    val senderName: String? = null,
    val senderPic: String? = null,
    val senderGender: Int? = null,
    val sentAt: Long = 0,
    val deliveredAt: Long? = null,
    val isRead: Int = 0,
    val isDeleted: Int = 0,
    val lastModified: Long = 0
)
