/*
 * Covers online admission forms end to end on a StandInSchool. Before each test, two forms are
 * posted through the institute's public page with the shared HTTP client, and AdmissionViewModel
 * then lists, approves or rejects them. screen waits until both forms are listed and maps each
 * applicant's name to its formId, which the checks then use to find the server's records through
 * AdmissionRepository. Approving a form navigates to the join-batch screen and leaves the student
 * in the local database, and rejecting one stores status 2 with the reason. A form that was
 * already claimed through the repository fails to approve and adds no student.
 */
package ui.admission

import data.network.Status
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.http.parameters
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import repository.AdmissionRepository
import ui.common.FormLinks
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Online admission forms, sent from the institute's public page, approved or rejected on the admission screen. */
class AdmissionTest {
    /**
     * JUnit makes a new test instance for each test by default, so each test gets its own school,
     * which tearDown closes.
     */
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @BeforeEach
    fun formsAreSent() = runBlocking {
        standIn.signIn("admissions@example.com")
        // Parents open the link the app gives (FormLinks) and send the page's form from a browser.
        val link = FormLinks.admission(school.sharePref.instituteCode)
        // Checks that the page has a mobileT field before forms are posted under that name.
        assertTrue(standIn.client.get(link).bodyAsText().contains("name=\"mobileT\""))
        for ((name, phone) in listOf("Ravi Kumar" to "9811111111", "Meena Iyer" to "9822222222")) {
            // submitForm posts the fields URL-encoded; the reply page must thank the parent, and
            // the page text becomes the failure message.
            val page = standIn.client.submitForm(link, parameters { append("name", name); append("mobileT", phone); append("father", "Parent") }).bodyAsText()
            assertTrue(page.contains("Thank you"), page)
        }
    }

    private suspend fun screen(): Pair<AdmissionViewModel, Map<String, Int>> {
        val viewModel = standIn.get<AdmissionViewModel>()
        viewModel.interActor.refresh()
        // Waits up to 10 s for exactly two forms; withTimeout throws if they never appear.
        val forms = withTimeout(10_000) { viewModel.uiState.first { it.forms.size == 2 } }.forms
        // The two applicant names differ, so each one maps to exactly one formId.
        return viewModel to forms.associate { it.name to it.formId }
    }

    @Test
    fun oneFormIsApprovedIntoAStudentAndTheOtherRejected() = runBlocking {
        val (viewModel, ids) = screen()
        viewModel.interActor.approve(viewModel.currentState.forms.first { it.name == "Ravi Kumar" })
        // The first navigation after approving; the cast fails if the command is not a
        // NavigationCommand.To.
        val join = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.JoinBatchScreen.route, join.route)

        viewModel.interActor.askReject(viewModel.currentState.forms.first { it.name == "Meena Iyer" })
        viewModel.interActor.updateRejectReason("Class is full")
        viewModel.interActor.reject()
        withTimeout(10_000) { viewModel.uiState.first { it.outcome is AdmissionOutcome.Rejected } }

        val stored = standIn.saved(standIn.get<AdmissionRepository>().list("all")).forms.associateBy { it.formId }
        val approved = stored.getValue(ids.getValue("Ravi Kumar"))
        assertEquals(1, approved.status)
        assertEquals("Ravi Kumar", school.db.dataDao().getStudentProfile(approved.studentId!!)?.name)
        // Status 1 marks approved, with the new student's id; status 2 marks rejected, with the
        // stored reason.
        assertEquals(2 to "Class is full", stored.getValue(ids.getValue("Meena Iyer")).let { it.status to it.rejectReason })
    }

    @Test
    fun aFormClaimedElsewhereIsNotAddedTwice() = runBlocking {
        val (viewModel, ids) = screen()
        // The form is claimed before the screen approves it, so the approval must fail with the
        // "Someone else" message.
        standIn.saved(standIn.get<AdmissionRepository>().claim(ids.getValue("Ravi Kumar")))
        viewModel.interActor.approve(viewModel.currentState.forms.first { it.name == "Ravi Kumar" })
        val failed = withTimeout(10_000) { viewModel.uiState.first { it.outcome != null } }.outcome as AdmissionOutcome.Failed
        assertTrue(failed.message.contains("Someone else"), failed.message)
        // A sync that keeps the local rows and still finds no students shows that the failed
        // approval created none.
        assertEquals(Status.SUCCESS, standIn.network.syncData(clearDatabase = false).first { it.status != Status.LOADING }.status)
        assertEquals(0, school.db.dataDao().collectAllStudents().first().size)
    }
}
