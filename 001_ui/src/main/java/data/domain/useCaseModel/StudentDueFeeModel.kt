/*
 * Pairs a student's details with per-batch due records and totals; the totals are stored values,
 * not summed from the batches here.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class StudentDueFeeModel(
    val studentId: Int,
    val name: String,
    val father: String,
    val pic: String?,
    val mobileW: String,
    val mobileT: String,
    val status: Int,
    val batches: List<StudentDueBatchModel>, // List of batch details
    val totalCollected: Double,
    val totalDue: Double,
) {
    val firstDueFromDate: LocalDate?
        get() {
            // Recomputed on each read; an empty batches list gives null and a printed warning.
            val minDate = batches.minOfOrNull { it.dueFromDate }
            if (minDate == null) {
                println("Warning: No batches available for studentId $studentId")
            }
            return minDate
        }
}
