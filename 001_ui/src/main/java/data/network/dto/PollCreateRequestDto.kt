/*
 * Serializable request body holding a poll's question, options, target audience and result
 * visibility, with JSON keys pinned by SerialName.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Batch ids and end date default to null; whether those defaults are written depends on the Json
 * encodeDefaults setting.
 */
@Serializable
data class PollCreateRequestDto(
    @SerialName("question")
    val question: String,
    @SerialName("targetType")
    val targetType: String,
    @SerialName("targetBatchIds")
    val targetBatchIds: List<Int>? = null,
    @SerialName("showResultsToStudents")
    val showResultsToStudents: Boolean,
    @SerialName("endDate")
    val endDate: String? = null,
    @SerialName("options")
    val options: List<String>,
)
