/*
 * Writes a date's staff attendance changes through networkRepository, then reports the outcome
 * with track and either taskFailed or finishTask. It also puts the unsaved drafts and edits back,
 * either into _uiState or into keptDrafts when the screen has since moved to another date.
 */
package ui.attendance.staff

import data.domain.model.StaffAttendance
import data.localDb.enumPackage.StaffAttendanceStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.Pair
import repository.UserTask
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.getNullSafeDouble

// Saves the changes one by one and stops at the first failed save; every
// saved worker leaves the draft and the edits, the rest stay in them.
internal suspend fun StaffAttendanceViewModel.writeChanges(
    state: StaffAttendanceUiState,
    changes: List<Pair<StaffAttendanceUiItem, StaffAttendanceStatus>>
) {
    // These start from the snapshot passed in, not from the live _uiState.
    var remainingDraft = state.draft
    var remainingEdits = state.edits
    var saved = 0
    for ((item, status) in changes) {
        // The day salary is worked out again from the item and its new status.
        val row = StaffAttendance(
            staffAttendanceId = item.staffAttendanceId,
            staffId = item.staffId,
            attendanceStatus = status,
            extraNote = item.extraNote,
            attendanceDate = state.date,
            attendanceDaySalaryAmount = StaffDraft.daySalary(item, status),
            attendanceDayDeductionAmount = item.attendanceDayDeductionAmount.getNullSafeDouble(),
            attendanceDayBonusAmount = item.attendanceDayBonusAmount.getNullSafeDouble(),
            workHours = item.workHours.getNullSafeDouble(),
            workRate = item.workRate.getNullSafeDouble(),
            lastModified = 0L,
            checkInTime = item.checkInTime,
            checkOutTime = item.checkOutTime
        )
        // Waits for the first non-LOADING emission, so any status other than SUCCESS stops the
        // loop.
        val result = networkRepository.upsert(row).first { it.status != Status.LOADING }
        if (result.status != Status.SUCCESS) break
        // Removing the key drops this worker's entry, and a missing key leaves the map unchanged.
        remainingDraft = remainingDraft - item.staffId
        remainingEdits = remainingEdits - item.staffId
        saved++
    }
    hoursConfirmed = false
    // With 3 of 5 saved, this logs the failed event with "3/5". An empty list gives "0/0" as done.
    track(
        if (saved < changes.size) "ui2_staff_att_save_failed" else "ui2_staff_att_save_done",
        "$saved/${changes.size}"
    )
    if (saved < changes.size) {
        taskFailed(UserTask.StaffAttendance)
    } else finishTask(UserTask.StaffAttendance, saved, state.staff.size, "d${state.date}")
    // Checks the live date against the date that was saved.
    if (_uiState.value.date == state.date) {
        _uiState.update {
            // lastSaved stays null when nothing was saved.
            it.copy(
                draft = remainingDraft, edits = remainingEdits, isSaving = false,
                saveFailed = saved < changes.size, lastSaved = saved.takeIf { n -> n > 0 },
            )
        }
    } else {
        // The screen shows another date by now: keep whatever was not saved
        // under the date that was written.
        if (remainingDraft.isEmpty() && remainingEdits.isEmpty()) keptDrafts.remove(state.date)
        else keptDrafts[state.date] = remainingDraft to remainingEdits
        _uiState.update {
            it.copy(isSaving = false)
        }
    }
}
