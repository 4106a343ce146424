/*
 * Describes one student's fee assignment as exchanged over the network, with kotlinx.serialization
 * mapping each property to a JSON key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Five fields accept JSON null, and isAdvance and partialFeeSupport travel as integers rather than
 * booleans. lastModified is the only var, so it can be updated after decoding while every other
 * field stays fixed.
 */
@Serializable
data class FeeStudentRelationDto(
    @SerialName("feeStudentRelationId")
    val feeStudentRelationId: Int?,
    @SerialName("feeCategoryId")
    val feeCategoryId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("batchStudentRelationId")
    val batchStudentRelationId: Int,
    @SerialName("batchId")
    val batchId: Int?,
    @SerialName("feeType")
    val feeType: Int,
    @SerialName("feeAmount")
    val feeAmount: Double,
    @SerialName("isAdvance")
    val isAdvance: Int,
    @SerialName("partialFeeSupport")
    val partialFeeSupport: Int,
    @SerialName("feeStartFromDate")
    val feeStartFromDate: String,
    @SerialName("feeEndOnDate")
    val feeEndOnDate: String?,
    @SerialName("ignoreDueTill")
    val ignoreDueTill: String?,
    @SerialName("description")
    val description: String?,
    @SerialName("lastModified")
    var lastModified: Long
)
