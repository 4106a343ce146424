/*
 * Wraps a UI-state flow so each collection emits one (batchId, workDate) pair per state, projected
 * by SelectionPairCollector.
 */
package ui.work

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class SelectionPairFlow(
    private val upstream: Flow<GiveWorkUiState>,
) : Flow<Pair<Int?, LocalDate>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, LocalDate>>) {
        upstream.collect(SelectionPairCollector(collector))
    }
}
