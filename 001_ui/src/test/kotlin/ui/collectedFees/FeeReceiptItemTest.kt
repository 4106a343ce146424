/*
 * Builds one cash receipt for a single monthly tuition payment and checks both its computed grand
 * total and the HTML that receiptHtml renders from it. Each test passes the same receipt through
 * receiptHtml with a ReceiptStyle and the institute details, and sometimes adds a StudentDueItem
 * made by due(). The assertions only look for substrings in the returned HTML, so they check what
 * is printed, not where it is placed.
 */
package ui.collectedFees

import data.domain.model.Batch
import data.domain.model.FeeData
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import org.junit.jupiter.api.Test
import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import utils.documentHelper.InstituteDetails
import utils.documentHelper.ReceiptDesign
import utils.documentHelper.ReceiptStyle
import utils.getCurrencyFormat
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** A collected fee's receipt: its totals, and the dues part that each receipt design shows or hides. */
class FeeReceiptItemTest {
    private val day = LocalDate(2026, 11, 14)
    private val student = Student(
        studentId = 7, pic = null, name = "Aarav Sharma", father = "Rakesh", mother = null, dob = null,
        gender = Gender.Male, mobileW = "9800000010", mobileT = "9800000010", address = null, aadharNumber = null,
        caste = null, schoolName = null, rollNumber = 12, standard = null, status = ActiveCloseStatus.Active,
        password = "", lastModified = 0,
    )
    /**
     * The single payment is an 1100 fee with 1000 paid, a 100 discount and a 50 late fee; these
     * numbers produce the 1050 total asserted below.
     */
    private val receipt = FeeReceiptItem(
        feeReceiptId = 1, batchStudentRelationId = 3, studentId = 7, batchId = 2, receiptNo = "R-1024",
        paymentDate = day, paymentMode = PaymentMode.Cash, description = "November",
        batch = Batch(2, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0), student = student,
        feePayments = listOf(
            FeePaymentItem(
                feeReceiptId = 1, batchStudentRelationId = 3, batchId = 2, studentId = 7, feeStudentRelationId = 4,
                feeType = FeeType.Monthly, feeAmount = 1100.0, isAdvance = false, partialFeeSupport = false,
                feeStartFromDate = LocalDate(2026, 1, 1), feeEndOnDate = null, ignoreDueTill = null,
                feeCategoryId = 5, feeCategoryName = "Tuition", fromDate = LocalDate(2026, 11, 1),
                toDate = LocalDate(2026, 11, 30), paidAmount = 1000.0, discount = 100.0, lateFee = 50.0,
            )
        ),
    )
    /**
     * Builds the dues record with the receipt's student, batch and relation ids and one one-time
     * Transport fee whose due equals amount, so an amount of 0.0 means nothing is owed.
     */
    private fun due(amount: Double) = StudentDueItem(
        studentId = 7, name = "Aarav Sharma", gender = Gender.Male, pic = null, mobileW = "", mobileT = "",
        status = ActiveCloseStatus.Active,
        dueFeeItemDataList = listOf(
            FeeData(
                studentId = 7, batchId = 2, batchImage = 0, batchName = "Class 10", batchStudentRelationId = 3,
                joinDate = LocalDate(2026, 1, 1), feeStudentRelationId = 4, feeCategoryId = 5,
                feeCategoryName = "Transport", feeType = FeeType.OneTime, feeAmount = amount, isAdvance = false,
                partialFeeSupport = false, dueFeeAmount = amount,
            )
        ),
    )
    private val institute = InstituteDetails(name = "Bright Academy")

    @Test
    fun totalsCountTheLateFeeAndShowTheDiscountApart() {
        // The expected 1050 equals the 1000 paid plus the 50 late fee; the 100 discount is not
        // taken off again, but it must still appear on its own line.
        assertEquals(1050.0, receipt.grandTotal)
        val html = receipt.receiptHtml(ReceiptStyle(design = ReceiptDesign.Compact), institute)
        // Compares against getCurrencyFormat output rather than a literal, so the check follows
        // the app's own currency formatting.
        assertTrue(html.contains(getCurrencyFormat(1050.0)), "grand total on the receipt")
        assertTrue(html.contains("Discount given") && html.contains(getCurrencyFormat(100.0)))
        assertTrue(html.contains("Tuition") && html.contains("Aarav Sharma") && html.contains("R-1024"))
    }

    @Test
    fun duesShowOnlyWhenOwedAndTheStyleAsksForThem() {
        val compact = ReceiptStyle(design = ReceiptDesign.Compact)
        // Dues print only while hasDuesPart is passed, the style's showDues is on and the due
        // amount is above zero; the next two assertions each remove one of the last two
        // conditions.
        val owed = receipt.receiptHtml(compact, institute, due(500.0), hasDuesPart = true)
        assertTrue(owed.contains("Pending dues") && owed.contains("Transport"))
        assertFalse(receipt.receiptHtml(compact.copy(showDues = false), institute, due(500.0), hasDuesPart = true).contains("Pending dues"))
        assertFalse(receipt.receiptHtml(compact, institute, due(0.0), hasDuesPart = true).contains("Pending dues"))
        // Thermal58 is a different design, yet it keeps the dues part, and its HTML carries the
        // 58mm width text.
        val roll = receipt.receiptHtml(ReceiptStyle(design = ReceiptDesign.Thermal58), institute, due(500.0), hasDuesPart = true)
        assertTrue(roll.contains("Pending dues") && roll.contains("58mm"), "the thermal roll keeps its dues and width")
    }
}
