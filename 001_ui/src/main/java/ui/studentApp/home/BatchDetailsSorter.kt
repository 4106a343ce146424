/*
 * Sorts each batch list with BatchDetailsSortedByComparator, then reverses it so the downstream
 * collector gets descending comparator order.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.BatchDetails

internal class BatchDetailsSorter(
    private val downstream: FlowCollector<List<BatchDetails>>
) : FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        downstream.emit(value.sortedWith(BatchDetailsSortedByComparator()).reversed())
    }
}
