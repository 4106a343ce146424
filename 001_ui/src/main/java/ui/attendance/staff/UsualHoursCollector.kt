/*
 * Writes each usual-hours map it receives into the view model's UI state, replacing the previous
 * map whole.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UsualHoursCollector(
    private val viewModel: StaffAttendanceViewModel
) : FlowCollector<Map<Int, Double>> {

    override suspend fun emit(usual: Map<Int, Double>) {
        viewModel._uiState.update {
            it.copy(usualHours = usual)
        }
    }
}
