/*
 * Walks the demo path through three view models on one StandInSchool, reading each step from the
 * shared navigator. WelcomeViewModel picks the SCHOOL demo and routes to admin login.
 * AdminLoginViewModel signs in with the credentials saved in pref.demoPick, and then clears the
 * stack and goes to the loading screen. Building LoadingViewModel then sends it to Home. Each
 * navigation is awaited before the next screen is created.
 */
package ui.startUp

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.startUp.adminLogin.AdminLoginViewModel
import ui.startUp.loadingScreen.LoadingViewModel
import ui.startUp.welcome.WelcomeViewModel
import ui.student.StandInSchool
import utils.User
import utils.newLocalDate
import kotlin.test.assertEquals

/** The Welcome screen's demo card: a demo type picked, "try as owner" signs into that demo institute and lands on Home. */
class DemoSignInTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref
    private val navigator = standIn.school.navigator

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Returns the command of the next navigation the flow yields, failing the test after 20
     * seconds.
     */
    private suspend fun nextCommand() = withTimeout(20_000) { navigator.navigation.first() }.command

    @Test
    fun theDemoCardSignsIntoTheDemoInstituteOnATrialAndLandsOnHome() = runBlocking {
        // Signed out first, so the Welcome screen and the demo sign-in start from no current user.
        pref.logout()
        val welcome = standIn.get<WelcomeViewModel>()
        welcome.interActor.openDemo(true)
        // single fails if the demo list holds no SCHOOL entry or more than one.
        val school = welcome.uiState.value.demos.single { it.type == "SCHOOL" }
        welcome.interActor.pickDemo(school)
        welcome.interActor.tryDemo(AppScreens.AdminLoginScreen.route)
        assertEquals(AppScreens.AdminLoginScreen.route, (nextCommand() as NavigationCommand.To).route)

        // What the sign-in route does once for a demo route: the picked demo's e-mail and password, signed in.
        val demo = pref.demoPick!!
        val login = standIn.get<AdminLoginViewModel>()
        login.interActor.updateEmail(demo.email)
        login.interActor.updatePassword(demo.password)
        login.interActor.signIn()
        assertEquals(AppScreens.LoadingScreen.route, (nextCommand() as NavigationCommand.ToAndClearAll).route)
        val admin = (pref.currentUser as User.AdminUser).admin
        // The demo institute's code is DEMOSC and its expiry is today plus 14 days, a trial
        // counted from the sign-in day.
        assertEquals("DEMOSC" to newLocalDate().plus(DatePeriod(days = 14)), admin.instituteCode to admin.expiryDate)

        val loading = standIn.get<LoadingViewModel>()
        assertEquals(AppScreens.HomeScreen.route, (nextCommand() as NavigationCommand.ToAndClearAll).route)
        // Cancels all three view models' scopes and waits, so no collector keeps running into
        // tearDown.
        listOf(welcome, login, loading).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
