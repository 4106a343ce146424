/*
 * Collects attendance lists and stores each one as sheetHistory in the view model's UI state,
 * keeping all other state fields.
 */
package ui.attendance.staff

import data.domain.model.StaffAttendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StaffAttendanceListUpdater(private val viewModel: StaffAttendanceViewModel) : FlowCollector<List<StaffAttendance>> {
    override suspend fun emit(list: List<StaffAttendance>) {
        viewModel._uiState.update {
            it.copy(sheetHistory = list)
        }
    }
}
