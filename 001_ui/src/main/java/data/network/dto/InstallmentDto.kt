/*
 * Defines the serialized form of one fee installment for a student in a batch, mapping each
 * property to a named JSON key through kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so by default decoding needs every key present; installmentId and
 * label may be null, and lastModified is the only reassignable field.
 */
@Serializable
data class InstallmentDto(
    @SerialName("installmentId")
    val installmentId: Int?,
    @SerialName("feeStudentRelationId")
    val feeStudentRelationId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("batchStudentRelationId")
    val batchStudentRelationId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("label")
    val label: String?,
    @SerialName("installmentAmount")
    val installmentAmount: Double,
    @SerialName("installmentDueDate")
    val installmentDueDate: String,
    @SerialName("lastModified")
    var lastModified: Long,
)
