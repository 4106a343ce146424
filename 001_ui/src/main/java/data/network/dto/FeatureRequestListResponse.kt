/*
 * Serializable list of feature requests with vote budget and remaining votes, where any absent
 * field takes its default.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureRequestListResponse(
    val voteBudget: Int = 10,
    val remainingVotes: Int = 0,
    val requests: List<FeatureRequestDto> = emptyList()
)
