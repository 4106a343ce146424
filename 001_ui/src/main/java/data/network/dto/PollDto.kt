/*
 * Describes a poll record as it travels over the network, mapped to JSON by the names given in
 * each SerialName annotation.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when a field without a default is missing, while targetBatchIds, endDate and
 * showResultsToStudents fall back to null, null and 0.
 */
@Serializable
data class PollDto(
    @SerialName("pollId")
    val pollId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("question")
    val question: String,
    @SerialName("targetType")
    val targetType: String, 
    @SerialName("targetBatchIds")
    val targetBatchIds: List<Int>? = null,
    @SerialName("showResultsToStudents")
    val showResultsToStudents: Int = 0,
    @SerialName("endDate")
    val endDate: String? = null,
    @SerialName("createdAt")
    val createdAt: Long,
    @SerialName("lastModified")
    val lastModified: Long
)
