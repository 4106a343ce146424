/*
 * Tests the fee-collection view model end to end. signUpAndSeed registers an admin against the
 * backend from StandInSchool and seeds the school. openOnOwingStudent builds the view model for
 * student 2 and relation 200. Each test then waits on uiState, acts through interActor, and checks
 * both the state and what StudentRepositoryImpl reads back from Room. render draws a state
 * headless, so a composition that throws fails the test; the last test checks CollectFeeMath's
 * month arithmetic without any view model.
 */
package ui.fee

import androidx.compose.ui.ImageComposeScene
import androidx.savedstate.savedState
import ui.student.StandInSchool
import ui.theme.AppTheme
import ui.theme.LorrizaTheme
import utils.ScreenType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.toNavigationJson
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import repository.DocumentRepositoryImpl
import repository.StartUpRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import ui.common.ExcelExport
import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import data.domain.model.FeeData
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.student.repository.StudentRepositoryImpl
import utils.DateFormat
import utils.addDays
import utils.getDateFromString
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Collecting a fee: the student's due month saved on the stand-in backend and in Room, through the screen's view model. */
class CollectFeeViewModelTest {
    /**
     * StandInSchool owns the client, school and network used below, and tearDown closes it after
     * every test; JUnit builds a new instance per test, so each test gets a fresh one.
     */
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val school = standIn.school
    private val network = standIn.network
    /**
     * One repository serves both the view model and the test's own Room reads, so both see the
     * same database.
     */
    private val students = StudentRepositoryImpl(school.db, school.sharePref, network)

    // The screen's lesson link takes the session from Koin, as in the app.
    init { loadKoinModules(module { single { school.sharePref } }) }

    @AfterEach
    fun tearDown() = standIn.close()

    /** A signed-up school whose "Owes Fees" (student 2, relation 200) owes three months. */
    private suspend fun signUpAndSeed() {
        // Sign-up comes first, so the admin session is stored in school.sharePref before any data
        // is seeded.
        val signUp = StartUpRepositoryImpl(client, school.sharePref, network, school.db)
            .signUpAdmin("Fee School", "Owner", "9000000000", "collect@example.com", "secret", "school")
            .first { it.status != Status.LOADING }
        // Passing the message makes a failed sign-up report the backend's reason.
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        school.seed()
    }

    /** The screen opened on "Owes Fees" the way the dues and who-pays lists open it. */
    private fun openOnOwingStudent(): CollectFeeViewModel {
        val documents = DocumentRepositoryImpl(school.sharePref)
        // The saved state holds the navigation JSON under the "json" key, built from student 2 and
        // relation 200, the seeded owing student.
        return standIn.running(CollectFeeViewModel(
            savedState { putString("json", AddFeeScreenIntentData(2, 200).toNavigationJson()) },
            students, school.navigator, school.sharePref, FirebaseNotificationServiceImpl(client, school.sharePref),
            ReceiptSharing(CollectedFeeRepositoryImpl(school.db, school.sharePref), documents, ExcelExport(documents), school.sharePref),
        ))
    }

