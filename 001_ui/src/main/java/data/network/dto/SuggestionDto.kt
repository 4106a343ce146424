/*
 * Holds one suggestion as serialized by kotlinx.serialization; only suggestionId is required, and
 * every other field takes its default when missing from input.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionDto(
    val suggestionId: Int,
    val isAnonymous: Boolean = false,
    val category: String = "other",
    val message: String = "",
    val status: String = "new",
    val reply: String? = null,
    val repliedAt: Long? = null,
    val createdAt: Long = 0L,
    val studentId: Int? = null,
    val studentName: String? = null
)
