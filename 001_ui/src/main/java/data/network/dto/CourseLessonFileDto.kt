/*
 * Serializable lesson file reference; fileName falls back to lesson.pdf when omitted.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseLessonFileDto(
    val url: String,
    val fileName: String = "lesson.pdf",
)
