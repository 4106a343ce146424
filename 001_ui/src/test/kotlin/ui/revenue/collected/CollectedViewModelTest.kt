package ui.revenue.collected

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.entity.FeePaymentEntity
import data.localDb.entity.FeeReceiptEntity
import data.localDb.enumPackage.PaymentMode
import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.batch.repository.BatchRepositoryImpl
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import ui.common.ExcelExport
import ui.expense.repository.ExpenseRepositoryImpl
import ui.student.StandInSchool
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Collected money: fee receipts listed with their PDF saved for the user and deleted, and other income in its own categories. */
class CollectedViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school
    /**
     * Kept so that tearDown can put user.home back, because the receipt test points it at a temp
     * directory.
     */
    private val home = System.getProperty("user.home")

    @AfterEach
    fun tearDown() {
        System.setProperty("user.home", home)
        standIn.close()
    }

    private fun open(): CollectedViewModel {
        val pref = school.sharePref
        val fees = CollectedFeeRepositoryImpl(school.db, pref)
        val documents = DocumentRepositoryImpl(pref)
        return standIn.running(CollectedViewModel(
            fees, ExpenseRepositoryImpl(pref, school.db), BatchRepositoryImpl(school.db, pref, standIn.network), standIn.network,
            ReceiptSharing(fees, documents, ExcelExport(documents), pref), school.navigator, pref,
        ))
    }

    @Test
    fun aCollectedReceiptIsListedSavedAsARealPdfAndDeleted() = runBlocking<Unit> {
        standIn.signIn("receipts@example.com")
        school.seed()
        val today = school.today
        // Receipt R-77 dated today is written straight into the DAO, together with a payment row
        // of 1000.0 paid, also dated today.
        school.db.databaseDao().upsertFeeReceipt(listOf(FeeReceiptEntity(1, 200, 10, 2, "R-77", today, PaymentMode.Cash, "Tuition", 0)))
        school.db.databaseDao().upsertFeePayment(listOf(
            FeePaymentEntity(1, 1, 200, 10, 2, 2000, fromDate = today, toDate = today, paidAmount = 1000.0, discount = 0.0, lastModified = 0),
        ))
        // Downloads sits under a fresh temp directory, and user.home is set to that directory so
        // the saved PDF is written there.
        val downloads = File(createTempDirectory("home").toFile(), "Downloads")
        System.setProperty("user.home", downloads.parent)

        val viewModel = open()
        val receipt = withTimeout(10_000) { viewModel.uiState.first { it.receipts.isNotEmpty() } }.receipts.single()
        assertEquals("R-77", receipt.receiptNo)
        // downloadReceipt and the delete below act on the receipt opened here, so this call must
        // come first.
        viewModel.interActor.openReceipt(receipt.feeReceiptId)
        viewModel.interActor.downloadReceipt()

        val pdf = File(downloads, receipt.documentName + ".pdf")
        // Polls every 50 ms until the file exists and busy is false, since the finished save can
        // only be seen on disk.
        withTimeout(10_000) { while (!pdf.exists() || viewModel.uiState.value.busy) delay(50) }
        // PDFBox reads the text back, so the file must be a readable PDF that holds the student
        // name and the receipt number.
        val text = PDDocument.load(pdf).use { PDFTextStripper().getText(it) }
        assertTrue(text.contains("Owes Fees") && text.contains("R-77"), text)

        // The delete is confirmed first; the wait then needs busy cleared, no open receipt and an
        // empty list.
        viewModel.interActor.askDeleteReceipt(true)
        viewModel.interActor.deleteReceipt()
        withTimeout(10_000) { viewModel.uiState.first { !it.busy && it.openReceiptId == null && it.receipts.isEmpty() } }
    }

    @Test
    fun otherIncomeInANewCategoryIsSavedAndListed() = runBlocking {
        standIn.signIn("income@example.com")
        val on = FeatureConfig.forType(InstituteType.COACHING).copy(otherIncomeEnabled = true)
        assertEquals(Status.SUCCESS, standIn.network.upsert(on).first { it.status != Status.LOADING }.status)

        val viewModel = open()
        // canAddIncome is read at once, with no wait, and must already be true from the flag set
        // above.
        assertTrue(viewModel.uiState.value.canAddIncome)
        viewModel.interActor.addKind("Hall rent")
        val kind = withTimeout(10_000) { viewModel.uiState.first { it.incomeKinds.isNotEmpty() } }.incomeKinds.single()
        viewModel.interActor.startIncome(null)
        // kindId is passed as null, yet the assertions expect the income to land in the one
        // category added above.
        viewModel.interActor.updateIncome(name = "Hall for a wedding", amount = "5000", kindId = null, date = null)
        viewModel.interActor.saveIncome()

        // The wait needs the draft closed and the income listed.
        val shown = withTimeout(10_000) { viewModel.uiState.first { it.draft == null && it.income.isNotEmpty() } }
        val income = shown.income.single()
        assertEquals(kind.incomeCategoryId, income.incomeCategoryId)
        assertEquals("Hall rent", income.incomeCategoryName)
        assertEquals(5000.0, income.amount)
    }
}
