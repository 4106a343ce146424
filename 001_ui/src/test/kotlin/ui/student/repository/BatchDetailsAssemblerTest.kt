/*
 * Calls BatchDetailsAssembler(null) directly. It passes one batch entity and two enrolments of
 * student 3: relation 7 in batch 1, and relation 8 in batch 9, which has no batch entity. It also
 * passes one OneTime Kit fee of 1200 on relation 7 and a 500 payment against it. The test then
 * checks the totals built for each enrolment.
 */
package ui.student.repository

import data.domain.model.BatchStudentRelation
import data.domain.model.DueItemDataForQuery
import data.localDb.entity.BatchEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeePaymentItem
import kotlin.test.Test
import kotlin.test.assertEquals

class BatchDetailsAssemblerTest {
    private val joined = LocalDate(2026, 1, 1)

    @Test
    fun eachEnrolmentGetsItsBatchFeesAndPayments() = runBlocking {
        // Fee row for relation 7: a OneTime Kit fee of 1200.
        val fee = DueItemDataForQuery(
            studentId = 3, batchId = 1, batchImage = 4, batchName = "Maths", batchStudentRelationId = 7, joinDate = joined,
            feeStudentRelationId = 70, feeCategoryId = 2, isAdvance = false, feeCategoryName = "Kit",
            feeType = FeeType.OneTime, feeAmount = 1200.0, partialFeeSupport = false,
        )
        // A payment of 500 against the same fee relation 70, with no discount.
        val paid = FeePaymentItem(
            feeReceiptId = 1, batchStudentRelationId = 7, batchId = 1, studentId = 3, feeStudentRelationId = 70,
            feeType = FeeType.OneTime, feeAmount = 1200.0, isAdvance = false, partialFeeSupport = false,
            feeStartFromDate = joined, feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 2,
            fromDate = null, toDate = null, paidAmount = 500.0, discount = 0.0,
        )
        val details = BatchDetailsAssembler(null)(
            listOf(BatchEntity(1, 4, "Maths", ActiveCloseStatus.Active, lastModified = 0)),
            listOf(BatchStudentRelation(7, 1, 3, joined, null, lastModified = 0), BatchStudentRelation(8, 9, 3, joined, null, lastModified = 0)),
            listOf(fee), listOf(paid), emptyList(),
        )
        // One entry per enrolment, in input order; relation 8 is kept even though its batch 9 is
        // absent.
        assertEquals(listOf(7, 8), details.map { it.batchStudentRelationId })
        val maths = details[0]
        assertEquals("Maths", maths.batchName)
        assertEquals(500.0, maths.totalCollected)
        // 1200 fee − 500 paid = 700 still due.
        assertEquals(700.0, maths.totalDue)
        assertEquals(listOf("Kit"), maths.feeDetails.map { it.feeCategoryName })
        // An enrolment without a batch entity gets an empty name and nothing payable.
        assertEquals("", details[1].batchName)
        assertEquals(0.0, details[1].payableTotal)
    }
}
