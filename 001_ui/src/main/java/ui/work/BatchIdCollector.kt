package ui.work

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards `singleOrNull()` of [GiveWorkUiState.selectedBatchIds] to
 * [downstream].
 */
internal class BatchIdCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<GiveWorkUiState> {
    override suspend fun emit(value: GiveWorkUiState) {
        // Null for an empty or multiple selection; unlike SelectionPairCollector, kind and edit
        // mode are ignored here.
        downstream.emit(value.selectedBatchIds.singleOrNull())
    }
}
