/*
 * Serializable ranked row; every field defaults, so a missing JSON key decodes as empty name, null
 * pic, zero or false.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuizBoardRowDto(
    val name: String = "",
    val pic: String? = null,
    val xp: Int = 0,
    val rank: Int = 0,
    @SerialName("isMe") val isMe: Boolean = false,
)
