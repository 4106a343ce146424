package data.network.dto

import kotlinx.serialization.Serializable

/** Полная «тетрадь» контрольного задания урока. */
@Serializable
data class CourseQuizDto(
    val lessonId: Int,
    val courseId: Int = 0,
    val title: String = "",
    val passPct: Int = 60,
    val questions: List<CourseQuestionDto> = emptyList(),
)
