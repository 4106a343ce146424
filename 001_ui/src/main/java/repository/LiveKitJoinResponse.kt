/*
 * Serializable record holding a token, socket URL, room name and lecture id.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * JSON keys must match these property names exactly.
 */
@Serializable
data class LiveKitJoinResponse(
    val token: String,
    val wsUrl: String,
    val roomName: String,
    val lectureId: Int
)
