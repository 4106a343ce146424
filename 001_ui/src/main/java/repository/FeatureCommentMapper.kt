package repository

import data.network.dto.FeatureOkResponse

/**
 * Stateless, so one instance can serve every caller; invoke returns the caller's own object.
 */
internal class FeatureCommentMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureOkResponse): FeatureOkResponse = response
}
