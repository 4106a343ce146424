/*
 * Carries per-lesson viewing statistics, such as starts, completions and drop-off point, decoded
 * by kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only lessonId is required; absent keys decode to empty text, zero, or null.
 */
@Serializable
data class LessonInsightDto(
    val lessonId: Int,
    val sectionTitle: String = "",
    val title: String = "",
    val type: String = "",
    val durationSec: Int = 0,
    val started: Int = 0,
    val completed: Int = 0,
    val avgWatchedPct: Int? = null,
    val dropOffSec: Int? = null,
    val quiz: QuizInsightDto? = null,
)
