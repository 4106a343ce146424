/*
 * Serializable detail body whose absent fields decode as a null request, a budget of 10 and zero
 * votes remaining.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureRequestDetailResponse(
    val request: FeatureRequestDto? = null,
    val voteBudget: Int = 10,
    val remainingVotes: Int = 0,
)
