package repository

import data.network.dto.FeatureRequestDetailResponse

/**
 * Stateless; the detail response is returned as the same reference, not a copy.
 */
internal class FeatureGetMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureRequestDetailResponse): FeatureRequestDetailResponse = response
}
