/*
 * Serializable feature search payload; a missing requests field decodes as an empty list.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureSearchResponse(
    val requests: List<FeatureSearchItem> = emptyList()
)
