/*
 * Ends the current batch-student relation on the given finish date and passes each emitted state
 * to CloseAssignedBatchCollector.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

internal suspend fun StudentBatchViewModel.closeAssignedBatch(finishDate: LocalDate) {
    networkRepository
        .updateEndDateOfBatchStudentRelation(
            batchRelationId = batchRelationId,
            effectiveTill = finishDate
        )
        .collect(CloseAssignedBatchCollector(this))
}
