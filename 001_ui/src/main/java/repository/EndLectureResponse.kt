/*
 * Serializable payload reporting whether a lecture ended, with its lectureId.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class EndLectureResponse(
    val ended: Boolean,
    val lectureId: Int
)
