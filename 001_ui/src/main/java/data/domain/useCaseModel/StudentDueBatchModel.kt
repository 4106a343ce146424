/*
 * Bundles a batch enrolment's fee terms, its join and optional end dates, and the due and
 * collected fee amounts over a due date range.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class StudentDueBatchModel(
    val batchId: Int,
    val batchStudentRelationId: Int,
    val batchImage: Int,
    val batchName: String,
    val feeAmount: Double,
    val feeType: Int,
    val joinDate: LocalDate,
    val endDate: LocalDate?,
    val dueFeeAmount: Double,
    val dueFromDate: LocalDate,
    val dueTillDate: LocalDate?,
    val collectedFeeAmount: Double
)
