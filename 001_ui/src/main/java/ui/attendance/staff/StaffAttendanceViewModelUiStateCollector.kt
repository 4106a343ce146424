/*
 * Watches only the loading flag and the date, and writes every resulting state back into
 * mutableUiState.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

// Reloads the list whenever the loading flag or the selected date changes.
internal suspend fun StaffAttendanceViewModel.collectUiState() {
    uiState.map { it.isLoading to it.date }
        .distinctUntilChanged()
        .flatMapLatest { state ->
            if (state.first) {
                // While loading, only the current snapshot is emitted once, and no fetch starts.
                flowOf(mutableUiState.first())
            } else {
                // flatMapLatest cancels this branch when the flag or the date changes again.
                getList(state.second)
                mutableUiState.map { it }
            }
        }
        .collect {
            mutableUiState.update { _ -> it }
        }
}
