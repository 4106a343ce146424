/*
 * Serializable vote state; missing fields decode as zero or false.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoteResponse(
    val featureRequestId: Int = 0,
    val votedByMe: Boolean = false,
    val voteCount: Int = 0,
    val remainingVotes: Int = 0
)
