/*
 * Tests the dues screen on FeeSchool, using its own HttpClient that tearDown closes together with
 * the school. viewModel() wires DuesViewModel to a due-fee repository over the school's database
 * and to a network repository. It also passes DueReminders, built from a bulk messenger, a
 * notification service, Excel export and documents. Two tests load the seeded dues: one checks
 * listing, search and the collect navigation, the other the roll number on the due slip. The third
 * test calls FeeData.processDueCount directly with a fixed date and no view model.
 */
package ui.revenue.dues

import data.domain.model.FeeData
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import platform.createHttpClientEngine
import repository.DocumentRepositoryImpl
import repository.NetworkRepositoryImpl
import service.FirebaseNotificationServiceImpl
import ui.common.ExcelExport
import ui.dueFee.DueReminders
import ui.collectedFees.model.FeePaymentItem
import ui.dueFee.repository.DueFeeRepositoryImpl
import ui.fee.FeeSchool
import ui.messageSender.BulkMessenger
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The dues list: who owes, filtered by search, and a due collected through the collect-fee screen. */
class DuesViewModelTest {
    private val school = FeeSchool()
    /**
     * One client serves both the notification service and the network repository built for each
     * view model.
     */
    private val client = HttpClient(createHttpClientEngine())

    @AfterEach
    fun tearDown() {
        client.close()
        school.close()
    }

    private fun viewModel(): DuesViewModel {
        val documents = DocumentRepositoryImpl(school.sharePref)
        val reminders = DueReminders(
            BulkMessenger(documents, school.navigator), FirebaseNotificationServiceImpl(client, school.sharePref),
            ExcelExport(documents), school.sharePref, documents,
        )
        return school.running(DuesViewModel(
            DueFeeRepositoryImpl(school.db, school.sharePref), NetworkRepositoryImpl(school.db, client, school.sharePref),
            reminders, school.navigator, school.sharePref,
        ))
    }

    @Test
    fun owingStudentIsListedSearchedAndCollected() = runBlocking {
        school.seed()
        val viewModel = viewModel()
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.dues.isNotEmpty() } }
        // visible is the list after filters, and only rows with a positive owed amount are kept.
        val owing = state.visible.filter { DuesRules.owed(it) > 0 }
        assertEquals(listOf("Owes Fees"), owing.map { it.name })
        // The amount is checked as a lower bound, not an exact sum.
        assertTrue(DuesRules.owed(owing[0]) >= 3000.0, "three whole months are owed: ${DuesRules.owed(owing[0])}")

        // A query that matches nobody empties visible at once; clearFilters restores it before
        // collecting.
        viewModel.interActor.setQuery("nobody")
        assertTrue(viewModel.uiState.value.visible.isEmpty())
        viewModel.interActor.clearFilters()

        // Collecting for student 2 must navigate to the collect-fee screen with JSON that contains
        // 200.
        viewModel.interActor.collect(2)
        val command = withTimeout(5_000) { school.navigator.navigation.first() }.command as NavigationCommand.To
        assertEquals(AppScreens.CollectFeeScreen.route, command.route)
        assertTrue(command.json!!.contains("200"), command.json)
    }

    @Test
    fun studentWithoutRollNumberHasNoRollNumberOnTheDueSlip() = runBlocking {
        school.seed()
        // Overwrites seeded student 2 with a null roll number while keeping the name, so the due
        // row still matches by name.
        school.db.databaseDao().upsertStudent(listOf(StudentEntity(
            studentId = 2, pic = null, name = "Owes Fees", father = "", mother = null, dob = null, gender = Gender.Male,
            mobileW = "", mobileT = "", address = null, aadharNumber = null, caste = null, schoolName = null,
            rollNumber = null, standard = null, status = ActiveCloseStatus.Active, password = "", lastModified = 0,
        )))
        val viewModel = viewModel()
        val state = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.dues.isNotEmpty() } }
        val owing = state.dues.single { it.name == "Owes Fees" }
        assertEquals(null, owing.rollNumber)
        // A null roll number becomes an empty string on the document, not the text null.
        assertEquals("", owing.studentDetailsForDocument.rollNo)
    }

    @Test
    fun aPartPaidMonthlyFeeWithoutAStartDateRunsFromTheJoinDate() {
        val joined = LocalDate(2026, 1, 10)
        // A payment of 700 with no from or to dates, on a monthly fee of 500 that allows part
        // payment and starts on the join date.
        val paid = FeePaymentItem(
            feeReceiptId = 1, batchStudentRelationId = 3, batchId = 2, studentId = 7, feeStudentRelationId = 4,
            feeType = FeeType.Monthly, feeAmount = 500.0, isAdvance = false, partialFeeSupport = true,
            feeStartFromDate = joined, feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 5,
            fromDate = null, toDate = null, paidAmount = 700.0, discount = 0.0,
        )
        val fee = FeeData(
            studentId = 7, batchId = 2, batchImage = 0, batchName = "Class 10", batchStudentRelationId = 3,
            joinDate = joined, feeStudentRelationId = 4, feeCategoryId = 5, feeCategoryName = "Tuition",
            feeType = FeeType.Monthly, feeAmount = 500.0, isAdvance = false, partialFeeSupport = true,
            feePayments = listOf(paid),
        )
        // Two months have ended by 20 March: 1000 owed, 700 paid, so 300 is due for 10 February to 9 March.
        val due = fee.processDueCount(today = LocalDate(2026, 3, 20))
        // The 700 pays the first month, 10 January to 9 February, in full and 200 of the second,
        // so the due range starts on 10 February. The third month, from 10 March, has not ended by
        // 20 March, so it is not counted.
        assertEquals(Triple(300.0, LocalDate(2026, 2, 10), LocalDate(2026, 3, 9)), Triple(due.dueFeeAmount, due.dueFromDate, due.dueTillDate))
    }
}
