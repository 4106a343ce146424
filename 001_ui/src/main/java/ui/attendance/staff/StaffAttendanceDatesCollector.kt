/*
 * Reloads day photos each time the UI state's date changes and skips consecutive equal dates.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.distinctUntilChanged

internal class StaffAttendanceDatesCollector(private val viewModel: StaffAttendanceViewModel) {

    suspend fun collectDates() {
        StateDateFlow(viewModel.uiState)
            .distinctUntilChanged()
            .collect(DayPhotosCollector(viewModel))
    }

}
