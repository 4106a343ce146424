/*
 * Holds one exam result for a student: marks out of maxMarks, attendance, and optional series,
 * grade and remarks fields that default to null.
 */
package ui.studentApp.exams

data class ExamItem(
    val examId: Int,
    val date: String,
    val topic: String,
    val batchName: String,
    val marks: Double,
    val maxMarks: Double,
    val isPresent: Boolean,
    val remarks: String? = null,
    val seriesId: Int? = null,
    val seriesName: String? = null,
    val partsLine: String? = null,
    val grade: String? = null,
    val missing: String? = null
)
