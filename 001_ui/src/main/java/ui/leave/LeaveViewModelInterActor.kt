package ui.leave

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.toNavigationJson
import ui.leave.model.LeaveItem

internal class LeaveViewModelInterActor(
    private val viewModel: LeaveViewModel
) : LeaveInterActor {

    override val navigator = viewModel.navigator

    override fun review(leaveId: Int, status: LeaveStatus) {
        // Only one review per leave may be in flight. Repeat taps are dropped while the id is in
        // `sending`.
        if (leaveId in viewModel.uiState.value.sending) return
        viewModel.track("ui2_leave_review", status.name)
        viewModel._uiState.update { it.copy(sending = it.sending + leaveId) }
        viewModel.viewModelScope.launch {
            // A null result means nothing to patch, so no row changes and no notice is shown.
            runCatching { viewModel.leaveRepository.review(leaveId, status) }
                .onSuccess { updated ->
                    updated?.let { row ->
                        viewModel._uiState.patchLeave(row)
                        viewModel.notice("Leave ${row.status.raw}")
                    }
                }
                .onFailure { fail ->
                    if (fail is AppError.Unauthorized) viewModel.onUnauthorized()
                    else viewModel.notice(fail.message ?: "Could not update leave")
                }
            // This runs after both success and failure, so the id leaves `sending` either way.
            viewModel._uiState.update { it.copy(sending = it.sending - leaveId) }
        }
    }

    override fun openPerson(item: LeaveItem) {
        // Students never navigate to profiles.
        if (viewModel.uiState.value.isStudent) return
        val leave = item.leave
        if (leave.subjectType == LeaveSubjectType.STUDENT) {
            navigateTo(AppScreens.StudentProfileScreen.route, leave.subjectId.toNavigationJson("id"))
        } else {
            navigateTo(AppScreens.StaffProfileScreen.route, leave.subjectId.toNavigationJson("staffId"))
        }
    }

    override fun setQuery(query: String) = viewModel._uiState.update { it.copy(query = query) }
    override fun setStatus(status: LeaveStatus?) = viewModel._uiState.update { it.copy(status = status) }
    override fun setWho(who: LeaveSubjectType?) = viewModel._uiState.update { it.copy(who = who) }

    override fun export() {
        // Only the currently shown rows are exported, and an empty list exports nothing.
        val rows = viewModel.uiState.value.shown
        if (rows.isEmpty()) return
        viewModel.track("ui2_leave_export")
        viewModel.viewModelScope.launch {
            // The same extension is used for the file name and for the saver.
            val ext = if (getFileSaver().isSaveSupported) "csv" else "txt"
            val saved = getFileSaver().saveFile(
                filename = defaultExportFileName(
                    title = LeaveText.LeaveRequestRegisterTitle,
                    scopeLabel = "Export",
                    extension = ext,
                ),
                extension = ext,
                text = leaveCsv(rows),
            )
            saved.onSuccess { location ->
                when (location) {
                    is ExportSaveLocation.FilePath -> viewModel.notice("Saved to ${location.path}")
                    ExportSaveLocation.Browser -> viewModel.notice("Download started")
                    // No notice is shown for a shared export.
                    ExportSaveLocation.Shared -> Unit
                }
            }.onFailure { error -> viewModel.notice(error.message ?: "Could not export") }
        }
    }

    override fun startForm() {
        viewModel.track("ui2_leave_new")
        val s = viewModel.uiState.value
        viewModel._uiState.update {
            it.copy(
                form = if (s.isAdmin) LeaveForm()
                else LeaveForm(
                    subjectType  = s.mySubjectType,
                    subjectId    = s.mySubjectId,
                    subjectName  = s.myName,
                    subjectFixed = true,
                ),
            )
        }
    }

    override fun openLeave(item: LeaveItem) {
        val s = viewModel.uiState.value
        val mine = isMine(s, item)
        // Non-admins may only open their own leaves. For anyone else the row opens that person's
        // profile instead.
        if (!s.isAdmin && !mine) { openPerson(item); return }
        // Non-admins may edit a leave only while it is still Pending.
        if (!s.isAdmin && item.leave.status != LeaveStatus.Pending) {
            viewModel.viewModelScope.launch { showLeaveNotice(LeaveText.CanOnlyEditPendingLeaves) }
            return
        }
        viewModel.track("ui2_leave_open")
        val l = item.leave
        viewModel._uiState.update {
            it.copy(
                form = LeaveForm(
                    leaveId      = l.leaveId,
                    subjectType  = l.subjectType,
                    subjectId    = l.subjectId,
                    subjectName  = item.subjectName,
                    subjectFixed = true,
                    leaveType    = l.leaveType,
                    from         = l.fromDate,
                    to           = l.toDate,
                    reason       = l.reason ?: "",
                    originalStatus = l.status,
                ),
            )
        }
    }

    override fun closeForm() = viewModel._uiState.update { it.copy(form = null) }

    /**
     * This does nothing when no form is open.
     */
    private inline fun form(crossinline block: LeaveForm.() -> LeaveForm) {
        viewModel._uiState.update { s -> s.copy(form = s.form?.block()) }
    }

    /**
     * A picked person belongs to one subject type, so switching type clears the selection.
     */
    override fun formWho(type: LeaveSubjectType) =
        form { copy(subjectType = type, subjectId = null, subjectName = "", personQuery = "", showErrors = false) }

    override fun formPersonQuery(query: String) = form { copy(personQuery = query) }

    override fun formPerson(person: LeavePerson?) =
        form { copy(subjectId = person?.id, subjectName = person?.name ?: "", personQuery = "", showErrors = false) }

    override fun formType(type: LeaveType) = form { copy(leaveType = type) }
    override fun formPick(which: Int) = form { copy(picking = which) }

    // picking == 1 means the start date is being chosen; the other end is moved to keep the range ordered
    override fun formDate(date: LocalDate) = form {
        // For example, with a range of 3..5, choosing 7 as the start gives 7..7, and choosing 2 as
        // the end gives 2..2.
        if (picking == 1) copy(from = date, to = maxOf(to, date), picking = 0)
        else copy(from = minOf(from, date), to = date, picking = 0)
    }
    override fun formReason(reason: String) = form { copy(reason = reason) }

    override fun saveForm() {
        val f = viewModel.uiState.value.form ?: return
        if (f.saving) return
        val sid = f.subjectId
        // A subject must be picked before saving. Without one, only the error hints are turned on.
        if (sid == null) { form { copy(showErrors = true) }; return }
        val ownStaff = viewModel.myStaffId != null && f.subjectType == LeaveSubjectType.STAFF && sid == viewModel.myStaffId
        // When editing, the existing status is kept. A new leave is Approved straight away only
        // when an admin files it for someone other than their own staff record. Every other new
        // leave starts as Pending.
        val status = f.originalStatus
            ?: if (viewModel.isAdmin && !ownStaff) LeaveStatus.Approved else LeaveStatus.Pending
        viewModel.track(if (f.leaveId == null) "ui2_leave_save_new" else "ui2_leave_save_edit")
        form { copy(saving = true) }
        viewModel.viewModelScope.launch {
            runCatching {
                val extra = mapOf(
                    "subjectType" to f.subjectType?.api,
                    "subjectId" to sid,
                    "fromDate" to leaveDate(f.from),
                    "toDate" to leaveDate(f.to),
                    "leaveType" to f.leaveType?.name,
                    "reason" to f.reason.trim(),
                    "status" to status.raw,
                )
                // An edit passes the chosen status to the repository. A new leave passes null
                // there and carries the status only in `extra`.
                f.leaveId?.let { viewModel.leaveRepository.saveLeave(it, extra, status) }
                    ?: viewModel.leaveRepository.saveLeave(null, extra, null)
            }
                .onSuccess { saved ->
                    if (f.leaveId == null) viewModel.track("ui2_leave_created")
                    viewModel._uiState.update {
                        // The saved row replaces any row with the same id, or is appended if there
                        // is none. The form closes even when the result is null.
                        val nf = if (saved != null) it.copy(
                            leaves = it.leaves.filterNot { r -> r.leaveId == saved.leaveId } + saved
                        ) else it
                        nf.copy(form = null)
                    }
                    // Only requests that are waiting for approval get the "submitted" notice.
                    if (saved != null && status == LeaveStatus.Pending) {
                        showLeaveNotice(LeaveText.LeaveRequestSubmitted)
                    }
                }
                .onFailure { fail ->
                    if (fail is AppError.Unauthorized) viewModel.onUnauthorized()
                    // On failure the form stays open with its input, saving is turned off again,
                    // and errors are shown.
                    form { copy(saving = false, showErrors = true) }
                }
        }
    }

    override fun askDelete(show: Boolean) = form { copy(showDelete = show) }

    override fun deleteLeave() {
        val formState = viewModel.uiState.value.form ?: return
        val id = formState.leaveId ?: return
        viewModel.track("ui2_leave_delete")
        // Setting `saving` blocks `saveForm` while the delete runs.
        form { copy(showDelete = false, saving = true) }
        viewModel.viewModelScope.launch {
            runCatching { viewModel.leaveRepository.delete(id) }
                .onSuccess {
                    viewModel._uiState.update {
                        it.copy(leaves = it.leaves.filterNot { l -> l.leaveId == id }, form = null)
                    }
                    showLeaveNotice(LeaveText.LeaveDeleted)
                }
                .onFailure { fail ->
                    if (fail is AppError.Unauthorized) viewModel.onUnauthorized()
                    else showLeaveNotice(LeaveText.FailedToDeleteLeave)
                    form { copy(saving = false) }
                }
        }
    }
}
