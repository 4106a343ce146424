/*
 * Carries one question tied to a lesson, with an optional answer and timestamps, as a record for
 * kotlinx serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, doubtId, lessonId and question must be present; any other field left out of the
 * input falls back to null, or to 0 for askedAt.
 */
@Serializable
data class CourseDoubtDto(
    val doubtId: Int,
    val lessonId: Int,
    val lessonTitle: String? = null,
    val lessonType: String? = null,
    val studentId: Int? = null,
    val studentName: String? = null,
    val atSec: Int? = null,
    val question: String,
    val answer: String? = null,
    val askedAt: Long = 0,
    val answeredAt: Long? = null
)
