/*
 * Tests LeaveViewModel against the backend from StandInSchool. institute signs an owner up and
 * adds one staff member through NetworkRepositoryImpl. One test fills the leave form and saves it;
 * the other stores a pending leave and reviews it. Each test waits on uiState for the outcome
 * instead of reading it once.
 */
package ui.leave

import data.domain.model.Leave
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import data.localDb.enumPackage.SalaryType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.common.ExcelExport
import ui.leave.repository.LeaveRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** An institute owner's leave register: a leave filed for a staff member, and a waiting one decided, on the stand-in. */
class LeaveViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator
    /**
     * The session lives in this in-memory SharePref, which the sign-up in institute fills.
     */
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)

    @AfterEach
    fun close() = standIn.close()

    /** Signs the owner up and adds one staff member; gives that member's id. */
    private suspend fun institute(): Int {
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "leave@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        // A null id lets the backend assign one, and the saved staff member comes back in data.
        val staff = network.upsert(Staff(
            null, "Ravi Kumar", null, "9876543210", "9876543210", null, Gender.Male, "Teacher", SalaryType.Monthly, 0.0,
            newLocalDate(), null, null, ActiveCloseStatus.Active, "1234", 0L,
        )).first { it.status != Status.LOADING }
        return staff.data!!.id!!
    }

    /**
     * A new view model on each call, over the same database, navigator and session.
     */
    private fun viewModel() =
        standIn.running(LeaveViewModel(LeaveRepositoryImpl(db), network, navigator, pref, ExcelExport(DocumentRepositoryImpl(pref))))

    @Test
    fun `the owner files a leave for a staff member, approved at once`() = runBlocking {
        val staffId = institute()
        val viewModel = viewModel()
        val actor = viewModel.interActor
        // staffOptions must be loaded before the form can pick the one staff member.
        withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.staffOptions.isNotEmpty() } }

        actor.startForm()
        actor.formType(LeaveType.Sick)
        actor.formReason("Fever")
        // No person picked yet: the form stays open with the pick error.
        actor.saveForm()
        // The first save is refused with personError, and the form stays open.
        assertEquals(true, viewModel.uiState.value.form?.personError)
        // The only staff option is the member that institute added.
        actor.formPerson(viewModel.uiState.value.staffOptions.single())
        actor.saveForm()

        // form becomes null once the save goes through, and the leave then shows in the list.
        val done = withTimeout(10_000) { viewModel.uiState.first { it.form == null && it.leaves.isNotEmpty() } }
        val item = done.leaves.single()
        assertEquals("Ravi Kumar", item.subjectName)
        assertEquals(staffId, item.leave.subjectId)
        // Filed by the owner, the leave is stored as Approved, not Pending.
        assertEquals(LeaveStatus.Approved, item.leave.status)
        assertEquals("Fever", item.leave.reason)
    }

    @Test
    fun `a waiting leave is approved by the owner`() = runBlocking {
        val staffId = institute()
        val today = newLocalDate()
        // A Pending leave for the staff member, dated today, is stored before the view model
        // exists.
        network.upsert(Leave(
            null, LeaveSubjectType.STAFF, staffId, today, today, "Wedding", LeaveType.Casual, LeaveStatus.Pending, staffId, null, 0L,
        )).first { it.status != Status.LOADING }
        val viewModel = viewModel()
        val waiting = withTimeout(10_000) { viewModel.uiState.first { it.leaves.isNotEmpty() } }.leaves.single()
        // canReview is true for this waiting leave.
        assertEquals(true, viewModel.uiState.value.canReview(waiting))

        viewModel.interActor.review(waiting.leave.leaveId!!, LeaveStatus.Approved)
        val decided = withTimeout(10_000) {
            // sending empties once the review is done, and the stored status is then Approved.
            viewModel.uiState.first { it.sending.isEmpty() && it.leaves.single().leave.status == LeaveStatus.Approved }
        }
        // The owner made the decision, so no staff id is recorded as the reviewer.
        assertNull(decided.leaves.single().leave.reviewedByStaffId)
    }
}
