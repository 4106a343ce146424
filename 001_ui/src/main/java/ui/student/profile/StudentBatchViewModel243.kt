/*
 * Receives batch lists and stores the one whose relation id matches the view model's
 * batchRelationId.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.repository.model.BatchDetails

internal class StudentBatchViewModel243(private val model: StudentBatchViewModel) :
    FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        model._uiState.update {
            // When no entry matches, or the list is empty, batchDetails is set to null.
            it.copy(batchDetails = value.find { relation -> relation.batchStudentRelationId == model.batchRelationId })
        }
    }
}
