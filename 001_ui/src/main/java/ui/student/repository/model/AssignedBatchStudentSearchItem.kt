/*
 * Carries one student's batch membership: ids, batch name, join date and nullable end date.
 */
package ui.student.repository.model

import kotlinx.datetime.LocalDate

data class AssignedBatchStudentSearchItem(
    val batchId: Int,
    val batchStudentRelationId: Int,
    val batchName: String,
    val joinDate: LocalDate,
    val endDate: LocalDate?,
)
