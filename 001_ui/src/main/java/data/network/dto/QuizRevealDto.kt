/*
 * Serializable payload where every field is optional, so an input may carry any subset of them.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a key missing from the input decodes as null instead of
 * making deserialization fail.
 */
@Serializable
data class QuizRevealDto(
    @SerialName("correctIndex")
    val correctIndex: Int? = null,
    @SerialName("answer")
    val answer: Boolean? = null,
    @SerialName("answers")
    val answers: List<String>? = null,
    @SerialName("blanksRight")
    val blanksRight: List<Boolean>? = null,
    @SerialName("pairs")
    val pairs: List<Int>? = null,
    @SerialName("pairsRight")
    val pairsRight: List<Boolean>? = null,
)
