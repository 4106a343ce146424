/*
 * Deletes the current batch-student relation and passes each state to
 * DeleteAssignedBatchCollector.
 */
package ui.student.profile

internal suspend fun StudentBatchViewModel.deleteAssignedBatch() {
    networkRepository
        .deleteBatchStudentRelation(batchRelationId)
        .collect(DeleteAssignedBatchCollector(this))
}
