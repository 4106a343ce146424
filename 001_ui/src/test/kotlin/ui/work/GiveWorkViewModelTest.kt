/*
 * Sets up a school with one batch and two students by writing each record through
 * NetworkRepositoryImpl, then drives GiveWorkViewModel to give that batch homework due tomorrow.
 * give() is shared by both tests and returns the homework as HomeWorkRepositoryImpl reads it back
 * from the database. The second test passes that homework's container id to
 * CheckHomeworkViewModel, marks one student and saves. Each view model's job is cancelled and
 * joined before the test returns, so that nothing is left reading the database when close() shuts
 * it.
 */
package ui.work

import androidx.savedstate.savedState
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.HomeWorkStatus
import data.domain.useCaseModel.HomeWorkModel
import data.network.Status
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.classwork.repository.ClassWorkRepositoryImpl
import ui.home.repository.HomeRepository
import ui.homework.repository.HomeWorkRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.newLocalDate
import kotlin.test.assertEquals

/** Giving a batch homework due tomorrow, on the stand-in. */
class GiveWorkViewModelTest {
    /**
     * The client and database below are taken from this fixture, so every repository in the test
     * works on the same store.
     */
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator

    @AfterEach
    fun close() = standIn.close()

    private fun student(name: String) = Student(
        studentId = null, pic = null, name = name, father = "", mother = null, dob = null, gender = Gender.Male,
        mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
        rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
    )

    /**
     * A fresh in-memory SharePref per test instance, so no session carries over from another test.
     */
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)

    /** Gives "Solve page 40" to Class 10 (Asha and Ravi) through the give-work form; the stored homework. */
    private suspend fun give(): HomeWorkModel {
        // Signing up the admin comes first; the upserts below depend on the session it stores in
        // pref.
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", "work@school.example", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val today = newLocalDate()
        // The class is written through the app's own upserts, so the stand-in holds it as the app's server does.
        suspend fun <T> written(call: Flow<DataState<T>>) = call.first { it.status != Status.LOADING }.also { assertEquals(Status.SUCCESS, it.status, it.message) }.data
        // The batch id comes from the upsert's reply, so later steps use whatever id was assigned.
        val batch = written(network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0)))!!.id
        for (name in listOf("Asha", "Ravi")) {
            val id = written(network.upsert(student(name)))!!.id
            // The relation starts two months back, so both students already belong to the batch
            // today.
            written(network.upsert(BatchStudentRelation(null, batch, id, today.minus(DatePeriod(months = 2)), null, lastModified = 0)))
        }

        val viewModel = standIn.running(GiveWorkViewModel(
            savedState { putString("json", "{\"batchId\":$batch}") }, HomeRepository(db, pref), network, navigator, pref,
            FirebaseNotificationServiceImpl(client, pref), HomeWorkRepositoryImpl(db), ClassWorkRepositoryImpl(db),
        ))
        val actor = viewModel.interActor
        // Waits until the new batch is among the view model's batches before selecting it.
        withTimeout(10_000) { viewModel.uiState.first { s -> s.batches.any { it.batchId == batch } } }
        // The batch is toggled only when not already selected, since toggling a selected batch
        // would deselect it.
        if (batch !in viewModel.uiState.value.selectedBatchIds) actor.toggleBatch(batch)
        actor.setKind(WorkKind.Homework)
        actor.setText("Solve page 40")
        actor.setDue(DueChoice.Tomorrow)
        actor.save()

        val saved = withTimeout(10_000) { viewModel.uiState.first { it.saved != null } }.saved!!
        assertEquals(listOf("Class 10"), saved.batchNames)
        // Two students means the homework reached both Asha and Ravi.
        assertEquals(2, saved.students)
        // The stand-in's reply brings the given homework into the database.
        val given = withTimeout(10_000) { HomeWorkRepositoryImpl(db).collectHomeWorkList(today, today, null).first { it.isNotEmpty() } }.single()
        // Its loaders still read Room: stop them before close() shuts the database under them.
        viewModel.viewModelScope.coroutineContext.job.cancelAndJoin()
        return given
    }

    @Test
    fun `homework given to a batch is stored due tomorrow`() = runBlocking {
        val given = give()
        val today = newLocalDate()
        assertEquals("Solve page 40", given.homeWorkInfo)
        // DueChoice.Tomorrow is stored as today plus one day.
        assertEquals(today.plus(DatePeriod(days = 1)), given.dueDate)
    }

    @Test
    fun `checking marks the tapped student not submitted and the rest submitted`() = runBlocking {
        val given = give()
        val check = standIn.running(CheckHomeworkViewModel(
            savedState { putString("json", "{\"homeWorkContainerId\":${given.homeWorkContainerId}}") },
            HomeWorkRepositoryImpl(db), network, navigator, pref, FirebaseNotificationServiceImpl(client, pref),
        ))
        val rows = withTimeout(10_000) { check.uiState.first { it.students.size == 2 } }.students
        // Only Ravi is tapped; Asha is left untouched.
        check.interActor.tap(rows.single { it.name == "Ravi" })
        check.interActor.save()
        val marked = withTimeout(10_000) {
            // Waits until saving is over and no student is still Assigned, so the saved statuses
            // have come back into the state.
            check.uiState.first { s -> !s.isSaving && s.students.none { it.status == HomeWorkStatus.Assigned } }
        }
        assertEquals(false, marked.saveFailed)
        // Saving marks the tapped student NotSubmitted and every untapped one Submitted.
        assertEquals(mapOf("Asha" to HomeWorkStatus.Submitted, "Ravi" to HomeWorkStatus.NotSubmitted), marked.students.associate { it.name to it.status })
        // An empty draft after saving means no unsaved taps are left over.
        assertEquals(emptyMap(), marked.draft)
        check.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
