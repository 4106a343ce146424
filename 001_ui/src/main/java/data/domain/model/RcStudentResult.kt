package data.domain.model

/**
 * A student's result with per-subject lines and overall totals.
 */
data class RcStudentResult(
    val studentId: Int,
    val studentName: String,
    val rollNumber: Int?,
    val sectionName: String?,
    val subjects: List<RcSubjectLine>,
    val obtained: Double?,
    val max: Double,
    val percent: Double?,
    val grade: String?,
    val rank: Int?,
    val passed: Boolean?
)
