/*
 * Serializable record of one pinned message; decoding requires only messageId, and other fields
 * default.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PinnedMessageDto(
    val messageId: Long,
    val pinnedAt: Long = 0L,
    val textContent: String? = null,
    val messageType: String = "text",
    val attachmentName: String? = null
)
