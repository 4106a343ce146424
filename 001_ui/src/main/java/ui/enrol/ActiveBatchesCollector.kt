/*
 * Turns each emitted batch list into the move screen's target list, keeping only active batches
 * other than batch from.
 */
package ui.enrol

import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ActiveBatchesCollector(
    private val viewModel: MoveViewModel,
    private val from: Int
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        viewModel._uiState.update {
            it.copy(
                targets = value.filter { b ->
                    b.batchStatus == ActiveCloseStatus.Active &&
                            b.batchId != from
                }
            )
        }
    }
}
