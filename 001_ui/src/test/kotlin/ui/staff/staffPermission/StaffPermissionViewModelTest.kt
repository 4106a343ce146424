/*
 * Tests StaffPermissionViewModel with saved state whose json carries the staff id. ownerWithRavi
 * signs up a new institute on fresh in-memory preferences and upserts one staff member. Each test
 * passes a different e-mail, so each gets its own institute. The first test applies the Teacher
 * preset and sees back ask before leaving. It then saves and reads the stored permissions back
 * from the local database. The second test toggles batches singly and as a group.
 */
package ui.staff.staffPermission

import androidx.savedstate.savedState
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.staff.repository.StaffRepositoryImpl
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The owner gives a new staff member a preset of permissions, saved on the stand-in. */
class StaffPermissionViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator

    @AfterEach
    fun close() = standIn.close()

    /** The new institute's owner, signed up on the stand-in, with its new staff member Ravi Kumar; Ravi's id. */
    private suspend fun ownerWithRavi(email: String): Triple<SharePref, NetworkRepositoryImpl, Int> {
        // New preferences per call, so the two tests never share a signed-in admin.
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", email, "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        // The row is sent with a null id; the id used afterwards comes from the data of the first
        // non-LOADING emission.
        val staffId = network.upsert(Staff(
            null, "Ravi Kumar", null, "9876543210", "9876543210", null, Gender.Male, "Teacher", SalaryType.Monthly, 0.0,
            newLocalDate(), null, null, ActiveCloseStatus.Active, "1234", 0L,
        )).first { it.status != Status.LOADING }.data!!.id!!
        return Triple(pref, network, staffId)
    }

    @Test
    fun `a preset is saved as the staff member's permissions`() = runBlocking {
        val (pref, network, staffId) = ownerWithRavi("perm@school.example")
        val staffRepository = StaffRepositoryImpl(db, network)
        val viewModel = standIn.running(StaffPermissionViewModel(
            savedState { putString("json", "{\"staffId\":$staffId}") },
            BatchRepositoryImpl(db, pref, network), network, staffRepository, navigator, pref,
        ))
        val actor = viewModel.interActor
        // Waiting for loaded and the staff name ensures the preset and save act on Ravi's loaded
        // record, not on an empty form.
        withTimeout(10_000) { viewModel.uiState.first { it.loaded && it.staffName == "Ravi Kumar" } }

        actor.applyPreset(PermissionPreset.Teacher)
        // With an unsaved change, back asks before leaving instead of going back.
        actor.backPress()
        assertTrue(viewModel.uiState.value.askLeave)
        // Saving with askLeave still set shows the pending prompt does not block the save.
        actor.savePermissions()

        // The saved baseline moves to what was sent (the success toast after it needs a screen).
        withTimeout(10_000) { viewModel.uiState.first { !it.isSaving && !it.changed && it.saveError == null } }
        // Waits for a non-null stored permission for this staff id in the local database.
        val stored = withTimeout(10_000) { staffRepository.collectStaffPermission(staffId).first { it != null } }!!
        // matching maps the stored holder back to Teacher, so the save added or lost no access.
        assertEquals(PermissionPreset.Teacher, PermissionRules.matching(stored.permissions))
    }
    @Test
    fun `a batch picked alone and then with its group can be unpicked`() = runBlocking {
        val (pref, network, staffId) = ownerWithRavi("batches@school.example")
        val viewModel = standIn.running(StaffPermissionViewModel(
            savedState { putString("json", "{\"staffId\":$staffId}") },
            BatchRepositoryImpl(db, pref, network), network, StaffRepositoryImpl(db, network), navigator, pref,
        ))
        val actor = viewModel.interActor
        withTimeout(10_000) { viewModel.uiState.first { it.loaded && it.staffName == "Ravi Kumar" } }

        actor.onBatchSelected(1)
        actor.onAllBatchSelected(listOf(1, 2))
        actor.onBatchSelected(1)

        // Trace: picking 1 gives [1]; the group pick of [1, 2] adds 2, leaving [1, 2]; picking 1
        // again removes it, leaving [2].
        assertEquals(listOf(2), viewModel.uiState.value.allowedBatchIds)
    }
}
