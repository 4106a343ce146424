package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

/**
 * Flat row of one student's marks in one exam.
 */
data class SeriesMarksRow(
    // Student
    val studentId: Int,
    val studentName: String,
    val rollNumber: Int?,

    // Batch
    val batchId: Int,
    val batchName: String,

    // Exam / Component
    val examContainerId: Int,
    val examTopic: String,
    val examDate: LocalDate,
    val examMaxMarks: Double,

    // Marks
    val examMarks: Double?,
    val isPresent: Boolean?,

    // Optional fields
    val sectionName: String? = null,
    val components: String? = null,
    val componentMarks: String? = null,
    val subjectName: String? = null,
    val passingMarks: Double? = null
)
