package repository

import data.network.dto.FeatureSearchResponse

/**
 * No state; invoke hands back the same search response object it receives.
 */
internal class FeatureSearchMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: FeatureSearchResponse): FeatureSearchResponse = response
}
