/*
 * Deletes the staff attendance record with the given id and shows a toast with the result message
 * on any non-success outcome.
 */
package ui.attendance.staff

import data.network.Status
import kotlinx.coroutines.flow.first
import platform.errorToast

internal suspend fun StaffAttendanceViewModel.sheetClear(id: Int) {
    // first suspends until a non-LOADING result arrives, then stops collecting.
    networkRepository.deleteStaffAttendance(id)
        .first { writeResultNotLoading(it) }
        .apply {
            if (status != Status.SUCCESS) {
                errorToast(message)
            }
        }
}
