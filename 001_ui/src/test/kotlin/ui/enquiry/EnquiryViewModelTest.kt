package ui.enquiry

import androidx.savedstate.savedState
import data.domain.model.Enquiry
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** An enquiry's detail: a follow-up note saved on the stand-in moves the next call, through the app's own view model. */
class EnquiryViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val network = standIn.network

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aNoteIsSavedAndTheFollowUpMoves() = runBlocking {
        standIn.signIn("desk@example.com")
        val today = school.today
        // Waits for the first settled emission and takes the id the server gave the new enquiry.
        val id = network.upsert(Enquiry(null, "Lead", "9000000001", null, "Maths", null, today, today, ActiveCloseStatus.Active))
            .first { it.status != Status.LOADING }.data!!.id

        // The view model reads its argument as JSON from the "json" key of the saved state.
        val viewModel = standIn.running(EnquiryViewModel(
            savedState { putString("json", "{\"enquiryId\":$id}") },
            EnquiryRepositoryImpl(school.db), network, school.navigator, school.sharePref,
        ))
        // Editing starts only once the enquiry has loaded.
        withTimeout(10_000) { viewModel.uiState.first { it.enquiry != null } }
        val next = today.plus(DatePeriod(days = 3))
        viewModel.interActor.setNote("Will visit on Monday")
        viewModel.interActor.setFollowUp(next)
        viewModel.interActor.saveNote()

        val state = withTimeout(10_000) {
            // All three conditions must hold in one emission, so states part-way through the save
            // are skipped.
            viewModel.uiState.first { s -> s.notes.isNotEmpty() && s.enquiry?.followUpDate == next && !s.isSaving }
        }
        assertEquals(listOf("Will visit on Monday"), state.notes.map { it.note })
        assertEquals("", state.noteText)
    }
}
