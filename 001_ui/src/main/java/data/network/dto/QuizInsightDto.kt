/*
 * Serializable quiz summary with student and pass counts, a nullable avgBestPct and per-question
 * insights, where each field falls back to its default when missing from decoded input.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuizInsightDto(
    val students: Int = 0,
    val passed: Int = 0,
    val avgBestPct: Int? = null,
    val questions: List<QuestionInsightDto> = emptyList(),
)
