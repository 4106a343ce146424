package ui.student.repository.model

import kotlinx.datetime.LocalDate

/**
 * Exam result linking an exam to its container and batch, with double marks, maximum marks and
 * optional remarks.
 */
data class StudentProfileExamModel(
    val examId: Int,
    val examContainerId: Int,
    val batchId: Int,
    val batchName: String,
    val examTopic: String,
    val examDate: LocalDate,
    val examMarks: Double,
    val examMaxMarks: Double,
    val remarks: String? = null
)
