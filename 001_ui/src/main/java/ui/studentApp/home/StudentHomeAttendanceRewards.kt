/*
 * Feeds attendance rewards into the UI state once the attendance week loads.
 */
package ui.studentApp.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal suspend fun StudentHomeViewModel.collectAttendanceRewards() {
    if (!currentState.attendanceRewardsEnabled) return

    // Reacts only when loaded turns true; a later reload cancels the earlier attendance
    // subscription.
    uiState
        .map { state -> state.isAttendanceWeekLoaded }
        .distinctUntilChanged()
        .filter { loaded -> loaded }
        .flatMapLatest { AttendanceRewardsFlow(observeStudentAttendance()) }
        .flowOn(Dispatchers.Default)
        .collect { rewardState ->
            updateAttendanceRewards(rewards = rewardState)
        }
}
