/*
 * Builds per-student fee due summaries from local database flows, narrowed to the current user's
 * batches when a batch-scope staff id is set. The summary flow reads the late fee rule once, then
 * combines five DAO flows into StudentDueItem lists. It joins installments and payments to due
 * items by feeStudentRelationId and groups due items by student. Each list is passed through
 * processDueCalculation before it is emitted, and the work runs on Dispatchers.Default;
 * collectDueFeeItems keeps only students with a positive totalDue.
 */
package ui.dueFee.repository

import data.domain.model.DueItemInstallmentData
import data.domain.model.FeeData
import data.domain.model.StudentDueItem
import data.domain.toDomain
import data.domain.useCaseModel.BatchListItem
import data.localDb.dao.DataDao
import database.LocalDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import utils.SharePref
import utils.batchScopeStaffId

/**
 * Every query goes through the DAO from the given database, and the SharePref current user decides
 * batch scoping on each call.
 */
class DueFeeRepositoryImpl(localDatabase: LocalDatabase, private val sharePref: SharePref) :
    DueFeeRepository {
    private val dao = localDatabase.dataDao()

    /**
     * The batch-scope staff id is read when this method is called, so a later user change needs a
     * new collection.
     */
    override fun collectBatchesList(): Flow<List<BatchListItem>> {
        return dao.collectBatchesList(staffId = sharePref.currentUser.batchScopeStaffId)
    }

    /**
     * Students whose total due is zero or negative are dropped, so a student with 0.0 due never
     * appears here.
     */
    override fun collectDueFeeItems(): Flow<List<StudentDueItem>> {
        return collectAllStudentFeeSummaries()
            .map { items ->
                items.filter { it.totalDue > 0.0 }
            }
    }

    override fun collectAllStudentFeeSummaries(): Flow<List<StudentDueItem>> = flow {
        // Suspends until the late fee rule flow emits once, and a null rule is passed on as null;
        // later rule changes are not seen until this flow is collected again.
        val lateFeeRule = dao.collectLateFeeRule().first()?.toDomain()
        // The combine block runs again whenever any of the five flows emits, once each has emitted
        // at least once.
        combine(
            dao.collectAllStudents(),
            dao.collectDueItemDataList(),
            dao.collectFeePayments(),
            dao.collectDueItemInstallmentDataList(),
            dao.collectBatchesList(
                staffId = sharePref.currentUser.batchScopeStaffId
            )
        ) { students, dueItemDataList, feePayments, installmentDataList, batchList ->
            val allowedBatchIds = batchList.map { it.batchId }.toSet()
            // Staff limited to certain batches only see dues and payments of those batches
            val filteredDueItemDataList = if (sharePref.currentUser.batchScopeStaffId != null) {
                dueItemDataList.filter { it.batchId in allowedBatchIds }
            } else {
                dueItemDataList
            }
            // The same batch restriction applies to payments; with allowed batches {3, 7}, a
            // payment for batch 5 is not counted.
            val filteredFeePayments = if (sharePref.currentUser.batchScopeStaffId != null) {
                feePayments.filter { it.batchId in allowedBatchIds }
            } else {
                feePayments
            }

            // Installments are not filtered by batch themselves, but they are only attached
            // through due items that passed the filter, so those of dropped batches are ignored.
            val installmentDataByFeeStudentRelationId = installmentDataList
                .groupBy { it.feeStudentRelationId }
                .mapValues { (_, installmentData) ->
                    installmentData.map {
                        DueItemInstallmentData(
                            installmentId = it.installmentId,
                            feeStudentRelationId = it.feeStudentRelationId,
                            studentId = it.studentId,
                            label = it.label,
                            installmentDueDate = it.installmentDueDate,
                            installmentAmount = it.installmentAmount
                        )
                    }
                }
            val feePaymentByFeeStudentRelationId = filteredFeePayments
                .groupBy { it.feeStudentRelationId }

            // A null fee category id becomes 1 and a null name becomes "Unknown"; a due item with
            // no matching installments or payments gets empty lists.
            val feeDataByStudentId = filteredDueItemDataList
                .groupBy { it.studentId }
                .mapValues { (_, dueItems) ->
                    dueItems.map { dueItem ->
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
                            dueInstallments = installmentDataByFeeStudentRelationId[dueItem.feeStudentRelationId]
                                ?: emptyList(),
                            feePayments = feePaymentByFeeStudentRelationId[dueItem.feeStudentRelationId]
                                ?: emptyList()
                        )
                    }
                }

            // Every student gets an entry, with an empty due list when none match, and a null
            // studentId throws here.
            students.map { student ->
                StudentDueItem(
                    studentId = student.studentId!!,
                    name = student.name,
                    father = student.father,
                    gender = student.gender,
                    pic = student.pic,
                    mobileW = student.mobileW,
                    mobileT = student.mobileT,
                    rollNumber = student.rollNumber?.toString(),
                    status = student.status,
                    dueFeeItemDataList = feeDataByStudentId[student.studentId] ?: emptyList()
                )
            }
        }.collect { list ->
            emit(list.map { it.processDueCalculation(lateFeeRule) })
        }
    }.flowOn(Dispatchers.Default)

}
