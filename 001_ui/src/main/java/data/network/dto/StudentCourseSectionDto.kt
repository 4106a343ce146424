/*
 * Serializable course section in which sectionId and title must be present, while missing lessons
 * decode as an empty list.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentCourseSectionDto(
    val sectionId: Int,
    val title: String,
    val lessons: List<StudentLessonDto> = emptyList(),
)
