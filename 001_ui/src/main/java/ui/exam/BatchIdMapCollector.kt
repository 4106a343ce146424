/*
 * Passes each state's batch id, null included, to the downstream collector, with no deduplication.
 */
package ui.exam

import kotlinx.coroutines.flow.FlowCollector

internal class BatchIdMapCollector(private val downstream: FlowCollector<Int?>) :
    FlowCollector<ExamsUiState> {
    override suspend fun emit(value: ExamsUiState) {
        downstream.emit(value.batchId)
    }
}
