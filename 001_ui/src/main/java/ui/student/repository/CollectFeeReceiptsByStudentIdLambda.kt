/*
 * Builds the fee receipt items for one student by pairing each receipt with its batch and its own
 * payments. The items come back sorted with the newest payment date first. If the student is null,
 * the result is empty.
 */
package ui.student.repository

import data.domain.model.FeeReceipt
import data.domain.model.Student
import data.domain.toDomain
import data.localDb.entity.BatchEntity

import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem

internal class CollectFeeReceiptsByStudentIdLambda :
    suspend (
        List<FeeReceipt>,
        List<BatchEntity>,
        List<FeePaymentItem>,
        Student?,
    ) -> List<FeeReceiptItem> {
    override suspend fun invoke(
        receipts: List<FeeReceipt>,
        batchEntities: List<BatchEntity>,
        payments: List<FeePaymentItem>,
        student: Student?,
    ): List<FeeReceiptItem> {
        // With no student there is nothing to attach to each item, so the result is empty.
        if (student == null) return emptyList()

        // sortedByDescending is stable, so receipts that share a paymentDate keep their input
        // order. For example, A then B on the same date stay A, B.
        return receipts.mapNotNull { receipt ->
            val batchEntity = batchEntities.find { it.batchId == receipt.batchId } ?: return@mapNotNull null
            val batch = batchEntity.toDomain()
            // A receipt with no matching payments is still included, with an empty payment list.
            val receiptPayments = payments.filter { it.feeReceiptId == receipt.feeReceiptId }

            FeeReceiptItem(
                feeReceiptId = receipt.feeReceiptId,
                batchStudentRelationId = receipt.batchStudentRelationId,
                studentId = receipt.studentId,
                batchId = receipt.batchId,
                receiptNo = receipt.receiptNo,
                paymentDate = receipt.paymentDate,
                paymentMode = receipt.paymentMode,
                description = receipt.description,
                batch = batch,
                student = student,
                feePayments = receiptPayments,
            )
        }.sortedByDescending { it.paymentDate }
    }
}
