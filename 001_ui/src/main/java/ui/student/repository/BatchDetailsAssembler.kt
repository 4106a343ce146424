/*
 * Turns flat query rows for a student's batch memberships into per-batch summaries of fees,
 * payments, dues and installments. Installments and payments are first indexed by fee-student
 * relation id. Each due row then becomes a FeeData carrying its payments and installments, passes
 * through processDueCount with the late fee rule, and is grouped by batch-student relation id.
 * Each batch-student relation is finally joined to its batch and its grouped fees to yield one
 * BatchDetails, with totals summed from those fees.
 */
package ui.student.repository

import data.domain.model.BatchStudentRelation
import data.domain.model.DueItemDataForQuery
import data.domain.model.DueItemInstallmentData
import data.domain.model.DueItemInstallmentDataForQuery
import data.domain.model.FeeData
import data.domain.model.Installment
import data.domain.model.LateFeeRule
import data.localDb.entity.BatchEntity
import kotlinx.datetime.Clock
import ui.collectedFees.model.FeePaymentItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails

/**
 * The late fee rule may be null and is passed unchanged to every processDueCount call.
 */
internal class BatchDetailsAssembler(
    private val lateFeeRule: LateFeeRule?,
) {
    /**
     * Returns one BatchDetails per entry of batchStudentRelations, in that order. Batches, due
     * rows, payments and installments that match no relation are left out.
     */
    suspend operator fun invoke(
        batches: List<BatchEntity>,
        batchStudentRelations: List<BatchStudentRelation>,
        dueItems: List<DueItemDataForQuery>,
        feePayments: List<FeePaymentItem>,
        dueInstallmentItems: List<DueItemInstallmentDataForQuery>,
    ): List<BatchDetails> {
        // Keyed by feeStudentRelationId so each due row, and later each fee detail, finds its
        // installments with one lookup; groupBy keeps input order within each list.
        val installmentDataByFeeStudentRelationId = dueInstallmentItems
            .groupBy { it.feeStudentRelationId }
            .mapValues { (_, items) -> items.map { it.toDueItemInstallmentData() } }
        // A due row with no matching payments gets an empty list, so its collected sum is 0.0.
        val feePaymentByFeeStudentRelationId = feePayments.groupBy { it.feeStudentRelationId }
        // A null category id falls back to 1 and a null name to "Unknown". dueFeeAmount,
        // lateFeeAmount and the due dates read below come from the FeeData returned by
        // processDueCount, not from the raw row.
        val feeDataByBatchStudentRelation = dueItems
            .map { dueItem ->
                FeeData(
                    studentId = dueItem.studentId,
                    batchId = dueItem.batchId,
                    batchImage = dueItem.batchImage,
                    batchName = dueItem.batchName,
                    batchStudentRelationId = dueItem.batchStudentRelationId,
                    joinDate = dueItem.joinDate,
                    endDate = dueItem.endDate,
                    feeStudentRelationId = dueItem.feeStudentRelationId,
                    feeCategoryId = dueItem.feeCategoryId ?: 1,
                    feeCategoryName = dueItem.feeCategoryName ?: "Unknown",
                    feeStartFromDate = dueItem.feeStartFromDate,
                    feeEndOnDate = dueItem.feeEndOnDate,
                    feeType = dueItem.feeType,
                    feeAmount = dueItem.feeAmount,
                    isAdvance = dueItem.isAdvance,
                    partialFeeSupport = dueItem.partialFeeSupport,
                    feePayments = feePaymentByFeeStudentRelationId[dueItem.feeStudentRelationId]
                        ?: emptyList(),
                    dueInstallments = installmentDataByFeeStudentRelationId[dueItem.feeStudentRelationId]
                        ?: emptyList(),
                )
            }
            .map { feeData -> feeData.processDueCount(lateFeeRule) }
            .groupBy { it.batchStudentRelationId }

        return batchStudentRelations.map { batchRelation ->
            val batch = batches.firstOrNull { it.batchId == batchRelation.batchId }
            // Null when no due row belongs to this relation; all three totals then become 0.0 and
            // feeDetails is empty.
            val relatedFees = feeDataByBatchStudentRelation[batchRelation.batchStudentRelationId]

            // Totals add over every fee of the relation: fees paid 100.0 and 50.0 plus one unpaid
            // fee give totalCollected 150.0. A null batchStudentRelationId makes the !! throw.
            BatchDetails(
                batchId = batchRelation.batchId,
                batchName = batch?.batchName ?: "",
                batchImage = batch?.batchImage ?: 1,
                batchStudentRelationId = batchRelation.batchStudentRelationId!!,
                joinDate = batchRelation.joinDate,
                endDate = batchRelation.endDate,
                totalCollected = relatedFees?.sumOf { it.feePayments.sumOf { payment -> payment.paidAmount } }
                    ?: 0.0,
                totalDue = relatedFees?.sumOf { it.dueFeeAmount } ?: 0.0,
                feeDetails = relatedFees?.map { feeData ->
                    BatchFeeDetails(
                        feeStudentRelationId = feeData.feeStudentRelationId,
                        feeCategoryId = feeData.feeCategoryId,
                        feeCategoryName = feeData.feeCategoryName,
                        feeType = feeData.feeType,
                        feeAmount = feeData.feeAmount,
                        dueFeeAmount = feeData.dueFeeAmount,
                        dueFromDate = feeData.dueFromDate,
                        dueTillDate = feeData.dueTillDate,
                        installments = installmentDataByFeeStudentRelationId[feeData.feeStudentRelationId].orEmpty()
                            .map {
                                // The student, batch and relation ids come from the relation being
                                // built, so every installment of this fee shares them.
                                it.toInstallment(
                                    studentId = batchRelation.studentId,
                                    batchId = batchRelation.batchId,
                                    batchStudentRelationId = batchRelation.batchStudentRelationId!!,
                                )
                            },
                        lateFeeAmount = feeData.lateFeeAmount,
                        dueInstallments = feeData.dueInstallments,
                        feeStartFromDate = feeData.feeStartFromDate,
                        feeEndOnDate = feeData.feeEndOnDate,
                        partialFeeSupport = feeData.partialFeeSupport,
                        isAdvance = feeData.isAdvance,
                    )
                }.orEmpty(),
                totalLateFee = relatedFees?.sumOf { it.lateFeeAmount } ?: 0.0,
                duplicateOk = batchRelation.duplicateOk,
            )
        }
    }

    /**
     * Copies the query row field by field; the resulting lists feed both FeeData and the
     * Installment lists built later.
     */
    private fun DueItemInstallmentDataForQuery.toDueItemInstallmentData(): DueItemInstallmentData {
        return DueItemInstallmentData(
            installmentId = installmentId,
            feeStudentRelationId = feeStudentRelationId,
            studentId = studentId,
            label = label,
            installmentDueDate = installmentDueDate,
            installmentAmount = installmentAmount,
        )
    }

    /**
     * The studentId argument is used in place of the installment data's own studentId.
     */
    private fun DueItemInstallmentData.toInstallment(
        studentId: Int,
        batchId: Int,
        batchStudentRelationId: Int,
    ): Installment {
        // lastModified is the wall clock in epoch seconds when this is built, so each assembly
        // stamps a new time.
        return Installment(
            installmentId = installmentId,
            feeStudentRelationId = feeStudentRelationId,
            studentId = studentId,
            batchId = batchId,
            batchStudentRelationId = batchStudentRelationId,
            label = label,
            installmentAmount = installmentAmount,
            installmentDueDate = installmentDueDate,
            lastModified = Clock.System.now().epochSeconds,
        )
    }
}
