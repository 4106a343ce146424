/*
 * Serializable response carrying updated and deleted flags, each false when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionOkResponse(
    val updated: Boolean = false,
    val deleted: Boolean = false,
)
