/*
 * Models a serializable record of one quiz question's result, where each property reads from the
 * JSON key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the defaults: questionId 0, saved true, and null for the rest.
 */
@Serializable
data class QuizFeedbackDto(
    @SerialName("questionId")
    val questionId: Int = 0,
    @SerialName("saved")
    val saved: Boolean = true,
    @SerialName("answer")
    val answer: QuizGivenDto? = null,
    @SerialName("correct")
    val correct: Boolean? = null,
    @SerialName("reveal")
    val reveal: QuizRevealDto? = null,
    @SerialName("explanation")
    val explanation: String? = null
)
