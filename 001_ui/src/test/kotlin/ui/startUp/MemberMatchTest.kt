/*
 * Checks member matching through the app's own Koin graph. StandInSchool signs institutes up on a
 * StandIn server, and get hands out view models that it also keeps to stop on close.
 * instituteWithStaff leaves one institute with a staff member on a chosen mobile and logs out, so
 * the shared SharePref holds no user before the next step. The sign-up wizard then offers that
 * institute, or marks a taken email, without creating anything. Home shows a match for an owner
 * whose number belongs to staff elsewhere, and that match leads through Welcome to the staff
 * sign-in with the code filled.
 */
package ui.startUp

import androidx.lifecycle.viewModelScope
import data.domain.model.InstituteType
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.Status
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.toNavigationJson
import lorriza.composeapp.generated.resources.su_email_taken
import org.jetbrains.compose.resources.getString
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.home.HomeViewModel
import ui.startUp.signUpScreen.SignUpAdminViewModel
import ui.startUp.welcome.WelcomeViewModel
import ui.student.StandInSchool
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * A staff member who starts to create an institute with their own mobile number is offered their institute instead;
 * an owner whose number is a staff member's elsewhere is shown that institute on Home.
 */
class MemberMatchTest {
    /**
     * JUnit's default lifecycle makes a new instance per test, so each test gets its own server
     * and school, closed in tearDown.
     */
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    /** Signs up an institute ([email]) with the staff member [name] on [mobile], signs out and gives its code. */
    private suspend fun instituteWithStaff(email: String, name: String, mobile: String): String {
        // signIn creates "Bright Academy" with owner mobile 9000000000 and leaves its admin signed
        // in, so the upsert below runs as that admin.
        standIn.signIn(email)
        val staff = Staff(null, name, null, mobile, mobile, null, Gender.Male, null,
            SalaryType.Monthly, 0.0, LocalDate(2026, 1, 1), null, null, ActiveCloseStatus.Active, "staff-key", 0L)
        assertEquals(Status.SUCCESS, standIn.network.upsert(staff).first { it.status != Status.LOADING }.status)
        // The code is read before logout, so it is returned whatever logout clears from the
        // SharePref.
        return standIn.school.sharePref.instituteCode!!.also { standIn.school.sharePref.logout() }
    }

    @Test
    fun signingUpWithAStaffMembersNumberOffersTheirInstitute() = runBlocking {
        val code = instituteWithStaff("members@example.com", "Sunil", "9000000003")

        val signUp = standIn.get<SignUpAdminViewModel>()
        with(signUp.interActor) {
            selectInstituteType(InstituteType.SCHOOL)
            next(); next(); next() // type → fees → features → account
            updateInstituteName("Sunil Tuitions")
            updateAdminName("Sunil")
            updateMobileNumber("9000000003")
            updateEmail("sunil@example.com")
            updatePassword("secret1")
            next()
        }
        // The member check runs asynchronously after the account step's next(), so memberMatch is
        // awaited rather than read at once.
        val match = withTimeout(20_000) { signUp.uiState.first { it.memberMatch != null } }.memberMatch!!
        // codeHint is expected to be only the first two characters of the matched institute's
        // code.
        assertEquals(listOf("Bright Academy", "staff", code.take(2)), listOf(match.instituteName, match.kind, match.codeHint))
        assertEquals(User.None, standIn.school.sharePref.currentUser, "no institute is made while the offer stands")
        // The view model's scope is stopped before tearDown closes the school under it.
        signUp.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun signingUpWithAnEmailInUseMarksTheEmailField() = runBlocking {
        standIn.signIn("taken@example.com")
        standIn.school.sharePref.logout()

        val signUp = standIn.get<SignUpAdminViewModel>()
        with(signUp.interActor) {
            selectInstituteType(InstituteType.SCHOOL)
            next(); next(); next()
            updateInstituteName("Second Academy")
            updateAdminName("Owner")
            updateMobileNumber("9000000077")
            updateEmail("taken@example.com")
            updatePassword("secret1")
            next()
        }
        // The expected text is loaded with getString from the same resource, so the check does not
        // depend on its wording.
        assertEquals(getString(Res.string.su_email_taken), withTimeout(20_000) { signUp.uiState.first { it.emailTaken } }.emailError)
        assertEquals(User.None, standIn.school.sharePref.currentUser)
    }

    @Test
    fun anOwnerWhoseNumberIsStaffOfAnotherInstituteSeesItOnHome() = runBlocking {
        // The owner's own number (StandInSchool signs each owner up with 9000000000) is a staff member's there.
        val other = instituteWithStaff("staffing@example.com", "Owner", "9000000000")
        // This second sign-in is the owner being tested; the first institute, with this owner's
        // number on its staff, is the one expected in the match.
        standIn.signIn("own@example.com")

        val home = standIn.get<HomeViewModel>()
        val match = withTimeout(20_000) { home.uiState.first { it.memberMatch != null } }.memberMatch!!
        // The match must name the other institute's code and the staff kind.
        assertEquals(listOf(other, "staff"), listOf(match.instituteCode, match.kind))

        // "Sign in staff", confirmed: signed out to Welcome (the graph is rebuilt there), and the Welcome screen
        // then opens the staff sign-in with the institute's code filled.
        home.interActor.memberSignIn(asStaff = true)
        home.interActor.memberConfirm(true)
        // The navigator comes from the school through Koin, so Home's and Welcome's commands
        // arrive on the same flow.
        val navigation = standIn.school.navigator.navigation
        val out = withTimeout(20_000) { navigation.first { it.command is NavigationCommand.ToAndClearAll } }.command
        assertEquals(AppScreens.WelcomeScreen.route, (out as NavigationCommand.ToAndClearAll).route)
        // withTimeoutOrNull gives null when no To command arrives within 500 ms, which is what the
        // assertion requires.
        assertNull(withTimeoutOrNull(500) { navigation.first { it.command is NavigationCommand.To } }, "nothing opens on the replaced graph")
        // Only after WelcomeViewModel is created is the To command expected.
        standIn.get<WelcomeViewModel>()
        val open = withTimeout(20_000) { navigation.first { it.command is NavigationCommand.To } }.command
        // The code travels as the route's json argument under the key prefillCode, built here the
        // same way with toNavigationJson.
        assertEquals("${AppScreens.StaffLoginScreen.route}?json=${other.toNavigationJson("prefillCode")}", (open as NavigationCommand.To).routeWithArgs)
    }
}
