package ui.studentApp

import data.domain.model.FeatureConfig
import data.domain.model.FeeCategory
import data.localDb.enumPackage.FeeType
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.AppScreens
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepository
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.studentApp.advanceFee.StudentAdvanceFeeViewModel
import ui.studentApp.fees.StudentFeesViewModel
import ui.studentApp.onlinePayment.OnlinePaymentProgressViewModel
import ui.studentApp.onlinePayment.PaymentProgressStatus
import ui.studentApp.onlinePayment.StudentPayFeesViewModel
import utils.DateFormat
import utils.getStringFromDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * A student pays fees online. Billing is not rebuilt: the stand-in sets up no payment account for the app, so only
 * the test readies one, and every payment stays pending.
 */
class OnlinePaymentTest {
    private val app = SchoolApp()

    @AfterEach
    fun close() = app.close()

    /** Asha owes a monthly Tuition fee of 1000 from a month ago, and the owner switches online payments on. */
    private suspend fun owesWithOnlinePayments() {
        app.open()
        val categoryId = app.owner.upsert(FeeCategory(null, "Tuition", FeeType.Monthly, 1000.0, 0)).settled().data!!.id
        val from = getStringFromDate(app.today.minus(DatePeriod(months = 1)), DateFormat.DD_MM_YYYY)
        app.owner.upsertBatchStudentRelationWithFees(
            app.studentId, app.relationId, app.batchId, app.batchId, app.today.minus(DatePeriod(months = 1)), null,
            listOf(FeeItemForAssignBatchScreen(feeCategoryId = categoryId, feeAmount = "1000", feeStartDate = from)),
        ).settled()
        app.owner.upsert(FeatureConfig().copy(onlinePaymentEnabled = true)).settled()
    }

    /** The progress screen the app went to for the order it opened, and that payment's id. */
    private suspend fun progress(): Pair<OnlinePaymentProgressViewModel, Int> {
        val route = app.nextRoute()
        assertTrue(route.startsWith(AppScreens.OnlinePaymentProgressScreen.route), route)
        val paymentId = Regex("\"paymentId\":\"(\\d+)\"").find(route)!!.groupValues[1].toInt()
        return app.get<OnlinePaymentProgressViewModel>(app.routeState(route)) to paymentId
    }

    /** The stand-in holds the payment as created, never paid; the owner sees it pending and nothing collected. */
    private suspend fun assertPending(paymentId: Int, amount: Double) {
        val status = app.get<NetworkRepository>().checkOnlinePaymentStatus(paymentId).settled().data!!
        assertEquals("created" to amount, status.status to status.chargedAmount)
        val summary = app.owner.getOnlinePaymentSummary().settled().data!!
        assertEquals(1 to 0.0, summary.pendingPayments to summary.totalCollected)
        assertEquals(emptyList(), app.owner.listOnlinePayments(null, 20, 0).settled().data!!.payments)
    }

    @Test
    fun `a student pays a due fee online and the payment stays pending`() = runBlocking {
        owesWithOnlinePayments()
        app.server.readyPaymentAccount(app.ownerPref.instituteCode!!)
        app.signIn()

        val pay = app.get<StudentPayFeesViewModel>()
        val due = pay.uiState.until { it.dueFees.isNotEmpty() }.dueFees.single()
        pay.interActor.payFee(due.feeStudentRelationId, 1000.0)
        val (progress, paymentId) = progress()
        assertPending(paymentId, 1000.0)
        // Its first status check (after ten seconds) finds it still pending.
        delay(11_000)
        assertEquals(true to PaymentProgressStatus.Pending, progress.uiState.value.let { it.isPolling to it.status })
    }

    @Test
    fun `a student pays two months ahead and the payment stays pending`() = runBlocking {
        owesWithOnlinePayments()
        app.server.readyPaymentAccount(app.ownerPref.instituteCode!!)
        app.signIn()

        val fees = app.get<StudentFeesViewModel>()
        val batch = fees.uiState.until { it.onlinePaymentEnabled && it.batchStudentItems.isNotEmpty() }.batchStudentItems.single()
        fees.interActor.onPayAhead(batch)
        val advance = app.get<StudentAdvanceFeeViewModel>(app.routeState(app.nextRoute()))
        val section = advance.uiState.until { !it.isLoading }.sections.single()
        assertEquals(12, section.futurePeriods.size)
        advance.interActor.incrementPeriods(0)
        advance.interActor.incrementPeriods(0)
        advance.interActor.pay()
        assertPending(progress().second, 2000.0)
    }

    @Test
    fun `without an active payment account online payment is not offered, whatever the owner's app writes`() = runBlocking {
        owesWithOnlinePayments()
        // The owner's app writes settings that claim an active account: the stand-in keeps the account as billing left it.
        app.ownerPref.userSettings = app.ownerPref.userSettings!!.copy(razorpayLinkedAccountId = "acc_own", razorpayAccountStatus = "active")
        app.owner.upsert(FeatureConfig().copy(onlinePaymentEnabled = true)).settled()
        assertEquals("not_created", app.owner.refreshPaymentAccountStatus().settled().data!!.status)
        app.signIn()

        val fees = app.get<StudentFeesViewModel>()
        val shown = fees.uiState.until { it.batchStudentItems.isNotEmpty() }
        assertFalse(shown.onlinePaymentEnabled)
        val pay = app.get<StudentPayFeesViewModel>()
        pay.interActor.payFee(pay.uiState.until { it.dueFees.isNotEmpty() }.dueFees.single().feeStudentRelationId, 1000.0)
        assertEquals(0, app.owner.getOnlinePaymentSummary().settled().data!!.pendingPayments)
    }
}
