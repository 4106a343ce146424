/*
 * Immutable record linking a batch, optional section, subject and staff member, with nullable
 * weekly periods.
 */
package data.domain.model

data class BatchSubjectAssignment(
    val batchSubjectAssignmentId: Int,
    val adminId: Int,
    val batchId: Int,
    val sectionId: Int?,
    val subjectId: Int,
    val staffId: Int,
    val periodsPerWeek: Int?,
    val lastModified: Long,
)
