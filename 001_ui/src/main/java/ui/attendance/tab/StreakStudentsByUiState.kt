package ui.attendance.tab

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Follows the value mapped from the UI state and, whenever it changes,
 * switches to the latest streak flow for it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class StreakStudentsByUiState(private val viewModel: AttendanceTabViewModel) {
    suspend fun observe() {
        // Without distinctUntilChanged, every unrelated uiState update would restart
        // collectStreaks; flatMapLatest cancels the flow for the previous value.
        viewModel.uiState
            .mapUiStateToAttendance()
            .distinctUntilChanged()
            .flatMapLatest { date -> viewModel.repository.collectStreaks(date) }
            .collect(StreakStudentsCollector(viewModel))
    }
}
