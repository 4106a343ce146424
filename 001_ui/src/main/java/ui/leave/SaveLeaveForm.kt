package ui.leave

import data.domain.model.Leave
import data.localDb.enumPackage.LeaveStatus
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ftab_expense_failed

/**
 * Builds a [Leave] from [form] and upserts it, waiting for the first non-loading result.
 * On success the form is closed in the UI state; otherwise the form's in-progress flag
 * is cleared and an error toast is shown.
 */
suspend fun LeaveViewModel.saveLeaveForm(
    form: LeaveForm, subjectId: Int, status: LeaveStatus, ownStaff: Boolean,
    dismissForm: ((LeaveForm) -> LeaveForm) -> Unit
) {
    // first throws NoSuchElementException if the flow completes with only LOADING values.
    // actionedBy is set only for an admin when ownStaff is false.
    val entityState = networkRepository.upsert(
        Leave(
            leaveId = form.leaveId, subjectType = form.subjectType, subjectId = subjectId,
            fromDate = form.from, toDate = form.to, reason = form.reason.trim().ifBlank { null },
            leaveType = form.leaveType, status = status,
            appliedByStaffId = myStaffId,
            reviewedByStaffId = if (isAdmin && !ownStaff) myStaffId else null,
            lastModified = Clock.System.now().epochSeconds
        )
    ).first { it.status != Status.LOADING }


    if (entityState.status == Status.SUCCESS) {
        _uiState.update { it.copy(form = null) }
    } else {
        // On failure the form is kept, with only its in-progress flag cleared, so it can be
        // submitted again.
        dismissForm { it.copy(saving = false) }
        // Reuses the expense failure string.
        Toast.show(
            ToastData(message = getString(Res.string.ftab_expense_failed), type = ToastType.Error)
        )
    }
}
