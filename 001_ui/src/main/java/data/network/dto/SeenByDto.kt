/*
 * Serializable read and unread chat-person lists plus a total, each defaulting to zero or empty.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SeenByDto(
    val total: Int = 0,
    val read: List<ChatPersonDto> = emptyList(),
    val unread: List<ChatPersonDto> = emptyList()
)
