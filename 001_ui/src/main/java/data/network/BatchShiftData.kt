/*
 * Groups batch-student, fee-student and installment DTO lists into one payload.
 */
package data.network

import data.network.dto.BatchStudentRelationDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.InstallmentDto
import kotlinx.serialization.Serializable

/**
 * Without defaults, kotlinx decoding requires all three keys present.
 */
@Serializable
data class BatchShiftData(
    val batchStudentRelations: List<BatchStudentRelationDto>,
    val feeStudentRelations: List<FeeStudentRelationDto>,
    val installments: List<InstallmentDto>
)
