package ui.settings

import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.StartUpRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.home.HomeViewModel
import ui.settings.datacheck.DataCheckRepository
import ui.student.StandInSchool
import utils.adminData
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Signs out and in again, then runs the full sync the app runs after sign-in: what shows is what the server kept. */
internal suspend fun StandInSchool.reload(email: String, password: String = "secret") {
    school.sharePref.logout()
    // The sign-in flow emits LOADING first, so first waits for the result that comes after it.
    val signIn = StartUpRepositoryImpl(client, school.sharePref, network, school.db).signInAdmin(email, password)
        .first { it.status != Status.LOADING }
    assertEquals(Status.SUCCESS, signIn.status, signIn.message)
    // The last emission of syncData is the finished sync's state.
    assertEquals(Status.SUCCESS, network.syncData(true).last().status)
}

/** The institute settings of the settings tab, saved on the stand-in through the settings view model. */
class SettingsViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    private fun viewModel() = standIn.running(SettingsViewModel(
        standIn.network, standIn.school.navigator, FirebaseNotificationServiceImpl(standIn.client, pref), pref,
        DataCheckRepository(standIn.school.db, standIn.network),
    ))

    @Test
    fun currencyAndInstituteTypeAreKeptByTheServer() = runBlocking {
        standIn.signIn("owner@settings.example")
        val settings = viewModel()
        // The input is padded, and the saved symbol is expected trimmed to "€".
        settings.interActor.updateCurrencyFormat("  € ")
        settings.interActor.saveCurrencyFormat()
        settings.interActor.selectInstituteType(InstituteType.SCHOOL)
        settings.interActor.confirmInstituteTypeChange()
        // Both changes upload in the background. The state flags show when the institute type is
        // done, and the loop polls the stored config every 50 ms until the currency arrives.
        withTimeout(20_000) {
            settings.uiState.first { !it.isUpdatingInstituteType && it.pendingInstituteType == null }
            while (pref.featureConfig?.currencySymbol != "€") delay(50)
        }
        assertFalse(settings.uiState.value.showInstituteTypeWarning)

        standIn.reload("owner@settings.example")
        assertEquals("€", pref.featureConfig?.currencySymbol)
        assertEquals("€", pref.currency)
        assertEquals(InstituteType.SCHOOL, pref.currentUser.adminData?.instituteType)

        // Another institute added on this device (Add account keeps the saved ones) shows its own currency, not this one's.
        pref.logoutCurrentKeepingSavedUsers()
        val second = StartUpRepositoryImpl(standIn.client, pref, standIn.network, standIn.school.db)
            .signUpAdmin("Second Academy", "Owner", "9000000001", "second@settings.example", "secret", "school")
        assertEquals(Status.SUCCESS, second.first { it.status != Status.LOADING }.status)
        // This is the new institute's currency, not the first institute's "€".
        assertEquals("₹", pref.currency)
        // Back to the first from the Home header's account list: its currency comes with its settings.
        val home = standIn.get<HomeViewModel>()
        home.interActor.openAccounts(true)
        // The single other account listed is the first institute.
        home.interActor.switchAccount(withTimeout(20_000) { home.uiState.first { it.accountsOpen } }.otherAccounts.single())
        // Switching accounts ends with a navigation that clears the back stack, and the test waits
        // for that command.
        withTimeout(20_000) { standIn.school.navigator.navigation.first { it.command is NavigationCommand.ToAndClearAll } }
        assertEquals("owner@settings.example", pref.currentUser.adminData?.email)
        // The sync brings back the first institute's settings, and its "€" with them.
        assertEquals(Status.SUCCESS, standIn.network.syncData(true).last().status)
        assertEquals("€", pref.currency)
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() = runBlocking {
        standIn.signIn("owner@password.example")
        val settings = viewModel()
        settings.interActor.toggleChangePasswordDialog()
        settings.interActor.updateNewPassword("better-secret")
        settings.interActor.updateOldPassword("wrong")
        settings.interActor.changePassword()
        // A wrong old password sets an error and leaves the dialog open.
        val refused = withTimeout(10_000) { settings.uiState.first { it.oldPasswordError.isNotEmpty() } }
        assertTrue(refused.showChangePasswordDialog)

        settings.interActor.updateOldPassword("secret")
        settings.interActor.changePassword()
        withTimeout(10_000) { settings.uiState.first { !it.showChangePasswordDialog } }
        // reload asserts a successful sign-in, so it fails unless the server now accepts the new
        // password.
        standIn.reload("owner@password.example", "better-secret")
    }

    @Test
    fun theConfirmationDialogOpensAndClosesWithoutTouchingTheContactDialog() = runBlocking {
        standIn.signIn("owner@confirm.example")
        val settings = viewModel()
        settings.interActor.updateContactUsDialog(true)
        // Both dialogs are opened; these updates reach uiState at once, so the flags are read
        // without waiting.
        settings.interActor.updateConformationDialog(true)
        assertTrue(settings.uiState.value.showConformationDialog)
        assertTrue(settings.uiState.value.showContactUsDialog)
        settings.interActor.updateConformationDialog(false)
        assertFalse(settings.uiState.value.showConformationDialog)
    }
}
