/*
 * Forwards only the targetId of each UI state emission to a downstream collector.
 */
package ui.enrol

import kotlinx.coroutines.flow.FlowCollector

internal class TargetIdCollector(
    private val downstream: FlowCollector<Int?>
) : FlowCollector<MoveUiState> {
    override suspend fun emit(value: MoveUiState) {
        downstream.emit(value.targetId)
    }
}
