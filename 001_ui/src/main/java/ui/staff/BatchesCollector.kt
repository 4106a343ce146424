/*
 * Stores each emitted batch list as the batches field of the view model's UI state, leaving the
 * other fields unchanged.
 */
package ui.staff

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BatchesCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        viewModel._uiState.update { it.copy(batches = value) }
    }
}
