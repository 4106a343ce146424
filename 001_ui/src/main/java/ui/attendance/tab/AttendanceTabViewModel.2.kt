package ui.attendance.tab

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.makeCall
import ui.home.homeAccess
import ui.home.model.HomeAccess
import utils.BaseViewModel
import utils.SharePref

class AttendanceTabViewModel(
    val repository: AttendanceRepository,
    private val navigator: Navigator,
    val sharePref: SharePref,
) : BaseViewModel<AttendanceTabUiState>(AttendanceTabUiState()) {

    /** Which optional sections this viewer may see at all. */
    private val access: HomeAccess = sharePref.homeAccess()

    init {
        analyticsService.setCurrentScreen("ui2_attendance_tab")
        _uiState.update {
            it.copy(
                canMark = sharePref.isAdmin || sharePref.currentUser.permissions.add.attendance,
                canReport = sharePref.isAdmin || sharePref.currentUser.permissions.add.batches,
                showStaff = access.staffAttendance,
                showLeave = access.leave,
            )
        }

        // Emits only when the date itself changes, not on every state update.
        val today = uiState.map { it.today }.distinctUntilChanged()
        viewModelScope.launch {
            launch {
                // Follows the selected day and keeps the batch list in sync with it.
                uiState.map { it.day }.distinctUntilChanged()
                    .flatMapLatest { repository.collectBatchDay(it) }
                    .collect { batches -> _uiState.update { it.copy(batches = batches, isLoading = false) } }
            }
            launch { loadOverview() }
            if (access.students) launch { loadStudentDays(today) }
            if (access.leave) launch { loadLeaveDays(today) }

            // Admins see the kiosk try card unless the server turned the intro off
            // or the card was dismissed before.
            if (sharePref.isAdmin) {
                val flag = sharePref.featureConfig?.kioskIntroEnabled
                // A missing config (null flag) still allows the intro; only an explicit false
                // turns it off.
                val introEligible = flag != false
                if (introEligible && "kiosk" !in sharePref.ui2DismissedHints) {
                    launch { showKioskHint() }
                }
            }
        }
    }

    /** Marked batches per day across the strip, re-read when the strip's range changes. */
    private suspend fun loadOverview() {
        uiState.map { it.stripFrom to it.today }.distinctUntilChanged()
            .flatMapLatest { (from, to) -> repository.collectMarkedPerDay(from, to) }
            .collect { marked -> _uiState.update { it.copy(markedPerDay = marked) } }
    }

    /** Students on an absence streak, re-read when the date rolls over. */
    private suspend fun loadStudentDays(today: Flow<LocalDate>) {
        today.flatMapLatest { repository.collectStreaks(it) }
            .collect { streaks -> _uiState.update { it.copy(streaks = streaks) } }
    }

    /** Leave requests waiting on today. */
    private suspend fun loadLeaveDays(today: Flow<LocalDate>) {
        today.flatMapLatest { repository.collectLeavePending(it) }
            .collect { count -> _uiState.update { it.copy(leavePending = count) } }
    }

    /** The kiosk try card shows until a kiosk check-in is recorded or the card is dismissed. */
    private suspend fun showKioskHint() {
        repository.collectUsesKiosk().collect { kioskRecorded ->
            if (kioskRecorded) sharePref.kioskInUse = true
            _uiState.update { it.copy(showKioskTry = !kioskRecorded && "kiosk" !in sharePref.ui2DismissedHints) }
        }
    }

    override fun onDayChanged(today: LocalDate) {
        // A viewer who was on today follows the date rollover to the new today; a viewer looking
        // at an earlier day stays on that day.
        _uiState.update { it.copy(today = today, day = if (it.day == it.today) today else it.day) }
    }

    private fun loadBackTo(day: LocalDate) {
        // Extends the strip to four weeks before the requested day when it doesn't reach it yet.
        _uiState.update { state ->
            if (day >= state.stripFrom) state
            else state.copy(stripFrom = day.minus(DatePeriod(days = 28)))
        }
    }

    val interActor = object : AttendanceTabInterActor {
        override val navigator: Navigator = this@AttendanceTabViewModel.navigator

        override fun selectDay(day: LocalDate) {
            // Days after today are ignored.
            if (day <= currentState.today) _uiState.update { it.copy(day = day) }
        }

        override fun stripReached(day: LocalDate) = loadBackTo(day)

        override fun openKiosk() {
            track("kiosk_try_open")
            navigateTo(AppScreens.KioskIntroScreen.route)
        }

        override fun dismissKioskTry() {
            track("kiosk_try_dismiss")
            // Persisting the dismissal makes the check in init skip the card from then on.
            sharePref.ui2DismissedHints = sharePref.ui2DismissedHints + "kiosk"
            // Hide the kiosk try card.
            _uiState.update { it.copy(showKioskTry = false) }
        }

        override fun pickDay(day: LocalDate) {
            // Jumps to the picked day (never past today) and loads the week before it.
            track("ui2_att_tab_pick_day")
            _uiState.update { state ->
                if (day > state.today) state else state.copy(day = day)
            }
            // The week before the picked day must be in the strip. With stripFrom at Mar 1,
            // picking Mar 3 asks for Feb 24, so the strip is extended back to Jan 27.
            loadBackTo(day.minus(DatePeriod(days = 7)))
        }

        override fun openBatch(batchId: Int) {
            track("ui2_att_tab_batch")
            // The viewed date is passed only when it isn't today.
            val state = currentState
            val params = buildJsonObject {
                put("batchId", batchId)
                // The date is omitted for today, which the guards on selecting and picking make
                // the only day not in the past.
                if (state.day != state.today) put("date", state.day.toString())
            }.toString()
            navigateTo(AppScreens.MarkAttendanceScreen.route, params)
        }

        override fun openReport(batchId: Int) {
            // Opens the batch screen straight into its report.
            track("ui2_att_tab_report")
            navigateTo(
                route = AppScreens.BatchScreen.route,
                params = buildJsonObject {
                    put("batchId", batchId)
                    put("openReport", 1)
                }.toString(),
            )
        }

        override fun callParent(phone: String) {
            track("ui2_att_tab_call")
            makeCall(phone)
        }

        override fun openStudent(studentId: Int) {
            // Nothing opens when this viewer may not see students.
            if (access.students) {
                navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
            }
        }

        override fun openLeave() {
            navigateTo(AppScreens.LeaveScreen.route)
        }

        override fun search(query: String) {
            _uiState.update { it.copy(query = query) }
        }
    }
}
