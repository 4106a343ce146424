/*
 * Serializable response with a suggestion list and two counts, each defaulting to empty or zero
 * when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SuggestionListResponse(
    val suggestions: List<SuggestionDto> = emptyList(),
    val newCount: Int = 0,
    val openCount: Int = 0,
)
