/*
 * Backs the calendar screen with one CalendarUiState that the UI observes and that interActor
 * changes. The init block watches only the month string and re-queries CalendarRepository for that
 * month's grid, so actions that change the month cause a reload. Other actions move the selected
 * date, fill the add/edit sheet form and delete dialog, or send entries and tasks through
 * NetworkRepository and report the result with toasts. An editingEntryId of 0 marks a new entry,
 * and that value goes unchanged into the saved CalendarEntry.
 */
package ui.calendar

import androidx.lifecycle.viewModelScope
import data.domain.model.CalendarEntry
import data.domain.model.StaffTask
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.localDb.enumPackage.StaffTaskStatus
import data.network.Status
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.toastRes
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_deleted
import lorriza.composeapp.generated.resources.uxf2_end_before_start
import lorriza.composeapp.generated.resources.uxf2_need_title
import lorriza.composeapp.generated.resources.uxf_delete_failed
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import ui.calendar.repository.CalendarRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.User
import utils.addOrRemoveMonth
import utils.getDateFromString
import utils.hasAdminAccess
import utils.staffData
import utils.getStringFromDate
import utils.studentProfile
import utils.newLocalDate

/**
 * The starting state opens on today's month and date. canEdit and isStudent are read from the user
 * stored in sharePref once, when the view model is built.
 */
