/*
 * Serializable event linking student, lesson and course ids; names and titles may be left out, but
 * decoding fails if any other field is missing.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseCaptureDto(
    val eventId: Int,
    val studentId: Int,
    val studentName: String = "",
    val lessonId: Int,
    val lessonTitle: String = "",
    val courseId: Int,
    val courseTitle: String = "",
    val kind: String,
    val createdAt: Long,
)
