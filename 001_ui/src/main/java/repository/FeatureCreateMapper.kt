package repository

import data.network.dto.CreateFeatureResponse

/**
 * No state kept; callers get back the identical create response reference.
 */
internal class FeatureCreateMapper {
    // Passes the response through unchanged
    suspend operator fun invoke(response: CreateFeatureResponse): CreateFeatureResponse = response
}
