/*
 * Runs the start-up sync for whichever user is stored in SharePref and then routes the app to its
 * first real screen. Construction starts the sync at once, and retry starts it again. Admin and
 * staff users sync through StartUpRepository, and student users sync through
 * StudentAuthRepository. Each collected response updates the shared LoadingUiState with its
 * progress or error. After the sync ends, the user's push token is registered in the background
 * and the navigator resets its start destination and back stack to the chosen route. Any pending
 * navigation is consumed here instead of when the screen starts.
 */
package ui.startUp.loadingScreen

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.PendingNavigationManager
import platform.Toast
import platform.ToastData
import repository.DashboardRepository
import repository.StartUpRepository
import repository.StudentAuthRepository
import service.FirebaseNotificationService
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.StudentProfile
import utils.User
import utils.getDateFromString
import utils.newLocalDate
import utils.userError

class LoadingViewModel(
    private val startUpRepository: StartUpRepository,
    private val studentAuthRepository: StudentAuthRepository,
    private val notificationService: FirebaseNotificationService,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val dashboardRepository: DashboardRepository
) : BaseViewModel<LoadingUiState>(LoadingUiState()) {

    // Pending navigation is popped here once the sync has finished
    override val consumePendingNavigationOnStart: Boolean = false

    /**
     * The sync begins as soon as the view model is created, so the screen needs no explicit start
     * call.
     */
    init {
        startSync()
    }

    fun retry() {
        track("ui2_loading_retry")
        // The error is cleared and loading is set before a new sync coroutine is launched, so the
        // screen leaves its error state at once.
        _uiState.update { it.copy(isLoading = true, error = "") }
        startSync()
    }

    private fun startSync() {
        viewModelScope.launch {
            // Branches on the kind of stored user. A null adminUserId or staffId becomes 0 and is
            // passed on unchanged.
            when (val user = sharePref.currentUser) {
                is User.AdminUser -> syncAdminData(user.admin.adminUserId ?: 0)
                is User.StaffUser -> syncStaffData(user.admin.adminUserId ?: 0, user.staff.staffId ?: 0)
                is User.StudentUser -> syncStudentData(user.profile)
                is User.None -> {
                    // The start destination is set before the clearing navigation, so the welcome
                    // screen becomes the root of the back stack.
                    navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
                    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
                }
            }
        }
    }

    fun navigateToLogin() {
        track("ui2_loading_to_login")
        // Logs out through SharePref before resetting navigation, so the welcome screen is reached
        // with no stored user.
        sharePref.logout()
        navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
        navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
    }

    private suspend fun syncAdminData(adminId: Int) {
        // Collects the whole sync flow. LOADING only updates progress, while SUCCESS and FAILURE
        // both end by navigating away from this screen.
        startUpRepository.syncLoginDataChunked().collect { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    _uiState.update { it.copy(isLoading = false, syncProgress = response.data) }
                    registerAdminToken(adminId)
                    // popNext yields a waiting route or null. With nothing pending, the user lands
                    // on HomeScreen, which also becomes the new start destination.
                    val nextRoute = PendingNavigationManager.popNext() ?: AppScreens.HomeScreen.route
                    navigator.updateStartDestination(nextRoute)
                    navigator.navigate(NavigationCommand.ToAndClearAll(nextRoute))
                }

                Status.FAILURE -> {
                    val msg = userError(response.message)
                    _uiState.update { it.copy(isLoading = false, error = msg, syncProgress = null) }
                    Toast.show(ToastData(msg))
                    // On failure the pending route is discarded instead of followed. The user
                    // still reaches HomeScreen, after the error toast is shown.
                    PendingNavigationManager.clear()
                    navigator.updateStartDestination(AppScreens.HomeScreen.route)
                    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.HomeScreen.route))
                }

                Status.LOADING -> {
                    _uiState.update { it.copy(syncProgress = response.data, isLoading = true, error = "") }
                }
            }
        }
    }

    private suspend fun syncStaffData(adminId: Int, staffId: Int) {
        // Follows the same flow as the admin sync, but success also refreshes the staff
        // permissions before routing.
        startUpRepository.syncLoginDataChunked().collect { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    _uiState.update { it.copy(isLoading = false, syncProgress = response.data) }

                    // Fetch staff permission and store it
                    dashboardRepository.getStaffPermissionByStaffId(staffId)?.let { permission ->
                        sharePref.refreshStaff(permission.permissionHolder)
                    }

                    // Token registration comes after the permission lookup has returned. A null
                    // permission result skips the refresh without stopping navigation.
                    registerStaffToken(adminId, staffId)
                    val nextRoute = PendingNavigationManager.popNext() ?: AppScreens.HomeScreen.route
                    navigator.updateStartDestination(nextRoute)
                    navigator.navigate(NavigationCommand.ToAndClearAll(nextRoute))
                }

                Status.FAILURE -> {
                    val msg = userError(response.message)
                    _uiState.update { it.copy(isLoading = false, error = msg, syncProgress = null) }
                    Toast.show(ToastData(msg))
                    PendingNavigationManager.clear()
                    navigator.updateStartDestination(AppScreens.HomeScreen.route)
                    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.HomeScreen.route))
                }

                Status.LOADING -> {
                    _uiState.update { it.copy(syncProgress = response.data, isLoading = true, error = "") }
                }
            }
        }
    }

    private suspend fun syncStudentData(profile: StudentProfile) {
        studentAuthRepository.syncStudentDataChunked(profile.studentId, profile.adminId, profile.instituteCode, true)
            .collect { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        _uiState.update { it.copy(isLoading = false, syncProgress = response.data) }
                        registerStudentToken(profile.adminId, profile.studentId)
                        // Navigation waits for the suspending expiry check, so the route is only
                        // chosen once the institute data has been read.
                        routeStudentAfterSync(profile)
                    }

                    Status.FAILURE -> {
                        val msg = userError(response.message)
                        _uiState.update { it.copy(isLoading = false, error = msg, syncProgress = null) }
                        Toast.show(ToastData(msg))
                        PendingNavigationManager.clear()
                        // Students fall back to StudentHomeScreen on failure, not to the admin
                        // HomeScreen.
                        navigator.updateStartDestination(AppScreens.StudentHomeScreen.route)
                        navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.StudentHomeScreen.route))
                    }

                    Status.LOADING -> {
                        _uiState.update { it.copy(syncProgress = response.data, isLoading = true, error = "") }
                    }
                }
            }
    }

    /**
     * An expired institute overrides any pending navigation. In that case the pending entry is not
     * popped and stays queued.
     */
    private suspend fun routeStudentAfterSync(profile: StudentProfile) {
        // Check if institute subscription has expired
        if (isInstituteExpired(profile.instituteCode)) {
            navigator.updateStartDestination(AppScreens.StudentSubscriptionExpiredScreen.route)
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.StudentSubscriptionExpiredScreen.route))
            return
        }
        val nextRoute = PendingNavigationManager.popNext() ?: AppScreens.StudentHomeScreen.route
        navigator.updateStartDestination(nextRoute)
        navigator.navigate(NavigationCommand.ToAndClearAll(nextRoute))
    }

    private suspend fun isInstituteExpired(instituteCode: String): Boolean {
        // Starts as not expired, so a blank or missing expiry date, a non-success response or a
        // thrown exception all give false.
        var expired = false
        try {
            // Every SUCCESS emission overwrites the result, so the last successful response in the
            // flow decides it.
            studentAuthRepository.adminByInstituteCode(instituteCode).collect { response ->
                if (response.status == Status.SUCCESS) {
                    val expiryDate = response.data?.expiryDate
                    if (!expiryDate.isNullOrBlank()) {
                        // Expired means strictly before today. An expiry date equal to today
                        // compares as 0, which is not below 0, so access is still allowed on that
                        // day.
                        expired = expiryDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL).compareTo(newLocalDate()) < 0
                    }
                }
            }
        } catch (_: Exception) { /* ignore — keep the result found so far */ }
        return expired
    }

    /**
     * Registration runs in its own coroutine, so routing goes ahead without waiting for it. Its
     * outcome is only printed and never changes the UI state.
     */
    private fun registerStudentToken(adminId: Int, studentId: Int) {
        println("DEBUG LoadingScreen: Registering FCM token for student - adminId=$adminId, studentId=$studentId")
        viewModelScope.launch {
            notificationService.registerStudentToken(adminId, studentId).collect { result ->
                println("DEBUG LoadingScreen: Student token registration result - success=${result.status}")
            }
        }
    }

    /**
     * Fire-and-forget registration of the admin token, launched the same way as the student one.
     */
    private fun registerAdminToken(adminId: Int) {
        println("DEBUG LoadingScreen: Registering FCM token for admin - adminId=$adminId")
        viewModelScope.launch {
            notificationService.registerAdminToken(adminId).collect { result ->
                println("DEBUG LoadingScreen: Admin token registration result - success=${result.status}")
            }
        }
    }

    /**
     * Fire-and-forget registration of the staff token, using both the admin id and the staff id.
     */
    private fun registerStaffToken(adminId: Int, staffId: Int) {
        println("DEBUG LoadingScreen: Registering FCM token for staff - adminId=$adminId, staffId=$staffId")
        viewModelScope.launch {
            notificationService.registerStaffToken(adminId, staffId).collect { result ->
                println("DEBUG LoadingScreen: Staff token registration result - success=${result.status}")
            }
        }
    }
}
