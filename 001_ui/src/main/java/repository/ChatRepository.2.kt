/*
 * Converts conversation and chat message DTOs from the server into local database entities,
 * copying each field by name and turning integer flags into Booleans. The flag rules differ:
 * allowStudentReply is true for any nonzero value, while isDeleted is true only for exactly 1, so
 * a value of 2 gives allowStudentReply true but isDeleted false.
 */
package repository

import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity

// ═══════════════════════════════════════════════════════════════
// DTO मैपर → लोकल DB Entity कन्वर्सन:
//   ConversationDto  → ConversationEntity
//   ChatMessageDto   → ChatMessageEntity
// ═══════════════════════════════════════════════════════════════

// ─── Extension Mappers ───────────────────────────────────────────

internal fun ConversationDto.toEntity() = ConversationEntity(
    conversationId    = conversationId,
    adminId           = adminId,
    conversationType  = conversationType,
    otherUserType     = otherUserType,
    otherUserId       = otherUserId,
    otherUserName     = otherUserName,
    otherUserPic      = otherUserPic,
    batchId           = batchId,
    batchName         = batchName,
    allowStudentReply = allowStudentReply != 0,
    lastMessageText   = lastMessageText,
    lastMessageAt     = lastMessageAt,
    unreadCount       = unreadCount,
    isDeleted         = isDeleted == 1,
    lastModified      = lastModified
)

/**
 * Only an isRead of exactly 1 becomes true, so 0, 2 or -1 all map to unread; every other field
 * passes through unchanged.
 */
internal fun ChatMessageDto.toEntity() = ChatMessageEntity(
    messageId        = messageId,
    conversationId   = conversationId,
    senderType       = senderType,
    senderId         = senderId,
    messageType      = messageType,
    textContent      = textContent,
    attachmentUrl    = attachmentUrl,
    attachmentName   = attachmentName,
    attachmentSize   = attachmentSize,
    attachmentMimeType = attachmentMimeType,
    attachmentThumbUrl = attachmentThumbUrl,
    replyToMessageId = replyToMessageId,
    senderName       = senderName,
    senderPic        = senderPic,
    senderGender     = senderGender,
    sentAt           = sentAt,
    deliveredAt      = deliveredAt,
    isRead           = isRead == 1,
    lastModified     = lastModified
)

/**
 * These constants are internal, so only code in the same module can read them, and being const
 * their values are inlined wherever they are used.
 */
internal const val MAX_SYNC_PAGES = 40

internal const val HISTORY_PAGE = 50

internal const val EXTRAS_VERSION = 2
