/*
 * Serializable pair of left and right strings; either key missing from the input takes its
 * default.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuizPairDto(
    @SerialName("left")
    val left: String = "",
    @SerialName("right")
    val right: String = "",
)
