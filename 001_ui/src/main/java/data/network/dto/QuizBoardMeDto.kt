/*
 * Serializable rank summary with xp, gap to next and optional next name; every field defaults, so
 * missing JSON keys still decode.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuizBoardMeDto(
    val rank: Int = 0,
    val xp: Int = 0,
    @SerialName("gapToNext") val gapToNext: Int = 0,
    @SerialName("nextName") val nextName: String? = null,
)
