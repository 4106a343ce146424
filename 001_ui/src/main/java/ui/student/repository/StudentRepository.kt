/*
 * Declares the data-access contract for student screens: students, batches and batch-student
 * relations, exams, homework, attendance, notes, fees and receipts. Functions prefixed collect
 * return a Flow that callers collect to receive values over time, while suspend getters return one
 * result per call. Most writes return a Flow of DataState wrapping UpsertData, UpsertFeeData or
 * BatchStudentRelationUpsertData, so callers learn the outcome by collecting. Most queries are
 * keyed by studentId, batchStudentRelationId or staffId, and two fee getters take both a studentId
 * and a batchStudentRelationId.
 */
package ui.student.repository

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel

import data.domain.model.Attendance
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.DueItemDataForQuery
import data.domain.model.Exam
import data.domain.model.FeeCategory
import data.domain.model.FeeReceipt
import data.domain.model.FeeStudentRelation
import data.domain.model.HomeWork
import data.domain.model.Installment
import data.domain.model.StaffBatchRelation
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.ClassWorkModel
import data.domain.useCaseModel.StudentNoteItem
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.domain.useCaseModel.StudentReportCardAttendanceModel
import data.domain.useCaseModel.StudentReportCardExamModel
import data.domain.useCaseModel.UpcomingExamItem
import data.localDb.entity.SectionEntity
import data.localDb.enumPackage.PaymentMode
import data.network.BatchStudentRelationUpsertData
import data.network.DataState
import data.network.UpsertData
import data.network.UpsertFeeData

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.StudentSearchItem

/**
 * Only signatures are declared here, so nullability and return shapes are the whole contract a
 * caller can rely on.
 */
interface StudentRepository {
    fun collectAllStudentsList(): Flow<List<StudentSearchItem>>
    /**
     * Same element type as collectAllStudentsList, with an added staffId parameter.
     */
    fun collectAllStudentsListForStaff(staffId: Int): Flow<List<StudentSearchItem>>
    fun collectBatchesList(): Flow<List<BatchListItem>>
    fun collectAllBatchesList(): Flow<List<BatchListItem>>
    /**
     * studentId is nullable here, unlike getStudentProfile. Like getStudentProfile, it gives null
     * while the student has no row (deleted, or the local data wiped for another account).
     */
    fun collectStudentProfile(studentId: Int?): Flow<Student?>
    fun collectAllStudentsWithCustomFields(): Flow<List<Student>>
    suspend fun getStudentProfile(studentId: Int): Student?
    fun upsertStudent(studentEntity: Student): Flow<DataState<UpsertData>>
    /**
     * Takes the whole Student rather than an id, as deleteBatchStudentRelation does for relations.
     */
    fun deleteStudent(student: Student): Flow<DataState<UpsertData>>

    /**
     * Nullable result, so callers must handle an unknown batchId.
     */
    suspend fun getBatchListItemByBatchId(batchId: Int): BatchListItem?
    fun collectExamsByStudentId(studentId: Int): Flow<List<StudentProfileExamModel>>
    fun collectUpcomingExamsByStudentId(studentId: Int, today: LocalDate): Flow<List<UpcomingExamItem>>
    /**
     * Despite the get prefix this returns a Flow, so it is collected like the collect functions.
     */
    fun getExamCountByStudentId(studentId: Int): Flow<Int>
    fun collectHomeworksByStudentId(studentId: Int): Flow<List<StudentProfileHomeworkModel>>
    fun collectStudentNotes(studentId: Int): Flow<List<StudentNoteItem>>
    fun collectClassWorkByStudentId(studentId: Int): Flow<List<ClassWorkModel>>
    fun collectFeePaymentsByStudentId(studentId: Int): Flow<List<FeePaymentItem>>
    /**
     * Both lookups by batchStudentRelationId may emit null, unlike the Student flows keyed the
     * same way.
     */
    fun collectBatchStudentRelationById(batchStudentRelationId: Int): Flow<BatchStudentRelation?>
    fun collectBatchByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Batch?>
    fun collectFeeReceiptsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeeReceiptItem>>
    fun collectFeeReceiptsByStudentId(studentId: Int): Flow<List<FeeReceiptItem>>
    /**
     * Emits a non-null Student, unlike collectStudentProfile, which may emit null.
     */
    fun collectBasicStudentDataProfileByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student>
    /**
     * month is passed as a String here, whereas collectAttendanceHistory filters by a LocalDate.
     */
    fun collectStudentAttendanceByBatchStudentRelationId(
        batchStudentRelationId: Int,
        month: String
    ): Flow<List<Attendance>>
    fun collectAttendanceHistory(batchStudentRelationId: Int, sinceDate: LocalDate): Flow<List<Attendance>>
    /**
     * Takes a list of relation ids and returns a single Flow of one Map, rather than one Flow per
     * id.
     */
    fun collectAttendanceDays(batchStudentRelationIds: List<Int>): Flow<Map<Int, Int>>
    fun collectStudentAttendanceHistory(studentId: Int, sinceDate: LocalDate): Flow<List<Attendance>>

