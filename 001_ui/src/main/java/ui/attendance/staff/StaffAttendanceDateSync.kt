package ui.attendance.staff

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Follows the selected date in [StaffAttendanceViewModel.uiState] and, for each distinct date,
 * switches to the latest derived flow, whose values go to the view model.
 */
internal class StaffAttendanceDateSync(private val viewModel: StaffAttendanceViewModel) {
    /**
     * distinctUntilChanged keeps unrelated state updates from restarting the work, and
     * transformLatest cancels the previous date's flow when the date changes.
     */
    suspend fun collectDates() {
        viewModel.uiState
            .map { it.date }
            .distinctUntilChanged()
            .transformLatest(StaffAttendanceDatesLatest(viewModel))
            .collect(StaffAttendanceDatesCollector(viewModel))
    }
}
