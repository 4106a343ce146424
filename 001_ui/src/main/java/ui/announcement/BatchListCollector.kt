/*
 * Writes each batch list a flow emits into the view model's state, replacing the batches held
 * before.
 */
package ui.announcement

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector

internal class BatchListCollector(
    private val viewModel: AnnouncementListViewModel,
) : FlowCollector<List<BatchListItem>> {

    override suspend fun emit(value: List<BatchListItem>) {
        viewModel.updateState { it.copy(batches = value) }
    }
}
