/*
 * Wraps decoded feature comments; a missing comments key yields an empty list.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureCommentsResponse(
    val comments: List<FeatureCommentDto> = emptyList(),
)
