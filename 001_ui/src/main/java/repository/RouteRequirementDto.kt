/*
 * Serializable field and reason strings; each defaults to empty when missing.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class RouteRequirementDto(
    val field: String = "",
    val reason: String = ""
)
