/*
 * Serializable acknowledgement body; a missing ok field decodes as true.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeatureOkResponse(
    val ok: Boolean = true,
)
