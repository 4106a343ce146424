/*
 * Turns the UI state flow into a flow of history keys by collecting it through
 * HistoryKeyCollector.
 */
package ui.attendance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryKeyFlow(
    private val source: Flow<MarkAttendanceUiState>
) : Flow<Pair<Int?, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, String>>) {
        source.collect(HistoryKeyCollector(collector))
    }
}
