package repository

import data.network.dto.QuizQuestionDataDto

/** Input for creating/updating a question. */
data class QuizQuestionInput(
    val questionId: Int?,
    val type: String,
    val question: String,
    val data: QuizQuestionDataDto,
    val explanation: String?,
    val marks: Int = 1,
)
