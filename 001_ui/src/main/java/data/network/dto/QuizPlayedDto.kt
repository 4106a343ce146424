/*
 * Serializable record of one student's quiz result, with JSON keys matching the property names.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only studentId must appear in decoded JSON; any other absent key takes its default, so a missing
 * attempts reads as 1 and a missing pic as null.
 */
@Serializable
data class QuizPlayedDto(
    @SerialName("studentId") val studentId: Int,
    @SerialName("name") val name: String = "",
    @SerialName("pic") val pic: String? = null,
    @SerialName("score") val score: Int = 0,
    @SerialName("total") val total: Int = 0,
    @SerialName("pct") val pct: Int = 0,
    @SerialName("passed") val passed: Boolean = false,
    @SerialName("attempts") val attempts: Int = 1,
    @SerialName("durationSec") val durationSec: Int = 0,
    @SerialName("leftAppCount") val leftAppCount: Int = 0,
    @SerialName("submittedAt") val submittedAt: Long = 0
)
