package repository

import data.network.dto.FeatureRequestListResponse

/**
 * Keeps no state; the list response comes back as the same instance.
 */
internal class FeatureRequestRepositoryImplList2 {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureRequestListResponse): FeatureRequestListResponse = response
}
