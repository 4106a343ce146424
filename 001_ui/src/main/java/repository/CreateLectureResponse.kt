/*
 * Decoded JSON reply for a created lecture; @SerialName pins each JSON key, so renaming a property
 * won't change it.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateLectureResponse(
    @SerialName("lectureId")
    val lectureId: Int,
    @SerialName("roomName")
    val roomName: String,
    @SerialName("status")
    val status: String,
    @SerialName("message")
    val message: String
)
