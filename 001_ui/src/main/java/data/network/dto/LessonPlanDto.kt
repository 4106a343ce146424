/*
 * Holds one lesson plan in the shape kotlinx.serialization reads from and writes to JSON, with
 * each field bound to its key by SerialName.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without batchId, planDate or planText, which have no defaults; other absent keys
 * become null or zero.
 */
@Serializable
data class LessonPlanDto(
    @SerialName("lessonPlanId") val lessonPlanId: Int? = null,
    @SerialName("batchId") val batchId: Int,
    @SerialName("subjectId") val subjectId: Int? = null,
    @SerialName("staffId") val staffId: Int? = null,
    @SerialName("planDate") val planDate: String,
    @SerialName("planText") val planText: String,
    @SerialName("status") val status: Int = 0,
    @SerialName("actualText") val actualText: String? = null,
    @SerialName("classWorkId") val classWorkId: Int? = null,
    @SerialName("movedFromId") val movedFromId: Int? = null,
    @SerialName("createdAt") val createdAt: Long = 0,
    @SerialName("lastModified") val lastModified: Long = 0
)
