/*
 * Keeps the attendance list in the UI state in step with the selected date, reading that date from
 * the same state it writes into, converting it to a month string for the repository query, and
 * storing a null result as an empty list.
 */
package ui.staff

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import utils.DateFormat
import utils.DateHelper

// Re-subscribes to the monthly attendances whenever the selected date changes.
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun StaffProfileViewModel.collectAttendances() {
    // distinctUntilChanged keeps the attendance write-back, which re-emits an unchanged date, from
    // restarting the query, and flatMapLatest cancels the previous month's flow once a new date
    // arrives.
    uiState.map { it.staffAttendanceDate }
        .distinctUntilChanged()
        .flatMapLatest { date ->
            staffRepository.collectStaffAttendancesMonthly(
                staffId = staffId,
                month = DateHelper.getStringFromDate(date, DateFormat.MM_YYYY_SQL)
            )
        }
        .collect { attendances ->
            _uiState.update { uiState ->
                uiState.copy(staffAttendance = attendances.orEmpty())
            }
        }
}