class CalendarViewModel(
    private val calendarRepository: CalendarRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<CalendarUiState>(
    CalendarUiState(
        month = getStringFromDate(newLocalDate(), DateFormat.MM_YYYY_SQL),
        selectedDate = newLocalDate(),
        canEdit = sharePref.currentUser.hasAdminAccess,
        isStudent = sharePref.currentUser is User.StudentUser
    )
) {
    init {
        // Re-collect the displayed month's grid whenever the month changes;
        // flatMapLatest drops the previous month's collection.
        viewModelScope.launch {
            // Because of distinctUntilChanged, selecting dates, editing the form or toggling
            // isSaving never re-query the grid; only a different month string does, and each
            // emitted grid also clears isLoading.
            uiState
                .map { it.month }
                .distinctUntilChanged()
                .flatMapLatest { month ->
                    val (from, to) = monthBounds(month)
                    // Admins pass a null viewerStaffId; other users pass their own staffId if they
                    // have staff data. Both the staff check and the student id come from
                    // sharePref, and forStudent is read from the current state each time the month
                    // changes.
                    calendarRepository.collectMonthGrid(
                        monthStart = from,
                        monthEnd = to,
                        forStudent = currentState.isStudent,
                        viewerStaffId = if (sharePref.hasAdminAccess) null else sharePref.currentUser.staffData?.staffId,
                        viewerStudentId = sharePref.currentUser.studentProfile?.studentId
                    )
                }
                .collect { grid -> _uiState.update { it.copy(days = grid, isLoading = false) } }
        }
    }

    /** First and last day of the given month. */
    private fun monthBounds(month: String): Pair<LocalDate, LocalDate> {
        // Only the year and month of the parsed anchor are used; the day is always reset to 1.
        val monthAnchor = getDateFromString(month, DateFormat.MM_YYYY_SQL)
        val first = LocalDate(monthAnchor.year, monthAnchor.month.number, 1)
        // Adding one month and then stepping back one day gives the month's last day. For example,
        // 2024-02-01 becomes 2024-03-01 and then 2024-02-29, so leap years and month lengths are
        // handled by kotlinx.datetime.
        val last = first.plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1))
        return first to last
    }

    val interActor = object : CalendarInterActor {
        override val navigator: Navigator = this@CalendarViewModel.navigator

        override fun changeMonth(step: Int) {
            // A positive step is logged as "next"; zero or negative is logged as "prev".
            track("ui2_calendar_change_month", if (step > 0) "next" else "prev")
            // The selection is cleared and isLoading is set to true; the init collector sets it
            // back to false when the new month's grid arrives.
            _uiState.update { it.copy(month = it.month.addOrRemoveMonth(step), selectedDate = null, isLoading = true) }
        }

        // This does not set isLoading. If today's month differs from the shown one, the grid still
        // reloads through the month collector.
        override fun goToToday() {
            track("ui2_calendar_go_today")
            val today = newLocalDate()
            _uiState.update {
                it.copy(
                    month = getStringFromDate(today, DateFormat.MM_YYYY_SQL),
                    selectedDate = today
                )
            }
        }

        override fun selectDate(date: LocalDate?) {
            track("ui2_calendar_select_date")
            // Picking the date that is already selected clears the selection, so a second tap acts
            // as a toggle.
            _uiState.update { it.copy(selectedDate = if (it.selectedDate == date) null else date) }
        }

        override fun openAddSheet(onDate: LocalDate?) {
            track("ui2_calendar_open_add")
            // The seed date is chosen in order: the explicit onDate, then the selected date, then
            // today. It is used as both start and end, so a new entry starts as a single day.
            val seed = getStringFromDate(onDate ?: currentState.selectedDate ?: newLocalDate(), DateFormat.DD_MM_YYYY)
            _uiState.update {
                it.copy(
                    showEntrySheet = true,
                    editingEntryId = 0,
                    entryType = CalendarEntryType.EVENT,
                    title = "",
                    titleError = "",
                    description = "",
                    category = CalendarEntryCategory.Other,
                    fromDate = seed,
                    toDate = seed,
                    visibleToStudents = true
                )
            }
        }

        // A null description is shown as an empty string; saveEntry turns a blank description back
        // into null.
        override fun openEditSheet(entry: CalendarEntry) {
            track("ui2_calendar_open_edit", "${entry.calendarEntryId}")
            _uiState.update {
                it.copy(
                    showEntrySheet = true,
                    editingEntryId = entry.calendarEntryId,
                    entryType = entry.entryType,
                    title = entry.title,
                    titleError = "",
                    description = entry.description.orEmpty(),
                    category = entry.category,
                    fromDate = getStringFromDate(entry.fromDate, DateFormat.DD_MM_YYYY),
                    toDate = getStringFromDate(entry.toDate, DateFormat.DD_MM_YYYY),
                    visibleToStudents = entry.visibleToStudents
                )
            }
        }

        override fun dismissSheet() {
            _uiState.update { it.copy(showEntrySheet = false) }
        }

        override fun updateEntryType(type: CalendarEntryType) {
            _uiState.update { it.copy(entryType = type) }
        }

        override fun updateTitle(value: String) {
            // Editing the title clears any earlier "title needed" error at once.
            _uiState.update { it.copy(title = value, titleError = "") }
        }

        override fun updateDescription(value: String) {
            _uiState.update { it.copy(description = value) }
        }

        override fun updateCategory(category: CalendarEntryCategory) {
            _uiState.update { it.copy(category = category) }
        }

        override fun updateVisibleToStudents(visible: Boolean) {
            _uiState.update { it.copy(visibleToStudents = visible) }
        }

        override fun updateFromDate(date: String) {
            _uiState.update {
                // This keeps the range ordered by moving toDate forward when it is blank or
                // earlier than the new start. For example, if the end is 5 March and the new start
                // is 10 March, the end becomes 10 March; an end of 12 March is left unchanged.
                val to = if (it.toDate.isBlank() ||
                        getDateFromString(it.toDate, DateFormat.DD_MM_YYYY) <
                        getDateFromString(date, DateFormat.DD_MM_YYYY)
                ) date else it.toDate
                it.copy(fromDate = date, toDate = to)
            }
        }

        override fun updateToDate(date: String) {
            // No order check is done here; saveEntry rejects an end before the start.
            _uiState.update { it.copy(toDate = date) }
        }

        // Checks run in order before any network call: a blank title shows an error, a blank
        // fromDate returns without feedback, a blank toDate counts as the start date, and an end
        // before the start shows a warning. State is read once, so later edits do not affect this
        // save.
        override fun saveEntry() {
            val state = currentState
            if (state.title.isBlank()) {
                // getString is a suspend function, so loading the error text needs a coroutine
                // even though nothing else here is asynchronous.
                viewModelScope.launch { _uiState.update { it.copy(titleError = getString(Res.string.uxf2_need_title)) } }
                return
            }
            if (state.fromDate.isBlank()) return
            val from = getDateFromString(state.fromDate, DateFormat.DD_MM_YYYY)
            val to = if (state.toDate.isBlank()) from else getDateFromString(state.toDate, DateFormat.DD_MM_YYYY)
            if (to < from) {
                toastRes(Res.string.uxf2_end_before_start, ToastType.Warning)
                return
            }
            viewModelScope.launch {
                track("ui2_calendar_entry_save", state.entryType.name.lowercase())
                _uiState.update { it.copy(isSaving = true) }
                // Title and description are trimmed before sending. The two positional nulls fill
                // the constructor parameters between toDate and visibleToStudents.
                val entry = CalendarEntry(
                    calendarEntryId = state.editingEntryId,
                    entryType = state.entryType,
                    title = state.title.trim(),
                    description = state.description.trim().ifBlank { null },
                    category = state.category,
                    fromDate = from,
                    toDate = to,
                    null,
                    null,
                    visibleToStudents = state.visibleToStudents
                )
                // Every emission of the upsert flow is handled, but only SUCCESS and FAILURE
                // change state. On failure the sheet stays open with its form values, and only
                // isSaving is reset.
                networkRepository.upsert(entry).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            track("ui2_calendar_entry_save_done", state.entryType.name.lowercase())
                            _uiState.update { it.copy(isSaving = false, showEntrySheet = false) }
                            // The longer message is shown only for HOLIDAY entries; every other
                            // type gets a plain "Saved".
                            Toast.show(
                                ToastData(
                                    if (state.entryType == CalendarEntryType.HOLIDAY) {
                                        "Holiday saved. Attendance marked as Holiday for days that were not already marked."
                                    } else {
                                        "Saved"
                                    },
                                    ToastType.Success
                                )
                            )
                        }
                        Status.FAILURE -> {
                            track("ui2_calendar_entry_save_failed")
                            _uiState.update { it.copy(isSaving = false) }
                            toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
                        }
                        else -> Unit
                    }
                }
            }
        }

        // A non-null id opens the confirmation dialog for that entry and is the id deleteEntry
        // will remove; null closes the dialog.
        override fun toggleDeleteDialog(entryId: Int?) {
            _uiState.update { it.copy(deleteEntryId = entryId) }
        }

        override fun deleteEntry() {
            // Without a pending id from the dialog there is nothing to delete, so the call returns
            // without tracking.
            val id = uiState.value.deleteEntryId ?: return
            track("ui2_calendar_entry_delete", "$id")
            viewModelScope.launch {
                networkRepository.deleteCalendarEntry(id).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            track("ui2_calendar_entry_delete_done", "$id")
                            // Success and failure both clear deleteEntryId, so the dialog closes
                            // whatever the result; only the toast differs.
                            _uiState.update { it.copy(deleteEntryId = null) }
                            toastRes(Res.string.uxf2_deleted, ToastType.Success)
                        }
                        Status.FAILURE -> {
                            track("ui2_calendar_entry_delete_failed")
                            _uiState.update { it.copy(deleteEntryId = null) }
                            toastRes(Res.string.uxf_delete_failed, ToastType.Error)
                        }
                        else -> Unit
                    }
                }
            }
        }

        override fun openTasks() {
            track("ui2_calendar_open_tasks")
            navigator.navigate(NavigationCommand.To(AppScreens.StaffTaskScreen.route))
        }

        override fun toggleTask(task: StaffTask) {
            // Done switches to Pending, and any other status switches to Done.
            val newStatus = if (task.status == StaffTaskStatus.Done) StaffTaskStatus.Pending else StaffTaskStatus.Done
            // The timestamp is taken once in epoch seconds, so completedAt and lastModified get
            // the same value. completedAt is cleared when the task goes back to Pending.
            val now = Clock.System.now().epochSeconds
            track("ui2_calendar_task_toggle", "${task.staffTaskId}:${newStatus.name.lowercase()}")
            viewModelScope.launch {
                networkRepository.upsert(
                    task.copy(
                        status = newStatus,
                        completedAt = if (newStatus == StaffTaskStatus.Done) now else null,
                        lastModified = now
                    )
                ).collect { res ->
                    if (res.status == Status.FAILURE) {
                        track("ui2_calendar_task_toggle_failed")
                        toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
                    }
                }
            }
        }
    }
}
