/*
 * Exposes a flow of nullable batch entities as a flow of nullable domain batches.
 */
package ui.student.repository

import data.domain.model.Batch
import data.localDb.entity.BatchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatchFlowMap(private val upstream: Flow<BatchEntity?>) : Flow<Batch?> {
    override suspend fun collect(collector: FlowCollector<Batch?>) {
        // Each collect call starts its own upstream collection through a fresh converting wrapper.
        upstream.collect(BatchFlowMapCollector(collector))
    }
}
