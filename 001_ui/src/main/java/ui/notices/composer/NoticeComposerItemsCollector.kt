/*
 * Writes each emitted list of batch items into the view model's UI state, replacing the items held
 * there before.
 */
package ui.notices.composer

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NoticeComposerItemsCollector(
    private val viewModel: NoticeComposerViewModel,
) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(list: List<BatchListItem>) {
        viewModel._uiState.update { it.copy(items = list) }
    }
}
