package data.network.dto

import kotlinx.serialization.Serializable

/**
 * A question as a student plays it, without its answer: the options of a choice question, the
 * word bank and blank count of a fill-in, the two sides of a match.
 */
@Serializable
data class QuizPlayQuestionDto(
    val questionId: Int,
    val type: String,
    val question: String = "",
    val options: List<String>? = null,
    val blanks: Int? = null,
    val bank: List<String>? = null,
    val left: List<String>? = null,
    val right: List<String>? = null,
)