    fun deleteBatchStudentRelation(batchStudentRelationForDelete: BatchStudentRelation): Flow<DataState<UpsertData>>

    fun upsertExam(exam: Exam): Flow<DataState<UpsertData>>
    fun upsertHomeWork(homeWork: HomeWork): Flow<DataState<UpsertData>>

    /**
     * This report query and getStudentExamsForReport take the same startDate, endDate and
     * studentId and return plain lists.
     */
    suspend fun getStudentAttendanceSummeryForReport(
        startDate: LocalDate,
        endDate: LocalDate,
        studentId: Int
    ): List<StudentReportCardAttendanceModel>

    suspend fun getStudentExamsForReport(
        startDate: LocalDate,
        endDate: LocalDate,
        studentId: Int
    ): List<StudentReportCardExamModel>

    suspend fun getStudentListFromIds(
        ids: List<Int>,
    ): List<Student>

    /**
     * Returns full relation objects, while collectStaffBatchIds returns only a Set of ids for the
     * same staffId.
     */
    fun collectStaffBatchRelations(staffId: Int): Flow<List<StaffBatchRelation>>
    fun collectBatchesListByStaffId(staffId: Int): Flow<List<BatchListItem>>
    fun collectStudentByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student>
    fun collectBatchDetailsByStudentId(studentId: Int): Flow<List<BatchDetails>>

    // Data layer functions
    suspend fun getBatchStudentRelationById(batchStudentRelationId: Int): BatchStudentRelation?
    suspend fun getFeeStudentRelations(batchStudentRelationId: Int): List<FeeStudentRelation>
    suspend fun getInstallments(feeStudentRelationId: Int): List<Installment>
    /**
     * Offers the fee categories once, while collectFeeCategories offers the same type as a Flow.
     */
    suspend fun getFeeCategories(): List<FeeCategory>
    fun collectFeeCategories(): Flow<List<FeeCategory>>
    /**
     * Returns Unit, neither suspend nor Flow, so the caller gets no result or error from this
     * delete.
     */
    fun deleteFeeStudentRelationByFeeStudentRelationId(feeStudentRelationId: Int)
    fun collectSectionsForBatch(batchId: Int): Flow<List<SectionEntity>>
    /**
     * studentId, batchId and joinDate are required, while batchStudentRelationId, oldBatchId and
     * sectionId may be null; the fee list goes in the same call, and the DataState payload itself
     * may be null.
     */
    fun upsertBatchStudentRelationWithAssignedFees(
        studentId: Int,
        batchStudentRelationId: Int?,
        oldBatchId: Int?,
        batchId: Int,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>
    ): Flow<DataState<BatchStudentRelationUpsertData?>>

    /**
     * Needs both the studentId and the batchStudentRelationId.
     */
    suspend fun getFeeStudentRelationDataItems(
        studentId: Int,
        batchStudentRelationId: Int
    ): List<FeeStudentRelationDataItemModel>

    // Add fee data
    suspend fun getFeeReceipt(feeReceiptId: Int): FeeReceipt?
    suspend fun getNewReceiptNumber(): String
    suspend fun getFeePaymentsByStudentId(studentId: Int): List<FeePaymentItem>
    /**
     * feeReceiptId may be null; receiptNo is supplied by the caller as a String, the same type
     * getNewReceiptNumber returns.
     */
    fun upsertFeeReceipt(
        feeCollectItems: List<FeeCollectItemModel>,
        feeReceiptId: Int?,
        receiptNo: String,
        paymentMode: PaymentMode,
        paymentDate: LocalDate,
        description: String,
        studentId: Int,
        batchStudentRelationId: Int
    ): Flow<DataState<UpsertFeeData?>>

    /**
     * Payload type is nullable, unlike deleteStudent and deleteBatchStudentRelation.
     */
    fun deleteFeeReceipt(
        deleteFeeReceiptId: Int
    ): Flow<DataState<UpsertData?>>

    /**
     * Like deleteFeeStudentRelationByFeeStudentRelationId, returns Unit and reports no outcome.
     */
    fun deleteInstallmentById(installmentId: Int)

    /**
     * Nullable, so a student may have no due item.
     */
    suspend fun getStudentDueItem(
        studentId: Int
    ): StudentDueItem?

    fun collectDueFeeItemsByStudentId(
        studentId: Int
    ): Flow<List<DueItemDataForQuery>>

    /**
     * A Set, so each batch id appears at most once.
     */
    fun collectStaffBatchIds(staffId: Int): Flow<Set<Int>>
}
