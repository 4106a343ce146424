/*
 * Holds a poll-creation result; any field missing when decoding falls back to zero or null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PollCreateResultDto(
    val messageId: Long = 0L,
    val conversationId: Int = 0,
    val sentAt: Long = 0L,
    val poll: ChatPollDto? = null,
)
