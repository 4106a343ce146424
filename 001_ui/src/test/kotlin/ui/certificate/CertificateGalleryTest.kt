/*
 * Drives CertificateGalleryViewModel with StandInSchool's client, network and school. gallery()
 * builds a view model from saved-state arguments holding a "json" string, "{}" by default, and
 * runs it through standIn.running. The first test stars two designs and polls the saved feature
 * config until each star is stored. It then signs out, signs in and syncs again, and expects the
 * stars back, newest first. The second test opens the gallery for a purpose, expects only the
 * institute type's design, and checks that picking it navigates to the maker.
 */
package ui.certificate

import androidx.savedstate.savedState
import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.CertificateRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** The certificate gallery's designs for a purpose, and its stars: an admin's starred designs are saved with the institute's settings and come back at the next sign-in. */
class CertificateGalleryTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Each call builds a new view model; the default "{}" passes no purpose.
     */
    private fun gallery(json: String = "{}") = standIn.running(CertificateGalleryViewModel(
        savedState { putString("json", json) }, CertificateRepositoryImpl(standIn.client, school.sharePref),
        standIn.network, school.navigator, school.sharePref,
    ))

    @Test
    fun starredDesignsComeBackNewestFirstAfterSigningInAgain() = runBlocking {
        standIn.signIn("gallery@example.com")
        val first = gallery()
        withTimeout(10_000) { first.uiState.first { !it.isLoading } }
        for ((star, saved) in listOf("classic" to 1, "ribbon" to 2)) {
            first.interActor.toggleFavourite(star)
            // Polls every 20 ms until the saved favourites reach 1, then 2, so the next star is
            // toggled only after the previous one is stored.
            withTimeout(10_000) { while (school.sharePref.featureConfig?.certificate?.favorites?.size != saved) delay(20) }
        }
        // "ribbon" was starred last and is listed first.
        assertEquals(listOf("ribbon", "classic"), first.uiState.value.favourites)

        // After logout the favourites can return only through the sign-in and sync that follow.
        school.sharePref.logout()
        val again = StartUpRepositoryImpl(standIn.client, school.sharePref, standIn.network, school.db)
            .signInAdmin("gallery@example.com", "secret").first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, again.status, again.message)
        // The sign-in's sync brings the institute's settings back.
        assertEquals(Status.SUCCESS, standIn.network.syncData(true).last().status)
        // The new gallery's state is read at once, with no wait, so the favourites are expected in
        // it as soon as it is built.
        assertEquals(listOf("ribbon", "classic"), gallery().uiState.value.favourites)
    }

    @Test
    fun aPurposeShowsTheInstituteTypesDesignAndItsPickOpensTheMaker() = runBlocking {
        standIn.signIn("designs@example.com")
        // paramsForPurpose builds the json argument from the purpose, the student ids and the
        // group.
        val purpose = gallery(CertificateGalleryViewModel.paramsForPurpose("Completion", listOf(1), "Class 10"))
        val shown = withTimeout(10_000) { purpose.uiState.first { !it.isLoading } }.shown
        // Only one design, of type "SCHOOL", is expected; single() on the next line fails if more
        // are shown.
        assertEquals(listOf("SCHOOL"), shown.map { it.type })
        purpose.interActor.pick(shown.single().id)
        // The cast fails the test if the pick does not navigate with a NavigationCommand.To.
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CertificateMakerScreen.route, command.route)
    }
}
