/*
 * Maps each emitted profile UI state to its batchList and forwards it to the wrapped destination
 * collector.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.BatchDetails

class BatchListMapCollector<T>(private val dest: FlowCollector<List<BatchDetails>>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every value must be a StudentProfileUiState, or the cast throws ClassCastException.
        val state = value as StudentProfileUiState
        dest.emit(state.batchList)
    }
}
