/*
 * Converts each emitted batch entity to the domain model and forwards it downstream.
 */
package ui.student.repository

import data.domain.model.Batch
import data.domain.toDomain
import data.localDb.entity.BatchEntity
import kotlinx.coroutines.flow.FlowCollector

class BatchFlowMapCollector(private val downstream: FlowCollector<Batch?>) : FlowCollector<BatchEntity?> {
    override suspend fun emit(value: BatchEntity?) {
        // A null entity passes through as null, skipping conversion.
        downstream.emit(value?.toDomain())
    }
}
