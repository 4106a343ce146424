/*
 * Loads the relation being edited into UI state, or, when there is none, fills fee due dates with
 * the join date. It then collects the batch list, so the call suspends until that flow completes.
 */
package ui.enrol

import kotlinx.coroutines.flow.update
import ui.student.repository.model.FeeItemForAssignBatchScreen

internal suspend fun JoinBatchViewModel.loadRelation(relationId: Int?) {
    val relation = relationId?.let { studentRepository.getBatchStudentRelationById(it) }
    if (relation != null) {
        _uiState.update {
            it.copy(
                batchId = relation.batchId,
                sectionId = relation.sectionId,
                joinDate = relation.joinDate,
                endDate = relation.endDate
            )
        }
    } else {
        // Runs for a null id or a relation that was not found, and sets each fee item's due date
        // to the join date text already in state.
        _uiState.update { state ->
            state.copy(
                feeItems = state.feeItems.map { item: FeeItemForAssignBatchScreen ->
                    item.copy(
                        feeDueDate = state.joinDate.text()
                    )
                }
            )
        }
    }

    // The relation is passed along so that its batch stays selectable even after it has closed.
    studentRepository.collectBatchesList().collect(JoinBatchRelationCollector(relation, this))
}
