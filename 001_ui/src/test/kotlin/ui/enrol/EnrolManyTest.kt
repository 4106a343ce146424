package ui.enrol

import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Adding many students to a batch and moving students between batches, as the app's Koin builds the screens. */
class EnrolManyTest {
    private val standIn = StandInSchool()
    private val network = standIn.network

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * standIn.saved unwraps the settled result; lastModified is 1 on everything created here.
     */
    private suspend fun batch(name: String) =
        standIn.saved(network.upsert(Batch(null, 0, name, ActiveCloseStatus.Active, lastModified = 1))).id

    private suspend fun student(name: String) = standIn.saved(network.upsert(Student(
        null, null, name, "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null, null,
        null, ActiveCloseStatus.Active, "", lastModified = 1,
    ))).id

    /**
     * Waits until the student's relations in Room number exactly count, so rows still being
     * written are not read.
     */
    private suspend fun relations(studentId: Int, count: Int) = withTimeout(10_000) {
        standIn.school.db.dataDao().collectBatchStudentRelationEntitiesByStudentId(studentId).first { it.size == count }
    }

    @Test
    fun pickedStudentsJoinTheBatchTogetherWithNoFee() = runBlocking {
        standIn.signIn("owner@example.com")
        val batchId = batch("Morning")
        val ids = listOf(student("Asha Rao"), student("Bilal Khan"))
        val viewModel = standIn.get<AddManyViewModel>("""{"batchId":$batchId}""")
        val actor = viewModel.getInterActor()
        // Both new students must be listed as candidates before any is picked.
        withTimeout(10_000) { viewModel.uiState.first { it.candidates.size == 2 } }

        ids.forEach(actor::toggle)
        actor.next()
        actor.next() // a blank fee plan asks first whether the joining is free
        assertTrue(viewModel.currentState.askingNoFee)
        // Accepting the free joining skips the fee plan and lands on step 3, the last one before
        // saving.
        actor.noFeeFree()
        assertEquals(3, viewModel.currentState.step)
        actor.save()
        assertEquals(ManyResult.Done(2, 0), withTimeout(10_000) { viewModel.uiState.first { it.result != null } }.result)
        // Each student now has exactly one relation, in the chosen batch.
        assertEquals(listOf(batchId, batchId), ids.map { relations(it, 1).single().batchId })
    }

    @Test
    fun studentsMoveToAnotherBatchAndLeaveTheOldOneTheDayBeforeOrTheDayTheyJoinedIt() = runBlocking {
        standIn.signIn("owner@example.com")
        val from = batch("Morning")
        val to = batch("Evening")
        val id = student("Asha Rao")
        // Today comes from newLocalDate here, and every date in this test is measured from it.
        val today = newLocalDate()
        // Asha has been in the old batch for two months, with no end date.
        standIn.saved(network.upsert(BatchStudentRelation(null, from, id, today.minus(DatePeriod(months = 2)), null, lastModified = 1)))
        // One who joined the old batch today, with a monthly fee from today.
        val newcomer = student("Bilal Khan")
        // Bilal joins the old batch today, with a monthly fee of 1000 from today, given as a
        // DD_MM_YYYY string as the assign screen sends it.
        val newcomerRelation = standIn.saved(network.upsertBatchStudentRelationWithFees(newcomer, null, null, from, today, null,
            listOf(FeeItemForAssignBatchScreen(feeAmount = "1000", feeStartDate = getStringFromDate(today, DateFormat.DD_MM_YYYY))),
        )).batchStudentRelation.batchStudentRelationId!!
        val viewModel = standIn.get<MoveViewModel>("""{"batchId":$from}""")
        val actor = viewModel.interActor
        withTimeout(10_000) { viewModel.uiState.first { !it.loading && it.targets.isNotEmpty() } }

        actor.next()
        // Going on with no target batch is stopped with NoTarget.
        assertEquals(MoveProblem.NoTarget, viewModel.currentState.problem)
        actor.setTarget(to)
        actor.next()
        actor.next()
        actor.askRemoveFee(0) // the move carries no fees
        actor.removeFee(false)
        actor.save()
        // Both of the old batch's students are counted as moved.
        assertEquals(MoveResult.Done(2, 0), withTimeout(10_000) { viewModel.uiState.first { it.result != null } }.result)
        // Asha now has two relations, the old one and the new one, keyed by batch.
        val byBatch = relations(id, 2).associateBy { it.batchId }
        // The old enrolment ends on the screen's lastDay, and the new one is open-ended.
        assertEquals(viewModel.currentState.lastDay, byBatch.getValue(from).endDate)
        assertEquals(null, byBatch.getValue(to).endDate)
        // The newcomer's old enrolment ends the day it began, and its fee stops with it.
        assertEquals(today, relations(newcomer, 2).single { it.batchId == from }.endDate)
        // The newcomer's only fee relation ends today as well.
        assertEquals(listOf(today), standIn.school.db.dataDao().getFeeStudentRelations(newcomerRelation)!!.map { it.feeEndOnDate })
    }
}
