/*
 * Wraps the relation flow so that each collection runs it through an ActiveBatchLinksCollector,
 * which turns every relation list into a deduplicated list of batch links.
 */
package repository

import data.localDb.entity.BatchStudentRelationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveBatchLinksFlow(
    private val upstream: Flow<List<BatchStudentRelationEntity>>
) : Flow<List<ActiveBatchLink>> {
    override suspend fun collect(collector: FlowCollector<List<ActiveBatchLink>>) {
        upstream.collect(ActiveBatchLinksCollector(collector))
    }
}
