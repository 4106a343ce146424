/*
 * Turns leave-screen events into updates of the view model's state flow, and launches coroutine
 * actions for review, export, opening, saving and deleting. Each handler reads uiState.value,
 * returns early on its guards, records a tracking event, then rewrites _uiState with copy. The
 * edit form is a nullable LeaveForm inside that state, so form edits do nothing while no form is
 * open. Review and save mark their work as in flight in state before launching, so repeated taps
 * are ignored.
 */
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
        // The id joins sending before the launch, so a second review of the same leave while one
        // is pending is dropped.
        if (leaveId in viewModel.uiState.value.sending) return
        viewModel.track("ui2_leave_review", status.name)
        viewModel._uiState.update { it.copy(sending = it.sending + leaveId) }
        viewModel.viewModelScope.launch { ReviewLeaveAction(viewModel, leaveId, status)(this) }
    }

    override fun openPerson(item: LeaveItem) {
        // Students never navigate to a profile from a row.
        if (viewModel.uiState.value.isStudent) return
        val leave = item.leave
        if (leave.subjectType == LeaveSubjectType.STUDENT) {
            // Student profiles take the id under the key "id", staff profiles under "staffId".
            navigateTo(AppScreens.StudentProfileScreen.route, leave.subjectId.toNavigationJson("id"))
        } else {
            navigateTo(AppScreens.StaffProfileScreen.route, leave.subjectId.toNavigationJson("staffId"))
        }
    }

    override fun setQuery(query: String) = viewModel._uiState.update { it.copy(query = query) }
    override fun setStatus(status: LeaveStatus?) = viewModel._uiState.update { it.copy(status = status) }
    override fun setWho(who: LeaveSubjectType?) = viewModel._uiState.update { it.copy(who = who) }

    override fun export() {
        val rows = viewModel.uiState.value.shown
        // Only the rows currently shown are exported; if there are none, nothing is tracked or
        // launched.
        if (rows.isEmpty()) return
        viewModel.track("ui2_leave_export")
        viewModel.viewModelScope.launch { ExportLeavesAction(viewModel, rows)(this) }
    }

    override fun startForm() {
        viewModel.track("ui2_leave_new")
        // Admins get a blank form and may pick anyone; other users get a form filled with their
        // own subject and locked to it.
        val s = viewModel.uiState.value
        viewModel._uiState.update {
            it.copy(
                form = if (s.isAdmin) LeaveForm()
                else LeaveForm(
                    subjectType  = s.mySubjectType,
                    subjectId    = s.mySubjectId,
                    subjectName  = s.myName,
                    subjectLocked = true,
                ),
            )
        }
    }

    override fun openLeave(item: LeaveItem) {
        val s = viewModel.uiState.value
        val mine = s.isMine(item)
        // A non-admin tapping someone else's leave is sent to that person's profile, which does
        // nothing for students.
        if (!s.isAdmin && !mine) { openPerson(item); return }
        // A non-admin's own leave that is no longer Pending launches OpenLeaveAction instead of
        // opening the editable form.
        if (!s.isAdmin && item.leave.status != LeaveStatus.Pending) {
            viewModel.viewModelScope.launch { OpenLeaveAction()(this) }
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
                    subjectLocked = true,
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

    internal fun form(block: (LeaveForm) -> LeaveForm) {
        // If no form is open, the block is not run and form stays null; this lambda is also handed
        // to saveLeaveForm.
        viewModel._uiState.update { s -> s.copy(form = s.form?.let(block)) }
    }

    override fun formWho(type: LeaveSubjectType) =
        form { it.copy(subjectType = type, subjectId = null, subjectName = "", personQuery = "", personError = false) }

    override fun formPersonQuery(query: String) = form { it.copy(personQuery = query) }

    override fun formPerson(person: LeavePerson?) =
        form { it.copy(subjectId = person?.id, subjectName = person?.name ?: "", personQuery = "", personError = false) }

    override fun formType(type: LeaveType) = form { it.copy(leaveType = type) }
    override fun formPick(which: Int) = form { it.copy(picking = which) }

    // picking == 1 means the start date is being chosen; the other end is moved to keep the range ordered
    override fun formDate(date: LocalDate) = form {
        // Example: with from day 5 and to day 8, picking start day 10 gives 10 to 10; picking end
        // day 3 gives 3 to 3.
        if (it.picking == 1) it.copy(from = date, to = maxOf(it.to, date), picking = 0)
        else it.copy(from = minOf(it.from, date), to = date, picking = 0)
    }
    override fun formReason(reason: String) = form { it.copy(reason = reason) }

    override fun saveForm() {
        val f = viewModel.uiState.value.form ?: return
        if (f.saving) return
        val sid = f.subjectId
        // With no person chosen, the form shows personError and nothing is saved.
        if (sid == null) { form { it.copy(personError = true) }; return }
        val ownStaff = viewModel.myStaffId != null && f.subjectType == LeaveSubjectType.STAFF && sid == viewModel.myStaffId
        // An edit keeps its original status. A new leave is Approved only when an admin files it
        // for someone other than their own staff record; otherwise it is Pending.
        val status = f.originalStatus
            ?: if (viewModel.isAdmin && !ownStaff) LeaveStatus.Approved else LeaveStatus.Pending
        viewModel.track(if (f.leaveId == null) "ui2_leave_save_new" else "ui2_leave_save_edit")
        form { it.copy(saving = true) }
        viewModel.viewModelScope.launch { viewModel.saveLeaveForm(f, sid, status, ownStaff, ::form) }
    }

    override fun askDelete(show: Boolean) = form { it.copy(askDelete = show) }

    override fun deleteLeave() {
        val formState = viewModel.uiState.value.form ?: return
        // Only a leave that already has an id can be deleted; a new form returns silently.
        val id = formState.leaveId ?: return
        viewModel.track("ui2_leave_delete")
        // Closes the confirmation and marks the form as saving before the delete runs.
        form { it.copy(askDelete = false, saving = true) }
        viewModel.viewModelScope.launch { DeleteLeaveAction(viewModel, id, this@LeaveViewModelInterActor)(this) }
    }
}
