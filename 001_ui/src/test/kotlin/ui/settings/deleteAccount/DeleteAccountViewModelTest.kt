/*
 * Signs in and fills the reason and password on the delete account view model, then starts the
 * deletion. It then tries a fresh admin sign-in through StartUpRepositoryImpl with the same email
 * and password. The test passes only if that sign-in ends in FAILURE.
 */
package ui.settings.deleteAccount

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.StartUpRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Deleting the institute's account with its password and a reason: the owner can't sign in any more. */
class DeleteAccountViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theDeletedAccountCanNotSignIn() = runBlocking {
        standIn.signIn("owner@delete.example")
        val delete = standIn.running(DeleteAccountViewModel(standIn.school.navigator, standIn.network, pref))
        delete.interActor.updateReason("We are closing the institute")
        delete.interActor.updatePassword("secret")
        delete.interActor.deleteAccount()
        // Waits until the view model reports it is busy before the sign-in is tried.
        withTimeout(20_000) { delete.uiState.first { it.isLoading } }
        val signIn = StartUpRepositoryImpl(standIn.client, pref, standIn.network, standIn.school.db)
            .signInAdmin("owner@delete.example", "secret").first { it.status != Status.LOADING }
        assertEquals(Status.FAILURE, signIn.status)
    }
}
