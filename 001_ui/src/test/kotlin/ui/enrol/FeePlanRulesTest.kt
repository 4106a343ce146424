/*
 * Tests the fee rules used when students join batches. Covered are the pro-rated first month,
 * turning an amount into another fee kind, building saved fee items from drafts, and working out
 * the next due period from what has been paid. Every case starts on 1 June 2026.
 */
package ui.enrol

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class FeePlanRulesTest {
    private val june1 = LocalDate(2026, 6, 1)

    @Test
    fun firstMonthAndKindChangeAmounts() {
        // 1000 a month, joining on the 20th of a 30-day month: 11 days left gives 366.67, rounded to 370.
        assertEquals(370.0, FeePlanRules.firstMonthAmount(LocalDate(2026, 6, 20), 1000.0))
        // The amount is typed with a thousands comma.
        val monthly = FeeDraft("a", type = FeeType.Monthly, amount = "1,000", start = june1)
        // A quarter is three months: 1,000 becomes 3000, and the comma is read and not kept.
        assertEquals("3000", FeePlanRules.amountForKind(monthly, FeeType.Quarterly))
        // 1000 a quarter divided by 3 is 333.33, kept to two decimals.
        assertEquals("333.33", FeePlanRules.amountForKind(monthly.copy(type = FeeType.Quarterly, amount = "1000"), FeeType.Monthly))
        // For a one-time fee the typed text, comma included, comes back unchanged.
        assertEquals("1,000", FeePlanRules.amountForKind(monthly, FeeType.OneTime))
    }

    @Test
    fun savedItemsKeepPaidRemovedFeesAndDropUnsavedOnes() {
        // Only the last two drafts end up saved: "kept" is live, "gone" was removed before it was
        // ever saved, and "paid" was removed but already has 50 paid on it.
        val items = FeePlanRules.toItems(
            listOf(
                FeeDraft("kept", relationId = 5, categoryId = 2, type = FeeType.Monthly, amount = "800", start = june1, partial = false),
                FeeDraft("gone", categoryId = 3, amount = "100", start = june1, removed = true),
                FeeDraft("paid", relationId = 6, categoryId = 4, amount = "100", start = june1, removed = true, paid = 50.0),
            )
        )
        assertEquals(listOf(5, 6), items.map { it.feeStudentRelationId })
        assertEquals("800", items.first().feeAmount)
        // The start date is written as dd/MM/yyyy.
        assertEquals("01/06/2026", items.first().feeStartDate)
        assertEquals(false, items.first().hasPartialFeeSupport)
    }

    @Test
    fun nextDueCarriesWholePaidPeriodsAndStopsAfterTheEnd() {
        // Paid in advance, 2500 covers June and July in full at 1000 a month. The next period
        // starts 1 August, with 500 of it already paid, and it falls due on its first day.
        val next = JoinBatchRules.nextDue(FeeType.Monthly, 1000.0, june1, null, advance = true, partial = true, paid = 2500.0, paidTill = null)!!
        assertEquals(LocalDate(2026, 8, 1), next.from)
        assertEquals(500.0, next.amount)
        assertEquals(next.from, next.on)
        // Quarterly and not in advance, the first quarter runs 1 June to 31 August and falls due
        // the next day.
        val after = JoinBatchRules.nextDue(FeeType.Quarterly, 900.0, june1, null, advance = false, partial = false, paid = 0.0, paidTill = null)!!
        assertEquals(LocalDate(2026, 8, 31), after.till)
        assertEquals(LocalDate(2026, 9, 1), after.on)
        // 2000 pays June and July, and the fee ends on 15 July, so nothing more falls due.
        assertNull(JoinBatchRules.nextDue(FeeType.Monthly, 1000.0, june1, LocalDate(2026, 7, 15), true, true, 2000.0, null))
        // A one-time fee gets no next due, even with nothing paid.
        assertNull(JoinBatchRules.nextDue(FeeType.OneTime, 1000.0, june1, null, true, true, 0.0, null))
    }
}
