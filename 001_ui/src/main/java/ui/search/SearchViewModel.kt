/*
 * Turns one typed query into grouped search results, and also offers the Go to, Collect and Mark
 * shortcuts and the recent searches for the search screen. The init block sets the permission
 * flags first, then starts up to three collectors under viewModelScope. The query collector reads
 * the query back from uiState itself, so the interActor only has to write the query and the
 * results follow. The Collect and Mark streams start only if their flags were true at that moment.
 * Interactor actions that leave the screen for a result, Collect or Mark save the current query as
 * a recent search before navigating.
 */
package ui.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.attendance.tab.AttendanceSection
import ui.dueFee.repository.DueFeeRepository
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.home.allows
import ui.home.destination
import ui.home.homeAccess
import ui.home.model.HomeTab
import ui.home.model.JobKind
import ui.home.model.runsOn
import ui.home.openHomeTab
import ui.home.repository.HomeRepository
import ui.revenue.RevenueSection
import ui.search.model.SearchCategory
import ui.search.model.SearchResult
import ui.search.repository.SearchRepository
import utils.BaseViewModel
import utils.SharePref
import utils.newLocalDate

/**
 * Search screen state: the query drives everything. It is trimmed, debounced
 * [DEBOUNCE_MS] and searched, and the results are grouped by category.
 *
 * Also offers the permission-filtered "Go to" jobs, the recent searches, and the
 * Collect and Mark shortcuts. The students-with-dues stream backs Collect and the
 * batches-today stream backs Mark; both are gated by the same permissions that
 * gate their jobs.
 */
