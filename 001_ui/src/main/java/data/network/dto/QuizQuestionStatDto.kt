/*
 * Carries answer statistics for one quiz question; only questionId is required, so every other
 * field falls back to its default when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * correctPct and commonWrong default to null, while answered and commonWrongCount default to zero.
 */
@Serializable
data class QuizQuestionStatDto(
    val questionId: Int,
    val type: String = "mcq",
    val question: String = "",
    val answered: Int = 0,
    val correctPct: Int? = null,
    val commonWrong: String? = null,
    val commonWrongCount: Int = 0,
)
