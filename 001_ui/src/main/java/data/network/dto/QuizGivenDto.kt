/*
 * Defines a serializable record of four optional fields, each bound to the same-named JSON key.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing a key still decodes, and pairs may hold null
 * entries.
 */
@Serializable
data class QuizGivenDto(
    @SerialName("choice")
    val choice: Int? = null,
    @SerialName("value")
    val value: Boolean? = null,
    @SerialName("words")
    val words: List<String>? = null,
    @SerialName("pairs")
    val pairs: List<Int?>? = null
)
