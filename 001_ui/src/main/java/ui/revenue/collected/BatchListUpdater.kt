/*
 * Writes each emitted batch list into the view model's UI state.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.update
import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector

internal class BatchListUpdater(
    private val viewModel: CollectedViewModel,
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        // update applies the copy atomically, so concurrent changes to other fields survive.
        viewModel._uiState.update { it.copy(batches = value) }
    }
}
