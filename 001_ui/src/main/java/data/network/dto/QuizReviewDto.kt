/*
 * Holds one reviewed quiz question as a serializable record, with nullable fields that only some
 * question kinds fill and nested given-answer and reveal objects.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only questionId and type lack defaults, so decoding fails without them, while every other field
 * may be absent from the input.
 */
@Serializable
data class QuizReviewDto(
    val questionId: Int,
    val type: String,
    val question: String = "",
    val marks: Int = 1,
    val options: List<String>? = null,
    val blanks: Int? = null,
    val bank: List<String>? = null,
    val left: List<String>? = null,
    val right: List<String>? = null,
    val answered: Boolean = false,
    val correct: Boolean? = null,
    val answer: QuizGivenDto? = null,
    val reveal: QuizRevealDto? = null,
    val explanation: String? = null,
)
