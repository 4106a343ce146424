/*
 * Wraps a batch list flow so that each list from the source passes through MappedBatchCollector
 * before reaching the downstream collector.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.BatchDetails

internal class BatchDetailsMapFlow(private val source: Flow<List<BatchDetails>>) : Flow<List<BatchDetails>> {
    override suspend fun collect(collector: FlowCollector<List<BatchDetails>>) {
        source.collect(MappedBatchCollector(collector))
    }
}
