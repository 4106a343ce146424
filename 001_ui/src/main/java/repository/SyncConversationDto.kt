/*
 * Holds one conversation's synced state: its id and admin, the other party or batch, a
 * last-message preview, unread and read positions, an optional pinned message, and group sender
 * and member details. Only the first three fields have no default, so a payload may omit any other
 * field and still decode.
 */
package repository

import data.network.dto.PinnedMessageDto
import kotlinx.serialization.Serializable

/**
 * The generated serializer fails decoding when conversationId, adminId or conversationType is
 * missing. Any other missing field takes its default: null, 0, or 1 for allowStudentReply.
 */
@Serializable
data class SyncConversationDto(
    val conversationId:       Int,
    val adminId:              Int,
    val conversationType:     String,
    val otherUserType:        String?  = null,
    val otherUserId:          Int?     = null,
    val otherUserName:        String?  = null,
    val batchId:              Int?     = null,
    val batchName:            String?  = null,
    val allowStudentReply:    Int      = 1,
    val lastMessageText:      String?  = null,
    val lastMessageAt:        Long     = 0,
    val unreadCount:          Int      = 0,
    val lastModified:         Long     = 0,
    // Unread-divider and read-receipt fields; default 0 when absent from the payload.
    val lastMessageId:        Long     = 0,
    val myLastRead:           Long     = 0,
    val peerReadUpTo:         Long     = 0,
    val pinned:               PinnedMessageDto? = null,
    val replyWindowMinutes:   Int?     = null,
    // Group fields; all optional so payloads that omit them still parse.
    val lastInstituteMessageAt: Long     = 0,
    val lastSenderType:         String?  = null,
    val lastSenderId:           Int?     = null,
    val lastSenderName:         String?  = null,
    val studentCount:           Int      = 0,
    val teacherCount:           Int      = 0,
    val groupPhoto:             String?  = null,
)
