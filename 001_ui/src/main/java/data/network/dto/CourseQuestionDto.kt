/*
 * Converts a parsed course question into a QuizQuestionDto, so callers always get the options and
 * answer index inside a nested data object.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Supports both schema variants:
 * 1) canonical: nested data
 * 2) flat: options[] / correctIndex
 */
@Serializable
data class CourseQuestionDto(
    val questionId: Int,
    val type: String = "mcq",
    val question: String,
    @SerialName("data") val data: QuizQuestionDataDto? = null,
    val options: List<String> = emptyList(),
    val correctIndex: Int = 0,
    val explanation: String? = null,
) {
    fun toQuizQuestion(): QuizQuestionDto {
        // Nested data takes precedence: if present, the flat options and correctIndex are ignored.
        // If it is missing, the flat fields are copied in, so a payload with neither yields empty
        // options and index 0.
        val mergedData = data ?: QuizQuestionDataDto(
            options = options,
            correctIndex = correctIndex,
        )
        return QuizQuestionDto(
            questionId = questionId,
            type = type,
            question = question,
            data = mergedData,
            explanation = explanation,
        )
    }
}
