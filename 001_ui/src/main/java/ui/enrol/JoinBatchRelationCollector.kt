/*
 * Narrows each emitted batch list to active batches and keeps a closed batch only when the edited
 * relation points to it. It then stores that list together with the index of the preferred batch.
 */
package ui.enrol

import data.domain.model.BatchStudentRelation
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects batches list and updates uiState.batches and uiState.selectedBatchIndex.
 */
internal class JoinBatchRelationCollector(
    private val relation: BatchStudentRelation?,
    private val viewModel: JoinBatchViewModel
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        val all = value
        val active = all.filter { it.batchStatus == ActiveCloseStatus.Active }
        // Example: a relation on closed batch 7 with active batches [3, 5] gives [3, 5, 7]. If
        // batch 7 is missing from the full list, the result stays [3, 5].
        val list = when {
            relation != null && active.any { it.batchId == relation.batchId } -> active
            relation != null -> {
                val currentBatch = all.find { it.batchId == relation.batchId }
                active + listOfNotNull(currentBatch)
            }
            else -> active
        }
        viewModel._uiState.update { s ->
            val preferredId = s.batchId ?: relation?.batchId
            // -1 when no batch in the list matches
            val idx = list.indexOfFirst { it.batchId == preferredId }
            s.copy(
                batches = list,
                selectedBatchIndex = idx
            )
        }
    }
}
