/*
 * Signs up an institute and writes two students, batch 10 with both as members, and exam container
 * 5 out of 50 into the database. It then opens MarksViewModel on that container through saved
 * json. Marks flow from the interactor into changed, and a save sends them out. The saved rows
 * come back into initial, after which changed is empty, and delete removes the container while the
 * open screen reacts. The second test checks that an edit made during a save stays in changed once
 * the save settles.
 */
package ui.exam

import androidx.savedstate.savedState
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import repository.GrowthRepositoryImpl
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.exam.repository.ExamRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse

/** Entering one test's marks: a mark over the maximum is refused, one student absent, the marks saved on the stand-in, the test deleted, and a mark typed while a save runs kept for the next. */
class MarksViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator

    @AfterEach
    fun close() = standIn.close()

    /**
     * Only id and name vary; the roll number equals the id and both phone fields are empty.
     */
    private fun student(id: Int, name: String) = StudentEntity(
        studentId = id, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Male,
        mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = id, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    /** Signs up, puts Asha (1) and Ravi (2) in a batch with a test out of 50, and opens its marks. */
    private suspend fun opened(): MarksViewModel {
        // A fresh in-memory SharePref per call, used by the sign-up and by every repository given
        // to the view model.
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "exam@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val today = newLocalDate()
        val dao = db.databaseDao()
        dao.upsertStudent(listOf(student(1, "Asha"), student(2, "Ravi")))
        dao.upsertBatch(listOf(BatchEntity(10, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))
        dao.upsertBatchStudentRelation(listOf(
            BatchStudentRelationEntity(100, 10, 1, today.minus(DatePeriod(months = 2)), lastModified = 0),
            BatchStudentRelationEntity(200, 10, 2, today.minus(DatePeriod(months = 2)), lastModified = 0),
        ))
        // Container 5 belongs to batch 10, is dated today and has a maximum of 50.0, the bound the
        // tests cross with 60.
        dao.upsertExamContainer(listOf(ExamContainerEntity(5, 10, today, "Algebra test", 50.0, lastModified = 0)))

        val viewModel = standIn.running(MarksViewModel(
            savedState { putString("json", "{\"examContainerId\":5}") }, ExamRepositoryImpl(db), network, navigator, pref,
            FirebaseNotificationServiceImpl(client, pref), DocumentRepositoryImpl(pref), GrowthRepositoryImpl(client, pref),
        ))
        // canEdit has to be true before marks are set, and waiting on it together with both
        // students and the exam means the screen has fully loaded.
        withTimeout(10_000) { viewModel.uiState.first { it.students.size == 2 && it.exam != null && it.canEdit } }
        return viewModel
    }

    @Test
    fun `marks over the maximum are refused, the entered marks are saved and the test deleted`() = runBlocking<Unit> {
        val viewModel = opened()
        val actor = viewModel.interActor

        actor.setMarks(1, "60")
        // 60 is over 50, so overMax becomes 1 and the entry is not stored: student 1's marks stay
        // empty.
        assertEquals(1, viewModel.uiState.value.overMax)
        assertEquals("", viewModel.uiState.value.students.first { it.studentId == 1 }.examMarks)
        actor.setMarks(1, "42")
        actor.togglePresent(2)
        // Student 1's 42 and student 2's absence count as two separate changes.
        assertEquals(2, viewModel.uiState.value.changed.size)

        actor.save()
        // savedCount is set and isSaving is false once the save's reply is handled; 2 matches the
        // two changed rows.
        val saved = withTimeout(10_000) { viewModel.uiState.first { it.savedCount != null && !it.isSaving } }
        assertEquals(2, saved.savedCount)
        // The stand-in's reply brings the saved rows back into the database, with their ids.
        val stored = withTimeout(10_000) { viewModel.uiState.first { s -> s.initial.isNotEmpty() && s.initial.all { it.examId != null } } }
        // A row saved as absent keeps isPresent false, and changed is empty once initial matches
        // what is on screen.
        assertEquals("42", stored.initial.first { it.studentId == 1 }.examMarks)
        assertFalse(stored.initial.first { it.studentId == 2 }.isPresent)
        assertEquals(emptyList(), stored.changed)

        // Deleting the test clears both exam and batch in the state of the still-open screen.
        actor.delete()
        withTimeout(10_000) { viewModel.uiState.first { it.exam == null && it.batch == null } } // the open marks see the test gone
    }

    @Test
    fun `a mark typed while a save runs stays on screen and still to save`() = runBlocking {
        val viewModel = opened()
        val actor = viewModel.interActor
        actor.setMarks(1, "40")
        // save returns before the network answers, so the next edit lands while isSaving is still
        // true.
        actor.save()
        // Typed before the stand-in answers the save.
        actor.setMarks(2, "35")
        // Waits for the save to settle and for student 1's row to carry an id, which shows the
        // reply has been written back.
        val settled = withTimeout(10_000) {
            viewModel.uiState.first { s -> !s.isSaving && s.savedCount != null && s.initial.first { it.studentId == 1 }.examId != null }
        }
        // Student 2's 35 is neither overwritten by the reload nor dropped; it stays in changed for
        // the next save, while student 1 is no longer listed there.
        assertEquals("35", settled.students.first { it.studentId == 2 }.examMarks)
        assertEquals(listOf(2), settled.changed.map { it.studentId })
    }
}
