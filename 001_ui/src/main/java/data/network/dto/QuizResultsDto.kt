/*
 * Describes a quiz results payload for kotlinx.serialization: the quiz, counts of targeted, played
 * and passed entries, an average percentage, and lists of players, non-players and per-question
 * stats.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only quiz is required when decoding; other missing fields take their defaults, and avgPct
 * defaults to null rather than zero, so a missing average is not read as 0%.
 */
@Serializable
data class QuizResultsDto(
    @SerialName("quiz") val quiz: QuizDto,
    @SerialName("targetCount") val targetCount: Int = 0,
    @SerialName("playedCount") val playedCount: Int = 0,
    @SerialName("passedCount") val passedCount: Int = 0,
    @SerialName("avgPct") val avgPct: Int? = null,
    @SerialName("played") val played: List<QuizPlayedDto> = emptyList(),
    @SerialName("notPlayed") val notPlayed: List<QuizNotPlayedDto> = emptyList(),
    @SerialName("questions") val questions: List<QuizQuestionStatDto> = emptyList()
)
