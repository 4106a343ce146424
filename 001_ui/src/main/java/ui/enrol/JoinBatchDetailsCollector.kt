/*
 * Filters each emitted batch-details list down to enrolments still running after today, leaving
 * out the relation being edited, then publishes their batch ids and a batch-to-relation map into
 * the view model's UI state.
 */
package ui.enrol

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import ui.student.repository.model.BatchDetails

internal class JoinBatchDetailsCollector(
    private val viewModel: JoinBatchViewModel,
    private val today: LocalDate,
    private val relationId: Int?
) : FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        val mine = value
        val current = mine.filter { b ->
            val endOk = b.endDate == null || b.endDate!! > today
            val notEditing = relationId == null || b.batchStudentRelationId != relationId
            endOk && notEditing
        }
        viewModel._uiState.update { s ->
            s.copy(
                existingBatchIds = current.map { it.batchId }.toSet(),
                existingRelationIdByBatchId = current.associate { it.batchId to it.batchStudentRelationId }
            )
        }
    }
}
