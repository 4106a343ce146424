package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Ремесло целиком: шапка [course] плюс его этапы [sections].
 */
@Serializable
data class CourseDetailDto(
    val course: CourseDto,
    val sections: List<CourseSectionDto> = emptyList(),
)
