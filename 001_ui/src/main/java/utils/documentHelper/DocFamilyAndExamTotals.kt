/*
 * Picks the document design family from stored feature config and sums report-card exam marks into
 * display strings.
 */
package utils.documentHelper

import data.domain.useCaseModel.StudentReportCardExamModel
import utils.SharePref
import utils.getExamMarksString

/**
 * Falls back to Classic when featureConfig or activeFamily() is null.
 */
fun SharePref.docFamily(): DesignFamily =
    featureConfig?.activeFamily() ?: DesignFamily.Classic

fun examTotals(exams: List<StudentReportCardExamModel>): ExamTotals {
    val sat = exams.filter { it.isPresent }
    val gained = sat.sumOf { it.gainMarks }
    val total = sat.sumOf { it.totalMarks }
    // Absent exams are left out of both sums: 45/50 plus 30/50 gives 75 of 100, a percent value of
    // 75.0. A zero total skips the percent part.
    val percent = if (total > 0.0) "${getExamMarksString(gained * 100 / total)}% · " else ""
    val absent = exams.size - sat.size
    return ExamTotals(
        getExamMarksString(gained),
        getExamMarksString(total),
        "$percent" + "from ${sat.size} exams" + (if (absent > 0) " (absent in $absent)" else ""),
    )
}
