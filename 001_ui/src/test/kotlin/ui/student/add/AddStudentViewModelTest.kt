/*
 * Drives AddStudentViewModel through its interActor against repositories built on the
 * StandInSchool's database, preferences and network, and judges each save by the navigator's first
 * command and by the local database. One test saves a new student and expects a ToAndClear to the
 * join-batch route, whose JSON carries the new id. It then reopens the form with that id, renames
 * the student, and checks that the rename survives a sync. The other test lowers the admin's
 * student limit to 2 on a seeded school and checks that saving then goes nowhere.
 */
package ui.student.add

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import ui.student.repository.StudentRepositoryImpl
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Adding a student: within the trial's student limit, through the app's own view model and repositories. */
class AddStudentViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val network = standIn.network

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Builds the form by hand on the same school and network the assertions read; the edit below
     * instead takes its view model from standIn.get with a JSON id.
     */
    private fun viewModel() = standIn.running(AddStudentViewModel(
        null, StudentRepositoryImpl(school.db, school.sharePref, network), network,
        EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref,
    ))

    @Test
    fun aNewStudentIsStoredGoesOnToJoinABatchAndIsEdited() = runBlocking {
        standIn.signIn("owner@example.com")

        val viewModel = viewModel()
        viewModel.interActor.setName("Asha Rao")
        viewModel.interActor.setPhone("9876543210")
        viewModel.interActor.save()
        // The first command the navigator emits decides the result; withTimeout fails the test
        // after 10 s instead of hanging, and the cast fails if any other command comes first.
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        assertEquals(AppScreens.JoinBatchScreen.route, command.route)
        assertTrue(command.json!!.contains("newAdmission"), command.json)
        // The new student's id is read as an int from the "id" key of the route JSON; getValue
        // throws if the key is absent.
        val id = Json.parseToJsonElement(command.json!!).jsonObject.getValue("id").jsonPrimitive.int
        assertEquals("Asha Rao", school.db.dataDao().getStudentProfile(id)?.name)

        // Edited from the profile: the form opens with the student, and the change is what the stand-in keeps.
        val edit = standIn.get<AddStudentViewModel>("""{"id":$id}""")
        // Waiting until the loaded name shows means setName below is applied after the student has
        // been read into the form.
        withTimeout(10_000) { edit.uiState.first { it.name == "Asha Rao" } }
        edit.interActor.setName("Asha R. Rao")
        edit.interActor.save()
        // Saving an existing student navigates Back rather than on to a batch.
        assertEquals(NavigationCommand.Back, withTimeout(10_000) { school.navigator.navigation.first() }.command)
        // The sync is awaited to its first non-LOADING result with clearDatabase = true, so the
        // profile checked next is read as the sync left it.
        assertEquals(Status.SUCCESS, network.syncData(clearDatabase = true).first { it.status != Status.LOADING }.status)
        assertEquals("Asha R. Rao" to "9876543210", school.db.dataDao().getStudentProfile(id)?.let { it.name to it.mobileT })
    }

    @Test
    fun aFullTrialRefusesTheNextStudent() = runBlocking {
        school.seed()
        val admin = (school.sharePref.currentUser as User.AdminUser).admin
        // The cast assumes seed signed in an admin; maxStudent is cut to 2 so the seeded school
        // counts as full.
        school.sharePref.currentUser = User.AdminUser(admin.copy(maxStudent = 2))
        val viewModel = viewModel()
        // The state reports planFullAt only once the limit is known, and it equals the limit just
        // set.
        val state = withTimeout(10_000) { viewModel.uiState.first { it.planFullAt != null } }
        assertEquals(2, state.planFullAt)

        viewModel.interActor.setName("New Student")
        viewModel.interActor.setPhone("9876543210")
        viewModel.interActor.save()
        // withTimeoutOrNull returns null when nothing is navigated within 500 ms, which is the
        // passing case.
        assertNull(withTimeoutOrNull(500) { school.navigator.navigation.first() }, "a full plan saves nothing and goes nowhere")
        assertFalse(viewModel.currentState.isSaving)
    }
}
