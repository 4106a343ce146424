package data.network.dto

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization fills any absent key that has a default with that default, so only
 * courseId and title must be present; decoding fails without either.
 */
@Serializable
data class MyCourseDto(
    val courseId: Int,
    val title: String,
    val subtitle: String? = null,
    val coverUrl: String? = null,
    val lessonCount: Int = 0,
    val durationSec: Int = 0,
    val isPlatform: Boolean = false,
    val paused: Boolean = false,
    val source: String? = null,
    val expiresAt: Long? = null,
    val completedLessons: Int = 0,
    val progressPct: Int = 0,
    val lastLessonId: Int? = null,
    val lastActivityAt: Long? = null,
)
