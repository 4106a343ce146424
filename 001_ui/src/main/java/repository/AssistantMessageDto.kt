/*
 * Holds one chat message as serializable data with an optional turn, feedback, videos and actions.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults.
 */
@Serializable
data class AssistantMessageDto(
    val id: String,
    val sender: String = "ai",
    val content: String = "",
    val createdAt: String? = null,
    val turnId: Long? = null,
    val feedback: Int? = null,
    val videos: List<AssistantVideoDto> = emptyList(),
    val actions: List<AssistantActionDto> = emptyList(),
)
