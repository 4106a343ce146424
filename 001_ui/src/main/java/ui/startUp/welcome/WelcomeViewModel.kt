package ui.startUp.welcome

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.DemoListRepository
import repository.StartUpRepository
import service.FirebaseNotificationService
import ui.theme.AppLanguage
import utils.BaseViewModel
import utils.DemoAccount
import utils.DemoInstitute
import utils.SharePref
import utils.User

/** ViewModel for the Welcome screen. */
class WelcomeViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val startUpRepository: StartUpRepository,
    private val notificationService: FirebaseNotificationService,
    private val demoListRepository: DemoListRepository,
) : BaseViewModel<WelcomeUiState>(WelcomeUiState(language = sharePref.languageSelection)) {

    init {
        // The initial state carries only the language, so the account list is filled here.
        _uiState.update { it.copy(accounts = savedAccounts()) }
    }

    /**
     * Saved accounts to offer: all of them when nobody is signed in, otherwise only the ones
     * other than the current user.
     */
    private fun savedAccounts(): List<User> =
        if (sharePref.currentUser == User.None) sharePref.savedUsers
        else sharePref.otherSavedUsers()

    val interActor = object : WelcomeInterActor {
        override val navigator = this@WelcomeViewModel.navigator

        override fun signIn(route: String) {
            // The first matching name wins, so a route containing both "Admin" and "Staff" counts
            // as admin; routes matching none are tracked with a null role.
            val role = when {
                route.contains("Admin") -> "admin"
                route.contains("Staff") -> "staff"
                route.contains("Student") -> "student"
                else -> null
            }
            track("ui2_welcome_sign_in", role)
            navigator.navigate(NavigationCommand.To(route))
        }

        override fun createInstitute() {
            track("ui2_welcome_create_institute")
            navigator.navigate(NavigationCommand.To(AppScreens.SignUpAdminScreen.route))
        }

        override fun openDemo(open: Boolean) {
            _uiState.update {
                // Prefill the type picked the last time the demo was entered, or null if none.
                val priorType = sharePref.demoPick?.type
                // Every open or close clears the pick, so a later "Try demo" falls back to the
                // default unless a demo is picked again.
                it.copy(demoOpen = open, demoPicked = null, lastDemoType = priorType)
            }
            if (open) {
                viewModelScope.launch {
                    // A failed fetch keeps the demos already listed.
                    val demos = demoListRepository.demos() ?: return@launch
                    _uiState.update { it.copy(demos = demos) }
                }
            }
        }

        override fun pickDemo(demo: DemoInstitute?) {
            if (demo != null) track("ui2_welcome_demo_type", demo.type)
            // The picked demo is held locally until "Try demo"; tapping more than once just
            // selects the latest pick.
            _uiState.update { it.copy(demoPicked = demo) }
        }

        override fun tryDemo(route: String) {
            val role = when {
                route.contains("Admin") -> "admin"
                route.contains("Staff") -> "staff"
                route.contains("Student") -> "student"
                else -> null
            }
            // Fall back to the default coaching demo if no type is picked.
            val demo = currentState.demoPicked ?: DemoAccount.COACHING
            // The event value is "role:type", and a null role is written as "null" by the string
            // template.
            track("ui2_welcome_try_demo", "$role:${demo.type}")
            // Remember the picked demo for the coming session.
            sharePref.demoPick = demo
            // Reset the screen's demo overlay state.
            _uiState.update { it.copy(demoOpen = false, demoPicked = null) }
            // Passes 1 as the "demo" argument to the sign-in route.
            navigator.navigate(NavigationCommand.To(route, 1.toNavigationJson("demo")))
        }

        override fun openAccounts(open: Boolean) {
            // The list is re-read on every open or close, so accounts saved or removed since init
            // are shown.
            _uiState.update { it.copy(accounts = savedAccounts(), accountsOpen = open) }
        }

        override fun switchAccount(user: User) {
            // The when is exhaustive so a User subtype addition fails the build here.
            val role = when (user) {
                is User.StudentUser -> "student"
                is User.StaffUser   -> "staff"
                is User.AdminUser   -> "admin"
                User.None           -> "none"
            }
            track("ui2_welcome_switch_account", role)
            _uiState.update { it.copy(accountsOpen = false) }
            viewModelScope.launch {
                startUpRepository.switchProfile(user)
                // Navigation waits for switchProfile to finish, and clearing the back stack keeps
                // the old profile's screens from being returned to.
                navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
            }
        }

        override fun removeAccount(user: User) {
            // Unregister the account's push token, then remove it from this device.
            val role = when (user) {
                is User.StudentUser -> "student"
                is User.StaffUser   -> "staff"
                is User.AdminUser   -> "admin"
                User.None           -> "none"
            }
            track("ui2_welcome_remove_account", role)
            viewModelScope.launch {
                // collect drains the flow, so the saved user is removed only after unregistration
                // completes; if the flow throws, the account stays saved and the list is not
                // refreshed.
                notificationService.unregisterTokenFor(user).collect { }
                sharePref.removeSavedUser(user)
                val remaining = savedAccounts()
                // Close the drawer once the last saved account is removed.
                _uiState.update {
                    // The drawer is never reopened here: a closed drawer stays closed, and an open
                    // one closes only when no accounts remain.
                    it.copy(accounts = remaining, accountsOpen = it.accountsOpen && remaining.isNotEmpty())
                }
            }
        }

        override fun openLanguage(open: Boolean) {
            _uiState.update { it.copy(languageOpen = open) }
        }

        override fun setLanguage(language: AppLanguage) {
            track("ui2_welcome_set_language", language.name)
            sharePref.userLanguage = language
            _uiState.update { it.copy(language = language, languageOpen = false) }
        }
    }
}
