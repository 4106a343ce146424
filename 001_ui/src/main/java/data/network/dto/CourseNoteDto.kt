/*
 * Serializable note tied to a lesson; atSec may be null, and both timestamps default to zero when
 * absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseNoteDto(
    val noteId: Int,
    val lessonId: Int,
    val atSec: Int? = null,
    val body: String,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
