/*
 * Carries quiz statistics decoded by kotlinx.serialization, with each property bound to a fixed
 * JSON key.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, giving zero, false or an
 * empty medal list.
 */
@Serializable
data class QuizStatsDto(
    @SerialName("xpTotal") val xpTotal: Int = 0,
    @SerialName("xpWeek") val xpWeek: Int = 0,
    @SerialName("streak") val streak: Int = 0,
    @SerialName("bestStreak") val bestStreak: Int = 0,
    @SerialName("playedToday") val playedToday: Boolean = false,
    @SerialName("quizzesDone") val quizzesDone: Int = 0,
    @SerialName("medals") val medals: List<QuizMedalDto> = emptyList(),
)
