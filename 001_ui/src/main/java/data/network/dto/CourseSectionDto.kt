package data.network.dto

import kotlinx.serialization.Serializable

// ─── Section / Lesson ───────────────────────────────────────────────────────
@Serializable
data class CourseSectionDto(
    val sectionId: Int,
    val title: String,
    val position: Int = 0,
    val lessons: List<CourseLessonDto> = emptyList(),
)
