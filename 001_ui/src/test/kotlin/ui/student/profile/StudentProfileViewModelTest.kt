package ui.student.profile

import androidx.compose.runtime.collectAsState
import androidx.savedstate.savedState
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExamEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import navigation.AppScreens
import ui.student.ScreenScene
import utils.newLocalDate
import io.ktor.client.HttpClient
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.AwardRepository
import repository.AwardRepositoryImpl
import repository.ChatRepositoryImpl
import repository.DocumentRepositoryImpl
import repository.FitnessTestRepositoryImpl
import repository.GrowthRepositoryImpl
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepositoryImpl
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import ui.common.ExcelExport
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import ui.student.add.AddStudentViewModel
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The student profile, on the app's own view model and repositories, for a student added through the app. */
class StudentProfileViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val network = standIn.network
    /**
     * One HTTP client is shared by the chat, fitness, award and growth repositories.
     */
    private val client: HttpClient = standIn.client

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theProfileShowsAStudentAddedThroughTheApp() = runBlocking {
        standIn.signIn("owner@example.com")
        // The same student repository backs both the add form and the profile, so the profile
        // reads the student the form just saved.
        val students = StudentRepositoryImpl(school.db, school.sharePref, network)
        val add = standIn.running(AddStudentViewModel(null, students, network, EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref))
        add.interActor.setName("Asha Rao")
        add.interActor.setPhone("9876543210")
        add.interActor.save()
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        val id = Json.parseToJsonElement(command.json!!).jsonObject.getValue("id").jsonPrimitive.int

        val documents = DocumentRepositoryImpl(school.sharePref)
        val fees = CollectedFeeRepositoryImpl(school.db, school.sharePref)
        // The profile's saved state holds the route JSON under "json", here {"id":<new id>}.
        val profile = standIn.running(StudentProfileViewModel(
            savedState { putString("json", "{\"id\":$id}") }, students, network, documents, fees,
            ChatRepositoryImpl(client, school.sharePref, school.db, network),
            FitnessTestRepositoryImpl(school.db, client, school.sharePref), school.navigator, school.sharePref,
            AwardRepositoryImpl(client, school.sharePref), AttendanceRepository(school.db, school.sharePref),
            BatchRepositoryImpl(school.db, school.sharePref, network),
            ReceiptSharing(fees, documents, ExcelExport(documents), school.sharePref),
            GrowthRepositoryImpl(client, school.sharePref),
        ))
        // Waits until loading has finished and a student is present, so the fields checked below
        // are populated.
        val state = withTimeout(10_000) { profile.uiState.first { !it.isLoading && it.student != null } }
        assertEquals("Asha Rao", state.student?.name)
        assertEquals("9876543210", state.student?.mobileT)
        // The signed-in owner is an admin, and canEdit must be true for them.
        assertTrue(state.canEdit, "the admin may edit the profile")
        // The loaders still read Room: stop them before tearDown closes the database under them.
        listOf(profile, add).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }

    @Test
    fun theStudiesTabCountsTheMarkedExamsAndLeadsToTheStudentsAwards() = runBlocking {
        val (batchId, id) = ashaInMorning()
        val dao = school.db.databaseDao()
        // Two exam containers in the batch, each with a mark for Asha, so the Studies tab should
        // count 2 exams.
        dao.upsertExamContainer(listOf(1, 2).map { ExamContainerEntity(it, batchId, newLocalDate(), "Test $it", 50.0, lastModified = 1) })
        dao.upsertExam(listOf(1, 2).map { ExamEntity(it, it, batchId, id, 40.0, true, null, 1) })

        // A "Star" badge is saved first; its awardBadgeId is what giveAward hands out below.
        val star = standIn.saved(standIn.get<AwardRepository>().saveBadge(null, 1, "Star"))
        val profile = standIn.get<StudentProfileViewModel>("{\"id\":$id}")
        ScreenScene(school.sharePref) { StudentProfileScreen(profile.uiState.collectAsState().value, profile.interActor) }.use { screen ->
            screen.tap("Studies")
            // The tab shows the count before the label, "2 · Exams", matching the two marked
            // exams.
            assertEquals("2 · Exams", screen.until("· Exams"))
            screen.tap("Award give")
            assertEquals("Award give to: Asha Rao", screen.until("Award give to"))
            // The award is given through the interActor, not by tapping through the dialog.
            profile.interActor.giveAward(star.awardBadgeId, "", null)
            screen.tap("Award view all")
            // "Award view all" must open the student's awards screen as a To command.
            val awards = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
            assertEquals(AppScreens.StudentAwardsScreen.route, awards.route)
        }
    }

    @Test
    fun inActiveWhileABatchRunsAsksTheLastDayAndTheConfirmedDayClosesTheStudent() = runBlocking {
        val (_, id) = ashaInMorning()
        val profile = standIn.get<StudentProfileViewModel>("{\"id\":$id}")
        // Waits for the student and their batch list, so the InActive tap has a running batch to
        // ask about.
        withTimeout(10_000) { profile.uiState.first { it.student != null && it.batchList.isNotEmpty() } }
        ScreenScene(school.sharePref) { StudentProfileScreen(profile.uiState.collectAsState().value, profile.interActor) }.use { screen ->
            screen.tap("InActive")
            // Cancel closes the prompt and leaves the student Active.
            screen.tap("Cancel")
            assertEquals(ActiveCloseStatus.Active, profile.currentState.student?.status)
            screen.tap("InActive")
            screen.tap("Ok")
        }
        // Waits for both changes, the student InActive and the single enrolment given an end date,
        // because they may show in separate states.
        val closed = withTimeout(10_000) { profile.uiState.first { it.student?.status == ActiveCloseStatus.InActive && it.batchList.single().endDate != null } }
        // Confirming with Ok, without choosing another day, ends the enrolment today.
        assertEquals(newLocalDate(), closed.batchList.single().endDate)
    }

    /** Signs the owner in and enrols Asha Rao in a running batch "Morning" from today; gives the batch and student ids. */
    private suspend fun ashaInMorning(): Pair<Int, Int> {
        standIn.signIn("owner@example.com")
        // The batch is upserted through the network and its id is read from the saved result.
        val batchId = standIn.saved(network.upsert(Batch(null, 0, "Morning", ActiveCloseStatus.Active, lastModified = 1))).id
        val id = standIn.saved(network.upsert(Student(
            null, null, "Asha Rao", "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null,
            null, null, ActiveCloseStatus.Active, "", lastModified = 1,
        ))).id
        // Enrolment starts today with no end date, so the batch is running for Asha.
        standIn.saved(network.upsert(BatchStudentRelation(null, batchId, id, newLocalDate(), null, lastModified = 1)))
        return batchId to id
    }
}
