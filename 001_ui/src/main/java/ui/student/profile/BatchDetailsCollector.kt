/*
 * Writes each emitted batch list into the profile UI state.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import ui.student.repository.model.BatchDetails

class BatchDetailsCollector(private val viewModel: StudentProfileViewModel) :
    FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        // Latest join date first
        viewModel._uiState.update { it.copy(batchList = value.sortedBy { it.joinDate }.reversed()) }
    }
}
