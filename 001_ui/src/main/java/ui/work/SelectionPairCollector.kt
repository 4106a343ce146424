package ui.work

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

/**
 * [FlowCollector] that projects a [GiveWorkUiState] to a (batchId, workDate) pair.
 *
 * The batch id is the single selected batch, and only for homework outside edit mode;
 * otherwise it is null.
 */
internal class SelectionPairCollector(
    private val downstream: FlowCollector<Pair<Int?, LocalDate>>,
) : FlowCollector<GiveWorkUiState> {
    override suspend fun emit(value: GiveWorkUiState) {
        // singleOrNull gives null when no batch or several batches are selected, so multi-select
        // never yields a batch id.
        val batchId = value.selectedBatchIds.singleOrNull()
            .takeIf { value.kind == WorkKind.Homework && !value.isEditing }
        downstream.emit(batchId to value.workDate)
    }
}
