/*
 * Turns a flow of UI states into a flow of their batch ids, one per state.
 */
package ui.exam

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BatchIdFlow(private val source: Flow<ExamsUiState>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(BatchIdMapCollector(collector))
    }
}
