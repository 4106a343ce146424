/*
 * Holds one report filed against a chat message, together with a copy of that message and details
 * of its sender, its reporter and its conversation, for kotlinx serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Decoding throws unless reportId, conversationId and messageId are present, while any other
 * missing field takes its default, such as status "open".
 */
@Serializable
data class ChatReportDto(
    val reportId: Int,
    val conversationId: Int,
    val messageId: Long,
    val reason: String? = null,
    val status: String = "open",
    val createdAt: Long = 0,
    // Message snapshot
    val textContent: String? = null,
    val messageType: String = "text",
    val attachmentName: String? = null,
    val messageDeleted: Boolean = false,
    val sentAt: Long = 0,
    // Sender info
    val senderName: String = "",
    val senderType: String = "",
    // Reporter info
    val reporterName: String = "",
    val reporterType: String = "",
    // Conversation info
    val conversationType: String = "direct",
    val batchName: String? = null
)
