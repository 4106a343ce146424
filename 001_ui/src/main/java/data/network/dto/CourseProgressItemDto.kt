/*
 * Per-lesson progress record; fields missing when decoding default to zero seconds and not
 * completed.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseProgressItemDto(
    val lessonId: Int,
    val positionSec: Int = 0,
    val watchedDeltaSec: Int = 0,
    val completed: Boolean = false
)
