package ui.student.profile

import kotlinx.datetime.LocalDate

/**
 * Per-enrolment fee ledger block: batch name, fee lines, totals and next-fee hint.
 */
data class EnrolmentFees(
    val batchStudentRelationId: Int,
    val batchId: Int,
    val batchName: String,
    val joinDate: LocalDate,
    val endDate: LocalDate?,
    val ended: Boolean,
    val lines: List<FeeLine>,
    val owed: Double,
    val collected: Double,
    val next: NextFee?
)
