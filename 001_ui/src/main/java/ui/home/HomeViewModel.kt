/*
 * Runs the home screen's state. On creation it logs the current tab, starts a HomeSession that
 * works in this model's scope and calls back into consumePendingNavigation, and collects tab
 * requests, session state and access changes through collector objects. Access changes lead to
 * applyAccess, which rebuilds the user-facing fields of the UI state, restarts the jobs that
 * stream home inputs, and moves the selection off any tab the user may no longer see. Screen
 * navigation goes through go, and signOut unregisters accounts under a timeout, wipes stored data
 * and resets navigation to the welcome screen.
 */
package ui.home

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.ActivityLog
import repository.CourseRepository
import repository.DashboardRepository
import repository.DeviceReporter
import repository.GrowthRepository
import repository.MemberMatchRepository
import repository.NetworkRepository
import repository.StartUpRepository
import repository.TaskHabits
import repository.activityAccount
import service.FirebaseNotificationService
import ui.home.model.HomeSnapshot
import ui.home.model.HomeTab
import ui.home.model.TodayCard
import ui.home.repository.HomeRepository
import ui.institute.InstituteSection
import ui.notificationHistory.NotificationHistoryRepository
import utils.BaseViewModel
import utils.DemoAccount
import utils.SharePref
import utils.User
import utils.adminData
import utils.newLocalDate
import utils.staffData
import utils.studentProfile