class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val dueFeeRepository: DueFeeRepository,
    private val homeRepository: HomeRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<SearchUiState>(SearchUiState()) {

    /**
     * DEBOUNCE_MS is the pause after the last change to the trimmed query before a search runs;
     * MAX_RECENT caps the list that rememberSearch saves.
     */
    private companion object {
        const val DEBOUNCE_MS = 250L
        const val MAX_RECENT = 8
    }

    // Permission gating is decided once, on entry.
    private val access = sharePref.homeAccess()

    /**
     * The flags must be written before the launch below, because the Collect and Mark collectors
     * start only if currentState.canCollect and canMark are already true when it runs.
     */
    init {
        analyticsService.setCurrentScreen("ui2_search")
        val isAdmin = sharePref.isAdmin
        val permissions = sharePref.currentUser.permissions
        _uiState.update {
            it.copy(
                // "Go to" jobs, permission-filtered.
                jobs = JobKind.entries.filter { access.allows(it) },
                canCollect = access.fees && (isAdmin || permissions.add.fee),
                canMark = access.attendance && (isAdmin || permissions.add.attendance),
                recent = sharePref.recentSearches
            )
        }

        // The child coroutines below belong to this one, so they all end when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            launch {
                // Every state update re-emits here, including the result updates this collector
                // makes itself. The map and distinctUntilChanged let only a new trimmed query
                // through, so "ab " after "ab" starts no second search and the result writes cause
                // no loop.
                uiState
                    .map { it.query.trim() }
                    .distinctUntilChanged()
                    .debounce(DEBOUNCE_MS)
                    .transformLatest { query ->
                        // Only searchable queries (2+ characters) show the spinner.
                        if (query.length >= 2) _uiState.update { it.copy(isSearching = true) }
                        // transformLatest cancels the previous search when a newer query arrives,
                        // and emitAll passes on every emission of the repository flow. Queries
                        // shorter than 2 characters are still sent to search, but they do not turn
                        // on the spinner.
                        emitAll(searchRepository.search(query))
                    }
                    .collect { results ->
                        val trimmed = currentState.query.trim()
                        // Income and expense results share the single money list; the other kinds
                        // each get their own list.
                        _uiState.update {
                            it.copy(
                                students = results.filterIsInstance<SearchResult.StudentResult>(),
                                staff = results.filterIsInstance<SearchResult.StaffResult>(),
                                batches = results.filterIsInstance<SearchResult.BatchResult>(),
                                money = results.filter { r ->
                                    r is SearchResult.IncomeResult || r is SearchResult.ExpenseResult
                                },
                                isSearching = false,
                                hasSearched = trimmed.length >= 2
                            )
                        }
                    }
            }

            // Collect targets: for each student, the enrolment with the largest
            // amount owed (dues plus late fees).
            if (currentState.canCollect) {
                launch {
                    // For example, relation 7 with items (due 100, late 10) and (due 50, late 0)
                    // and relation 9 with (due 120, late 0) gives 7 → 160 and 9 → 120, so the
                    // student gets StudentOwes(7, 160). Items with no positive due are dropped,
                    // even if they carry a late fee.
                    dueFeeRepository.collectDueFeeItems().collect { students ->
                        val owes = students.associate { student ->
                            val byEnrolment = student.dueFeeItemDataList
                                .filter { it.dueFeeAmount > 0 }
                                .groupBy { it.batchStudentRelationId }
                                .mapValues { (_, items) ->
                                    items.sumOf { it.dueFeeAmount + it.lateFeeAmount }
                                }
                            // On a tie, maxByOrNull keeps the first enrolment it finds. A student
                            // with no positive dues maps to null and is removed by mapNotNull
                            // below. If a student ID repeats, associate keeps the last entry.
                            student.studentId to byEnrolment.maxByOrNull { it.value }
                        }.mapNotNull { (id, biggest) ->
                            biggest?.let {
                                id to StudentOwes(it.key, it.value)
                            }
                        }.toMap()
                        // Each emission replaces the whole owes map.
                        _uiState.update { it.copy(owes = owes) }
                    }
                }
            }

            // Mark candidates: today's unmarked batches that have students and run today.
            if (currentState.canMark) {
                launch {
                    // The date is computed once, and the same value goes to the repository and to
                    // runsOn, so both use the same day.
                    val today = newLocalDate()
                    homeRepository.collectBatchesToday(today).collect { batches ->
                        _uiState.update {
                            it.copy(
                                toMark = batches
                                    .filter {
                                        // A batch qualifies only if it has at least one student,
                                        // is not yet marked and runs on that date.
                                        it.students > 0 && !it.marked && it.runsOn(today)
                                    }
                                    .map { b -> b.batchId }
                                    .toSet()
                            )
                        }
                    }
                }
            }
        }
    }

    /** Record the trimmed query (2+ characters) as the most recent search. */
    private fun rememberSearch() {
        // For example, with saved ["Ravi", "maths"] and the query "ravi", the old "Ravi" is
        // removed without regard to case, which gives ["ravi", "maths"]. The newest spelling goes
        // first, and the list is cut to MAX_RECENT.
        val query = currentState.query.trim()
        if (query.length < 2) return
        val recent = (listOf(query) +
                sharePref.recentSearches.filterNot { it.equals(query, ignoreCase = true) })
            .take(MAX_RECENT)
        sharePref.recentSearches = recent
        _uiState.update { it.copy(recent = recent) }
    }

    /**
     * The screen uses this object for every action; it shares state and navigation with the view
     * model.
     */
    val interActor = object : SearchInterActor {
        override val navigator = this@SearchViewModel.navigator

        override fun updateQuery(query: String) =
            _uiState.update { it.copy(query = query) }

        // Clearing the lists here takes effect at once. The empty query still passes through the
        // debounced search, and its results then overwrite these lists. The category and recent
        // searches are kept.
        override fun clearQuery() =
            // Reset the query and drop the previous results.
            _uiState.update {
                it.copy(
                    query = "",
                    students = emptyList(),
                    staff = emptyList(),
                    batches = emptyList(),
                    money = emptyList(),
                    hasSearched = false
                )
            }

        // Only the query changes; the search runs through the debounced flow, and the recent list
        // is not reordered until a result is opened.
        override fun applyRecent(term: String) =
            _uiState.update { it.copy(query = term) }

        // Removal ignores case, so every saved spelling of the term is dropped.
        override fun removeRecent(term: String) {
            val recent = sharePref.recentSearches
                .filterNot { it.equals(term, ignoreCase = true) }
            sharePref.recentSearches = recent
            _uiState.update { it.copy(recent = recent) }
        }

        override fun clearRecent() {
            track("ui2_search_clear_recent")
            sharePref.recentSearches = emptyList()
            _uiState.update { it.copy(recent = emptyList()) }
        }

        // A null category means all categories and is tracked as "all".
        override fun selectCategory(category: SearchCategory?) {
            track("ui2_search_category", category?.name ?: "all")
            _uiState.update { it.copy(category = category) }
        }

        // The query is saved first, so opening any result records it whatever kind it is.
        override fun openResult(result: SearchResult) {
            rememberSearch()
            track("ui2_search_open", result.category.name)
            when (result) {
                is SearchResult.StudentResult -> navigateTo(
                    AppScreens.StudentProfileScreen.route,
                    result.studentId.toNavigationJson("id")
                )

                is SearchResult.BatchResult -> navigateTo(
                    AppScreens.BatchScreen.route,
                    result.batchId.toNavigationJson("batchId")
                )

                is SearchResult.StaffResult -> navigateTo(
                    AppScreens.StaffProfileScreen.route,
                    result.staffId.toNavigationJson("staffId")
                )

                is SearchResult.ExpenseResult ->
                    openHomeTab(HomeTab.Revenue, revenue = RevenueSection.Expenses)

                is SearchResult.IncomeResult ->
                    openHomeTab(HomeTab.Revenue, revenue = RevenueSection.Collected)
            }
        }

        override fun collectFrom(studentId: Int) {
            // Returns without doing anything when the student has no entry in owes, for example
            // when none of their enrolments has a positive due. The chosen enrolment is the one
            // with the largest amount owed.
            val owes = currentState.owes[studentId] ?: return
            rememberSearch()
            track("ui2_search_collect")
            navigateTo(
                AppScreens.CollectFeeScreen.route,
                AddFeeScreenIntentData(
                        studentId = studentId,
                        batchStudentRelationId = owes.batchStudentRelationId
                    ).toNavigationJson()
            )
        }

        override fun markBatch(batchId: Int) {
            rememberSearch()
            track("ui2_search_mark")
            navigateTo(
                AppScreens.MarkAttendanceScreen.route,
                batchId.toNavigationJson("batchId")
            )
        }

        // The three jobs checked first open a Home tab section instead of a screen; every other
        // job gets its route and optional parameters from destination with the gating chosen on
        // entry.
        override fun openJob(job: JobKind) {
            track("ui2_search_job", job.name)
            // The attendance and expense jobs are sections of Home's tabs, not screens of their own.
            if (job == JobKind.Attendance) return openHomeTab(HomeTab.Attendance, AttendanceSection.Students)
            if (job == JobKind.StaffAttendance) return openHomeTab(HomeTab.Attendance, AttendanceSection.Staff)
            if (job == JobKind.Expenses) return openHomeTab(HomeTab.Revenue, revenue = RevenueSection.Expenses)
            val (route, params) = job.destination(access)
            if (params == null) navigateTo(route) else navigateTo(route, params)
        }
    }

}
