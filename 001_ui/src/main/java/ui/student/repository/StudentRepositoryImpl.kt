/*
 * Serves the student, batch, fee, exam and attendance screens by reading local database queries
 * and sending every write or delete to the network repository. Read methods mostly forward the
 * inherited dao's Flows, sometimes mapping rows to domain models or moving the work to another
 * dispatcher with flowOn. The batch-detail and receipt methods combine several live queries, so
 * nothing is emitted until every source has emitted once. The suspend methods that build fee data
 * read one snapshot of each Flow with first() and join the rows in memory by feeStudentRelationId.
 * Two delete methods start their own coroutine and discard the result.
 */
package ui.student.repository

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.DueItemInstallmentData
import data.domain.model.Exam
import data.domain.model.FeeCategory
import data.domain.model.FeeData
import data.domain.model.FeeReceipt
import data.domain.model.FeeStudentRelation
import data.domain.model.HomeWork
import data.domain.model.Installment
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.toDomain
import data.localDb.enumPackage.PaymentMode
import database.LocalDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import platform.ioDispatcher
import repository.BaseRepository
import repository.NetworkRepository
import ui.collectedFees.model.FeeReceiptItem
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.StudentSearchItem
import utils.SharePref
import utils.DataMappers
import utils.batchScopeStaffId
import utils.nextInSeries

/**
 * localDatabase goes to BaseRepository and is also used here to obtain a second DAO; writes go
 * through networkRepository, and sharePref supplies the current user's batch scope.
 */
