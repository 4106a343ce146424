/*
 * Rebuilds teachers per emission as staffId-to-name in list order; a repeated staffId keeps its
 * first position but its last name.
 */
package ui.batch

import kotlinx.coroutines.flow.update
import data.domain.useCaseModel.StaffListItem
import kotlinx.coroutines.flow.FlowCollector

class StaffNamesCollector(private val viewModel: BatchViewModel) : FlowCollector<List<StaffListItem>> {
    override suspend fun emit(staff: List<StaffListItem>) {
        viewModel._uiState.update { it.copy(teachers = staff.associateTo(linkedMapOf()) { item -> item.staffId to item.name }) }
    }
}
