package ui.revenue.dues

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DueBatchesCollector(private val viewModel: DuesViewModel): FlowCollector<List<BatchListItem>> {
    override suspend fun emit(b: List<BatchListItem>) {
        // Replaces batches only; the loading flag is left as is, unlike due items.
        viewModel._uiState.update { it.copy(batches = b) }
    }
}
