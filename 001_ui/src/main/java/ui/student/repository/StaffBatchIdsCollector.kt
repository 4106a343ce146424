/*
 * Turns each list of staff-batch relations into its set of batch ids for a downstream collector.
 */
package ui.student.repository

import data.domain.model.StaffBatchRelation
import kotlinx.coroutines.flow.FlowCollector

internal class StaffBatchIdsCollector(
    private val downstream: FlowCollector<Set<Int>>,
) : FlowCollector<List<StaffBatchRelation>> {
    override suspend fun emit(value: List<StaffBatchRelation>) {
        // Duplicates collapse, so batch ids 3, 3, 5 emit {3, 5}; an empty list emits an empty set.
        downstream.emit(value.map { r -> r.batchId }.toSet())
    }
}
