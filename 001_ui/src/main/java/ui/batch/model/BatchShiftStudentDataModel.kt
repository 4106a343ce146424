/*
 * Carries a student's batch membership, its relation id, join date and nullable end date.
 */
package ui.batch.model

import kotlinx.datetime.LocalDate

data class BatchShiftStudentDataModel(
    val studentId: Int,
    val name: String,
    val pic: String?,
    val batchId: Int,
    val batchStudentRelationId: Int,
    val joinDate: LocalDate,
    val endDate: LocalDate?,
)
