package ui.schedule

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.TimetableRepository
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepository
import ui.home.homeAccess
import ui.staff.repository.StaffRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractNullableInt
import utils.staffData
import utils.newLocalDate

/**
 * The staff schedule. The teacher is read from the nav args when present and otherwise from
 * the logged-in user. The timetable is built by ScheduleRules; the screen only walks the
 * [SchedulePeriod] list. Mark / Homework are gated by [ScheduleUiState.canMark] and
 * [ScheduleUiState.canHomework].
 */
class ScheduleViewModel(
    bundle: SavedState?,
    private val timetableRepository: TimetableRepository,
    private val batchRepository: BatchRepository,
    private val staffRepository: StaffRepository,
    private val attendanceRepository: AttendanceRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<ScheduleUiState>(ScheduleUiState()) {

    private val myStaffId = sharePref.currentUser.staffData?.staffId

    /** Absent extra → the logged-in teacher. */
    private val staffId = extractNullableInt(bundle, "staffId") ?: myStaffId

    val interActor: ScheduleInterActor = object : ScheduleInterActor {
        override val navigator: Navigator = this@ScheduleViewModel.navigator

        override fun selectDay(day: Int) {
            _uiState.update { it.copy(day = day) }
        }

        override fun mark(batchId: Int) {
            // Ignore the action when marking is not permitted.
            if (!currentState.canMark) return
            track("ui2_schedule_mark")
            navigateTo(AppScreens.MarkAttendanceScreen.route, batchId.toNavigationJson("batchId"))
        }

        override fun giveHomework(batchId: Int) {
            // The permission is checked again at call time, so a stray call cannot bypass it.
            if (!currentState.canHomework) return
            track("ui2_schedule_homework")
            navigateTo(
                AppScreens.GiveWorkScreen.route,
                buildJsonObject {
                    put("batchId", JsonPrimitive(batchId))
                    put("classwork", JsonPrimitive(0))
                }.toString()
            )
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_schedule")

        val id = staffId
        // The null check keeps a missing staffId on both sides from counting as the own schedule.
        val isOwn = id != null && id == myStaffId
        // View gate: own schedule always; otherwise admin or staff view permission.
        val allowed =
            id != null && (isOwn || sharePref.isAdmin || sharePref.currentUser.permissions.view.staff)
        val access = sharePref.homeAccess()
        val admin = sharePref.isAdmin
        val add = sharePref.currentUser.permissions.add
        _uiState.update {
            it.copy(
                isOwn = isOwn,
                minute = nowMinute(),
                // Only the own schedule, with module access and add permission (or admin).
                canMark = isOwn && access.attendance && (admin || add.attendance),
                canHomework = isOwn && access.homework && (admin || add.homeWork),
                isLoading = allowed,
            )
        }
        // Allowed is already false when id is null; this check lets id be used as non-null below.
        if (allowed && id != null) viewModelScope.launch {
            launch {
                staffRepository.collectStaffById(id).collect { staff ->
                    _uiState.update { it.copy(staffName = staff?.name.orEmpty()) }
                }
            }
            launch {
                // The typed combine takes at most five flows, so subjects and sections are paired
                // in a nested combine. Nothing is emitted until every source has emitted once, so
                // loading stays true until then.
                combine(
                    timetableRepository.collectSlotsForStaff(id),
                    timetableRepository.collectAllPeriodDefinitions(),
                    timetableRepository.collectAllBatchDayStarts(),
                    batchRepository.collectBatchesList(),
                    combine(
                        timetableRepository.collectAllSubjects(),
                        timetableRepository.collectAllSections(),
                    ) { subjects, sections -> subjects to sections },
                ) { slots, periods, starts, batches, definitions ->
                    ScheduleRules.build(
                        slots,
                        periods,
                        starts,
                        batches.associate { it.batchId to it.batchName },
                        definitions.first,
                        definitions.second,
                    )
                }.collect { periods -> _uiState.update { it.copy(periods = periods, isLoading = false) } }
            }
            // Marked batches are only tracked for the own schedule; otherwise markedToday keeps
            // its default.
            if (isOwn) {
                launch {
                    // The date is read once, when this collector starts, so the marked set belongs
                    // to that day.
                    attendanceRepository.collectBatchDay(newLocalDate()).collect { batchDays ->
                        _uiState.update {
                            it.copy(markedToday = batchDays.filter { b -> b.isMarked }.map { b -> b.batchId }.toSet())
                        }
                    }
                }
            }
            // Keep the current minute fresh while the screen is open.
            launch {
                while (isActive) {
                    // Ticks are counted from launch, not from the minute boundary. A screen opened
                    // at 10:00:45 refreshes at 10:01:45, so the minute can lag by up to 60
                    // seconds.
                    delay(60_000)
                    _uiState.update { it.copy(minute = nowMinute()) }
                }
            }
        }
    }

    /** Current minute of the day in the device's time zone. */
    private fun nowMinute(): Int {
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // For example, 14:35 gives 14 * 60 + 35 = 875.
        return now.hour * 60 + now.minute
    }
}
