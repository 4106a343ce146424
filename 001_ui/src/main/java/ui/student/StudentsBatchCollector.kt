/*
 * Writes each emitted batch list into the view model's UI state, replacing the previous batches
 * and leaving other fields unchanged.
 */
package ui.student

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StudentsBatchCollector(private val viewModel: StudentsViewModel) : FlowCollector<List<BatchListItem>> {
    override suspend fun emit(value: List<BatchListItem>) {
        viewModel._uiState.update { it.copy(batches = value) }
    }
}
