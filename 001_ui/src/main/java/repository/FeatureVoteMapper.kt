package repository

import data.network.dto.VoteResponse

/**
 * Stateless; the vote response returned is the identical instance passed in.
 */
internal class FeatureVoteMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: VoteResponse): VoteResponse = response
}
