package repository

import data.network.dto.FeatureCommentsResponse

/**
 * Holds no state; the returned comments response is the same instance passed in.
 */
internal class FeatureCommentsMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureCommentsResponse): FeatureCommentsResponse = response
}
