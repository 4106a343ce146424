/*
 * Holds one lesson with one student's progress on it, for encoding and decoding with
 * kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * lessonId, sectionId, title, type and state have no defaults, so decoding fails without them;
 * other absent fields become false, zero or null.
 */
@Serializable
data class StudentLessonDto(
    val lessonId: Int,
    val sectionId: Int,
    val title: String,
    val type: String,
    val isPreview: Boolean = false,
    val durationSec: Int = 0,
    val state: String,
    val unlockAt: Long? = null,
    val textContent: String? = null,
    val fileName: String? = null,
    val questionCount: Int = 0,
    val linkUrl: String? = null,
    val positionSec: Int = 0,
    val watchedSec: Int = 0,
    val completed: Boolean = false
)
