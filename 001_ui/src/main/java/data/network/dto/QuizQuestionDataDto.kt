package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Разные типы вопросов хранятся в одном объекте, но используются только нужные поля.
@Serializable
data class QuizQuestionDataDto(
    @SerialName("options")
    val options: List<String>? = null,
    @SerialName("correctIndex")
    val correctIndex: Int? = null,
    @SerialName("answers")
    val answers: List<List<String>>? = null,
    @SerialName("extras")
    val extras: List<String>? = null,
    @SerialName("pairs")
    val pairs: List<QuizPairDto>? = null,
    @SerialName("answer")
    val answer: Boolean? = null
)
