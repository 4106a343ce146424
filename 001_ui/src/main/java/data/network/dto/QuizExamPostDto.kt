/*
 * Serializable exam and student counts with an optional posting time; missing fields take their
 * defaults.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuizExamPostDto(
    val exams: Int = 0,
    val students: Int = 0,
    val examPostedAt: Long? = null
)
