package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Represents a single quiz question as returned by the backend API.
 *
 * @param type Question type string
 * @param data Data object holding the question's details
 * @param marks Marks for this question
 */
@Serializable
data class QuizQuestionDto(
    val questionId: Int,
    val type: String,
    val question: String = "",
    val data: QuizQuestionDataDto = QuizQuestionDataDto(),
    val explanation: String? = null,
    val marks: Int = 1
)
