/*
 * Serializable summary of a quiz that a course uses, read from network data.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only quizId is required; fields missing from the input take their defaults, so status becomes
 * "draft".
 */
@Serializable
data class CourseQuizSourceDto(
    val quizId: Int,
    val title: String = "",
    val subject: String? = null,
    val status: String = "draft",
    val questionCount: Int = 0,
)