class StudentRepositoryImpl(
    localDatabase: LocalDatabase,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository,
) : BaseRepository(localDatabase), StudentRepository {
    /**
     * Used only by collectSectionsForBatch; every other query goes through the inherited dao.
     */
    private val databaseDao = localDatabase.databaseDao()

    /**
     * Scoped to the batchScopeStaffId of the user stored in sharePref, read each time this method
     * is called.
     */
    override fun collectBatchesList() =
        dao.collectBatchesList(staffId = sharePref.currentUser.batchScopeStaffId)

    /**
     * Same query as collectBatchesList, but staffId is passed as null instead of the current
     * user's scope value.
     */
    override fun collectAllBatchesList() =
        dao.collectBatchesList(staffId = null)

    /**
     * The query is wrapped in BaseRepository's withErrorHandling, and flowOn moves both the query
     * collection and the search-item mapping onto Dispatchers.Default.
     */
    override fun collectAllStudentsList(): Flow<List<StudentSearchItem>> =
        withErrorHandling {
            dao.collectStudentWithBatchRelationObjects().map { DataMappers.mapStudentWithBatchesToSearchItems(it) }
        }
            .flowOn(Dispatchers.Default)

    /**
     * Same mapping as collectAllStudentsList but limited to one staff member's query, and not
     * wrapped in withErrorHandling.
     */
    override fun collectAllStudentsListForStaff(staffId: Int): Flow<List<StudentSearchItem>> =
        dao.collectStudentWithBatchRelationObjectsForStaff(staffId)
            .map { DataMappers.mapStudentWithBatchesToSearchItems(it) }
            .flowOn(Dispatchers.Default)

    override fun collectAllStudentsWithCustomFields() =
        dao.collectAllStudents()

    /**
     * A null id gives a Flow that completes without emitting, so a collector sees no value at all
     * rather than a null profile.
     */
    override fun collectStudentProfile(studentId: Int?): Flow<Student?> =
        if (studentId == null) emptyFlow() else dao.collectStudentProfile(studentId)

    /**
     * The safe call returns null when no profile row exists for the id.
     */
    override suspend fun getStudentProfile(studentId: Int) = dao.getStudentProfile(studentId)?.toDomain()

    override fun upsertStudent(studentEntity: Student) =
        delegateNetworkOperation(networkRepository) { upsert(studentEntity) }

    /**
     * The !! throws NullPointerException for a student whose studentId is still null, for example
     * one that was never saved.
     */
    override fun deleteStudent(student: Student) = networkRepository.deleteStudent(student.studentId!!)

    // ── Batch ───────────────────────────────────────────────────────────────
    override suspend fun getBatchListItemByBatchId(batchId: Int) = dao.getBatchListItemByBatchId(batchId)

    // ── Batch detail per student ─────────────────────────────────────────────
    override fun collectBatchDetailsByStudentId(studentId: Int): Flow<List<BatchDetails>> =
        flow {
            // The late-fee rule is read once when collection starts, so a later change to it is
            // not seen until the Flow is collected again; the five combined sources stay live, and
            // flowOn puts this read and the combine on ioDispatcher.
            val lateFeeRule = dao.collectLateFeeRule().first()?.toDomain()
            // Reactive: re-emits whenever batches, batch relation, due items, payments, or
            // installments change.
            combine(
                dao.collectBatchEntitiesList(),
                dao.collectBatchStudentRelationEntitiesByStudentId(studentId),
                dao.collectDueItemDataListByStudentId(studentId),
                dao.collectFeePaymentsByStudentId(studentId),
                dao.collectDueItemInstallmentDataListByStudentId(studentId),
            ) { batchEntities, relationEntities, dueItems, payments, installments ->
                BatchDetailsAssembler(lateFeeRule)(batchEntities, relationEntities, dueItems, payments, installments)
            }
                .collect { emit(it) }
        }.flowOn(ioDispatcher)

    /**
     * One-shot read; collectBatchStudentRelationById is the live variant that maps to the domain
     * model.
     */
    override suspend fun getBatchStudentRelationById(batchStudentRelationId: Int) =
        dao.getBatchStudentRelationById(batchStudentRelationId)

    override fun collectExamsByStudentId(studentId: Int) =
        dao.collectExamsByStudentId(studentId)

    override fun collectUpcomingExamsByStudentId(studentId: Int, today: kotlinx.datetime.LocalDate) =
        dao.collectUpcomingExamsByStudentId(studentId, today)

    override fun getExamCountByStudentId(studentId: Int) =
        dao.getExamCountByStudentId(studentId)

    override fun collectHomeworksByStudentId(studentId: Int) =
        dao.collectHomeworksByStudentId(studentId)

    override fun collectStudentNotes(studentId: Int) =
        dao.collectStudentNotes(studentId)

    override fun collectClassWorkByStudentId(studentId: Int) =
        dao.collectClassWorkByStudentId(studentId)

    override fun collectFeePaymentsByStudentId(studentId: Int) =
        dao.collectFeePaymentsByStudentId(studentId)

    /**
     * The null-safe map keeps a null emission (no matching relation) as null instead of dropping
     * it.
     */
    override fun collectBatchStudentRelationById(batchStudentRelationId: Int): Flow<BatchStudentRelation?> =
        dao.collectBatchStudentRelationById(batchStudentRelationId).map { it?.toDomain() }

    override fun collectBatchByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Batch?> =
        dao.collectBatchByBatchStudentRelationId(batchStudentRelationId).map { it?.toDomain() }

    /**
     * Each receipt is paired only with the payments whose feeReceiptId matches it, and with its
     * batch from the full batch list; a receipt whose batch is missing is left out. Nothing is
     * emitted until all four sources have emitted once.
     */
    override fun collectFeeReceiptsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeeReceiptItem>> =
        combine(
            dao.collectFeeReceiptsByBatchStudentRelationId(batchStudentRelationId),
            dao.collectBatchEntitiesList(),
            dao.collectFeePaymentsByBatchStudentRelationId(batchStudentRelationId),
            dao.collectStudentProfileByBatchStudentRelationId(batchStudentRelationId),
            CollectFeeReceiptsByBatchStudentRelationIdLambda(),
        ).flowOn(ioDispatcher)

    /**
     * Keyed by student instead of by relation: receipts, payments and profile all come from the
     * student's queries, and combine still waits for all four sources before the first emission.
     */
    override fun collectFeeReceiptsByStudentId(studentId: Int): Flow<List<FeeReceiptItem>> =
        combine(
            dao.collectFeeReceiptsByStudentId(studentId),
            dao.collectBatchEntitiesList(),
            dao.collectFeePaymentsByStudentId(studentId),
            dao.collectStudentProfile(studentId),
            CollectFeeReceiptsByStudentIdLambda(),
        ).flowOn(ioDispatcher)

    /**
     * filterNotNull drops null rows, so nothing is emitted while the relation has no matching
     * profile.
     */
    override fun collectBasicStudentDataProfileByBatchStudentRelationId(batchStudentRelationId: Int) =
        dao.collectBasicStudentDataProfileByBatchStudentRelationId(batchStudentRelationId).filterNotNull()

    override fun collectStudentAttendanceByBatchStudentRelationId(batchStudentRelationId: Int, month: String) =
        dao.collectAttendanceByBatchStudentRelationId(batchStudentRelationId, month)

    /**
     * associate keeps the last row for a repeated relation id, and ids without a row are absent;
     * rows (7, 3) and (9, 5) give {7=3, 9=5}.
     */
    override fun collectAttendanceDays(batchStudentRelationIds: List<Int>): Flow<Map<Int, Int>> =
        dao.collectAttendanceDaysByRelation(batchStudentRelationIds)
            .map { rows -> rows.associate { it.batchStudentRelationId to it.days } }

    override fun collectAttendanceHistory(batchStudentRelationId: Int, sinceDate: kotlinx.datetime.LocalDate) =
        dao.collectAttendanceHistoryByBatchStudentRelationId(batchStudentRelationId, sinceDate)

    override fun collectStudentAttendanceHistory(studentId: Int, sinceDate: kotlinx.datetime.LocalDate) =
        dao.collectAttendanceHistoryByStudentId(studentId, sinceDate)

    /**
     * Throws NullPointerException if the relation has no id yet.
     */
    override fun deleteBatchStudentRelation(batchStudentRelationForDelete: BatchStudentRelation) =
        networkRepository.deleteBatchStudentRelation(batchStudentRelationForDelete.batchStudentRelationId!!)

    override fun upsertExam(it: Exam) = networkRepository.upsert(it)
    override fun upsertHomeWork(it: HomeWork) = networkRepository.upsert(it)

    override suspend fun getStudentAttendanceSummeryForReport(
        startDate: kotlinx.datetime.LocalDate,
        endDate: kotlinx.datetime.LocalDate,
        studentId: Int,
    ) = dao.getStudentAttendanceSummeryForReport(startDate, endDate, studentId)

    override suspend fun getStudentExamsForReport(
        startDate: kotlinx.datetime.LocalDate,
        endDate: kotlinx.datetime.LocalDate,
        studentId: Int,
    ) = dao.getStudentExamsForReport(startDate, endDate, studentId)

    // Get student list from ids
    override suspend fun getStudentListFromIds(ids: List<Int>) = dao.getStudentListFromIds(ids)

    override fun collectStaffBatchRelations(staffId: Int) = dao.collectAllowedBatches(staffId)

    override fun collectBatchesListByStaffId(staffId: Int) = dao.collectBatchesListByStaffId(staffId)

    /**
     * Unlike collectBatchStudentRelationById, null rows are dropped here, so the Flow is
     * non-nullable and stays silent until a student exists.
     */
    override fun collectStudentByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student> =
        dao.collectStudentByBatchStudentRelationId(batchStudentRelationId).filterNotNull().map { it.toDomain() }

    /**
     * orEmpty turns a null DAO result into an empty list; getInstallments and getFeeCategories
     * below do the same.
     */
    override suspend fun getFeeStudentRelations(batchStudentRelationId: Int): List<FeeStudentRelation> =
        dao.getFeeStudentRelations(batchStudentRelationId).orEmpty()

    override suspend fun getInstallments(feeStudentRelationId: Int): List<Installment> =
        dao.getInstallments(feeStudentRelationId).orEmpty()

    override suspend fun getFeeCategories(): List<FeeCategory> =
        dao.getAllFeeCategories().orEmpty()

    override fun collectFeeCategories(): Flow<List<FeeCategory>> =
        dao.collectFeeCategories()

    /**
     * Each call creates a new CoroutineScope on ioDispatcher that is tied to no lifecycle; the
     * empty collect runs the network Flow to completion and ignores its emissions, so the caller
     * gets no result or completion signal.
     */
    override fun deleteFeeStudentRelationByFeeStudentRelationId(it: Int) {
        CoroutineScope(ioDispatcher).launch {
            networkRepository.deleteFeeStudentRelation(it).collect { }
        }
    }

    override fun collectSectionsForBatch(batchId: Int) = databaseDao.collectSectionsByBatchId(batchId)

    /**
     * All arguments are forwarded unchanged, in the same order, to the network repository, which
     * handles the relation and its fees together.
     */
    override fun upsertBatchStudentRelationWithAssignedFees(
        studentId: Int,
        batchStudentRelationId: Int?,
        oldBatchId: Int?,
        batchId: Int,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>
    ) = networkRepository.upsertBatchStudentRelationWithFees(studentId, batchStudentRelationId, oldBatchId, batchId, joinDate, sectionId, fees)

    /**
     * Makes three reads: all categories, the relations for this student and batch relation, and
     * every installment for those relations in a single query.
     */
    override suspend fun getFeeStudentRelationDataItems(
        studentId: Int,
        batchStudentRelationId: Int
    ): List<FeeStudentRelationDataItemModel> {
        val feeCategories = dao.getAllFeeCategories().orEmpty()
        val feeStudentRelations =
            dao.getStudentFeeStudentRelations(studentId, batchStudentRelationId).orEmpty()
        val installments =
            dao.getStudentInstallments(feeStudentRelations.mapNotNull { it.feeStudentRelationId }).orEmpty()

        // Matching is done in memory: for relation ids 1 and 2 and installments tagged 1, 1 and 2,
        // the first item gets two installments and the second gets one. The !! on
        // feeStudentRelationId throws if any relation still has a null id.
        return feeStudentRelations.map {
            FeeStudentRelationDataItemModel(
                feeStudentRelationId = it.feeStudentRelationId!!,
                feeCategoryName = feeCategories.find { category ->
                    category.feeCategoryId == it.feeCategoryId
                }?.feeCategoryName ?: "",
                feeType = it.feeType,
                feeStartFromDate = it.feeStartFromDate,
                feeAmount = it.feeAmount,
                installments = installments.filter { installment ->
                    installment.feeStudentRelationId == it.feeStudentRelationId
                }
            )
        }
    }

    override suspend fun getFeeReceipt(it: Int): FeeReceipt? =
        dao.getFeeReceipt(it)

    /**
     * The seed is the last receipt number in the DAO's order that contains at least one digit: for
     * ["A1", "B", "A2"] it is "A2". It is null when no receipt number contains a digit or the list
     * is empty, and nextInSeries also receives the full list.
     */
    override suspend fun getNewReceiptNumber(): String {
        val list = dao.getAllReceiptNumbers().orEmpty()
        val last = list.findLast { no -> no.any { char -> char.isDigit() } }

        return nextInSeries(list, last)
    }

    override suspend fun getFeePaymentsByStudentId(studentId: Int) =
        dao.getFeePaymentsByStudentId(studentId).orEmpty()

    /**
     * feeCollectItems is the first parameter here but is passed last to the network call; the
     * other arguments keep their order.
     */
    override fun upsertFeeReceipt(
        feeCollectItems: List<FeeCollectItemModel>,
        feeReceiptId: Int?,
        receiptNo: String,
        paymentMode: PaymentMode,
        paymentDate: LocalDate,
        description: String,
        studentId: Int,
        batchStudentRelationId: Int
    ) =
        networkRepository.upsertFeeReceipt(
            feeReceiptId,
            receiptNo,
            paymentMode,
            paymentDate,
            description,
            studentId,
            batchStudentRelationId,
            feeCollectItems
        )

    override fun deleteFeeReceipt(deleteFeeReceiptId: Int) =
        networkRepository.deleteFeeReceipt(deleteFeeReceiptId)

    /**
     * Same fire-and-forget pattern as deleteFeeStudentRelationByFeeStudentRelationId: a fresh
     * scope, the result is discarded, and nothing reports completion to the caller.
     */
    override fun deleteInstallmentById(it: Int) {
        CoroutineScope(ioDispatcher).launch {
            networkRepository.deleteInstallment(it).collect { }
        }
    }

    /**
     * Returns null when the student has no profile; otherwise it takes one snapshot of each Flow
     * with first(), so the result does not update later.
     */
    override suspend fun getStudentDueItem(studentId: Int): StudentDueItem? {
        val student = dao.getStudentProfile(studentId) ?: return null
        val dueItemDataList = dao.collectDueItemDataList(studentId).first()
        val feePayments = dao.collectFeePayments(studentId).first()

        val installmentDataList =
            dao.collectDueItemInstallmentDataList(studentId).first()
        // Groups installment rows by feeStudentRelationId and copies six fields of each into
        // DueItemInstallmentData; a due item whose key has no group gets an empty list below.
        val installmentDataByFeeStudentRelationId =
            installmentDataList.groupBy { it.feeStudentRelationId }
                .mapValues { (_, it) ->
                    it.map { item ->
                        DueItemInstallmentData(
                            item.installmentId,
                            item.feeStudentRelationId,
                            item.studentId,
                            item.label,
                            item.installmentDueDate,
                            item.installmentAmount,
                        )
                    }
                }
        // Payments grouped the same way; a relation with no payments gets emptyList() through the
        // ?: fallback in FeeData.
        val feePaymentByFeeStudentRelationId =
            feePayments.groupBy { it.feeStudentRelationId }
        // Read once and applied to every due item through processDueCount.
        val lateFeeRule = dao.collectLateFeeRule().first()?.toDomain()

        // studentId!! throws if the stored profile has a null id, and rollNumber is converted to a
        // String, with null kept as null.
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
            dueFeeItemDataList = dueItemDataList.map {
                // A null category id or name is replaced by fixed defaults so FeeData always gets
                // values; processDueCount then runs on each item with the same late-fee rule.
                FeeData(
                    studentId = it.studentId,
                    batchId = it.batchId,
                    batchImage = it.batchImage,
                    batchName = it.batchName,
                    batchStudentRelationId = it.batchStudentRelationId,
                    joinDate = it.joinDate,
                    endDate = it.endDate,
                    feeStudentRelationId = it.feeStudentRelationId,
                    feeCategoryId = it.feeCategoryId ?: 1,
                    feeCategoryName = it.feeCategoryName ?: "Unknown",
                    feeStartFromDate = it.feeStartFromDate,
                    feeEndOnDate = it.feeEndOnDate,
                    feeType = it.feeType,
                    feeAmount = it.feeAmount,
                    isAdvance = it.isAdvance,
                    partialFeeSupport = it.partialFeeSupport,
                    feePayments = feePaymentByFeeStudentRelationId[it.feeStudentRelationId] ?: emptyList(),
                    dueInstallments = installmentDataByFeeStudentRelationId[it.feeStudentRelationId] ?: emptyList()
                ).processDueCount(lateFeeRule)
            }
        )
    }

    /**
     * This is the live per-student due-item query that collectBatchDetailsByStudentId also
     * combines, here returned without assembly.
     */
    override fun collectDueFeeItemsByStudentId(studentId: Int) =
        dao.collectDueItemDataListByStudentId(studentId)

    /**
     * Reduces the relations from collectStaffBatchRelations to distinct batch ids: batch ids 3, 3
     * and 5 give {3, 5}.
     */
    override fun collectStaffBatchIds(staffId: Int): Flow<Set<Int>> =
        dao.collectAllowedBatches(staffId).map { relations -> relations.map { it.batchId }.toSet() }
}
