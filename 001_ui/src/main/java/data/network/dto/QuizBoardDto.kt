/*
 * Serializable quiz board data: week start, player count, top rows and an optional me value.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input decodes to its default: 0, an empty list or null.
 */
@Serializable
data class QuizBoardDto(
    @SerialName("weekStart") val weekStart: Int = 0,
    @SerialName("players") val players: Int = 0,
    @SerialName("top") val top: List<QuizBoardRowDto> = emptyList(),
    @SerialName("me") val me: QuizBoardMeDto? = null,
)
