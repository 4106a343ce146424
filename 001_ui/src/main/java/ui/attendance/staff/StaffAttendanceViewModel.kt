package ui.attendance.staff

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.makeCall
import repository.NetworkRepository
import repository.StaffPhotoRepository
import repository.UserTask
import ui.attendance.AttendanceDraft
import ui.attendance.CornerPrefs
import ui.attendance.tab.AttendanceRepository
import ui.messageSender.BulkMessenger
import ui.staff.attendance.model.StaffAttendanceUiItem
import ui.staff.attendance.repository.StaffAttendanceRepository
import ui.staff.repository.StaffRepository
import utils.BaseViewModel
import utils.SharePref
import utils.hasAdminAccess
import utils.newLocalDate
import utils.nullSafeDouble
import utils.onlyAmount

private const val HOLD_HINT_VISITS = 3

private const val HOLD_HINT_DONE = 99

private fun initialUiState(sharePref: SharePref): StaffAttendanceUiState {
    val canEdit = sharePref.isAdmin || sharePref.currentUser.permissions.add.staffAttendance
    val canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.staffAttendance
    val canViewSalary = sharePref.isAdmin || sharePref.currentUser.permissions.view.salary
    // Kiosk photos show unless the feature config turns them off.
    val showKioskPhotos = (sharePref.currentUser.hasAdminAccess
        || sharePref.currentUser.permissions.add.staffAttendance
            ) && (sharePref.featureConfig?.staffKioskPhotosEnabled ?: true)
    // The tap mode is saved by enum name (see setTapMode). An unknown or missing name falls back
    // to Present.
    val tapMode = sharePref.listView("staff_att_tap_mode")
        ?.let { StaffAttendanceStatus.entries.firstOrNull { s -> s.name == it } }
        ?: StaffAttendanceStatus.Present
    return StaffAttendanceUiState(
        tapMode = tapMode,
        canEdit = canEdit,
        canDelete = canDelete,
        canSeePay = canViewSalary,
        showKioskPhotos = showKioskPhotos,
        cornerTap = !ui.attendance.CornerPrefs.useList(sharePref, "staff_"),
    )
}

