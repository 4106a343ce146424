package navigation

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import platform.warningToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lock_blocked

// Account-lock gate. While [mode] is set, app-wide navigation is restricted to the routes
// that [allows] accepts for that mode.
object AccessLock {
    enum class Mode { Expired, OverLimit }
    /**
     * Null means no lock, and every route is allowed.
     */
    var mode: Mode? = null

    // Routes that stay reachable while expired.
    private val always = setOf(
        AppScreens.HomeScreen.route,
        AppScreens.PlanScreen.route,
        AppScreens.AssistantScreen.route,
        AppScreens.SplashScreen.route,
        AppScreens.LoadingScreen.route,
        AppScreens.WelcomeScreen.route,
        AppScreens.AdminLoginScreen.route,
        AppScreens.StaffLoginScreen.route,
        AppScreens.StudentLoginScreen.route,
        AppScreens.SignUpAdminScreen.route,
    )
    /**
     * OverLimit keeps everything Expired allows and also reopens the student list and profile
     * screens.
     */
    private val overLimit = always + setOf(
        AppScreens.StudentsScreen.route,
        AppScreens.StudentProfileScreen.route,
    )

    fun allows(route: String): Boolean = when (mode) {
        null -> true
        Mode.Expired -> route in always
        Mode.OverLimit -> route in overLimit
    }

    // A guarded destination was tapped while locked — say so instead of moving. Resolves the
    // localized message and shows it via the app-wide warning toast.
    fun onBlocked() {
        // getString suspends, so the message is resolved in a new main-thread coroutine. onBlocked
        // returns before the toast appears.
        MainScope().launch {
            val msg = getString(Res.string.lock_blocked)
            warningToast(msg)
        }
    }
}