class HomeViewModel(
    internal val homeRepository: HomeRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    private val deviceReporter: DeviceReporter,
    internal val startupRepository: StartUpRepository,
    internal val notificationService: FirebaseNotificationService,
    networkRepository: NetworkRepository,
    private val dashboardRepository: DashboardRepository,
    growthRepository: GrowthRepository,
    private val courseRepository: CourseRepository,
    private val bellRepository: NotificationHistoryRepository,
    private val memberMatchRepository: MemberMatchRepository,
) : BaseViewModel<HomeUiState>(HomeUiState()){

    /**
     * Read from preferences at construction. hasTab checks against whatever value this holds, and
     * applyAccess hands its current value to the input collector.
     */
    internal var access = sharePref.homeAccess()
    /**
     * onDayChanged skips applyAccess while this is null.
     */
    internal var accessKey: Any? = null
    /**
     * Jobs started by the most recent applyAccess. They are cancelled at the start of the next
     * call so that older collectors stop writing to the state.
     */
    private var accessJobs: List<Job> = emptyList()
    val interActor: HomeInterActor = HomeInterActorImpl(this)
    /**
     * Epoch millis of the last academy fetch. Starting at 0 means the first loadAcademy call
     * always passes the one-minute check.
     */
    private var academyLoadedAt: Long = 0L

    /**
     * Store owner for the ViewModels scoped to the home tabs; cleared in [onCleared].
     */
    var tabViewModels: ViewModelStoreOwner = tabStore()
        internal set

    override var consumePendingNavigationOnStart: Boolean = false

    /**
     * The session runs in viewModelScope, so its work ends when this model is cleared.
     * consumePendingNavigation is passed as the sync callback.
     */
    internal val session = HomeSession(
        scope = viewModelScope,
        sharePref = sharePref,
        navigator = navigator,
        networkRepository = networkRepository,
        dashboardRepository = dashboardRepository,
        notificationService = notificationService,
        growthRepository = growthRepository,
        deviceReporter = deviceReporter,
        analytics = analyticsService,
        crashlytics = crashlyticsService,
        onSynced = ::consumePendingNavigation
    )

    init {
        logTab()
        viewModelScope.launch { HomeTabRequests.pending.collect(TabRequestCollector(this@HomeViewModel)) }
        session.start()
        viewModelScope.launch { session.state.collect(SessionStateCollector(this@HomeViewModel)) }
        checkMemberMatch()
        analyticsService.setCurrentScreen("ui2_home")
        analyticsService.logEvent(
            "screen_view", mapOf(
                "screen_name" to "ui2_home",
                "user_type" to if (sharePref.isAdmin) "admin" else "staff"
            )
        )
        viewModelScope.launch { sharePref.accessChanges.collect(AccessKeyCollector(this@HomeViewModel)) }
    }

    fun signOut(then: () -> Unit = {}) {
        viewModelScope.launch {
            // The current user is added to the saved accounts, and User.None is dropped so only
            // real accounts are unregistered.
            val leaving = (sharePref.savedUsers + sharePref.currentUser).filter { it != User.None }
            // After 8 seconds the block gives up and returns null. The local wipe below still
            // runs, so sign-out cannot hang on the network.
            withTimeoutOrNull(8_000) {
                unregisterLeavingUsers(leaving, this@HomeViewModel)
            }
            sharePref.clearAllData()
            dashboardRepository.nukeAllData()
            // The start destination is set to the welcome screen before navigating, and
            // ToAndClearAll empties the back stack, so the welcome screen becomes the root.
            navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
            // The caller's callback runs only after the data is wiped and navigation is done.
            then()
        }
    }

    private fun checkMemberMatch() {
        // A null feature config counts as hint-enabled. Only a config that explicitly disables the
        // hint, or a non-admin user, stops the check.
        if (!sharePref.isAdmin || sharePref.featureConfig.let { it != null && !it.memberLoginHintEnabled }) return
        val adminId = sharePref.adminId ?: return
        // Dismissal is stored per admin id. Demo institutes never see the hint.
        if (sharePref.memberHintDismissed(adminId) || DemoAccount.isDemo(sharePref.instituteCode)) return
        viewModelScope.launch {
            // A null match leaves the state unchanged.
            memberMatchRepository.mine()?.let {
                track("ui2_home_member_match", it.kind)
                _uiState.update { state -> state.copy(memberMatch = it) }
            }
        }
    }

    fun loadBell() {
        // Student profiles have no bell, so no unread count is fetched for them.
        if (sharePref.currentUser.studentProfile != null) return
        viewModelScope.launch {
            val count = bellRepository.unread()
            _uiState.update { it.copy(bellUnread = count) }
        }
    }

    /**
     * Home and Settings are always available. Each other tab needs at least one of its access
     * flags; for example, Revenue shows with fees alone.
     */
    private fun hasTab(tab: HomeTab): Boolean = when (tab) {
        HomeTab.Home, HomeTab.Settings -> true
        HomeTab.Institute -> access.students
        HomeTab.Attendance -> access.attendance || access.staffAttendance
        HomeTab.Revenue -> access.fees || access.expenses
    }

    fun go(route: String, params: String?) {
        // Institute routes without params switch to the institute tab instead of pushing a screen.
        InstituteSection.ofRoute(route)?.let { section ->
            if (params == null && hasTab(HomeTab.Institute)) {
                _uiState.update { it.copy(tab = HomeTab.Institute, section = section) }
                logTab()
                return
            }
        }
        // The no-params call uses the single-argument overload rather than passing null.
        if (params == null) {
            interActor.navigateTo(route)
        } else {
            interActor.navigateTo(route, params)
        }
    }

    internal fun logTab() = ActivityLog.tab(AppScreens.HomeScreen.route, currentState.tab.name)
    internal fun tabStore(): HomeTabStore = HomeTabStore()

    /** Habit signals for the active account; [JobHabits.None] when there is none or reading fails. */
    internal fun habits(): JobHabits {
        // With no active account the result is None. runCatching also turns any error while
        // reading or computing habits into None.
        val (role, id) = sharePref.activityAccount() ?: return JobHabits.None
        return runCatching {
            HabitRules.habitsOf(TaskHabits.days(sharePref, TaskHabits.accountKey(role, id)), newLocalDate())
        }.getOrDefault(JobHabits.None)
    }

    private fun quickAddFor(user: User): List<QuickAdd> {
        val admin = sharePref.isAdmin
        val add = user.permissions.add
        // The config falls back in order: stored config, then defaults for the admin's institute
        // type, then coaching defaults.
        val config = sharePref.featureConfig
            ?: user.adminData?.instituteType?.let { FeatureConfig.forType(it) }
            ?: FeatureConfig.forType(InstituteType.COACHING)
        // Admins get every entry except Exam, which also needs exams enabled in the config. The
        // list order is fixed and does not depend on the permissions.
        return buildList {
            if (admin || add.student) add(QuickAdd.Student)
            if (admin || add.staff) add(QuickAdd.Staff)
            if (admin || add.batches) add(QuickAdd.Batch)
            if (config.examsEnabled && (admin || add.exams)) add(QuickAdd.Exam)
            if (admin || add.expense) add(QuickAdd.Expense)
            if (admin || add.enquiry) add(QuickAdd.Enquiry)
            if (admin || add.fee) add(QuickAdd.CollectFee)
        }
    }

    internal fun loadAcademy() {
        // When the academy is explicitly disabled, the card is cleared and the throttle timestamp
        // is left unchanged.
        if (sharePref.featureConfig.let { it != null && !it.lorrizaAcademyEnabled }) {
            _uiState.update { it.copy(academy = null) }
            return
        }
        val now = Clock.System.now().toEpochMilliseconds()
        // For example, if the last fetch was at 1000 and now is 50000, the gap of 49000 is under
        // 60000, so the call returns.
        if (now - academyLoadedAt < 60_000L) return // at most one fetch per minute
        // The timestamp is set before fetching, so a failed or empty fetch still blocks another
        // attempt for a minute.
        academyLoadedAt = now
        viewModelScope.launch {
            // A null response or a null course list keeps whatever card is already shown.
            val dto = courseRepository.teamCoursesOrNull() ?: return@launch
            val mine = dto.myCourses ?: return@launch
            // courseId is set only when there is exactly one course, and the counts are summed.
            // For example, courses with 10/4 and 6/6 lessons/done give 16 lessons, 10 done and no
            // courseId.
            _uiState.update {
                it.copy(
                    academy = if (mine.isNotEmpty()) AcademyCard(
                        courseId = mine.singleOrNull()?.courseId,
                        lessons = mine.sumOf { c -> c.lessonCount },
                        done = mine.sumOf { c -> c.completedLessons },
                    ) else null,
                )
            }
        }
    }

    /**
     * Lists compare element by element, so a change in any of these four values produces an
     * unequal key.
     */
    internal fun currentAccessKey(): List<Any?> = listOf(
        sharePref.isAdmin,
        (sharePref.currentUser as? User.StaffUser)?.permissionHolder,
        sharePref.featureConfig,
        sharePref.homeAccess(),
    )

    internal fun applyAccess() {
        // Old collectors are cancelled first so they cannot overwrite the state rebuilt below.
        accessJobs.forEach { it.cancel() }
        val user = sharePref.currentUser
        val staff = user.staffData
        val admin = user.adminData
        _uiState.update { state ->
            state.copy(
                instituteName = admin?.instituteName.orEmpty(),
                userName = staff?.name ?: admin?.name.orEmpty(),
                userPic = staff?.pic ?: admin?.image,
                isStaff = staff != null,
                otherAccounts = sharePref.otherSavedUsers(),
                dismissedHints = sharePref.ui2DismissedHints,
                isAdmin = sharePref.isAdmin,
                signUpDate = admin?.signUpDate,
                canManageStudents = sharePref.isAdmin || user.permissions.delete.student,
                quickAdd = quickAddFor(user),
                // Defensive: revoked visibility must not leave the user on an invisible tab.
                tab = if (hasTab(state.tab)) state.tab else HomeTab.Home,
                accessVersion = state.accessVersion + 1,
            )
        }
        // The batch job starts only for staff users.
        val jobs = mutableListOf<Job>()
        if (staff != null) jobs += viewModelScope.launch { applyAccessBatches(user) }
        // The local copy fixes the access value the collector sees at launch, even if the property
        // is reassigned later.
        val access = access
        // The input flow is collected on the IO dispatcher.
        jobs += viewModelScope.launch(Dispatchers.IO) {
            homeRepository.collectInputs().collect(AccessInputsCollector(this@HomeViewModel, access))
        }
        accessJobs = jobs
    }

    /**
     * Pins the job order for the month: the first order saved in a month is reused and jobs not yet
     * in it are appended. Skipped on the first day and when there are no jobs.
     */
    internal fun steadyOrder(snapshot: HomeSnapshot): HomeSnapshot {
        // There is no active account, so "none" is used and the order is shared under that key.
        if (snapshot.today == TodayCard.FirstDay || snapshot.jobs.isEmpty()) return snapshot
        val account = sharePref.activityAccount()?.let { (role, id) -> "${role}_$id" } ?: "none"
        val key = "home_job_order_$account"
        val today = newLocalDate()
        // The stored value has the form "year-month|job|job…", with the month number not
        // zero-padded.
        val month = "${today.year}-${today.monthNumber}"
        val saved = sharePref.listView(key)?.split("|")
        if (saved != null && saved.firstOrNull() == month) {
            val order = saved.drop(1)
            // Jobs missing from the saved order sort last. sortedBy is stable, so these newcomers
            // keep their current relative order.
            val pinned = snapshot.jobs.sortedBy { order.indexOf(it.job.name).let { i -> if (i < 0) Int.MAX_VALUE else i } }
            val names = pinned.map { it.job.name }
            val newcomers = names.filter { it !in order }
            // For example, saved "<month>|A|B" with jobs C, B, A gives A, B, C, and the stored
            // value becomes "<month>|A|B|C".
            if (newcomers.isNotEmpty()) {
                sharePref.setListView(key, (listOf(month) + order + newcomers).joinToString("|"))
            }
            return snapshot.copy(jobs = pinned)
        }
        // If nothing is saved or the month differs, the current order is stored as the new pin and
        // the snapshot is returned unsorted.
        sharePref.setListView(key, (listOf(month) + snapshot.jobs.map { it.job.name }).joinToString("|"))
        return snapshot
    }

    /**
     * The state is rebuilt when the day changes, but only after accessKey has been set.
     */
    override fun onDayChanged(today: LocalDate) {
        if (accessKey != null) {
            applyAccess()
        }
    }

    override fun onCleared() {
        // The tab view models are cleared before the base class runs its own cleanup.
        tabViewModels.viewModelStore.clear()
        super.onCleared()
    }
}
