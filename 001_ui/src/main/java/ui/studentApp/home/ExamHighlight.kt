package ui.studentApp.home

import kotlinx.datetime.LocalDate

/** One exam result that the home screen can highlight. */
data class ExamHighlight(
    val examId: Int,
    val topic: String,
    val batchName: String,
    val date: LocalDate,
    val marks: Double,
    val maxMarks: Double,
    val personalBest: Boolean,
    val upByPercent: Int,
) {
    /**
     * Truncates toward zero, so 79.9 of 100 gives 79; a maxMarks of zero or less gives 0.
     */
    val percent: Int
        get() = if (maxMarks > 0) (marks * 100 / maxMarks).toInt() else 0

    /** A personal best or a score of at least 80% counts as good. */
    val isGood: Boolean get() = personalBest || percent >= 80
}
