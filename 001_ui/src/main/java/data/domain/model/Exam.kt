/*
 * Immutable record of one student's marks and attendance for an exam container within a batch.
 */
package data.domain.model

data class Exam(
    val examId: Int?,
    val examContainerId: Int,
    val batchId: Int,
    val studentId: Int,
    val examMarks: Double,
    val isPresent: Boolean,
    val remarks: String?,
    val lastModified: Long
    , val componentMarks: String? = null
)
