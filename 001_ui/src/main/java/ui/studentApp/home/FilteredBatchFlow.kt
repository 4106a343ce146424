/*
 * Wraps a flow of batch details and string pairs and passes on, in order, only the pairs whose
 * batch details are present.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair
import ui.student.repository.model.BatchDetails

internal class FilteredBatchFlow(
    private val flow: Flow<Pair<BatchDetails?, String?>>,
) : Flow<Pair<BatchDetails?, String?>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<BatchDetails?, String?>>,
    ) {
        // Only the first element is checked, so the second may still be null.
        flow.collect { if (it.first != null) collector.emit(it) }
    }
}
