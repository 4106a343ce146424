/*
 * Serializable reply to a template update; absent JSON fields decode as false and 0.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TemplateUpdateResponse(
    val success: Boolean = false,
    val lastModified: Long = 0L,
)
