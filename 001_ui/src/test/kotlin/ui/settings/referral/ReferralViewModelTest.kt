/*
 * Uses one StandInSchool with two sign-ins. The first institute's referral code is read. The
 * second institute then enters its own code in lowercase, which is refused with a message. It then
 * enters the friend's code, which is accepted and stops further code entry.
 */
package ui.settings.referral

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Invite and earn on the stand-in: a new institute adds a friend's code (not its own, and only once) and sees it used. */
class ReferralViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Returns the first state's summary within 10 seconds; a timeout fails the test instead of
     * hanging.
     */
    private suspend fun ReferralViewModel.loaded() = withTimeout(10_000) { uiState.first { it.summary != null } }.summary!!

    @Test
    fun aNewInstituteAddsAFriendsCodeOnceButNotItsOwn() = runBlocking {
        standIn.signIn("friend@example.com")
        val friend = standIn.get<ReferralViewModel>()
        val friendCode = friend.loaded().code

        standIn.signIn("newcomer@example.com")
        val page = standIn.get<ReferralViewModel>()
        val ownCode = page.loaded().code
        assertEquals(true, page.uiState.value.canEnterCode)
        // Lowercased so the own-code refusal is shown to hold regardless of letter case.
        page.interActor.setCode(ownCode.lowercase())
        page.interActor.applyCode()
        assertEquals("You cannot use your own referral code", withTimeout(10_000) { page.uiState.first { it.applyError != null } }.applyError)

        page.interActor.setCode(friendCode)
        page.interActor.applyCode()
        val applied = withTimeout(10_000) { page.uiState.first { it.appliedFriendDays != null && it.summary?.usedCode != null } }
        // canEnterCode turning false is the "only once" rule: after one used code the field is
        // closed.
        assertEquals(friendCode to false, applied.summary!!.usedCode!!.code to applied.canEnterCode)
        // Cancels both view models' scopes and waits for them, so their collectors stop before
        // tearDown closes the StandInSchool.
        listOf(friend, page).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