    /** Draws the screen headless, on a desktop-sized page, as the route shows it. */
    private fun render(state: CollectFeeUiState, interActor: CollectFeeInterActor) =
        ImageComposeScene(1280, 800) {
            // The image is returned, but no test looks at it. Drawing matters only because a
            // composition that throws on this state fails the test. The scene is closed right
            // after it renders.
            LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { CollectFeeScreen(state, interActor) } }
        }.let { scene -> scene.render().also { scene.close() } }

    @Test
    fun collectingTheDueMonthSavesTheReceiptAndLowersTheDue() = runBlocking {
        signUpAndSeed()
        val viewModel = openOnOwingStudent()
        // Waits for the first state past loading; the timeout turns a hang into a failure instead
        // of a stuck run.
        val loaded = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        assertEquals("Owes Fees", loaded.studentName)
        // The seeded fee began three months before today, so at least 3 × 1000 = 3000 is owed; the
        // bound is left open above that.
        assertTrue(loaded.due >= 3000.0, "three months are owed: ${loaded.due}")
        // assertNotNull returns the value, so single is the non-null layout whose dates are
        // checked again at the end.
        val single = assertNotNull(loaded.single, "one monthly fee gives the single layout")
        assertEquals("1000", single.amount)
        assertTrue(loaded.receiptNo.isNotBlank())
        render(loaded, viewModel.interActor)

        viewModel.interActor.save()
        // Waiting for either done or saveError lets a failed save end the wait too, and the next
        // assertion then shows its error.
        val done = withTimeout(15_000) { viewModel.uiState.first { it.done != null || it.saveError != null } }
        assertEquals(null, done.saveError)
        assertEquals(1000.0, done.done!!.total)
        // One 1000 month lowers the due by exactly that amount: for example, 3000 owed leaves
        // 2000.
        assertEquals(loaded.due - 1000.0, done.done!!.stillOwes)
        render(done, viewModel.interActor)

        // The stand-in gave the receipt its id, and Room holds it with its payment.
        val receipt = students.collectFeeReceiptsByStudentId(2).first().single()
        // Exactly one receipt must exist for student 2, and its id must match the one the done
        // state reports.
        assertEquals(done.done!!.receiptId, receipt.feeReceiptId)
        assertTrue(receipt.feeReceiptId!! > 0)
        // The stored number is expected without the spaces around the one shown on screen.
        assertEquals(loaded.receiptNo.trim(), receipt.receiptNo)
        assertEquals(1000.0, receipt.totalPaid)

        // Opened again, the screen offers the month after the one just paid, at the lowered due.
        val again = withTimeout(10_000) { openOnOwingStudent().uiState.first { !it.isLoading } }
        // A second view model reads the saved receipt back, and its due equals stillOwes from the
        // first.
        assertEquals(done.done!!.stillOwes, again.due)
        // Worked dates: if the paid month ran to 28/02, the offered month starts 01/03, the day
        // after.
        assertEquals(
            getDateFromString(single.toDate!!, DateFormat.DD_MM_YYYY).addDays(1),
            getDateFromString(again.single!!.fromDate!!, DateFormat.DD_MM_YYYY),
        )
    }

    @Test
    fun blankReceiptNumberIsRefusedAndNothingIsSaved() = runBlocking {
        signUpAndSeed()
        val viewModel = openOnOwingStudent()
        withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        // A number of spaces only counts as blank, so it must be refused.
        viewModel.interActor.setReceiptNo("  ")

        viewModel.interActor.save()
        // The state is read at once, without waiting, so the refusal has to be in uiState by the
        // time save returns.
        val state = viewModel.uiState.value
        assertTrue(state.receiptNoError)
        assertEquals(false, state.isSaving)
        assertEquals(null, state.done)
        // Room still holds no receipt for student 2.
        assertTrue(students.collectFeeReceiptsByStudentId(2).first().isEmpty())

        // Typing a number clears the mark.
        viewModel.interActor.setReceiptNo("R-7")
        // setReceiptNo clears the error mark by itself, before any save.
        assertEquals(false, viewModel.uiState.value.receiptNoError)
    }

    @Test
    fun aMonthlyFeeOwingTwoAndAHalfMonthsCollectsTwoWholeMonths() {
        // 2,600 owed on a 1,000 monthly fee without part payments: two whole months, not three.
        val start = LocalDate(2026, 1, 1)
        // A due built by hand, without Room: a monthly 1000 with no part payments, starting 1
        // January 2026, with 2600 owed.
        val due = FeeData(
            studentId = 2, batchId = 10, batchImage = 0, batchName = "Class 10", batchStudentRelationId = 200,
            joinDate = start, feeStudentRelationId = 2000, feeCategoryId = 5, feeCategoryName = "Tuition",
            feeStartFromDate = start, feeType = FeeType.Monthly, feeAmount = 1000.0, isAdvance = false,
            partialFeeSupport = false, dueFeeAmount = 2600.0,
        )
        // The due passes through three steps in turn: lines, then default picks, then collect
        // items matched to the student's fee relation 2000.
        val line = CollectFeeMath.linesOf(listOf(due)).single()
        val item = CollectFeeMath.toCollectItems(
            listOf(line), CollectFeeMath.defaultPicks(listOf(line)),
            listOf(FeeStudentRelationDataItemModel(2000, "Tuition", FeeType.Monthly, start, 1000.0)), null, start,
        ).single()
        // Worked numbers: 2600 / 1000 gives 2 whole months, so 2000 is collected and the 600 left
        // over is not.
        assertEquals("2000.0", item.amount)
        assertEquals("01/01/2026", item.fromDate)
        // Two months from 01/01/2026 end on 28/02/2026, because 2026 has no 29 February.
        assertEquals("28/02/2026", item.toDate)
    }
}
