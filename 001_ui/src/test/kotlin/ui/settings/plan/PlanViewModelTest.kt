/*
 * Checks PlanViewModel and HomeSession against a StandInSchool. The first test opens the plan
 * screen for a signed-in trial and chooses 237 students. It pays, reloads the same sign-in and
 * expects the trial's limit, expiry and trial flag unchanged. The second test writes an admin
 * record locally that expired yesterday. It then runs HomeSession.verifySubscription and expects
 * the server's expiry date to replace it, both in the preferences and in a fresh plan screen.
 */
package ui.settings.plan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.home.HomeSession
import ui.settings.reload
import ui.student.StandInSchool
import utils.adminData
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** The plan screen on a trial: buying opens the payment page, which takes no payment, so the plan stays. */
class PlanViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun buyingAnswersUnpaidAndTheTrialStays() = runBlocking {
        standIn.signIn("owner@plan.example")
        val trial = pref.currentUser.adminData!!
        val plan = standIn.get<PlanViewModel>()
        // A non-null students marks the first loaded state; plan fields read before it would be
        // defaults.
        val opened = withTimeout(20_000) { plan.uiState.first { it.students != null } }
        assertEquals(trial.maxStudent to trial.expiryDate, opened.currentLimit to opened.expiry)
        assertTrue(opened.onTrial)
        plan.interActor.choose(237)
        // A request of 237 is held as 240, so chosen is a value derived by choose, not the raw
        // input.
        assertEquals(240, plan.uiState.value.chosen)
        plan.interActor.pay()

        standIn.reload("owner@plan.example")
        val again = standIn.get<PlanViewModel>().uiState.value
        assertEquals(trial.maxStudent to trial.expiryDate, again.currentLimit to again.expiry)
        assertTrue(again.onTrial)
    }

    @Test
    fun refreshingTheSubscriptionTakesThePlanTheServerHolds() = runBlocking {
        standIn.signIn("owner@renewed.example")
        val server = pref.currentUser.adminData!!
        // What this device last stored: a plan that ended yesterday.
        pref.updateAdmin(server.copy(expiryDate = newLocalDate().minus(DatePeriod(days = 1))))
        // A scope of its own for HomeSession, cancelled once the refresh is done so its collectors
        // do not outlive the test.
        val scope = CoroutineScope(Dispatchers.Default)
        val app = standIn.app
        // Nine app.get() calls resolve HomeSession's remaining dependencies by type from the app's
        // container. The trailing empty lambda is its last parameter.
        val session = HomeSession(
            scope, pref, standIn.school.navigator, app.get(), app.get(), app.get(), app.get(), app.get(), app.get(), app.get(),
        ) {}
        session.verifySubscription(silent = false)
        val refreshed = withTimeout(20_000) { session.state.first { !it.isRefreshingSubscription } }
        scope.cancel()

        assertFalse(refreshed.isExpired)
        assertEquals(server.expiryDate, pref.currentUser.adminData?.expiryDate)
        // A newly built PlanViewModel also reads the refreshed date, so the refresh reached the
        // local store and not just the session state.
        assertEquals(server.expiryDate, standIn.get<PlanViewModel>().uiState.value.expiry)
    }
}
