/*
 * Carries one conversation's data as a serializable value, with nullable fields for either another
 * user or a batch, plus the last message, unread count and integer defaults such as
 * allowStudentReply 1.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from serialized input, but conversationId, adminId and
 * conversationType are required.
 */
@Serializable
data class ConversationDto(
    val conversationId: Int,
    val adminId: Int,
    val conversationType: String,
    val otherUserType: String? = null,
    val otherUserId: Int? = null,
    val otherUserName: String? = null,
    val otherUserPic: String? = null,
    val batchId: Int? = null,
    val batchName: String? = null,
    val allowStudentReply: Int = 1,
    val lastMessageText: String? = null,
    val lastMessageAt: Long = 0L,
    val unreadCount: Int = 0,
    val isDeleted: Int = 0,
    val lastModified: Long = 0L
)
