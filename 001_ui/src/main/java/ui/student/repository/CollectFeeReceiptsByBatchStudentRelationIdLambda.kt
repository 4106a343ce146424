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

internal class CollectFeeReceiptsByBatchStudentRelationIdLambda :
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
        // With no student there is nothing to attach to each item, so the result is empty even
        // when receipts exist.
        if (student == null) return emptyList()

        // sortedBy is stable, so reversing its output also reverses receipts that share a
        // paymentDate. For example, inputs A then B on the same date come out as B, A.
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
        }.sortedBy { it.paymentDate }.reversed()
    }
}
