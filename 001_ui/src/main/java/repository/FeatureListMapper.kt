package repository

import data.network.dto.FeatureRequestListResponse

/**
 * Keeps no state; the list response comes back as the same instance.
 */
internal class FeatureListMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureRequestListResponse): FeatureRequestListResponse = response
}
