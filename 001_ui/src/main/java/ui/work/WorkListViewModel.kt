/*
 * Backs the work list screen by keeping one WorkListUiState that holds the chosen kind, date
 * window, calendar month and the loaded lists. Access and permissions are read from SharePref
 * once, at construction, to decide which kinds exist and what the user may give or edit. A derived
 * date-range flow feeds one collector per permitted kind. Each collector switches to a fresh
 * repository stream when the range changes and writes filtered, sorted results back into the
 * state. The interactor only rewrites state or navigates, so period, date and month changes reach
 * the repositories through that shared flow.
 */
package ui.work

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.useCaseModel.ClassWorkModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.classwork.repository.ClassWorkRepository
import ui.home.homeAccess
import ui.home.model.HomeAccess
import ui.homework.repository.HomeWorkRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.adminData
import utils.batchScopeStaffId

/** ui2::work::list — Homework / Classwork toggle, period filter + calendar. */
class WorkListViewModel(
    bundle: SavedState?,
    private val homeWorkRepository: HomeWorkRepository,
    private val classWorkRepository: ClassWorkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<WorkListUiState>(WorkListUiState()) {

    private val access: HomeAccess = sharePref.homeAccess()
    /**
     * Only a value of 1 selects Classwork; a missing key, a null bundle result or any thrown
     * failure falls through to Homework.
     */
    private val askedKind = when (runCatching { bundle.extractInt("classwork") }.getOrNull()) {
        1 -> WorkKind.Classwork
        else -> WorkKind.Homework
    }
    /**
     * When null, the lists are not narrowed to a single batch and no batchId is forwarded by
     * give().
     */
    private val batchId = runCatching { bundle.extractInt("batchId") }.getOrNull()

    init {
        analyticsService.setCurrentScreen("ui2_work_list")
        // Homework is added before Classwork, so the firstOrNull fallback below prefers homework
        // when both are allowed.
        val kinds = buildList {
            if (access.homework) add(WorkKind.Homework)
            if (access.classwork) add(WorkKind.Classwork)
        }
        val isAdmin = sharePref.isAdmin
        val canAdd = sharePref.currentUser.permissions.add
        // A requested kind the user cannot access is replaced by the first permitted one. canGive
        // is true when at least one kind is both accessible and either admin-owned or addable.
        _uiState.update {
            it.copy(
                kinds = kinds,
                kind = if (askedKind in kinds) askedKind else kinds.firstOrNull() ?: WorkKind.Homework,
                canGive = (access.homework && (isAdmin || canAdd.homeWork)) ||
                    (access.classwork && (isAdmin || canAdd.classWork)),
                canEditClasswork = access.classwork && (isAdmin || canAdd.classWork),
                lessonPlansOn = (sharePref.featureConfig ?: FeatureConfig.forType(
                    sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
                )).lessonPlanOn(sharePref.currentUser.adminData?.instituteType) &&
                    (isAdmin || sharePref.currentUser.permissions.view.classWork || canAdd.classWork),
                batchId = batchId
            )
        }

        // Staff id the work lists are scoped to, if any.
        val staffId = sharePref.currentUser.batchScopeStaffId

        // Calendar mode uses the shown month. Otherwise one day is added to the end, so a 1st–31st
        // window is requested as 1st to the next month's 1st. distinctUntilChanged keeps unrelated
        // updates such as kind or pickedDay from restarting the queries.
        val dates = uiState.map { s ->
            if (s.calendar) monthOf(s.calMonth)
            else s.from to s.to.plus(DatePeriod(days = 1))
        }.distinctUntilChanged()

        viewModelScope.launch {
            if (access.homework) launch {
                // flatMapLatest cancels the previous repository stream whenever the range changes,
                // so results for an old window never overwrite a newer one.
                dates.flatMapLatest { (f, t) -> homeWorkRepository.collectHomeWorkList(f, t, staffId) }
                    .collect { list ->
                        val mine = list.filter { batchId == null || it.batchId == batchId }
                        // Items still to check come first, then newest first. For example, an
                        // unchecked older item sorts ahead of a checked newer one. batchName is
                        // only filled once, from the first matching item.
                        _uiState.update {
                            it.copy(
                                homework = mine.sortedWith(
                                    compareBy({ h -> h.toCheck.not() }, { h -> -h.date.toEpochDays() })
                                ),
                                isLoading = false,
                                batchName = it.batchName ?: mine.firstOrNull()?.batchName
                            )
                        }
                    }
            }
            if (access.classwork) launch {
                dates.flatMapLatest { (f, t) -> classWorkRepository.collectClassWorkList(f, t, staffId) }
                    .collect { list ->
                        val mine = list.filter { batchId == null || it.batchId == batchId }
                        // Classwork is ordered by date alone, newest first, with no to-check
                        // grouping.
                        _uiState.update {
                            it.copy(
                                classwork = mine.sortedByDescending { it.date },
                                isLoading = false,
                                batchName = it.batchName ?: mine.firstOrNull()?.batchName
                            )
                        }
                    }
            }
            // With no permitted kind no collector runs, so loading is cleared here directly. This
            // runs right after the child launches start, not after they finish.
            if (kinds.isEmpty()) _uiState.update { it.copy(isLoading = false) }
        }
    }

    val interActor: WorkListInterActor = object : WorkListInterActor {
        override val navigator: Navigator = this@WorkListViewModel.navigator

        override fun setKind(kind: WorkKind) {
            _uiState.update { it.copy(kind = kind) }
        }

        override fun openHomework(containerId: Int) {
            navigateTo(
                AppScreens.CheckHomeworkScreen.route,
                containerId.toNavigationJson("homeWorkContainerId")
            )
        }

        override fun nextPeriod() {
            // Cycles Last30 → ThisMonth → LastMonth → Last30. Custom and any other period restart
            // at Last30.
            val next = when (currentState.period) {
                WorkPeriod.Last30 -> WorkPeriod.ThisMonth
                WorkPeriod.ThisMonth -> WorkPeriod.LastMonth
                else -> WorkPeriod.Last30
            }
            track("ui2_work_period", next.name)
            val (f, t) = rangeOf(next, currentState.today)
            _uiState.update { it.copy(period = next, from = f, to = t) }
        }

        // Reversed input is reordered, so picking the 10th then the 2nd stores from = 2nd and to =
        // 10th.
        override fun setDates(from: LocalDate, to: LocalDate) {
            track("ui2_work_dates")
            _uiState.update {
                it.copy(period = WorkPeriod.Custom, from = minOf(from, to), to = maxOf(from, to))
            }
        }

        // Adds the id if absent, otherwise removes it. The collectors above do not read
        // batchFilter.
        override fun toggleBatch(batchId: Int) {
            _uiState.update {
                it.copy(
                    batchFilter = if (it.batchFilter.contains(batchId)) it.batchFilter - batchId
                    else it.batchFilter + batchId
                )
            }
        }

        override fun clearBatches() {
            _uiState.update { it.copy(batchFilter = emptySet()) }
        }

        override fun openFilters(show: Boolean) {
            _uiState.update { it.copy(filtersOpen = show) }
        }

        override fun setCalendar(on: Boolean) {
            track("ui2_work_calendar", on.toString())
            // Turning the calendar off always clears pickedDay.
            _uiState.update {
                it.copy(
                    calendar = on,
                    // Preselect today when the shown month is the current one.
                    pickedDay = if (!on) null else if (it.today.year == it.calMonth.year && it.today.month == it.calMonth.month) it.today else null
                )
            }
        }

        override fun calMonth(delta: Int) {
            _uiState.update {
                val next = it.calMonth.plus(DatePeriod(months = delta))
                // Months are compared as year*12+month. If today is in month 5 of year Y, the
                // limit is Y*12+5, so stepping to month 6 is ignored while earlier months have no
                // lower bound.
                val limit = it.today.year * 12 + it.today.month.number
                if (next.year * 12 + next.month.number > limit) it else it.copy(calMonth = next, pickedDay = null)
            }
        }

        override fun pickDay(day: LocalDate?) {
            _uiState.update { it.copy(pickedDay = day) }
        }

        override fun openLessonPlans() {
            navigateTo(AppScreens.LessonPlanScreen.route)
        }

        override fun openClasswork(c: ClassWorkModel) {
            // Users without classwork edit rights get no navigation and no feedback.
            if (!currentState.canEditClasswork) return
            track("ui2_work_open_classwork")
            navigateTo(
                AppScreens.GiveWorkScreen.route,
                buildJsonObject {
                    put("editClasswork", JsonPrimitive(c.classWorkId))
                    put("date", JsonPrimitive(c.date.toString()))
                }.toString()
            )
        }

        override fun give() {
            navigateTo(AppScreens.GiveWorkScreen.route, buildJsonObject {
                // The kind travels as 1 or 0 under the same "classwork" key this screen reads at
                // startup, and batchId is added only when the screen was opened for one batch.
                put("classwork", JsonPrimitive(if (currentState.kind == WorkKind.Classwork) 1 else 0))
                batchId?.let { put("batchId", JsonPrimitive(it)) }
            }.toString())
        }
    }
}
