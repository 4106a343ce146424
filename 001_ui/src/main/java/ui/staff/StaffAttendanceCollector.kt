/*
 * Pushes each merged attendance list into the profile view model's UI state as recentMarks,
 * replacing the previous list.
 */
package ui.staff

import data.domain.model.StaffAttendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StaffAttendanceCollector(
    private val viewModel: StaffProfileViewModel
) : FlowCollector<List<StaffAttendance>> {
    override suspend fun emit(value: List<StaffAttendance>) {
        viewModel._uiState.update { it.copy(recentMarks = value) }
    }
}
