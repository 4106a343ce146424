/*
 * Tests InsightsViewModel against the backend from StandInSchool. Each test signs in with its own
 * email and waits for the first figures. It then seeds Room, calls refresh, and waits until the
 * figures reflect the new data. The first test also draws the Students tab for an empty school.
 * The second adds a closed batch with the active batch's name, plus a payment, and checks that the
 * monthly collection stays with the active batch.
 */
package ui.insights

import androidx.compose.ui.ImageComposeScene
import data.localDb.entity.BatchEntity
import data.localDb.entity.FeePaymentEntity
import data.localDb.entity.FeeReceiptEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.PaymentMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.student.StandInSchool
import ui.theme.AppTheme
import ui.theme.LorrizaTheme
import utils.ScreenType
import kotlin.test.assertEquals

/** The institute's insights, built from its own students, batches and fees, with who is on the app from the stand-in. */
class InsightsViewModelTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun theFiguresComeFromTheSchoolsStudentsAndFees() = runBlocking {
        standIn.signIn("owner@insights.example")
        val insights = standIn.get<InsightsViewModel>()
        // A new school (no batch, no enquiry) draws its Students tab.
        val empty = withTimeout(20_000) { insights.uiState.first { !it.isLoading && it.insights != null } }.insights!!.students
        // Drawing the Students tab with nothing in the school fails the test if the composition
        // throws on empty data.
        ImageComposeScene(800, 2000) { LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { students(empty) } } }
            .let { scene -> scene.render().also { scene.close() } }

        standIn.school.seed()
        // A second fee for student 1, on relation 100 and starting today, is added on top of the
        // seed.
        standIn.school.db.databaseDao().upsertFeeStudentRelation(listOf(standIn.school.fee(1001, 1, 100, standIn.school.today)))
        insights.interActor.refresh()
        // refresh can emit states before all data is read, so the wait names the final figures:
        // two enrolled and two counted in app use.
        val shown = withTimeout(20_000) { insights.uiState.first { !it.isLoading && it.insights?.health?.enrolledNow == 2 && it.appUse?.total == 2 } }
        val (health, money) = shown.insights!!.health to shown.insights.money
        // Of the two enrolled students, only one has a due.
        assertEquals(2 to 1, health.enrolledNow to health.studentsWithDue)
        assertEquals(listOf("Owes Fees"), money.topDues.map { it.name })
        // Two monthly fees of 1,000 in the active batch "Class 10".
        assertEquals(listOf(BatchMoney("Class 10", 2000.0, 0.0, 2)), money.batchPotential)
        assertEquals(2000.0, money.expectedMonthly)
        assertEquals(listOf(NamedValue("Class 10", "2")), shown.insights.students.batchSizes)
        assertEquals(listOf("Class 10"), shown.insights.attendance.batchRanking.map { it.batchName })
        // Neither student is on the app.
        assertEquals(0, shown.appUse!!.onApp)
    }

    @Test
    fun aBatchsMonthlyCollectionIsItsOwnNotAClosedNamesakes() = runBlocking {
        standIn.signIn("namesake@insights.example")
        val insights = standIn.get<InsightsViewModel>()
        withTimeout(20_000) { insights.uiState.first { !it.isLoading && it.insights != null } }

        // A closed batch of the same name as the active "Class 10", and 1,000 collected today in the active one.
        val school = standIn.school
        school.seed()
        val dao = school.db.databaseDao()
        // Batch 5 is closed but shares the name "Class 10" with active batch 10.
        dao.upsertBatch(listOf(BatchEntity(5, 0, "Class 10", ActiveCloseStatus.InActive, lastModified = 0)))
        // Receipt 70 and its payment 71 tie the 1000 to relation 200 in batch 10, dated today.
        dao.upsertFeeReceipt(listOf(FeeReceiptEntity(70, 200, 10, 2, "R-70", school.today, PaymentMode.Cash, null, 0)))
        dao.upsertFeePayment(listOf(FeePaymentEntity(71, 70, 200, 10, 2, 2000, null, null, null, null, 1000.0, 0.0, 0.0, 0)))
        insights.interActor.refresh()
        val money = withTimeout(20_000) {
            // singleOrNull yields null if the closed namesake adds a second entry, so the wait
            // would then run out.
            insights.uiState.first { !it.isLoading && it.insights?.money?.batchPotential?.singleOrNull()?.collectedThisMonth == 1000.0 }
        }.insights!!.money
        // Six monthly figures for the one batch: only the last, holding today's 1000, is non-zero.
        assertEquals(listOf(BatchMonthly("Class 10", listOf(0.0, 0.0, 0.0, 0.0, 0.0, 1000.0))), money.batchMonthly)
    }
}
