/*
 * Turns a UI state flow into a flow of its chart months, emitting once per state, repeats
 * included.
 */
package ui.batch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AttendanceMonthFlow(private val source: Flow<BatchUiState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AttendanceMonthCollector(collector))
    }
}
