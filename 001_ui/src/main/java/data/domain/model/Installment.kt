/*
 * Holds one installment: an amount and kotlinx.datetime due date, tied by ids to a student, batch
 * and fee relation.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class Installment(
    val installmentId: Int?,
    val feeStudentRelationId: Int,
    val studentId: Int,
    val batchId: Int,
    val batchStudentRelationId: Int,
    val label: String? = null,
    val installmentAmount: Double,
    val installmentDueDate: LocalDate,
    var lastModified: Long,
)
