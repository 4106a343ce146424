package ui.student.repository.model

import kotlinx.datetime.LocalDate

/**
 * payableTotal is worked out on each read, so only totalDue and totalLateFee are stored; e.g.
 * 500.0 due plus 50.0 late gives 550.0.
 */
data class BatchDetails(
    val batchId: Int,
    val batchName: String,
    val batchImage: Int,
    val batchStudentRelationId: Int,
    val joinDate: LocalDate,
    val endDate: LocalDate? = null,
    val totalCollected: Double,
    val totalDue: Double,
    val feeDetails: List<BatchFeeDetails>,
    /** Pending late fee. Included in payable total. */
    val totalLateFee: Double = 0.0,
    val duplicateOk: Boolean = false,
) {
    /** Total payable = outstanding principal + pending late fee. */
    val payableTotal: Double get() = totalDue + totalLateFee
}
