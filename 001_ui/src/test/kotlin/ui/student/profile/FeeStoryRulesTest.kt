/*
 * Checks FeeStoryRules.stories as of 2026-06-15 for one Maths enrolment. The enrolment has a
 * Monthly 1000 Tuition fee from April 2026, allows part payment, and one payment of 2500 was made
 * on 2026-05-02. The test checks how the money spreads over the monthly cells.
 */
package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeePaymentItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import kotlin.test.Test
import kotlin.test.assertEquals

class FeeStoryRulesTest {
    private val april = LocalDate(2026, 4, 1)
    private val today = LocalDate(2026, 6, 15)

    /**
     * Each payment is for relation 7 and fee relation 70, on the same April start as the fee.
     */
    private fun pay(amount: Double) = FeePaymentItem(
        feeReceiptId = 1, batchStudentRelationId = 7, batchId = 1, studentId = 3, feeStudentRelationId = 70,
        feeType = FeeType.Monthly, feeAmount = 1000.0, isAdvance = true, partialFeeSupport = true,
        feeStartFromDate = april, feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 2,
        fromDate = null, toDate = null, paidAmount = amount, discount = 0.0, paymentDate = LocalDate(2026, 5, 2),
    )

    @Test
    fun moneyOnAPartialMonthlyFeeFillsWholeMonthsThenPartOfTheNext() {
        // The name is padded with spaces here, and the story must give it back trimmed as
        // "Tuition".
        val fee = BatchFeeDetails(70, 2, " Tuition ", FeeType.Monthly, 1000.0, 500.0, null, null, emptyList(),
            feeStartFromDate = april, partialFeeSupport = true, isAdvance = true)
        val batch = BatchDetails(1, "Maths", 0, 7, april, null, 2500.0, 500.0, listOf(fee))
        val story = FeeStoryRules.stories(listOf(batch), listOf(pay(2500.0)), today).single()
        assertEquals(7, story.relationId)
        assertEquals(500.0, story.owed)
        val item = story.fees.single()
        assertEquals("Tuition", item.name)
        // 2500 pays April and May in full (2 × 1000), and the 500 left fills half of June: 500 /
        // 1000 = 0.5.
        assertEquals(listOf(CellState.Paid, CellState.Paid, CellState.PartPaid), item.cells.take(3).map { it.state })
        assertEquals(0.5, item.cells[2].fill)
        // The MoneyDecides note records the payment (2500), the remainder (500), the whole months
        // covered (2) and the month the remainder went to (June).
        val money = item.notes.single { it.kind == NoteKind.MoneyDecides }
        assertEquals(2500.0, money.amount)
        assertEquals(500.0, money.amount2)
        assertEquals(2, money.count)
        assertEquals(LocalDate(2026, 6, 1), money.month)
    }
}
