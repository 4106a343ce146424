package ui.revenue.collected

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector

internal class BatchListUpdater(
    private val viewModel: CollectedViewModel,
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        // Each emission replaces the whole list; an empty list clears it.
        viewModel.updateState { it.copy(batchListItems = value) }
    }
}
