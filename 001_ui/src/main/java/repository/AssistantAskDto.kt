/*
 * Models one assistant answer, with attached videos and actions, for kotlinx.serialization.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the input still decode.
 */
@Serializable
data class AssistantAskDto(
    val chatId: String? = null,
    val messageId: String? = null,
    val turnId: Long? = null,
    val reply: String? = null,
    val handedToHuman: Boolean = false,
    val outcome: String? = null,
    val videos: List<AssistantVideoDto> = emptyList(),
    val actions: List<AssistantActionDto> = emptyList(),
)
