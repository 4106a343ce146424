/*
 * Checks DuplicateEnrolmentRules on six enrolments in three batches as of 2026-06-15. Batch 1 has
 * two open enrolments and one that ended in 2025, batch 2 has a single enrolment, and batch 3 has
 * two enrolments marked duplicateOk.
 */
package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class DuplicateEnrolmentRulesTest {
    private val today = LocalDate(2026, 6, 15)

    /**
     * Each enrolment carries one Monthly 1000 Tuition fee, so every copy repeats the same fee.
     */
    private fun fee(relation: Int, category: Int) = BatchFeeDetails(relation, category, "Tuition", FeeType.Monthly, 1000.0, 0.0, null, null, emptyList())

    private fun enrolment(relation: Int, batchId: Int, joined: LocalDate, paid: Double, due: Double, ends: LocalDate? = null, ok: Boolean = false) =
        BatchDetails(batchId, "Batch $batchId", 0, relation, joined, ends, paid, due, listOf(fee(relation * 10, 5)), duplicateOk = ok)

    @Test
    fun currentRepeatsOfABatchFormOneGroupAndTheBestPaidCopyIsKept() {
        val batches = listOf(
            enrolment(11, 1, LocalDate(2026, 1, 1), paid = 500.0, due = 700.0),
            enrolment(12, 1, LocalDate(2026, 2, 1), paid = 2000.0, due = 0.0),
            enrolment(13, 1, LocalDate(2025, 1, 1), paid = 0.0, due = 0.0, ends = LocalDate(2025, 12, 31)),
            enrolment(21, 2, LocalDate(2026, 1, 1), paid = 0.0, due = 0.0),
            enrolment(31, 3, LocalDate(2026, 1, 1), paid = 0.0, due = 0.0, ok = true),
            enrolment(32, 3, LocalDate(2026, 3, 1), paid = 0.0, due = 0.0, ok = true),
        )
        // Only 11 and 12 count as duplicates: 13 ended before today, 21 has no twin, and 31/32 are
        // marked duplicateOk.
        assertEquals(listOf(11, 12), DuplicateEnrolmentRules.relationIds(batches, today))
        // The attendance map gives relation 11 nine days and leaves 12 without an entry.
        val group = DuplicateEnrolmentRules.groups(batches, mapOf(11 to 9), today).single()
        assertEquals(listOf(11, 12), group.copies.map { it.relationId })
        assertEquals(9, group.copies.first().attendanceDays)
        // Relation 12 is kept (2000 paid, nothing due) over 11 (500 paid, 700 due); the 700 still
        // due on 11 becomes extraDue.
        assertEquals(12, group.keepId)
        assertEquals(700.0, group.extraDue)
        assertTrue(group.repeatsFee)
        // keepFor gives the other copy of the pair for each of the two ids.
        assertEquals(12, group.keepFor(11))
        assertEquals(11, group.keepFor(12))
    }
}
