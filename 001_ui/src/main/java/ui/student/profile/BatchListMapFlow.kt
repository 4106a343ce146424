/*
 * Exposes a flow of batch lists taken from a flow of profile UI states. Each collect subscribes to
 * the source again.
 */
package ui.student.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.BatchDetails

class BatchListMapFlow(private val source: Flow<StudentProfileUiState>) :
    Flow<List<BatchDetails>> {

    override suspend fun collect(collector: FlowCollector<List<BatchDetails>>) {
        // Nothing filters repeats, so every source state emits a list even when batchList is
        // unchanged.
        source.collect(BatchListMapCollector(collector))
    }
}
