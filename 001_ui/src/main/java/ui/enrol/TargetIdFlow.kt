/*
 * Exposes a UI state flow as its targetId values through TargetIdCollector; repeated ids are not
 * filtered.
 */
package ui.enrol

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TargetIdFlow(
    private val source: Flow<MoveUiState>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(TargetIdCollector(collector))
    }
}
