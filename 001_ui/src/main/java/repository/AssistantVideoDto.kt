package repository

import kotlinx.serialization.Serializable

/**
 * Один фрагмент видео в ответе ассистента.
 */
@Serializable
data class AssistantVideoDto(
    /** Курс. */
    val courseId: Int,
    /** Фрагмент. */
    val lessonId: Int,
    /** Название видео. */
    val title: String = "",
)