class StaffAttendanceViewModel(
    internal val staffAttendanceRepository: StaffAttendanceRepository,
    internal val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val staffRepository: StaffRepository,
    internal val ui2AttendanceRepository: AttendanceRepository,
    internal val staffPhotoRepository: StaffPhotoRepository,
    // Messages the absent staff.
    internal val messenger: BulkMessenger,
) : BaseViewModel<StaffAttendanceUiState>(initialUiState(sharePref)) {

    // Set once the missing-hours prompt is confirmed; reset when the date
    // changes.
    internal var hoursConfirmed = false
    internal var guideChecked = false
    // Past days confirmed through the "editing a past day" prompt.
    private val confirmedPast = mutableSetOf<LocalDate>()
    // Unsaved selections per date, held between day swipes (keyed by the date
    // that holds them). A day revisits with its picks intact, not reloaded.
    internal val keptDrafts =
        mutableMapOf<LocalDate, Pair<Map<Int, StaffAttendanceStatus>, Map<Int, StaffAttendanceUiItem>>>()

    private var shownToday = newLocalDate()

    init {
        startTask(UserTask.StaffAttendance)
        analyticsService.setCurrentScreen("ui2_staff_attendance")
        // The hold hint shows for the first three opens.
        val holdHints = sharePref.ui2StaffHoldHintShown
        // The count is read before it goes up, so values 0, 1 and 2 show the hint: three opens.
        // After that the counter stops rising.
        if (holdHints < HOLD_HINT_VISITS) sharePref.ui2StaffHoldHintShown = holdHints + 1
        _uiState.update { it.copy(showHoldHint = holdHints < HOLD_HINT_VISITS) }

        viewModelScope.launch {
            launch { observeStaffAttendance() }
            // Kiosk photos load only when initialUiState allowed them. All loads run side by side
            // as children of one launch.
            if (currentState.showKioskPhotos) launch { StaffAttendanceDatesCollector(this@StaffAttendanceViewModel).collectDates() }
            launch { loadAttendanceHistory() }
            launch { loadUsualHours() }
        }
    }

    // The open sheet's month of records, for the staff member it shows.
    private suspend fun loadAttendanceHistory() {
        val monthly = StaffAttendanceMonthlyLatest(this)
        StaffAttendanceSheetPairFlow(uiState).distinctUntilChanged()
            .transformLatest { monthly(this, it) }
            .collect(StaffAttendanceListUpdater(this))
    }

    // Each staff member's usual hours, for the marked date.
    private suspend fun loadUsualHours() {
        val usual = UsualHoursFlatMap(this)
        uiState.map { it.date }.distinctUntilChanged()
            .transformLatest { usual.transform(this, it) }
            .collect(UsualHoursCollector(this))
    }

    // When the day rolls over, follow it if today was shown — but never while
    // changes are pending, where a sudden date change would lose the work.
    override fun onDayChanged(today: LocalDate) {
        // Compare against the old shownToday before overwriting it. Reversed, the check would
        // compare against the new day and never follow the rollover.
        val markedToday = currentState.date == shownToday
        shownToday = today
        // The view moves only if the user was on the old today and nothing is pending. Otherwise
        // the marked date stays where it was.
        if (markedToday && currentState.changeCount == 0) showDate(today)
    }

    // Move the marked date. A day already opened keeps its unsaved picks
    // (stashed when leaving, restored when revisited).
    private fun showDate(day: LocalDate) {
        // The date cannot move while a save runs, so the save stays with the date it was started
        // for.
        if (currentState.isSaving) return
        // Each date visit asks the missing-hours question again.
        hoursConfirmed = false
        val prev = currentState
        // A date with no picks and no edits drops its entry, so revisiting it starts empty rather
        // than from a stale stash.
        if (prev.draft.isEmpty() && prev.edits.isEmpty()) keptDrafts.remove(prev.date)
        else keptDrafts[prev.date] = prev.draft to prev.edits
        // A date never stashed, or stashed empty, opens with empty draft and edits.
        val (draft, edits) = keptDrafts[day] ?: (emptyMap<Int, StaffAttendanceStatus>() to emptyMap<Int, StaffAttendanceUiItem>())
        _uiState.update {
            it.copy(date = day, draft = draft, edits = edits, sheetFor = null, showHoldHint = false, saveFailed = false, filterKeep = emptySet())
        }
    }

    // Pops the corner guide on its own while the learn-tour still applies.
    internal fun maybeAutoGuide() {
        val s = currentState
        // The guide pops only in corner mode, with other staff to mark, and not on top of an open
        // guide.
        if (!s.cornerTap || s.otherStaff.isEmpty() || s.showGuide) return
        if (AttendanceDraft.autoGuide(CornerPrefs.guideShown(sharePref, "staff_"), s.canEdit)) {
            _uiState.update { it.copy(showHoldHint = false, showGuide = true, guideMustFinish = true) }
        }
    }

    /**
     * There is no canEdit check here. setHours and sheetStatus check before calling.
     */
    private fun setStatus(item: StaffAttendanceUiItem, status: StaffAttendanceStatus) {
        engageTask(UserTask.StaffAttendance)
        _uiState.update { s ->
            s.copy(
                draft = StaffDraft.withStatus(item, s.draft, status),
                showHoldHint = false,
                saveFailed = false,
            )
        }
    }

    // Hours go in as text; a missing rate falls back to the staff's default.
    private fun applyHours(item: StaffAttendanceUiItem, hours: Double) {
        // A rate that reads as zero or less is replaced by the staff's default rate. A positive
        // rate is kept.
        editPerson(item) {
            it.copy(
                workHours = StaffDraft.hoursText(hours),
                workRate = if (it.workRate.nullSafeDouble > 0.0) it.workRate
                else StaffDraft.hoursText(StaffDraft.defaultRate(it)),
            )
        }
    }

    // Applies the change on top of any earlier unsaved edit of that staff.
    private fun editPerson(
        item: StaffAttendanceUiItem,
        change: (StaffAttendanceUiItem) -> StaffAttendanceUiItem,
    ) {
        if (!currentState.canEdit) return
        engageTask(UserTask.StaffAttendance)
        _uiState.update { s ->
            val base = s.edits[item.staffId] ?: item
            s.copy(
                edits = s.edits + (item.staffId to change(base)),
                showHoldHint = false,
                saveFailed = false,
            )
        }
    }

    private fun write() {
        // The state is read before isSaving is set. saveChanges gets this snapshot, so later taps
        // cannot change what is written.
        val state = currentState
        val changes = StaffDraft.changes(state.staff, state.draft, state.edits)
        // isSaving goes up before the launch, so the isSaving guards on taps and date moves hold
        // for the whole save.
        _uiState.update { it.copy(isSaving = true, showHoldHint = false) }
        track("ui2_staff_att_save", changes.size.toString())
        taskSaving(UserTask.StaffAttendance)
        viewModelScope.launch { writeChanges(state, changes) }
    }

    val interActor = object : StaffAttendanceInterActor {
        override val navigator = this@StaffAttendanceViewModel.navigator

        // Tap cycles as a DRAFT — unsaved until the user taps Save.
        override fun tap(item: StaffAttendanceUiItem) {
            if (!currentState.canEdit || currentState.isSaving) return
            engageTask(UserTask.StaffAttendance)
            _uiState.update {
                it.copy(
                    draft = StaffDraft.afterTap(item, it.draft, it.tapMode),
                    showHoldHint = false,
                    saveFailed = false,
                )
            }
        }

        // Corner tap — set a status directly.
        override fun cornerTap(item: StaffAttendanceUiItem, to: StaffAttendanceStatus?) {
            if (!currentState.canEdit || currentState.isSaving) return
            engageTask(UserTask.StaffAttendance)
            _uiState.update {
                it.copy(
                    draft = StaffDraft.afterCornerTap(item, it.draft, to),
                    showHoldHint = false,
                    saveFailed = false,
                    // Tagged "stay visible" while a filter holds — the row
                    // lingers in its old card instead of vanishing mid-tap.
                    filterKeep = if (it.countFilter != null) it.filterKeep + item.staffId else it.filterKeep,
                )
            }
        }

        // List mode — a status button sets the target StaffDraft.listTarget picks.
        override fun listTap(item: StaffAttendanceUiItem, status: StaffAttendanceStatus) {
            // Routing through cornerTap keeps its guards and the filterKeep tagging.
            cornerTap(item, StaffDraft.listTarget(item, currentState.draft, status))
        }

        override fun openStaff(staffId: Int) {
            // Without admin or view.staff rights the tap does nothing.
            if (sharePref.isAdmin || sharePref.currentUser.permissions.view.staff)
                navigateTo(
                    route = AppScreens.StaffProfileScreen.route,
                    params = staffId.toNavigationJson("staffId"),
                )
        }

        // Rest-day tap — everyone not yet marked becomes `to`. Drafts stay
        // editable; the rest day rides the normal Save.
        override fun markRest(to: StaffAttendanceStatus) {
            if (!currentState.canEdit || currentState.isSaving) return
            val count = StaffDraft.restCount(currentState.otherStaff, currentState.draft)
            // With nobody left to mark, nothing is tracked or changed.
            if (count == 0) return
            engageTask(UserTask.StaffAttendance)
            track("ui2_staff_att_corner_rest", "${to.name}:$count")
            _uiState.update {
                it.copy(
                    draft = StaffDraft.rest(it.otherStaff, it.draft, to),
                    showHoldHint = false,
                    saveFailed = false,
                )
            }
        }

        // Count filter — click a count to show only those staff; click the
        // same count again to clear. Resets the kept-visible rows.
        override fun setCountFilter(filter: StaffCountFilter?) {
            _uiState.update {
                it.copy(
                    countFilter = if (filter == it.countFilter) null else filter,
                    filterKeep = emptySet(),
                )
            }
        }

        // Learn-once toggles (see CornerPrefs).
        override fun openGuide() {
            track("ui2_staff_att_corner_guide", "open")
            // Opened by hand → not forced; only the auto pop-up sets
            // guideMustFinish.
            _uiState.update { it.copy(showGuide = true, guideMustFinish = false) }
        }

        override fun closeGuide() {
            // A forced tour only counts as seen once finished; only then does
            // the guideShown counter go up.
            if (currentState.guideMustFinish) {
                // Only a finished forced tour adds one to the shared guideShown count.
                ui.attendance.CornerPrefs.setGuideShown(sharePref, ui.attendance.CornerPrefs.guideShown(sharePref, "staff_") + 1, "staff_")
                track("ui2_staff_att_corner_guide", "finished")
            }
            _uiState.update { it.copy(showGuide = false, guideMustFinish = false) }
        }

        // Switches between list mode and corner taps.
        override fun setListMode(list: Boolean) {
            val next = !list
            // Picking the mode already in use writes no preference and tracks nothing.
            if (next == currentState.cornerTap) return
            ui.attendance.CornerPrefs.setUseList(sharePref, list, "staff_")
            track("ui2_staff_att_mode", if (list) "list" else "corners")
            // A mode switch drops any count filter and its kept-visible rows.
            _uiState.update { it.copy(cornerTap = next, countFilter = null, filterKeep = emptySet()) }
            // The auto guide is checked only when entering corner mode.
            if (next) maybeAutoGuide()
        }

        // Optimistic bulk: pending staff flip to Present as drafts — Save commits them.
        override fun markAllPresent() {
            if (!currentState.canEdit || currentState.isSaving) return
            engageTask(UserTask.StaffAttendance)
            _uiState.update {
                it.copy(
                    draft = StaffDraft.allPresent(it.otherStaff, it.draft),
                    showHoldHint = false,
                    saveFailed = false,
                )
            }
        }

        override fun setTapMode(mode: StaffAttendanceStatus) {
            // Stored under the enum name read back in initialUiState. Renaming an entry sends the
            // saved choice back to Present.
            sharePref.setListView("staff_att_tap_mode", mode.name)
            _uiState.update { it.copy(tapMode = mode) }
        }

        override fun pickDate(day: LocalDate) {
            // Future dates are never markable.
            if (day > newLocalDate() || day == currentState.date) return
            track("ui2_staff_att_pick_date")
            showDate(day)
        }

        // Save — gated by the missing-hours and past-date prompts, then write().
        override fun save() {
            val state = currentState
            // With nothing changed, Save does nothing: no prompt, no write.
            if (!state.canEdit || state.isSaving || state.changeCount == 0
            ) return
            // Staff saved without hours get one "save anyway?" gate.
            val missing = StaffDraft.missingHours(state.staff, state.draft, state.edits).size
            // The missing-hours gate comes before the past-date gate. A past date with missing
            // hours prompts twice, hours first.
            if (missing > 0 && !hoursConfirmed) {
                _uiState.update { it.copy(askMissingHours = missing) }
                return
            }
            // Editing a past date is allowed once, behind a confirm.
            if (state.isPastDate && state.date !in confirmedPast) {
                _uiState.update { it.copy(askPastDate = true) }
                return
            }
            write()
        }

        // Confirmed past-date edit — remember, then write.
        override fun confirmPastDate() {
            confirmedPast += currentState.date
            _uiState.update { it.copy(askPastDate = false) }
            write()
        }

        override fun dismissPastDate() {
            _uiState.update { it.copy(askPastDate = false) }
        }

        // Save anyway, skipping the missing-hours gate.
        override fun saveWithoutHours() {
            // save() runs every gate again. This flag only lets it past the hours gate, so the
            // past-date prompt can still follow.
            hoursConfirmed = true
            _uiState.update { it.copy(askMissingHours = 0) }
            save()
        }

        override fun dismissMissingHours() {
            _uiState.update { it.copy(askMissingHours = 0) }
        }

        // Declare the marked day a holiday: every card of the day flips as a
        // draft; edits are left as they are. Save commits.
        override fun markHoliday() {
            if (!currentState.canEdit) return
            track("ui2_staff_att_holiday")
            engageTask(UserTask.StaffAttendance)
            _uiState.update {
                // The whole draft is replaced, so earlier picks on this date are lost. It covers
                // every entry of state.staff, not getOtherStaff.
                val draft = it.staff.associate { s -> s.staffId to StaffAttendanceStatus.Holiday }
                it.copy(draft = draft, saveFailed = false)
            }
        }

        // Clear every unsaved mark on this date.
        override fun undoChanges() {
            _uiState.update {
                it.copy(
                    draft = emptyMap(),
                    edits = emptyMap(),
                    showHoldHint = false,
                    filterKeep = emptySet(),
                )
            }
        }

        override fun setHourlyTab(on: Boolean) {
            track("ui2_staff_att_tab", if (on) "hourly" else "staff")
            _uiState.update { it.copy(hourlyTab = on) }
        }

        override fun stepHours(item: StaffAttendanceUiItem, up: Boolean) {
            if (!currentState.canEdit || currentState.isSaving) return
            val state = currentState
            // Hours step from the unsaved edit if there is one, otherwise from the item.
            val current = StaffDraft.withEdits(item, state.edits).workHours.nullSafeDouble
            // An Absent effective status is passed to nextHours as lastHours.
            val lastHours =
                StaffDraft.effective(item, state.draft) == StaffAttendanceStatus.Absent
            val next = StaffDraft.nextHours(
                current, lastHours, state.usualHours[item.staffId], up,
            )
            applyHours(item, next)
            _uiState.update {
                it.copy(
                    draft = StaffDraft.afterHours(item, it.draft, next),
                    showHoldHint = false,
                    saveFailed = false,
                )
            }
        }

        // Opens the hours picker for the item (null clears it).
        override fun pickHours(item: StaffAttendanceUiItem?) {
            // Closing with null works without edit rights. Only opening needs canEdit.
            if (item != null && !currentState.canEdit) return
            _uiState.update { it.copy(pickingHoursFor = item) }
        }

        // Clamped to 0–24 hours; 0 marks Absent.
        override fun setHours(item: StaffAttendanceUiItem, hours: Double) {
            if (!currentState.canEdit || currentState.isSaving) return
            // For example, 30 becomes 24 and -2 becomes 0.
            val clamped = hours.coerceIn(0.0, 24.0)
            _uiState.update { it.copy(pickingHoursFor = null) }
            applyHours(item, clamped)
            // Zero goes through setStatus as Absent, so afterHours is skipped for it.
            if (clamped == 0.0) {
                // 0 hours = absent; the status follows through setStatus.
                setStatus(item, StaffAttendanceStatus.Absent)
                return
            }
            _uiState.update {
                it.copy(
                    draft = StaffDraft.afterHours(item, it.draft, clamped),
                    showHoldHint = false,
                    saveFailed = false,
                )
            }
        }

        override fun call(number: String) {
            makeCall(number)
        }

        // Messages the absent staff that have a mobile number.
        override fun messageAbsent() {
            val state = currentState
            // Absence is judged on each item's status field, not the unsaved draft, so marks not
            // yet saved are not messaged.
            val absent =
                state.staff.filter { it.status == StaffAttendanceStatus.Absent && !it.mobile.isNullOrBlank() }
            if (absent.isEmpty()) return
            track("ui2_staff_att_message_absent", absent.size.toString())
            viewModelScope.launch { messageAbsent(state, absent) }
        }

        override fun openSheet(item: StaffAttendanceUiItem) {
            track("ui2_staff_att_sheet")
            // Opening the sheet counts as the hold learned — the hint stops.
            sharePref.ui2StaffHoldHintShown = HOLD_HINT_DONE
            _uiState.update {
                it.copy(
                    sheetFor = item,
                    sheetMonth = it.date,
                sheetHistory = emptyList(), showHoldHint = false,
                )
            }
        }

        override fun closeSheet() {
            _uiState.update { it.copy(sheetFor = null) }
        }

        // Per-staff kiosk photo; null closes it.
        override fun viewPhoto(url: String?) {
            if (url != null) track("ui2_staff_att_kiosk_photo")
            _uiState.update { it.copy(viewingPhoto = url) }
        }

        override fun sheetStatus(status: StaffAttendanceStatus) {
            val item = currentState.sheetFor ?: return
            if (!currentState.canEdit) return
            setStatus(item, status)
        }

        private fun edit(change: (StaffAttendanceUiItem) -> StaffAttendanceUiItem) {
            currentState.sheetFor?.let { editPerson(it, change) }
        }

        override fun sheetBonus(v: String) = edit { it.copy(attendanceDayBonusAmount = v.onlyAmount()) }
        override fun sheetDeduction(v: String) = edit { it.copy(attendanceDayDeductionAmount = v.onlyAmount()) }

        // Manual hours entry also moves the status through afterHours.
        override fun sheetHours(v: String) {
            val item = currentState.sheetFor ?: return
            edit { it.copy(workHours = v.onlyAmount()) }
            // Only positive hours move the status. Blank or zero text changes the hours field but
            // leaves the draft status alone, unlike setHours.
            val hours = v.onlyAmount().nullSafeDouble
            if (currentState.canEdit && hours > 0) {
                _uiState.update {
                    it.copy(
                        draft = StaffDraft.afterHours(item, it.draft, hours),
                        showHoldHint = false,
                        saveFailed = false,
                    )
                }
            }
        }

        override fun sheetRate(v: String) = edit { it.copy(workRate = v.onlyAmount()) }
        // Notes are cut to 50 characters.
        override fun sheetNote(v: String) = edit { it.copy(extraNote = v.take(50)) }

        // Clear = delete the saved record; the staff's unsaved draft and edits
        // are dropped too.
        override fun sheetClear() {
            val item = currentState.sheetFor ?: return
            // A staff with no saved record has nothing to delete. The call returns and keeps its
            // draft and edits.
            val id = item.staffAttendanceId ?: return
            if (!currentState.canDelete) return
            track("ui2_staff_att_clear")
            // Local draft and edits are dropped before the delete starts.
            _uiState.update {
                it.copy(
                    draft = it.draft - item.staffId,
                    edits = it.edits - item.staffId,
                    sheetFor = null,
                )
            }
            viewModelScope.launch { sheetClear(id) }
        }

        // Clamped at the current month.
        override fun sheetMonth(delta: Int) {
            _uiState.update {
                val month = it.sheetMonth.plus(DatePeriod(months = delta))
                val today = newLocalDate()
                // Months compare as year * 12 + month. For example, year 2 month 12 gives 36 and
                // year 3 month 1 gives 37, so a year boundary counts as one step.
                val beyond = month.year * 12 + month.month.number > today.year * 12 + today.month.number
                // A step past the current month is dropped whole. A +2 that would overshoot leaves
                // sheetMonth unchanged rather than stopping at the current month.
                if (beyond) it else it.copy(sheetMonth = month)
            }
        }

        // Jump the marker to the clicked calendar day and close the sheet.
        override fun sheetPickDay(day: LocalDate) {
            // The sheet closes even when pickDate then rejects the day, as it does for a future
            // date or the date already shown.
            _uiState.update { it.copy(sheetFor = null) }
            pickDate(day)
        }
    }
}
