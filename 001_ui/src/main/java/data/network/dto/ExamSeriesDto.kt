/*
 * Serializable exam series record whose serial names equal the property names.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so default Json settings require every key; only the dates may be null.
 */
@Serializable
data class ExamSeriesDto(
    @SerialName("examSeriesId")
    val examSeriesId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("name")
    val name: String,
    @SerialName("startDate")
    val startDate: String?,
    @SerialName("endDate")
    val endDate: String?,
    @SerialName("lastModified")
    val lastModified: Long
)
