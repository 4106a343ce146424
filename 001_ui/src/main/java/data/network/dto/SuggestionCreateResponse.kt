/*
 * Holds a decoded suggestionId, which becomes zero when the JSON omits that key.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionCreateResponse(
    val suggestionId: Int = 0
)
