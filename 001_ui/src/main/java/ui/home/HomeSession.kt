package ui.home

import data.domain.model.PermissionHolder
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.AccessLock
import navigation.AppScreens
import navigation.DetailPane
import navigation.NavigationCommand
import org.koin.mp.KoinPlatform
import navigation.Navigator
import repository.AdsConversions
import repository.DashboardRepository
import repository.DeviceReporter
import repository.GrowthRepository
import repository.NetworkRepository
import service.FirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.FirebaseNotificationService
import socket.SocketManager
import utils.AppForeground
import utils.SharePref
import utils.User
import utils.adminData
import utils.staffData
import utils.newLocalDate

class HomeSession(
    private val scope: CoroutineScope,
    internal val sharePref: SharePref,
    private val navigator: Navigator,
    internal val networkRepository: NetworkRepository,
    private val dashboardRepository: DashboardRepository,
    private val notificationService: FirebaseNotificationService,
    private val growthRepository: GrowthRepository,
    private val deviceReporter: DeviceReporter,
    internal val analytics: FirebaseAnalyticsService,
    private val crashlytics: FirebaseCrashlyticsService,
    internal val onSynced: () -> Unit,
) {
    internal val _state = MutableStateFlow(SessionState())
    val state: StateFlow<SessionState> = _state
    private var lastResumeAt = 0L // throttles repeated resume() calls
    private var syncJob: Job? = null

    fun start() {
        identify()
        // Mirror the session state into the global lock/pane until the scope ends, then clear them.
        scope.launch {
            // The finally block runs when the scope is cancelled, so the global lock and pane
            // never outlive this session.
            try {
                _state.collect(AccessLockCollector)
            } finally {
                AccessLock.mode = null
                DetailPane.reset()
            }
        }
        scope.launch {
            val users = sharePref.savedUsers.toMutableList()
            val cur = sharePref.currentUser
            // The current user may not be in the saved list yet, so it is added for token
            // reconciliation. With no users, the call is skipped.
            if (cur != User.None && users.none { it == cur }) users.add(cur)
            if (users.isNotEmpty()) {
                notificationService.reconcileDeviceTokens(users).collect {}
            }
        }
        val adminId = sharePref.adminId ?: 0
        if (sharePref.isAdmin) {
            scope.launch { notificationService.registerAdminToken(adminId).collect {} }
        } else if (sharePref.isStaff) {
            val staffId = sharePref.currentUser.staffData?.staffId ?: 0
            scope.launch { notificationService.registerStaffToken(adminId, staffId).collect {} }
        }

        _state.update { s ->
            val expired = (sharePref.currentUser.adminData?.expiryDate ?: newLocalDate()) < newLocalDate()
            s.copy(isExpired = expired)
        }

        if (sharePref.isAdmin) {
            sharePref.currentUser.adminData?.let { AdsConversions.onPlan(analytics, sharePref, it) }
        }

        // Each sync_changed signal runs the light live sync.
        scope.launch { SocketManager.syncChanges.collect { liveSync() } }
        scope.launch {
            // collectLatest drops work for a stale foreground value when a newer one arrives.
            AppForeground.isForeground.collectLatest { fg ->
                if (fg) SocketManager.connect(sharePref.currentUser, KoinPlatform.getKoin().get())
                else SocketManager.disconnect()
            }
        }
        scope.launch { networkRepository.fullSyncNeeded.collect {
            // A full sync was requested; run a live sync unless one is already running.
            liveSync()
        } }

        // One-time backfill of attendance months; skipped once complete.
        if (!sharePref.attendanceBackfillComplete) {
            scope.launch { networkRepository.backfillAttendanceMonths() }
        }

        // Observe the dashboard summary.
        scope.launch { dashboardRepository.collectDashboardSummary().collect(DashboardSummaryCollector(this@HomeSession)) }
        // Track the latest app version for the update prompt.
        scope.launch { dashboardRepository.collectAppVersion().collect(AppVersionCollector(this@HomeSession)) }
        // Track the What's New notice.
        scope.launch { networkRepository.getWhatsNew().collect(WhatsNewCollector(this@HomeSession)) }
    }

    // Tag Crashlytics + Analytics with the logged-in account type and id.
    private fun identify() {
        val (type, id) = if (sharePref.isAdmin) {
            "admin" to sharePref.currentUser.adminData?.adminUserId
        } else {
            "staff" to sharePref.currentUser.staffData?.staffId
        }
        // user_id as "admin:<id>" / "staff:<id>".
        val userIdKey = id?.let { "$type:$it" }
        analytics.setUserId(userIdKey)
        analytics.setUserProperty("user_type", type)
        crashlytics.setUserId(userIdKey)
        crashlytics.setCustomKey("user_type", type)
        // This is set for staff sessions too, whenever the current user carries an adminId.
        sharePref.currentUser.adminId?.let { crashlytics.setCustomKey("admin_id", it.toString()) }

        // Plan type (paid / free), set only when admin data is present.
        sharePref.currentUser.adminData?.let { admin ->
            val plan = planOf(admin.maxStudent)
            analytics.setUserProperty("plan", plan)
            crashlytics.setCustomKey("plan", plan)
        }
    }

    // Paid = 50+ students; below = free.
    private fun planOf(maxStudent: Int): String = if (maxStudent >= 50) "paid" else "free"

    // Re-runs the data sync each time the user returns to the app.
    // Throttled to one resume per 10s so a quick background/foreground switch
    // can't fire it twice.
    fun resume() {
        val now = Clock.System.now().toEpochMilliseconds()
        // lastResumeAt starts at 0, so the first call always runs. A call at 25_000 ms after one
        // at 20_000 ms returns here; one at 30_000 ms runs.
        if (now - lastResumeAt < 10_000) return
        lastResumeAt = now

        verifySubscription(silent = true)
        refreshGrowth()
        // Report this device/version if a report is due.
        scope.launch { deviceReporter.reportIfDue() }

        // Unlike liveSync(), a resume always restarts the sync, so the job started here is the one
        // later live syncs wait on.
        syncJob?.cancel() // supersede any in-flight sync
        syncJob = scope.launch { networkRepository.syncData(false).collect {} }
    }

    /**
     * Live sync for socket changes; skipped while a sync is already running.
     */
    internal fun liveSync() {
        // Shares syncJob with resume(): a live sync never starts over a running one, while
        // resume() cancels and replaces it.
        if (syncJob?.isActive == true) return

        syncJob = scope.launch { networkRepository.syncData(false).collect {} }
    }

    internal suspend fun checkStaffStillValid() {
        val cur = sharePref.currentUser.staffData
        if (cur == null) {
            // onSynced runs on both paths that keep the session, but never on the logout path.
            onSynced() // not staff: nothing to check
            return
        }
        // Throws if the stored staff data has no staffId.
        val local = dashboardRepository.getStaffById(cur.staffId!!)
        if (local == null || local.password != cur.password || local.status != ActiveCloseStatus.Active) {
            // Staff removed, password changed or deactivated: drop this account and log out.
            val cur2 = sharePref.currentUser
            if (cur2 != User.None) {
                // The token is unregistered before the account is removed, while cur2 still
                // identifies it.
                notificationService.unregisterTokenFor(cur2).collect {}
                sharePref.removeSavedUser(cur2) // close only this account; keep other saved accounts
            }
            dashboardRepository.nukeAllData()
            sharePref.logoutCurrentKeepingSavedUsers()
            // The start destination is set before the clearing navigation, so the emptied back
            // stack is rooted at the welcome screen.
            navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
            navigator.navigate(NavigationCommand.ToAndClear(AppScreens.WelcomeScreen.route))
        } else {
            // Still valid: refresh cached permissions/profile from the local DB.
            val perms = dashboardRepository.getStaffPermissionByStaffId(cur.staffId!!)
            // With no stored permissions, the staff is refreshed with an empty PermissionHolder.
            sharePref.refreshStaff(perms?.permissionHolder ?: PermissionHolder(), local)
            onSynced()
        }
    }

    // Check this admin's subscription against the server. A non-silent call shows a
    // spinner and is ignored while one is already running.
    fun verifySubscription(silent: Boolean) {
        val admin = sharePref.currentUser.adminData ?: return
        val id = admin.adminUserId ?: return
        if (!silent) {
            // Only non-silent calls use the refreshing flag. Silent calls never block on it or
            // change it.
            if (_state.value.isRefreshingSubscription) return
            _state.update { it.copy(isRefreshingSubscription = true) }
        }
        scope.launch {
            networkRepository.syncAdmin(id, admin.email, silent).collect(SubscriptionCollector(this@HomeSession, admin, silent))
        }
    }

    // Pull this admin's activation counters for the home card. Admins only.
    private fun refreshGrowth() {
        if (!sharePref.isAdmin) return
        scope.launch { growthRepository.activation().collect(ActivationStatusCollector(this@HomeSession)) }
        scope.launch { growthRepository.parentsConnected().collect(ParentsConnectedCollector(this@HomeSession)) }
    }

    // Suppress the update card for the current latest version.
    fun dismissUpdate() {
        sharePref.ignoredVersion = _state.value.latestVersion
        _state.update { it.copy(showUpdate = false) }
    }

    /** User acknowledged the What's New notice → remember its version so it's not re-shown. */
    fun whatsNewSeen() {
        // The version is stored only when one is pending, but the prompt is hidden either way.
        _state.value.unseenWhatsNewVersion?.let { sharePref.lastSeenWhatsNewVersion = it }
        _state.update { it.copy(unseenWhatsNewVersion = null) }
    }
}
