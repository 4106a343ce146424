/*
 * Turns the batch list and today's date in UI state into relation ids, then streams their
 * attendance day counts into UI state; collection suspends indefinitely.
 */
package ui.student.profile

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal suspend fun StudentProfileViewModel.loadDayCounts() {
    uiState
        .map { state -> DuplicateEnrolmentRules.relationIds(state.batchList, state.today) }
        // Re-query the repository only when the set of relation ids changes.
        .distinctUntilChanged()
        .flatMapLatest { ids ->
            if (ids.isEmpty()) flowOf(emptyMap()) else studentRepository.collectAttendanceDays(ids)
        }
        .collect(StudentProfileDaysCollector(this))
}
