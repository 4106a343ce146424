package ui.adminProfile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.ProfileViewModel
import ui.settings.reload
import ui.student.StandInSchool
import utils.adminData
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Editing the owner's profile: a blank institute name is refused, a good edit shows in the settings tab and is kept by the server. */
class EditAdminProfileViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theEditedProfileIsSavedAndComesBackOnSignIn() = runBlocking {
        standIn.signIn("owner@profile.example")
        // The settings tab's profile card, open while the profile is edited on its own screen.
        val card = standIn.get<ProfileViewModel>()
        val profile = standIn.running(EditAdminProfileViewModel(standIn.school.navigator, standIn.network, pref))
        profile.interActor.updateAdminInstituteName("  ")
        profile.interActor.saveAdmin()
        assertTrue(profile.uiState.value.showProblems)
        assertTrue(!profile.uiState.value.isSaving)

        profile.interActor.updateAdminInstituteName("Sunrise Classes")
        profile.interActor.updateAdminName("Meera")
        profile.interActor.updateAdminPhoneNumber("98-250 12345x")
        profile.interActor.saveAdmin()
        // The saved toast's text needs a screen, which a headless run lacks: the session shows the save.
        withTimeout(20_000) { while (pref.currentUser.adminData?.instituteName != "Sunrise Classes") delay(50) }
        val shown = withTimeout(10_000) { card.uiState.first { it.instituteName == "Sunrise Classes" } }
        assertEquals("Meera", shown.name)

        standIn.reload("owner@profile.example")
        val admin = pref.currentUser.adminData!!
        assertEquals(listOf("Sunrise Classes", "Meera", "98250 12345"), listOf(admin.instituteName, admin.name, admin.phoneNumber))
    }
}
