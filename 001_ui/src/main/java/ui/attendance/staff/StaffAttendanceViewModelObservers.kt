package ui.attendance.staff

import data.domain.useCaseModel.StaffAttendanceItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.DateFormat
import utils.getStringFromDate
import utils.inStaffScope

/**
 * Live attendance collector. Reloads the list whenever the selected date in [StaffAttendanceUiState]
 * changes, filtered to the caller's scope. Also starts the one-time auto guide once data has arrived.
 */
internal suspend fun StaffAttendanceViewModel.observeStaffAttendance() {
    // Only a date change reloads, so this collector's own state writes never trigger a refetch
    // loop; a new date cancels the previous date's load.
    uiState
        .map { it.date }
        .distinctUntilChanged()
        .flatMapLatest { d ->
            staffAttendanceRepository.getStaffAttendanceList(getStringFromDate(d, DateFormat.DD_MM_YYYY))
        }
        .collect { result ->
            val scoped = result
                .inStaffScope(sharePref.currentUser) { it.staffId }
                .map { StaffAttendanceUiItem.fromStaffAttendanceItem(it) }
            // If the open staff member is no longer listed, the old sheet row stays.
            _uiState.update { s ->
                s.copy(
                    staff = scoped,
                    isLoading = false,
                    // refresh the open sheet with the latest row for the same staff member
                    sheetFor = s.sheetFor?.let { open -> scoped.firstOrNull { it.staffId == open.staffId } ?: open }
                )
            }
            // one-time auto guide (waits for data via guideChecked)
            if (!guideChecked && scoped.isNotEmpty()) {
                // Set before calling so the guide starts once; empty results leave it unset.
                guideChecked = true
                maybeAutoGuide()
            }
        }
}
