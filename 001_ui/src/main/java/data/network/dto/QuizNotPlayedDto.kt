/*
 * Decodes a student entry with kotlinx.serialization; only studentId is required, and a missing
 * name, pic or started takes its default.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuizNotPlayedDto(
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("name")
    val name: String = "",
    @SerialName("pic")
    val pic: String? = null,
    @SerialName("started")
    val started: Boolean = false,
)
