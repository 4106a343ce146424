/*
 * Kotlinx-serializable response carrying a feature request id, which decodes as zero when the
 * field is absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateFeatureResponse(
    val featureRequestId: Int = 0,
)
