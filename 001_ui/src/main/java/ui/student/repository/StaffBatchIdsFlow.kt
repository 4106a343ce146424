/*
 * Exposes relation lists as batch-id sets by collecting upstream through StaffBatchIdsCollector.
 */
package ui.student.repository

import data.domain.model.StaffBatchRelation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps Flow<List<StaffBatchRelation>> → Flow<Set<Int>> of batch ids.
 */
internal class StaffBatchIdsFlow(
    private val upstream: Flow<List<StaffBatchRelation>>,
) : Flow<Set<Int>> {
    override suspend fun collect(collector: FlowCollector<Set<Int>>) {
        // Each collect call subscribes to upstream anew and emits one set per upstream list, in
        // the same order.
        upstream.collect(StaffBatchIdsCollector(collector))
    }
}
