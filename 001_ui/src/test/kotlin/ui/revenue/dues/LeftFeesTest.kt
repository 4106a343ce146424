package ui.revenue.dues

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
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * A student whose monthly fee of 1000 began four months ago left the batch a little over two months
 * ago: the fee still counts the two months begun after leaving.
 */
class LeftFeesTest {
    private val standIn = StandInSchool()
    private val today = standIn.school.today
    /**
     * Joined is four months back, so this leaving day falls inside the second month after joining.
     */
    private val left = today.minus(DatePeriod(months = 2, days = 5))

    @AfterEach
    fun tearDown() = standIn.close()

    private suspend fun leftStudent(): DuesViewModel {
        standIn.signIn("owner@left.example")
        val network = standIn.network
        val batchId = standIn.saved(network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0))).id
        val studentId = standIn.saved(network.upsert(Student(
            studentId = null, pic = null, name = "Ravi", father = "Father", mother = null, dob = null, gender = Gender.Male,
            mobileW = "9000000001", mobileT = "9000000001", address = null, aadharNumber = null, caste = null,
            schoolName = null, rollNumber = 1, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0L,
        ))).id
        val joined = today.minus(DatePeriod(months = 4))
        // Saved with no leaving day and a single 1000 fee whose start is the join day, written as
        // a DD_MM_YYYY string.
        val relationId = standIn.saved(network.upsertBatchStudentRelationWithFees(
            studentId, null, null, batchId, joined, null,
            listOf(FeeItemForAssignBatchScreen(feeAmount = "1000", feeStartDate = getStringFromDate(joined, DateFormat.DD_MM_YYYY))),
        )).batchStudentRelation.batchStudentRelationId!!
        // Saving the same relation id again with left as its end date makes the student one who
        // has left, while the fee keeps no end date.
        standIn.saved(network.upsert(BatchStudentRelation(relationId, batchId, studentId, joined, left, lastModified = 0)))
        return standIn.get<DuesViewModel>()
    }

    @Test
    fun `a fee running after leaving is listed with what it owes, and keeping it takes it off`() = runBlocking {
        val viewModel = leftStudent()
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.dues.isNotEmpty() } }
        val fee = state.leftFees.single()
        // 2000 is two months at 1000 each.
        assertEquals(Triple("Ravi", left, 2000.0), Triple(fee.studentName, fee.left, fee.afterLeaving))

        // The list is checked without waiting, so keeping a fee must drop it from uiState at once.
        viewModel.interActor.keepLeftFee(fee.feeStudentRelationId)
        assertTrue(viewModel.uiState.value.leftFees.isEmpty())
    }

    @Test
    fun `stopping a left fee at the leaving day ends it on the stand-in and the dues stop counting after it`() = runBlocking {
        val viewModel = leftStudent()
        val fee = withTimeout(10_000) { viewModel.uiState.first { it.leftFees.isNotEmpty() } }.leftFees.single()
        viewModel.interActor.stopLeftFee(fee)
        // The wait ends only when the single fee's end date equals the leaving day, that is, once
        // the stop is back in the dues.
        val state = withTimeout(10_000) { viewModel.uiState.first { it.dues.single().dueFeeItemDataList.single().feeEndOnDate == left } }
        assertEquals(emptyList(), state.leftFees)
        // With the fee ending on the leaving day, the amount owed is asserted as 2000.
        assertEquals(2000.0, DuesRules.owed(state.dues.single()))
    }
}
