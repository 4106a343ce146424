/*
 * Serializable quiz list payload whose missing fields decode to their defaults.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuizListDto(
    val quizzes: List<QuizCardDto> = emptyList(),
    val newCount: Int = 0,
    val stats: QuizStatsDto = QuizStatsDto()
)
