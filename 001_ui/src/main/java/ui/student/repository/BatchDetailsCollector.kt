/*
 * Forwards each list of batch details unchanged to the wrapped downstream collector.
 */
package ui.student.repository

import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.BatchDetails

internal class BatchDetailsCollector<T>(
    private val downstream: FlowCollector<List<BatchDetails>>,
) : FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        downstream.emit(value)
    }
}
