package ui.attendance

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlinx.datetime.plus
import kotlinx.datetime.number
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import platform.makeCall
import repository.UserTask
import ui.common.SectionFilter
import ui.common.toCode
import utils.addDays
import utils.newLocalDate

class MarkAttendanceViewModelInterActor(private val viewModel: MarkAttendanceViewModel) : MarkAttendanceInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun tapStudent(item: StudentAttendanceItem) {
        // Taps are ignored while read-only or while a save is running, so the draft cannot change
        // under an in-flight write.
        if (!viewModel.currentState.canEdit || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.MarkAttendance)
        viewModel._uiState.update {
            it.copy(
                draft = AttendanceDraft.afterTap(item, draft = it.draft, mode = it.tapMode),
                saveFailed = false,
            )
        }
        // Persist after the update so the stored copy is the new draft; changeDay restores a day's
        // draft from this store.
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
    }

    override fun setTapMode(mode: StudentAttendanceStatus) {
        // The chosen mode is remembered; it never touches the draft.
        viewModel.sharePref.setListView("att_tap_mode", mode.name)
        viewModel._uiState.update { it.copy(tapMode = mode) }
    }

    // Switch the class section shown; the choice is remembered per batch.
    override fun selectSection(filter: SectionFilter) {
        viewModel.sharePref.setAttendanceSectionFilter(viewModel.batchId, filter.toCode())
        viewModel._uiState.update { it.copy(section = filter) }
    }

    override fun setSortByName(byName: Boolean) {
        viewModel.sharePref.sortStudentsByName = byName
        viewModel._uiState.update {
            it.copy(sortByName = byName, students = it.students.sortStudents(byName))
        }
    }

    override fun changeDay(days: Int) {
        val newDate = viewModel.currentState.date.addDays(days)
        // Checked before the saving guard; a future target is rejected even when idle.
        if (newDate > newLocalDate()) return // no future days
        if (viewModel.currentState.isSaving) return
        // Stash the departing day's typed-but-unsaved remarks under the ORIGINAL date before
        // swapping, so moving away doesn't lose them. A day with none clears any stale entry.
        val departing = viewModel.currentState
        // Keyed by the date being left, read before the update swaps in the new one.
        if (departing.pendingRemarks.isEmpty()) viewModel.pendingRemarksByDate.remove(departing.date)
        else viewModel.pendingRemarksByDate[departing.date] = departing.pendingRemarks
        viewModel._uiState.update {
            it.copy(
                date = newDate, draft = AttendanceDraftStore.get(viewModel.batchId, newDate), draftRestored = AttendanceDraftStore.get(viewModel.batchId, newDate).isNotEmpty(),
                isLoading = true, saveFailed = false,
                // Restore this day's pending remarks.
                pendingRemarks = viewModel.pendingRemarksByDate.remove(newDate).orEmpty(),
            )
        }
    }

    override fun save() {
        val current = viewModel.currentState
        if (!current.canEdit || current.isSaving) return
        // Back-dating is allowed but confirmed once per date.
        if (current.isPastDate && current.date !in current.pastDatesConfirmed) {
            viewModel._uiState.update { it.copy(askPastDate = true) }
            return
        }
        viewModel.writeChanges()
    }

    // Confirmed a back-dated Save - remember the date, then save.
    override fun confirmPastDate() {
        viewModel._uiState.update {
            // The date is recorded before writing, so a second Save on the same day skips the
            // prompt.
            it.copy(askPastDate = false, pastDatesConfirmed = it.pastDatesConfirmed + it.date)
        }
        viewModel.writeChanges()
    }

    override fun dismissPastDate() {
        viewModel._uiState.update { it.copy(askPastDate = false) }
    }

    override fun askHoliday(show: Boolean) { viewModel._uiState.update { it.copy(askHoliday = show) } }

    override fun markAllPresent() {
        if (!viewModel.currentState.canEdit || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.MarkAttendance)
        // Only the students on screen: with a section chip active this marks that section only.
        viewModel._uiState.update {
            it.copy(draft = AttendanceDraft.allPresent(it.visibleStudents, it.draft), saveFailed = false)
        }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
    }

    override fun markHoliday() {
        if (!viewModel.currentState.canEdit || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.MarkAttendance)
        viewModel._uiState.update {
            // Onto the visible students, merged into the draft.
            val holiday = it.visibleStudents.associate { s -> s.batchStudentRelationId to StudentAttendanceStatus.Holiday }
            // Map plus lets the right side win: Holiday replaces any existing mark for visible
            // students and leaves hidden ones untouched.
            it.copy(draft = it.draft + holiday, askHoliday = false)
        }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
        // Runs through save(), so the edit and past-date checks still apply after the draft is
        // merged.
        save()
    }

    override fun undoChanges() {
        // Drops the whole unsaved draft together with its pending remarks.
        viewModel._uiState.update { it.copy(draft = emptyMap(), draftRestored = false, pendingRemarks = emptyMap()) }
        // Clear the stored draft too, or the next changeDay back to this date would bring it back.
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, emptyMap())
    }

    override fun leave() {
        // No prompt when nothing changed or the day is read-only; it just goes back.
        if (viewModel.currentState.changeCount > 0 && viewModel.currentState.canEdit) viewModel._uiState.update {
            it.copy(askLeaveUnsaved = true)
        } else backPress()
    }

    override fun dismissLeave() { viewModel._uiState.update { it.copy(askLeaveUnsaved = false) } }

    override fun leaveWithoutSaving() {
        viewModel._uiState.update { it.copy(askLeaveUnsaved = false) }
        backPress()
    }

    override fun openNextBatch() {
        val next = viewModel.currentState.nextBatch ?: return
        viewModel.track("ui2_attendance_next_batch")
        // Replace the current screen rather than stacking another one.
        navigator.navigate(NavigationCommand.ToAndClear(AppScreens.MarkAttendanceScreen.route, next.batchId.toNavigationJson("batchId")))
    }

    /**
     * These only forward to the interface's default implementations.
     */
    override fun navigateTo(route: String) { super.navigateTo(route) }
    override fun navigateTo(route: String, params: String) { super.navigateTo(route, params) }
    override fun navigateToAndClear(route: String) { super.navigateToAndClear(route) }
    override fun navigateToAndClear(route: String, params: String) { super.navigateToAndClear(route, params) }
    override fun navigateToAndClearAll(route: String) { super.navigateToAndClearAll(route) }
    override fun navigateToAndClearAll(route: String, params: String) { super.navigateToAndClearAll(route, params) }
    override fun backPress() { super.backPress() }

    override fun openStudent(studentId: Int) {
        // Without admin or student-view permission the tap does nothing.
        if (viewModel.sharePref.isAdmin || viewModel.sharePref.currentUser.permissions.view.student)
            navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
    }

    override fun openHistory(item: StudentAttendanceItem) {
        viewModel.track("ui2_attendance_history")
        viewModel.sharePref.ui2HoldHintShown = HOLD_HINT_DONE
        // Open on the date being marked.
        viewModel._uiState.update {
            val date = it.date
            it.copy(
                historyFor = item, historyMonth = date, history = emptyList(),
                remarkDraft = item.remark.orEmpty(), remarkEditing = false, showHoldHint = false,
            )
        }
    }

    override fun closeHistory() { viewModel._uiState.update { it.copy(historyFor = null, remarkEditing = false) } }

    // Reopen the editor over the current pending (or saved) remark.
    override fun editRemark(open: Boolean) {
        viewModel._uiState.update {
            // A staged remark for this student wins over the saved one; keyed by
            // batchStudentRelationId.
            val savedRemark = it.historyFor?.batchStudentRelationId?.let { id -> it.pendingRemarks[id] }
                ?: it.historyFor?.remark.orEmpty()
            // The editor never opens on a read-only day, though the draft text is still loaded.
            it.copy(remarkEditing = open && it.canEdit, remarkDraft = savedRemark)
        }
    }

    // Remarks are capped at 255 characters.
    override fun remarkChanged(text: String) {
        // Longer input is truncated, not rejected.
        viewModel._uiState.update { it.copy(remarkDraft = text.take(REMARK_MAX)) }
    }

    override fun saveRemark() {
        val current = viewModel.currentState
        val target = current.historyFor ?: return
        if (!current.canEdit || current.remarkSaving) return
        // A student in the open draft: stage the remark so it saves with the attendance. Otherwise
        // (already saved) edit it directly.
        if (target.batchStudentRelationId in current.draft) {
            val value = current.remarkDraft.trim()
            viewModel.track("attendance_remark_save", "pending")
            viewModel._uiState.update {
                it.copy(
                    remarkEditing = false,
                    pendingRemarks = if (value.isEmpty()) it.pendingRemarks - target.batchStudentRelationId
                    else it.pendingRemarks + (target.batchStudentRelationId to value),
                )
            }
            return
        }
        // A student neither in the draft nor saved has no attendance to attach the remark to, so
        // nothing happens.
        val attendanceId = target.attendanceId ?: return
        val value = current.remarkDraft.trim()
        viewModel.track("attendance_remark_save", if (value.isEmpty()) "clear" else "set")
        // Set before launching so the remarkSaving guard above blocks a second request.
        viewModel._uiState.update { it.copy(remarkSaving = true) }
        viewModel.viewModelScope.launch { SaveRemarkAction(viewModel, attendanceId, value, target)() }
    }

    override fun historyMonth(delta: Int) {
        viewModel._uiState.update {
            // Adding months clamps the day to the month's length, e.g. 31 Jan plus one month gives
            // the last day of February.
            val shown = it.historyMonth.plus(DatePeriod(months = delta))
            // Capped at the current month.
            val shownMonths = shown.year * 12 + shown.month.number
            val today = today()
            if (shownMonths > today.year * 12 + today.month.number) it
            else it.copy(historyMonth = shown)
        }
    }

    override fun pickDate(day: LocalDate) {
        if (day > today()) return // no future days
        viewModel.track("ui2_attendance_pick_date")
        // Negative for earlier days; changeDay applies it relative to the current date.
        val delta = viewModel.currentState.date.daysUntil(day)
        // Zero is skipped so picking the shown day does not reload it.
        if (delta != 0) changeDay(delta)
    }

    override fun historyPickDay(day: LocalDate) {
        if (day > today()) return // no future days
        viewModel.track("ui2_attendance_history_day")
        // Stop editing the remark and land on that day in the editor.
        viewModel._uiState.update { it.copy(remarkEditing = false) }
        val delta = viewModel.currentState.date.daysUntil(day)
        if (delta != 0) changeDay(delta)
    }

    override fun callParent(item: StudentAttendanceItem) {
        // Prefers mobileT, falls back to mobileW; blank counts as missing, and with neither no
        // call is made.
        val number = (item.mobileT?.takeIf { it.isNotBlank() } ?: item.mobileW?.takeIf { it.isNotBlank() }) ?: return
        viewModel.track("ui2_attendance_history_call")
        makeCall(number)
    }

    // Fix a wrong mark by deleting the saved one.
    override fun removeMark(item: StudentAttendanceItem) {
        val id = item.attendanceId ?: return
        if (!viewModel.currentState.canEdit || viewModel.currentState.isDeleting) return
        viewModel.track("ui2_attendance_remove_mark")
        // Drop it from the draft too, so a later Save doesn't write the removed mark back.
        viewModel._uiState.update {
            // Closing the history sheet and setting isDeleting together blocks a second delete
            // before the request returns.
            it.copy(historyFor = null, isDeleting = true, draft = it.draft - item.batchStudentRelationId)
        }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
        viewModel.viewModelScope.launch { viewModel.removeMark(id) }
    }

    // Clearing a day is destructive - confirm before going to the server.
    override fun askClearDay(show: Boolean) { viewModel._uiState.update { it.copy(askClearDay = show) } }

    // Unmark everything marked on this day, dropping the local draft and pending remarks too.
    override fun clearDay() {
        val current = viewModel.currentState
        if (!current.canEdit || current.isDeleting) return
        // Counted before the draft is cleared, since the count includes draft marks.
        val before = current.markedCount
        viewModel.track("ui2_attendance_clear_day", before.toString()) // how much was undone
        viewModel._uiState.update {
            it.copy(
                draft = emptyMap(), draftRestored = false, saveFailed = false,
                askClearDay = false, isDeleting = true, pendingRemarks = emptyMap(),
            )
        }
        // Uses the captured date, matching the request launched below.
        AttendanceDraftStore.put(viewModel.batchId, current.date, emptyMap()) // the cleared draft must not resurface
        viewModel.viewModelScope.launch { viewModel.clearDay(current, before) }
    }

    // Notify parents of the marked students.
    override fun openMessages() {
        if (viewModel.currentState.markedCount == 0) return
        viewModel.track("ui2_attendance_messages")
        viewModel._uiState.update { it.copy(historyFor = null, messaging = true, msgExcluded = emptySet()) }
    }

    override fun closeMessages() { viewModel._uiState.update { it.copy(messaging = false) } }

    override fun toggleMsgStatus(status: StudentAttendanceStatus) {
        viewModel._uiState.update {
            it.copy(msgStatuses = if (status in it.msgStatuses) it.msgStatuses - status else it.msgStatuses + status)
        }
    }

    override fun toggleMsgStudent(item: StudentAttendanceItem) {
        val id = item.batchStudentRelationId
        viewModel._uiState.update {
            it.copy(msgExcluded = if (id in it.msgExcluded) it.msgExcluded - id else it.msgExcluded + id)
        }
    }

    // Only students with a number for the chosen channel are messaged.
    override fun sendMessages(whatsApp: Boolean) {
        if (viewModel.currentState.msgSending) return
        // Students without a number for the chosen channel are dropped silently; if none remain
        // nothing is sent.
        val chosen = viewModel.currentState.msgChosen.filter { (if (whatsApp) it.mobileW else it.mobileT)?.isNotBlank() == true }
        if (chosen.isEmpty()) return
        // Set before launching so the msgSending guard blocks a double send.
        viewModel._uiState.update { it.copy(msgSending = true) }
        viewModel.track("ui2_attendance_messages_send", (if (whatsApp) "whatsapp:" else "sms:") + chosen.size)
        viewModel.viewModelScope.launch { viewModel.sendAttendanceMessages(whatsApp, this@MarkAttendanceViewModelInterActor, chosen) }
    }

    // -------------------------------------------------------------------------------------------
    // Corner-tap marking
    // -------------------------------------------------------------------------------------------

    // One tap on a corner sets the status outright. Marking Leave with remarks enabled offers the
    // add-remark snack.
    override fun cornerTap(item: StudentAttendanceItem, to: StudentAttendanceStatus?) {
        if (!viewModel.currentState.canEdit || viewModel.currentState.isSaving) return
        viewModel.engageTask(UserTask.MarkAttendance)
        // The sequence number is bumped outside update so it increments once; each Leave tap
        // yields a distinct snack.
        val snack = if (to == StudentAttendanceStatus.Leave && viewModel.currentState.remarkEnabled) {
            AttendanceSnack.OnLeave(item, ++viewModel.snackSeq)
        } else null
        viewModel._uiState.update {
            val draft = AttendanceDraft.afterCornerTap(item, it.draft, to)
            // While a count filter is active, a tapped student stays visible.
            val keep = if (it.countFilter != null) it.filterKeep + item.batchStudentRelationId else it.filterKeep
            // A pending remark only survives while the student is Absent or on Leave.
            val pending = if (to == StudentAttendanceStatus.Absent || to == StudentAttendanceStatus.Leave)
                it.pendingRemarks
            else it.pendingRemarks - item.batchStudentRelationId
            it.copy(
                draft = draft, saveFailed = false,
                snack = snack ?: (it.snack as? AttendanceSnack.Bulk), filterKeep = keep, pendingRemarks = pending,
            )
        }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
    }

    // "Mark the rest <status>" - only the shown students.
    override fun markRest(to: StudentAttendanceStatus) {
        val current = viewModel.currentState
        if (!current.canEdit || current.isSaving) return
        // Counted on the visible students before applying; zero means no change, no tracking and
        // no snack.
        val count = AttendanceDraft.restCount(current.visibleStudents, current.draft)
        if (count == 0) return
        viewModel.engageTask(UserTask.MarkAttendance)
        viewModel.track("attendance_corner_rest", "${to.name}:$count")
        viewModel._uiState.update {
            // The draft before the bulk change is kept in the snack for undoBulk.
            val draft = it.draft
            val shown = it.visibleStudents
            it.copy(
                draft = AttendanceDraft.rest(shown, it.draft, to), saveFailed = false,
                snack = AttendanceSnack.Bulk(count, to, draft, ++viewModel.snackSeq),
            )
        }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
    }

    override fun undoBulk() {
        val bulk = viewModel.currentState.snack as? AttendanceSnack.Bulk ?: return
        viewModel.track("attendance_corner_rest_undo")
        // Restores the whole pre-bulk draft, so single taps made after the bulk are reverted as
        // well.
        viewModel._uiState.update { it.copy(draft = bulk.before, snack = null) }
        AttendanceDraftStore.put(viewModel.batchId, viewModel.currentState.date, viewModel.currentState.draft)
    }

    override fun dismissSnack() { viewModel._uiState.update { it.copy(snack = null) } }

    // The Leave snack's "+ add remark" - open that student's remark editor.
    override fun addReason(item: StudentAttendanceItem) {
        viewModel._uiState.update { it.copy(snack = null) }
        // Prefer the list's current entry so the editor sees its latest remark; fall back to the
        // passed item.
        val student = viewModel.currentState.students
            .firstOrNull { it.batchStudentRelationId == item.batchStudentRelationId } ?: item
        // Order matters: openHistory resets remarkEditing to false, so editRemark must come after
        // it.
        openHistory(student)
        editRemark(true)
    }

    // Tapping the active filter again releases it.
    override fun setCountFilter(filter: CountFilter?) {
        viewModel.track("attendance_corner_filter", filter?.name ?: "all")
        viewModel._uiState.update {
            // Any change, including release, empties filterKeep, so students kept by earlier taps
            // may disappear.
            it.copy(countFilter = if (it.countFilter == filter) null else filter, filterKeep = emptySet())
        }
    }

    override fun openGuide() {
        viewModel.track("attendance_corner_guide", "open")
        viewModel._uiState.update { it.copy(showGuide = true, guideMustFinish = false) }
    }

    // A guide that had to be finished counts as shown once more when closed.
    override fun closeGuide() {
        val current = viewModel.currentState
        if (current.guideMustFinish) {
            // Only a guide opened automatically raises the shown count; one opened by hand does
            // not.
            CornerPrefs.setGuideShown(viewModel.sharePref, CornerPrefs.guideShown(viewModel.sharePref) + 1)
            viewModel.track("attendance_corner_guide", "finished")
        }
        viewModel._uiState.update { it.copy(showGuide = false, guideMustFinish = false) }
    }

    // List mode: a label tap resolves to a target status and is applied like a corner tap.
    override fun listTap(item: StudentAttendanceItem, status: StudentAttendanceStatus) {
        // The resolved target may be null, which cornerTap passes to the draft as-is.
        cornerTap(item, AttendanceDraft.listTarget(item, viewModel.currentState.draft, status))
    }

    // A toggle resets the corner-only state, and switching to corners may open the guide.
    override fun setListMode(list: Boolean) {
        // cornerTap is the inverse of list mode; asking for the current mode does nothing, not
        // even tracking.
        if (list == !viewModel.currentState.cornerTap) return
        CornerPrefs.setUseList(viewModel.sharePref, list)
        viewModel.track("attendance_mode", if (list) "list" else "corners")
        viewModel._uiState.update {
            it.copy(
                showHoldHint = false, cornerTap = !list, countFilter = null, filterKeep = emptySet(),
                snack = null,
            )
        }
        // Reads the count before any increment; guideMustFinish makes closeGuide count this
        // showing.
        if (!list && AttendanceDraft.autoGuide(CornerPrefs.guideShown(viewModel.sharePref), viewModel.currentState.canEdit)) {
            viewModel._uiState.update { it.copy(showGuide = true, guideMustFinish = true) }
        }
    }

}
