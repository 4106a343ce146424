/*
 * Tests AddStaffViewModel with its own in-memory SharePref and a NetworkRepositoryImpl over the
 * StandInSchool's database and client. The StandInSchool's signed-in preferences are not used.
 * signUp creates a new institute before each test. viewModel builds a new screen after the test
 * has set pref.currentUser. The first test shows validation holding back an invalid form, and a
 * valid save navigating to the permission screen and storing the row. The second test swaps in
 * staff users without and then with the add-staff permission.
 */
package ui.staff.add

import data.domain.model.Permission
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.staff.repository.StaffRepositoryImpl
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.InMemorySettings
import utils.SharePref
import utils.User
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** Adding a staff member of a signed-up institute through the add-staff view model, saved on the stand-in. */
class AddStaffViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator
    /**
     * Fresh preferences for this class: the signed-up admin and any currentUser the test sets live
     * only here.
     */
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)
    /**
     * Reads the same database the view model writes to, so saved rows can be checked directly.
     */
    private val staffRepository = StaffRepositoryImpl(db, network)

    @AfterEach
    fun close() = standIn.close()

    /**
     * Takes the first non-LOADING result of the sign-up flow; on failure the assertion shows the
     * result's message.
     */
    private suspend fun signUp() {
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "staff@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
    }

    /**
     * Built on demand rather than once, so each instance starts from whatever pref.currentUser
     * holds at that moment.
     */
    private fun viewModel() =
        standIn.running(AddStaffViewModel(null, network, staffRepository, StudentRepositoryImpl(db, pref, network), navigator, pref))

    @Test
    fun `the owner adds a staff member and goes on to their permissions`() = runBlocking {
        signUp()
        val viewModel = viewModel()
        val actor = viewModel.interActor

        // A one-letter name and a short phone hold the save back, each counted as a field to fix.
        actor.setName("R")
        actor.setPhone("98765")
        actor.setRole("Teacher")
        actor.save()
        val held = viewModel.uiState.value
        // Two fields need fixing, the one-letter name and the five-digit phone; the role set
        // alongside them counts for nothing.
        assertEquals(2, held.fixCount)
        assertTrue(held.nameError && held.phoneError)
        // isSaving staying false shows that save stopped at validation and sent nothing.
        assertFalse(held.isSaving)

        actor.setName("Ravi Kumar")
        actor.setPhone("9876543210")
        actor.setSalary("15000")
        actor.save()
        // The cast fails the test if save emits any command other than ToAndClear.
        val command = withTimeout(10_000) { navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        assertEquals(AppScreens.StaffPermissionScreen.route, command.route)
        // Waits for the row in the local database; single() also proves that exactly one staff row
        // was stored.
        val saved = withTimeout(10_000) { staffRepository.collectAllStaff().first { it.isNotEmpty() } }.single()
        assertEquals("Ravi Kumar", saved.name)
        // The number given to setPhone is kept as mobile2.
        assertEquals("9876543210", saved.mobile2)
    }

    @Test
    fun `a scoped staff member adds staff only with the add permission, and sees whom they add`() = runBlocking {
        signUp()
        // Kept from the signed-up admin, so both staff users below belong to the same institute.
        val admin = (pref.currentUser as User.AdminUser).admin
        val me = Staff(
            5, "Meera", null, "9000000001", "9000000001", null, Gender.Female, "Office", SalaryType.Monthly, 0.0,
            newLocalDate(), null, null, ActiveCloseStatus.Active, "1234", 0L,
        )
        // Without the add-staff permission the form can't be saved at all.
        pref.currentUser = User.StaffUser(admin, me, PermissionHolder(fullAccess = false))
        val refused = viewModel()
        // canAdd is false right after construction, before any field is filled.
        assertFalse(refused.uiState.value.canAdd)
        refused.interActor.setName("Ravi Kumar")
        refused.interActor.setPhone("9876543210")
        refused.interActor.setRole("Teacher")
        refused.interActor.save()
        assertFalse(refused.uiState.value.isSaving)

        // With it, the new staff member joins the creator's own staff scope.
        pref.currentUser = User.StaffUser(
            admin, me, PermissionHolder(add = Permission(staff = true), view = Permission(staff = true), fullAccess = false),
        )
        val viewModel = viewModel()
        viewModel.interActor.setName("Ravi Kumar")
        viewModel.interActor.setPhone("9876543210")
        viewModel.interActor.setRole("Teacher")
        viewModel.interActor.save()
        withTimeout(10_000) { navigator.navigation.first() }
        // Read back from the preferences after navigation, so saving wrote an updated StaffUser
        // into pref. orEmpty turns a missing scope into an empty list for the comparison.
        val scope = (pref.currentUser as User.StaffUser).permissionHolder.allowedStaffIds.orEmpty()
        // single with the name filter picks the new member out of whatever other staff rows exist.
        val added = staffRepository.collectAllStaff().first().single { it.name == "Ravi Kumar" }
        assertEquals(listOf(added.staffId), scope)
    }
}
