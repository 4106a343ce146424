/*
 * Applies a server-acknowledged batch-student relation write to the local database. If the student
 * moved from another batch, attendance, fee receipt, fee payment, homework, fee-student-relation
 * and installment rows are first repointed to the new batch, and the student's exams in the old
 * batch are deleted. The relation, its fee relations and its installments are then upserted, and
 * applyDelta(envelope) runs last.
 */
package repository

import data.domain.toEntity
import data.localDb.dao.DataDao
import data.localDb.dao.DatabaseDao
import data.network.BatchStudentRelationUpsertData
import data.network.SyncOnWriteResponse

internal suspend fun NetworkRepositoryImpl.upsertBatchStudentRelationWithFees(
    envelope: SyncOnWriteResponse<BatchStudentRelationUpsertData>,
    oldBatchId: Int?,
    batchId: Int,
    studentId: Int
): BatchStudentRelationUpsertData {
    val bsr = envelope.ack
    val batchStudentRelationId = bsr.batchStudentRelation.batchStudentRelationId
    val lastModified = bsr.lastModified
    // Repointing runs only when all three checks pass: for example, oldBatchId 3 with batchId 3, a
    // null oldBatchId, or a null relation id skips this block.
    if (oldBatchId != null && oldBatchId != batchId && batchStudentRelationId != null) {
        dataDao.updateAttendanceBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.updateFeeReceiptBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.updateFeePaymentBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.updateHomeWorkBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.updateFeeStudentRelationBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.updateInstallmentBatchIdByBatchStudentRelationId(batchStudentRelationId, batchId, lastModified)
        dataDao.deleteExamsByStudentIdAndBatchId(studentId, oldBatchId)
    }
    databaseDao.upsertBatchStudentRelation(bsr.batchStudentRelation.toEntity())
    databaseDao.upsertFeeStudentRelation(bsr.feeStudentRelations.map { it.toEntity() })
    databaseDao.upsertInstallment(bsr.installments.map { it.toEntity() })
    applyDelta(envelope)
    return bsr
}
