/*
 * Saves a pass percent through ResultCardSettingsViewModel, logs out, signs in again with the same
 * email and syncs. It then builds a fresh view model to check the settings it loads. settings()
 * makes a new view model on each call, so the second one sees only what is stored after the sync.
 */
package ui.exam.resultCard

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.exam.repository.ExamRepositoryImpl
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals

/** The result-card settings an admin saves reach the stand-in and come back at the next sign-in. */
class ResultCardSettingsTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    private fun settings() = standIn.running(ResultCardSettingsViewModel(
        standIn.network, DocumentRepositoryImpl(school.sharePref),
        ResultCardMaker(ExamRepositoryImpl(school.db), standIn.network, StudentRepositoryImpl(school.db, school.sharePref, standIn.network), school.sharePref),
        school.navigator, school.sharePref,
    ))

    @Test
    fun aSavedPassMarkComesBackAfterSigningInAgain() = runBlocking {
        standIn.signIn("cards@example.com")
        val first = settings()
        // isNew is true before anything has been saved for this institute.
        assertEquals(true, first.uiState.value.isNew)
        first.interActor.setPass("40")
        first.interActor.save()
        val saved = withTimeout(10_000) { first.uiState.first { !it.isSaving && !it.isNew } }
        assertEquals(40.0, saved.settings.passPercent)

        // Logout clears the session in the shared SharePref before the same admin signs in again.
        school.sharePref.logout()
        val again = StartUpRepositoryImpl(standIn.client, school.sharePref, standIn.network, school.db)
            .signInAdmin("cards@example.com", "secret").first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, again.status, again.message)
        // The sign-in's sync brings the institute's settings back.
        assertEquals(Status.SUCCESS, standIn.network.syncData(true).last().status)
        val reloaded = settings().uiState.value
        // Read straight from uiState.value with no wait, so the settings must already be in place
        // when the view model is built.
        assertEquals(listOf("40", "false"), listOf(reloaded.passText, reloaded.isNew.toString()))
    }
}
