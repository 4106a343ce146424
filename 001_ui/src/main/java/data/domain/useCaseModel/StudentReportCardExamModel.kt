/*
 * Holds one exam result for a report card, with a percentage derived from the marks.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class StudentReportCardExamModel(
    val date: LocalDate,
    val batchName: String,
    val topic: String,
    val totalMarks: Double,
    val gainMarks: Double,
    val remarks: String,
    val isPresent: Boolean = true
) {
    /**
     * Computed on each read; for example, 45 of 60 gives 75.0, and a total of zero or less yields
     * 0.0 instead of dividing.
     */
    val percentage: Double
        get() = if (totalMarks > 0) (gainMarks / totalMarks) * 100 else 0.0

}
