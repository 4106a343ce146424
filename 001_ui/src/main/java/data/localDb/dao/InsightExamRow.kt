package data.localDb.dao

/**
 * One assessment mark belonging to a student. maxMarks is the exam's out-of.
 */
data class InsightExamRow(
    val studentId: Int,
    val batchId: Int,
    val examId: Int,
    val examDate: Long,
    val maxMarks: Double,
    val marks: Double,
    val subjectId: Int?
)
