/*
 * Holds one decoded feature comment; every field except featureCommentId falls back to its default
 * when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureCommentDto(
    val featureCommentId: Int,
    val authorName: String = "",
    val text: String = "",
    val isTeam: Boolean = false,
    val createdAt: Long = 0L,
)
