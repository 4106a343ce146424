package repository

import data.network.dto.PinnedMessageDto
import kotlinx.serialization.Serializable

/**
 * Extra per-conversation state; every field is optional and defaults to empty.
 */
@Serializable
data class ChatConversationExtras(
    val pinned: PinnedMessageDto? = null,
    val replyWindowMinutes: Int? = null,
    val lastInstituteMessageAt: Long = 0L,
    val peerReadUpTo: Long = 0L,
    val myLastRead: Long = 0L,
    val v: Int = 0,
    val lastMessageId: Long = 0L,
    val lastMessageAt: Long = 0L,
    val lastSenderType: String? = null,
    val lastSenderId: Int? = null,
    val lastSenderName: String? = null,
    val studentCount: Int = 0,
    val teacherCount: Int = 0,
)
