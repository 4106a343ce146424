/*
 * Bundles one batch-student relation with its fee-student relations, installments and a
 * lastModified value into a single serializable payload.
 */
package data.network

import data.network.dto.BatchStudentRelationDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.InstallmentDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName pins the serialized key, so renaming a property leaves the wire format
 * unchanged.
 */
@Serializable
data class BatchStudentRelationUpsertData(
    @SerialName("lastModified")
    val lastModified : Long,
    @SerialName("batchStudentRelation")
    val batchStudentRelation : BatchStudentRelationDto,
    @SerialName("feeStudentRelations")
    val feeStudentRelations : List<FeeStudentRelationDto>,
    @SerialName("installments")
    val installments : List<InstallmentDto>
)
