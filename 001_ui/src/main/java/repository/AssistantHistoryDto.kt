/*
 * Holds an assistant chat's state as a serializable record of messages and two status flags.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization decoding accepts input that omits any of
 * them.
 */
@Serializable
data class AssistantHistoryDto(
    val chatId: String? = null,
    val messages: List<AssistantMessageDto> = emptyList(),
    val pending: Boolean = false,
    val handedToHuman: Boolean = false
)
