/*
 * Serializable search hit for one feature request, where only featureRequestId is required and
 * other fields default.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureSearchItem(
    val featureRequestId: Int,
    val title: String = "",
    val status: String = "open",
    val voteCount: Int = 0
)
