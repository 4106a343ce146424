package data.network.dto

import kotlinx.serialization.Serializable

/** Per-question answer insight. */
@Serializable
data class QuestionInsightDto(
    val questionId:  Int,
    val question:    String = "",
    val answered:    Int = 0,
    val correctPct:  Int? = null,
)
