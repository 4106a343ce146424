/*
 * Each new date from today switches to that date's streak flow, and every list that flow emits
 * replaces streakStudents in the UI state.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

internal class StreakStudentsByToday(
    private val today: Flow<LocalDate>,
    private val viewModel: AttendanceTabViewModel,
) {
    suspend fun observe() {
        today
            .flatMapLatest { date -> viewModel.repository.collectStreaks(date) }
            .collect { streakStudents ->
                viewModel._uiState.update { it.copy(streakStudents = streakStudents) }
            }
    }
}
