/*
 * Writes each emitted batch list into the view model's UI state and leaves every other state field
 * unchanged.
 */
package ui.exam

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BatchListCollector(private val viewModel: ExamsViewModel) :
    FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        viewModel._uiState.update { current -> current.copy(batches = value) }
    }
}
