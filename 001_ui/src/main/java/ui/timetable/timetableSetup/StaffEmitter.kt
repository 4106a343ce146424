/*
 * Collector that writes each emitted staff list into the view model's UI state as staffList,
 * leaving the other fields as they were.
 */
package ui.timetable.timetableSetup

import data.domain.useCaseModel.StaffListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StaffEmitter(private val viewModel: TimetableSetupViewModel) : FlowCollector<List<StaffListItem>> {

    override suspend fun emit(staff: List<StaffListItem>) {
        viewModel._uiState.update { state ->
            state.copy(staffList = staff)
        }
    }
}
