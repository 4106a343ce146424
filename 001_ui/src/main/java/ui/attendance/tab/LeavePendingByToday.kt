/*
 * Keeps the UI state's pending leave count in step with the current date by following the
 * repository's pending-leave flow for whichever date was emitted last.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

internal class LeavePendingByToday(
    private val today: Flow<LocalDate>,
    private val viewModel: AttendanceTabViewModel,
) {
    suspend fun observe() {
        today
            .flatMapLatest { date -> viewModel.repository.collectLeavePending(date) }
            .collect { count ->
                viewModel._uiState.update { it.copy(pendingLeaveCount = count) }
            }
    }
}
