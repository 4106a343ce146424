/*
 * Drives the batch screens through their view models. BatchFormViewModel creates a batch,
 * BatchesViewModel lists it, BatchViewModel opens it with one student and later deletes it, and a
 * second BatchFormViewModel loads it for editing. The batch id comes from the json of the
 * ToAndClear command that follows a save, and the same json opens the batch and the edit form. The
 * second test wraps the network repository by delegation so subject upserts fail until a flag is
 * cleared. It then checks that retrying the save makes only one batch.
 */
package ui.batch

import androidx.savedstate.savedState
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.domain.model.Subject
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.student.StandInSchool
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A batch made on the form, found in the batches list, opened with its students, edited again and deleted. */
class BatchesTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aBatchMadeOnTheFormIsListedOpensWithItsStudentsKeepsItsSubjectAndIsDeleted() = runBlocking<Unit> {
        standIn.signIn("owner@example.com")
        val form = standIn.get<BatchFormViewModel>()
        // A save with no name sets nameError. It is read straight from currentState right after
        // the call, with no wait.
        form.interActor.save()
        assertTrue(form.currentState.nameError, "a batch needs a name")
        form.interActor.setName("Morning")
        form.interActor.setNewSubject("Maths")
        form.interActor.addSubject()
        form.interActor.save()
        // After a good save the form navigates with ToAndClear to BatchScreen's route. The json it
        // carries is reused below to open the batch and the edit form.
        val command = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        assertEquals(AppScreens.BatchScreen.route, command.route)
        val batchId = Json.parseToJsonElement(command.json!!).jsonObject.getValue("batchId").jsonPrimitive.int

        val list = standIn.get<BatchesViewModel>()
        withTimeout(10_000) { list.uiState.first { s -> s.batches.any { it.batchId == batchId && it.name == "Morning" } } }

        // The student and its link to the batch are written through network.upsert rather than a
        // form. standIn.saved returns the upsert result, whose id the relation then uses.
        val studentId = standIn.saved(standIn.network.upsert(Student(
            null, null, "Asha Rao", "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null,
            null, null, ActiveCloseStatus.Active, "", lastModified = 1,
        ))).id
        standIn.saved(standIn.network.upsert(BatchStudentRelation(null, batchId, studentId, newLocalDate(), null, lastModified = 1)))
        val batch = standIn.get<BatchViewModel>(command.json!!)
        val shown = withTimeout(10_000) { batch.uiState.first { it.batch != null && it.students.isNotEmpty() } }
        assertEquals("Morning", shown.batch!!.batchName)
        assertEquals(listOf("Asha Rao"), shown.students.map { it.name })
        assertEquals(1 to 0, shown.activeStudentCount to shown.closeStudentCount) // the header's "Students: 1 (0 InActive)"

        val edit = standIn.get<BatchFormViewModel>(command.json!!)
        val loaded = withTimeout(10_000) { edit.uiState.first { it.name.isNotEmpty() && it.subjects.isNotEmpty() } }
        assertEquals("Morning", loaded.name)
        assertEquals(listOf("Maths"), loaded.subjects.map { it.name })

        batch.interActor.updateDeleteDialogConfirm(true)
        withTimeout(10_000) { batch.uiState.first { it.batch == null } } // the open batch sees the row gone
    }

    @Test
    fun aSubjectThatFailsToSaveKeepsTheFormOpenAndTheRetryMakesNoSecondBatch() = runBlocking<Unit> {
        standIn.signIn("parts@example.com")
        var subjectsFail = true
        // Kotlin delegation forwards every NetworkRepository call to standIn.network except the
        // subject upsert, which fails with "offline" while subjectsFail is true.
        val network = object : NetworkRepository by standIn.network {
            override fun upsert(subject: Subject): Flow<DataState<UpsertData?>> =
                if (subjectsFail) flowOf(DataState.failure("offline")) else standIn.network.upsert(subject)
        }
        // The form is built directly so the wrapped network is injected, while BatchRepository
        // still comes from standIn.app.
        val form = standIn.running(BatchFormViewModel(
            savedState { putString("json", "{}") }, standIn.app.get<BatchRepository>(), network, standIn.school.navigator, standIn.school.sharePref,
        ))
        form.interActor.setName("Evening")
        form.interActor.setNewSubject("Maths")
        form.interActor.addSubject()
        form.interActor.save()
        // saveFailed carries the failure's message when the subject upsert fails.
        assertEquals("offline", withTimeout(10_000) { form.uiState.first { it.saveFailed != null } }.saveFailed)

        subjectsFail = false
        // The retry runs on the same form, whose first attempt already got past its own save
        // before the subject failed.
        form.interActor.save()
        val command = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        val batchId = Json.parseToJsonElement(command.json!!).jsonObject.getValue("batchId").jsonPrimitive.int
        val list = standIn.get<BatchesViewModel>()
        val batches = withTimeout(10_000) { list.uiState.first { s -> s.batches.any { it.batchId == batchId } } }.batches
        // Filtering by name and mapping to ids gives a single-element list equal to the navigated
        // id only if the retry reused the batch from the failed attempt.
        assertEquals(listOf(batchId), batches.filter { it.name == "Evening" }.map { it.batchId })
        // The subjects are read through the unwrapped network. A list of exactly one Maths shows
        // the retry saved the subject once.
        assertEquals(listOf("Maths"), withTimeout(10_000) { standIn.network.collectSubjectsByBatchId(batchId).first { it.isNotEmpty() } }.map { it.name })
    }
}
