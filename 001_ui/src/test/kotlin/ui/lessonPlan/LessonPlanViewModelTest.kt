/*
 * Drives LessonPlanViewModel end to end on the StandInSchool fixture. Subjects, staff and a
 * staff-batch link are written to the local database, then the view model is opened and its state
 * awaited until loading settles. The test starts a sheet and saves it with no text, expecting an
 * error and no plan. It then saves a drafted plan and opens a second view model to read the plan
 * back. Last, it edits that plan to Done with actual text. The fixture is closed after each test.
 */
package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import data.localDb.entity.StaffBatchRelationEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.SubjectEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import service.FirebaseNotificationServiceImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.student.StandInSchool
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Lesson plans: the batch's subjects and teachers are offered; a blank plan is refused; a plan is saved on the stand-in, reloaded, then marked taught. */
class LessonPlanViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Each call builds a fresh view model on the same database, network and preferences, so a
     * second instance sees what the first one saved.
     */
    private fun open() = standIn.running(LessonPlanViewModel(
        school.db, standIn.network, BatchRepositoryImpl(school.db, school.sharePref, standIn.network), school.navigator,
        school.sharePref, FirebaseNotificationServiceImpl(standIn.client, school.sharePref),
    ))

    /**
     * Only the id and the name vary; every other StaffEntity field is fixed.
     */
    private fun teacher(id: Int, name: String) = StaffEntity(
        id, name, null, "9000000000", "", null, Gender.Male, "Teacher", SalaryType.Monthly, 0.0, newLocalDate(), null, null,
        ActiveCloseStatus.Active, "", 0,
    )

    @Test
    fun aPlanIsSavedReloadedAndMarkedTaught() = runBlocking {
        standIn.signIn("plans@example.com")
        school.seed()
        val dao = school.db.databaseDao()
        // The third argument, 10, is the batch id that subjectsOf(10) queries below.
        dao.upsertSubjects(listOf(SubjectEntity(7, 0, 10, "Maths", 0)))
        dao.upsertStaff(listOf(teacher(3, "Anil Rao"), teacher(4, "Bina Shah")))
        // Only staff 3 is linked to batch 10, so teachersOf(10) must leave out staff 4 even though
        // both are loaded.
        dao.upsertStaffBatchRelation(listOf(StaffBatchRelationEntity(30, 3, 10, 0)))
        val viewModel = open()
        // Waits until every list the assertions read is filled. The staff count of 2 proves both
        // teachers loaded before the batch filter is checked.
        val shown = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.batches.isNotEmpty() && it.subjects.isNotEmpty() && it.staff.size == 2 } }
        assertEquals(listOf("Maths"), shown.subjectsOf(10).map { it.name })
        assertEquals(listOf(3 to "Anil Rao"), shown.teachersOf(10), "only the batch's teacher is offered")

        viewModel.interActor.startNew()
        // With a single batch, startNew preselects it, so the sheet's batchId is 10 without any
        // pick.
        assertEquals(10, viewModel.uiState.value.sheet?.batchId, "the only batch is picked")
        viewModel.interActor.save()
        // Saving with no plan text sets an error on the sheet and keeps the sheet open.
        assertNotNull(withTimeout(10_000) { viewModel.uiState.first { it.sheet?.error != null } }.sheet)
        assertTrue(viewModel.uiState.value.plans.isEmpty(), "a blank plan is not saved")

        viewModel.interActor.draftPlan("Fractions: halves and quarters")
        viewModel.interActor.save()
        // A successful save closes the sheet and adds the plan. Waiting for both conditions at
        // once avoids reading a state where only one has happened.
        withTimeout(10_000) { viewModel.uiState.first { it.sheet == null && it.plans.isNotEmpty() } }

        // A second view model must load the plan from storage, so this shows the save was
        // persisted.
        val again = open()
        val plan = withTimeout(10_000) { again.uiState.first { it.plans.isNotEmpty() } }.plans.single()
        assertEquals("Fractions: halves and quarters", plan.planText)
        // This test never names batch 10, so this name comes from the data written by seed().
        assertEquals("Class 10", plan.batchName)
        assertEquals(LessonPlanStatus.Planned, plan.status)

        // Opening the loaded plan fills the sheet with it, so the following save edits that plan.
        // The id check at the end confirms no second plan was made.
        again.interActor.open(plan)
        again.interActor.draftStatus(LessonPlanStatus.Done)
        again.interActor.draftActual("Halves only; quarters next time")
        again.interActor.save()
        val taught = withTimeout(10_000) {
            // single() also fails if the edit added a row instead of updating the existing one.
            again.uiState.first { s -> s.sheet == null && s.plans.single().status == LessonPlanStatus.Done }
        }.plans.single()
        assertEquals("Halves only; quarters next time", taught.actualText)
        assertEquals(plan.id, taught.id)
    }
}
