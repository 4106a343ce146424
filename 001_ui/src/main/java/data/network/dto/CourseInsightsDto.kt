package data.network.dto

import kotlinx.serialization.Serializable

/** Course-wide engagement insight with a per-lesson breakdown. */
@Serializable
data class CourseInsightsDto(
    val totalLessons: Int = 0,
    val studentsStarted: Int = 0,
    val studentsFinished: Int = 0,
    val avgProgressPct: Int = 0,
    val lessons: List<LessonInsightDto> = emptyList(),
)
