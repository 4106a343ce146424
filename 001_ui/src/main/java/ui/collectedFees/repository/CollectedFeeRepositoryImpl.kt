/*
 * Assembles fee views from the local database: receipt lists joined with their batch, student and
 * payments, a student's due fees with installments and late-fee processing, income data and
 * categories, and a per-student summary. The receipt methods combine four DAO flows, so a change
 * in any source re-emits a freshly joined list, computed on the IO dispatcher. The suspend methods
 * instead take one snapshot of each flow with first(). getStudentFeeSummary builds on the receipt
 * flow and the due-item builder, so changes to either carry into the summary.
 */
package ui.collectedFees.repository

import data.domain.model.Batch
import data.domain.model.DueItemInstallmentData
import data.domain.model.FeeData
import data.domain.model.IncomeCategory
import data.domain.model.StudentDueItem
import data.domain.toDomain
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StudentFeeSummaryItem
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import platform.ioDispatcher
import ui.collectedFees.model.FeeReceiptItem
import utils.SharePref
import utils.batchScopeStaffId

class CollectedFeeRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val sharePref: SharePref
) : CollectedFeeRepository {

    /**
     * The DAO is fetched once at construction and shared by every method.
     */
    private val dao = localDatabase.dataDao()

    override fun collectBatchesList(): Flow<List<Batch>> {
        return dao.collectBatch()
    }

    override fun collectFeeReceipts(
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<FeeReceiptItem>> {
        // combine emits only after all four sources have emitted, then recomputes on each later
        // emission. batchScopeStaffId is read once when the flow is built, so a change of current
        // user takes effect only on a newly requested flow.
        return combine(
            dao.collectBatchEntitiesList(sharePref.currentUser.batchScopeStaffId),
            dao.collectAllStudents(),
            dao.collectFeeReceiptsByDateRange(startDate, endDate),
            dao.collectFeePayments()
        ) { batchList, studentList, feeReceipts, feePayments ->
            val feePaymentMap = feePayments.groupBy { it.feeReceiptId }
            // A receipt whose student or batch is absent from the loaded lists, for example a
            // batch outside the staff scope, is dropped. Each lookup is a linear scan per receipt.
            // The result is sorted by paymentDate ascending and then reversed, so the newest comes
            // first and receipts with equal dates end up in reverse of their source order.
            feeReceipts.mapNotNull { receipt ->
                val student = studentList.firstOrNull { it.studentId == receipt.studentId }
                val batch = batchList.firstOrNull { it.batchId == receipt.batchId }
                if (student != null && batch != null) {
                    FeeReceiptItem(
                        feeReceiptId = receipt.feeReceiptId,
                        batchStudentRelationId = receipt.batchStudentRelationId,
                        studentId = receipt.studentId,
                        batchId = receipt.batchId,
                        receiptNo = receipt.receiptNo,
                        paymentDate = receipt.paymentDate,
                        paymentMode = receipt.paymentMode,
                        description = receipt.description,
                        batch = batch.toDomain(),
                        student = student,
                        feePayments = feePaymentMap[receipt.feeReceiptId] ?: emptyList()
                    )
                } else null
            }.sortedBy { it.paymentDate }.reversed()
        }.flowOn(ioDispatcher)
    }

    /**
     * Returns null when no profile exists. Otherwise it reads the current value of each DAO flow
     * once, so the result does not update afterwards.
     */
    override suspend fun getStudentDueItem(studentId: Int): StudentDueItem? {
        val student = dao.getStudentProfile(studentId) ?: return null
        val feeList = dao.collectDueItemDataList(studentId).first()
        val feePayments = dao.collectFeePayments(studentId).first()
        val feeInstallmentDataList =
            dao.collectDueItemInstallmentDataList(studentId).first()

        // Installments are grouped by feeStudentRelationId, so each fee below receives only its
        // own installments. For example, rows with relation ids 3, 3 and 5 give two installments
        // to fee 3 and one to fee 5.
        val feeInstallmentData =
            feeInstallmentDataList.groupBy { it.feeStudentRelationId }.mapValues {
                it.value.map { installmentData ->
                    DueItemInstallmentData(
                        installmentId = installmentData.installmentId,
                        feeStudentRelationId = installmentData.feeStudentRelationId,
                        studentId = installmentData.studentId,
                        label = installmentData.label,
                        installmentDueDate = installmentData.installmentDueDate,
                        installmentAmount = installmentData.installmentAmount
                    )
                }
            }

        val feePaymentData = feePayments.groupBy { it.feeStudentRelationId }
        // The rule is null when none is stored, and that null is passed on to processDueCount
        // unchanged.
        val lateFeeRule = dao.collectLateFeeRule().first()?.toDomain()

        // Each due row becomes a FeeData. A missing category falls back to id 1 and the name
        // "Unknown", and a fee with no installments or payments gets empty lists before
        // processDueCount applies the late-fee rule.
        val feeDataByStudentId = feeList.map { unPaidFee ->
            FeeData(
                studentId = unPaidFee.studentId,
                batchId = unPaidFee.batchId,
                batchImage = unPaidFee.batchImage,
                batchName = unPaidFee.batchName,
                batchStudentRelationId = unPaidFee.batchStudentRelationId,
                joinDate = unPaidFee.joinDate,
                endDate = unPaidFee.endDate,
                feeStudentRelationId = unPaidFee.feeStudentRelationId,
                feeCategoryId = unPaidFee.feeCategoryId ?: 1,
                feeCategoryName = unPaidFee.feeCategoryName ?: "Unknown",
                feeStartFromDate = unPaidFee.feeStartFromDate,
                feeEndOnDate = unPaidFee.feeEndOnDate,
                feeType = unPaidFee.feeType,
                feeAmount = unPaidFee.feeAmount,
                isAdvance = unPaidFee.isAdvance,
                partialFeeSupport = unPaidFee.partialFeeSupport,
                dueInstallments = feeInstallmentData[unPaidFee.feeStudentRelationId] ?: emptyList(),
                feePayments = feePaymentData[unPaidFee.feeStudentRelationId] ?: emptyList()
            ).processDueCount(lateFeeRule)
        }

        // The !! throws if the stored profile has a null studentId.
        return StudentDueItem(
            studentId = student.studentId!!,
            name = student.name,
            father = student.father,
            gender = student.gender,
            pic = student.pic,
            mobileW = student.mobileW,
            mobileT = student.mobileT,
            rollNumber = student.rollNumber?.toString(),
            status = student.status,
            dueFeeItemDataList = feeDataByStudentId
        )
    }

    /**
     * Works like collectFeeReceipts but without a date range. Every receipt is loaded and then
     * filtered by student in memory, so any receipt change re-runs the join.
     */
    override fun collectStudentFeeReceipts(studentId: Int): Flow<List<FeeReceiptItem>> {
        return combine(
            dao.collectBatchEntitiesList(sharePref.currentUser.batchScopeStaffId),
            dao.collectAllStudents(),
            dao.collectFeeReceipts(),
            dao.collectFeePayments()
        ) { batchList, studentList, feeReceipts, feePayments ->
            val feePaymentMap = feePayments.groupBy { it.feeReceiptId }
            // Filtering before mapping means the student and batch lookups run only for this
            // student's receipts.
            feeReceipts.filter { it.studentId == studentId }.mapNotNull { receipt ->
                val student = studentList.firstOrNull { it.studentId == receipt.studentId }
                val batch = batchList.firstOrNull { it.batchId == receipt.batchId }
                if (student != null && batch != null) {
                    FeeReceiptItem(
                        feeReceiptId = receipt.feeReceiptId,
                        batchStudentRelationId = receipt.batchStudentRelationId,
                        studentId = receipt.studentId,
                        batchId = receipt.batchId,
                        receiptNo = receipt.receiptNo,
                        paymentDate = receipt.paymentDate,
                        paymentMode = receipt.paymentMode,
                        description = receipt.description,
                        batch = batch.toDomain(),
                        student = student,
                        feePayments = feePaymentMap[receipt.feeReceiptId] ?: emptyList()
                    )
                } else null
            }.sortedBy { it.paymentDate }.reversed()
        }.flowOn(ioDispatcher)
    }

    override fun collectIncomeData(
        startDate: LocalDate,
        endDate: LocalDate,
        incomeCategoryId: Int?
    ): Flow<List<IncomeDataModel>> {
        // incomeCategoryId is passed through as given, including null. How null is filtered is
        // left to the DAO query.
        return dao.collectIncomeDataList(startDate, endDate, incomeCategoryId)
    }

    override fun collectIncomeCategoryList(): Flow<List<IncomeCategory>> {
        // Each emission of category entities is converted in full to domain objects.
        return dao.collectIncomeCategoriesList().map { incomeCategoryEntityList ->
            incomeCategoryEntityList.map { it.toDomain() }
        }
    }

    /**
     * Returns null when the profile is missing. The profile is loaded here and again inside
     * getStudentDueItem, and the receipts come from the first emission of the combined flow.
     * dueFee can still be null if the profile disappears between the two reads.
     */
    override suspend fun getStudentFeeSummary(studentId: Int): StudentFeeSummaryItem? {
        val student = dao.getStudentProfile(studentId) ?: return null
        val collectedFees = collectStudentFeeReceipts(studentId).first()
        val dueFee = getStudentDueItem(studentId)

        return StudentFeeSummaryItem(student.toDomain(), collectedFees, dueFee)
    }
}
