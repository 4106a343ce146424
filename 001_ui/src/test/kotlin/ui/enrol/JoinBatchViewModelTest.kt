/*
 * Drives a student from admission to batch membership across two view models. AddStudentViewModel
 * saves the student and emits a navigation command, and that command's json becomes the saved
 * state of JoinBatchViewModel. Both view models share one StudentRepositoryImpl and the network
 * over the school's database. The first test also renders JoinBatchScreen headlessly to check its
 * back action. It then clears a flagged fee card, saves, and follows the result into the relation
 * table and the batches list. The second test checks that the batch list updates while the screen
 * is open and that the selection follows the batch rather than its position.
 */
package ui.enrol

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.savedstate.savedState
import data.domain.model.Batch
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.batch.BatchesViewModel
import ui.batch.repository.BatchRepositoryImpl
import ui.enquiry.repository.EnquiryRepositoryImpl
import ui.student.StandInSchool
import ui.student.add.AddStudentViewModel
import ui.student.repository.StudentRepositoryImpl
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ui.theme.AppTheme
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaTheme
import utils.ScreenType

/** Enrolling a newly added student into a batch, through the join-batch view model and the stand-in. */
@OptIn(ExperimentalComposeUiApi::class)
class JoinBatchViewModelTest {
    /**
     * Each test gets a fresh StandInSchool, whose school and network are used below, and tearDown
     * closes it after every test.
     */
    private val standIn = StandInSchool()
    private val school = standIn.school
    private val network = standIn.network

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aNewAdmissionJoinsTheChosenBatch() = runBlocking {
        standIn.signIn("owner@example.com")
        // The batch is saved through the network first, waiting past the loading emissions, so the
        // join screen has exactly one batch to offer.
        val batch = network.upsert(Batch(null, 0, "Morning", ActiveCloseStatus.Active, lastModified = 1))
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, batch.status, batch.message)
        // Built once and handed to both view models, so the student saved by the add screen is the
        // one the join screen reads.
        val students = StudentRepositoryImpl(school.db, school.sharePref, network)
        val add = standIn.running(AddStudentViewModel(null, students, network, EnquiryRepositoryImpl(school.db), school.navigator, school.sharePref))
        add.interActor.setName("Asha Rao")
        add.interActor.setPhone("9876543210")
        add.interActor.save()
        // The add screen's save ends in a ToAndClear command, and its json is passed on unchanged
        // under the "json" key as the join screen's saved state.
        val command = withTimeout(10_000) { school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear

        val join = standIn.running(JoinBatchViewModel(
            savedState { putString("json", command.json!!) }, students, network, school.navigator, school.sharePref,
            BatchRepositoryImpl(school.db, school.sharePref, network), DocumentRepositoryImpl(school.sharePref),
        ))
        // Waiting for the batches before rendering keeps the scene from drawing an empty list.
        withTimeout(10_000) { join.uiState.first { it.batches.isNotEmpty() } }
        // The screen's top bar goes back the screen's way: a new admission is asked before it leaves without a batch.
        ImageComposeScene(1280, 800) {
            CompositionLocalProvider(LocalSharePrefHelper provides school.sharePref) {
                LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { JoinBatchScreen(join.uiState.collectAsState().value, join.getInterActor()) } }
            }
        }.run {
            render()
            // A press and a release at the same point form one primary click near the top-left
            // corner; the askLeaveNoBatch check after the scene closes is what shows it reached
            // the back action.
            sendPointerEvent(PointerEventType.Press, Offset(28f, 28f), button = PointerButton.Primary)
            sendPointerEvent(PointerEventType.Release, Offset(28f, 28f), button = PointerButton.Primary)
            close()
        }
        assertTrue(join.currentState.askLeaveNoBatch)
        // Dismissing the question keeps the screen open, and index 0 then picks Morning, the only
        // batch.
        join.getInterActor().stayOnJoin()
        join.getInterActor().setBatch(0)
        // The blank fee card a new joining starts with has no category: Save marks it.
        join.getInterActor().save()
        // feeError holds the index of the flagged card, here 0, the first and only one.
        assertEquals(0, join.currentState.feeError)
        // It goes, and its mark with it; this joining has no fees.
        join.getInterActor().askRemoveFee(0)
        join.getInterActor().removeFee(false)
        assertEquals(null, join.currentState.feeError)
        // With no fee cards left, this second save goes through.
        join.getInterActor().save()

        // joined is filled once the save completes, and its relationId must match the single row
        // the database holds for this student.
        val joined = withTimeout(10_000) { join.uiState.first { it.joined != null } }.joined!!
        assertEquals("Morning", joined.batchName)
        val relations = withTimeout(10_000) {
            school.db.dataDao().collectBatchStudentRelationEntitiesByStudentId(join.currentState.studentId).first { it.isNotEmpty() }
        }
        assertEquals(joined.relationId, relations.single().batchStudentRelationId)
        // The batches tab leaves its loading placeholders and counts the joined student.
        val list = standIn.get<BatchesViewModel>()
        // Waits both for loading to end and for rows to appear, so a passing empty or placeholder
        // state is never compared.
        val shown = withTimeout(10_000) { list.uiState.first { s -> !s.isLoading && s.batches.isNotEmpty() } }
        assertEquals(listOf("Morning" to 1), shown.batches.map { it.name to it.students })
    }

    @Test
    fun aBatchCreatedWhileJoiningCanBePickedAndTheChosenOneStays() = runBlocking<Unit> {
        standIn.signIn("owner@example.com")
        // saved waits for the upsert's result; only its completion matters for the batch, while
        // for the student the id is kept.
        standIn.saved(network.upsert(Batch(null, 0, "Morning", ActiveCloseStatus.Active, lastModified = 1)))
        val student = standIn.saved(network.upsert(Student(
            null, null, "Asha Rao", "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null, null,
            null, ActiveCloseStatus.Active, "", lastModified = 1,
        ))).id
        // The join screen is taken straight from the container with just the student id as its
        // json, skipping the add screen.
        val join = standIn.get<JoinBatchViewModel>("""{"id":$student}""")
        withTimeout(10_000) { join.uiState.first { it.batches.isNotEmpty() } }
        join.getInterActor().setBatch(0)

        // A batch made from the screen's create-batch step, while the screen stays open.
        val evening = standIn.saved(network.upsert(Batch(null, 0, "Evening", ActiveCloseStatus.Active, lastModified = 1))).id
        // The second batch reaches the open screen without reopening it, so the list grows from
        // one to two.
        val shown = withTimeout(10_000) { join.uiState.first { it.batches.size == 2 } }
        // batchIndex is read against the new list, and it must still point at Morning wherever
        // Evening was placed.
        assertEquals("Morning", shown.batches[shown.batchIndex].batchName)
        // The index is looked up by id rather than assumed, since the test does not fix where
        // Evening lands in the list.
        join.getInterActor().setBatch(shown.batches.indexOfFirst { it.batchId == evening })
        assertEquals(evening, join.currentState.batchId)
    }
}
