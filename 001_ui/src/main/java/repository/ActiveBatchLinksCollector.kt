/*
 * Maps each emitted list of batch–student relations to one batch link per batch id, keeping the
 * order in which batches first appear, and passes it downstream.
 */
package repository

import data.localDb.entity.BatchStudentRelationEntity
import kotlinx.coroutines.flow.FlowCollector

class ActiveBatchLinksCollector<T>(
    private val downstream: FlowCollector<List<ActiveBatchLink>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val relations = value as List<BatchStudentRelationEntity>
        // Keep only the first relation per batch
        val links = relations
            .distinctBy { it.batchId }
            .map { ActiveBatchLink(it.batchId, it.sectionId) }
        downstream.emit(links)
    }
}
