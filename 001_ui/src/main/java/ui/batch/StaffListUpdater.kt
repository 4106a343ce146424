/*
 * Acts as a flow collector that writes each emitted staff list into the UI state, replacing the
 * previous list.
 */
package ui.batch

import data.domain.useCaseModel.StaffListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StaffListUpdater(
    private val viewModel: BatchViewModel,
) : FlowCollector<List<StaffListItem>> {
    override suspend fun emit(value: List<StaffListItem>) {
        viewModel._uiState.update { it.copy(staffList = value) }
    }
}
