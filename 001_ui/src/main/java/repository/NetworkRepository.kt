/*
 * Declares the contract for the app's remote data layer: creating, updating and deleting school
 * records (students, batches, fees, attendance, exams, staff, payments, files and more), plus
 * sync, version and settings queries. Most operations are non-suspending functions that return a
 * Flow of DataState wrapping the server's reply, so callers start the work by collecting and read
 * the outcome from the emitted states. A few members differ: two suspend functions return nothing,
 * the collect functions emit plain lists without DataState, and fullSyncNeeded is a SharedFlow
 * that signals the need to re-sync rather than answering a call. Several result types are
 * nullable, so a reported result may still carry no payload.
 */
package repository

import data.domain.model.Admin
import data.domain.model.Attendance
import data.domain.model.BankInfo
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.CalendarEntry
import data.domain.model.ClassWork
import data.domain.model.CustomFieldDef
import data.domain.model.DueSnapshotItem
import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import data.domain.model.Exam
import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.Expense
import data.domain.model.ExpenseCategory
import data.domain.model.FeatureConfig
import data.domain.model.FeeCategory
import data.domain.model.HomeWork
import data.domain.model.HomeWorkContainer
import data.domain.model.Income
import data.domain.model.IncomeCategory
import data.domain.model.LateFeeRule
import data.domain.model.Leave
import data.domain.model.LessonPlan
import data.domain.model.MessageTemplate
import data.domain.model.Salary
import data.domain.model.Section
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.StaffBatchRelation
import data.domain.model.StaffTask
import data.domain.model.Student
import data.domain.model.StudentNote
import data.domain.model.StudyMaterial
import data.domain.model.Subject
import data.domain.useCaseModel.BatchListItem
import data.localDb.entity.ExamEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.enumPackage.HomeWorkStatus
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.PaymentMode
import data.network.AppVersion
import data.network.BatchStudentRelationUpsertData
import data.network.DataState
import data.network.HomeWorkContainerUpsertData
import data.network.PaymentProofUploadData
import data.network.PollUpsertData
import data.network.PollVoteUpsertData
import data.network.QuestionBankHandoff
import data.network.UpsertData
import data.network.UpsertFeeData
import data.network.dto.AdminDto
import data.network.dto.AttendanceByMonthResponse
import data.network.dto.AttendanceMonthsResponse
import data.network.dto.ChunkedDataRequest
import data.network.dto.ChunkedDataResponse
import data.network.dto.MultipleTableCountsRequest
import data.network.dto.SyncProgressInfo
import data.network.dto.TableCountResult
import data.network.dto.UserSettingsDto
import data.network.dto.WhatsNew
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonArray
import ui.batch.model.BatchShiftStudentDataModel
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.student.repository.model.FeeItemForAssignBatchScreen

/**
 * Implementations are swapped in behind this interface. Any new operation should follow the same
 * Flow of DataState shape so that callers can handle progress and errors the same way everywhere.
 */
interface NetworkRepository {

    /** Emits when a full sync is needed. */
    val fullSyncNeeded: SharedFlow<Unit>

    /**
     * Unlike the other upserts, this returns the Admin model itself rather than an UpsertData, so
     * callers can take the saved admin straight from the result.
     */
    fun upsert(admin: Admin): Flow<DataState<Admin>>

    /**
     * Bank details, feature config and message templates all resolve to the same nullable
     * UserSettingsDto, which suggests they are stored together as user settings; callers must
     * handle a null payload.
     */
    fun upsert(bankInfo: BankInfo): Flow<DataState<UserSettingsDto?>>

    fun upsert(featureConfig: FeatureConfig): Flow<DataState<UserSettingsDto?>>

    fun upsert(smsTemplate: MessageTemplate): Flow<DataState<UserSettingsDto?>>

    fun upsert(attendance: Attendance): Flow<DataState<UpsertData>>

    /**
     * The batch upsert is one of the few older upserts whose payload is nullable, so its callers
     * cannot assume an UpsertData arrives with the reported state.
     */
    fun upsert(batch: Batch): Flow<DataState<UpsertData?>>

    fun upsert(batchStudentRelation: BatchStudentRelation): Flow<DataState<UpsertData>>

    fun upsert(enquiry: Enquiry): Flow<DataState<UpsertData>>

    fun upsert(enquiryNote: EnquiryNote): Flow<DataState<UpsertData>>

    fun upsert(examContainer: ExamContainer): Flow<DataState<UpsertData>>

    fun upsert(examSeries: ExamSeries): Flow<DataState<UpsertData>>

    fun upsert(exam: Exam): Flow<DataState<UpsertData>>

    fun upsert(expense: Expense): Flow<DataState<UpsertData>>

    fun upsert(expenseCategory: ExpenseCategory): Flow<DataState<UpsertData>>

    fun upsert(income: Income): Flow<DataState<UpsertData>>

    fun upsert(incomeCategory: IncomeCategory): Flow<DataState<UpsertData>>

    fun upsert(leave: Leave): Flow<DataState<UpsertData>>

    /**
     * Changes only a leave's review outcome by id instead of resending the whole Leave; the
     * reviewer id may be null.
     */
    fun reviewLeave(
        leaveId: Int,
        status: LeaveStatus,
        reviewedByStaffId: Int?
    ): Flow<DataState<UpsertData>>

    fun upsert(lateFeeRule: LateFeeRule): Flow<DataState<UpsertData>>

    fun upsert(feeCategory: FeeCategory): Flow<DataState<UpsertData>>

    fun upsert(salary: Salary): Flow<DataState<UpsertData>>

    fun upsert(staff: Staff): Flow<DataState<UpsertData>>

    fun upsert(staffAttendance: StaffAttendance): Flow<DataState<UpsertData>>

    fun upsert(student: Student): Flow<DataState<UpsertData>>

    fun upsert(classWork: ClassWork): Flow<DataState<UpsertData>>

    /**
     * Returns its own payload type rather than UpsertData, since saving a container may need to
     * report more than a single upserted record.
     */
    fun upsert(homeWorkContainer: HomeWorkContainer): Flow<DataState<HomeWorkContainerUpsertData>>

    fun upsert(homeWork: HomeWork): Flow<DataState<UpsertData>>

    fun upsert(staffBatchRelation: StaffBatchRelation): Flow<DataState<UpsertData>>

    /**
     * Takes the batch changes as two separate lists, newly assigned and removed ids, alongside the
     * permission entity, so the caller must work out the difference from the previous assignment
     * before calling.
     */
    fun updatePermission(
        staffId: Int,
        permission: StaffPermissionEntity,
        newBatchAssignedIds: List<Int>,
        removedBatches: List<Int>
    ): Flow<DataState<Boolean>>

    // todo : replace with student entity
    fun upsertMultipleAttendance(
        batchId: Int,
        status: Int,
        attendanceDate: LocalDate,
        idsForMultipleAttendance: JsonArray
    ): Flow<DataState<Any>>

    /**
     * Accepts local-database ExamEntity rows rather than the Exam domain model used by the single
     * upsert, and reports only a Boolean for the whole list.
     */
    fun upsertMultipleExams(
        list: List<ExamEntity>
    ): Flow<DataState<Boolean>>

    /**
     * Like the other delete methods, this identifies the record by its Int id alone and reports
     * the result as UpsertData.
     */
    fun deleteAttendance(
        attendanceId: Int
    ): Flow<DataState<UpsertData>>
    fun upsertAttendanceRemark(
        attendanceId: Int,
        remark: String
    ): Flow<DataState<UpsertData>>
    /**
     * Clears attendance for a whole batch on one date, keyed by batch and date rather than by
     * record id, and reports only success as a Boolean.
     */
    fun resetAttendanceByBatchDate(
        batchId: Int,
        attendanceDate: LocalDate
    ): Flow<DataState<Boolean>>
    fun deleteBatch(
        batchId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteBatchStudentRelation(
        batchStudentRelationId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteEnquiry(
        enquiryId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteEnquiryNote(
        enquiryNoteId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteExamContainer(
        examContainerId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteExam(
        examId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteExpense(
        expenseId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteIncome(
        incomeId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteIncomeCategory(
        incomeCategoryId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteLeave(
        leaveId: Int
    ): Flow<DataState<UpsertData>>

    fun upsert(calendarEntry: CalendarEntry): Flow<DataState<UpsertData>>

    fun deleteCalendarEntry(
        calendarEntryId: Int
    ): Flow<DataState<UpsertData>>

    fun upsert(staffTask: StaffTask): Flow<DataState<UpsertData>>

    fun deleteStaffTask(
        staffTaskId: Int
    ): Flow<DataState<UpsertData>>

    fun upsert(studyMaterial: StudyMaterial): Flow<DataState<UpsertData>>

    fun deleteStudyMaterial(
        materialId: Int
    ): Flow<DataState<UpsertData>>

    fun upsert(studentNote: StudentNote): Flow<DataState<UpsertData>>

    fun deleteStudentNote(
        studentNoteId: Int
    ): Flow<DataState<UpsertData>>

    fun upsert(lessonPlan: LessonPlan): Flow<DataState<UpsertData>>

    fun deleteLessonPlan(
        lessonPlanId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteLateFeeRule(
        lateFeeRuleId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteExpenseCategory(
        expenseCategoryId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteSalary(
        salaryId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteStaff(
        staffId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteStaffAttendance(
        staffAttendanceId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteStudent(
        studentId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteClassWork(
        classWorkId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteHomeWorkContainer(
        homeWorkContainerId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteHomeWork(
        homeWorkId: Int
    ): Flow<DataState<UpsertData>>

    fun deleteStaffBatchRelation(
        staffBatchId: Int
    ): Flow<DataState<UpsertData>>

    /**
     * Requires the account password and a free-text reason, and returns only a Boolean rather than
     * an UpsertData.
     */
    fun deleteAdminAccount(
        password: String,
        reason: String
    ): Flow<DataState<Boolean>>

    fun deleteFeeCategory(
        feeCategoryId: Int
    ): Flow<DataState<UpsertData>>

    /**
     * The quiet flag defaults to false; callers pass true to request a low-visibility sync, whose
     * exact effect is decided by the implementation.
     */
    fun syncAdmin(
        adminId: Int,
        adminGmail: String,
        quiet: Boolean = false
    ): Flow<DataState<AdminDto>>

    /**
     * Takes no arguments and reports only a Boolean outcome.
     */
    fun syncStaffLog(): Flow<DataState<Boolean>>

    /**
     * The version payload is nullable, so a successful state may still carry no AppVersion.
     */
    fun getAppVersion(): Flow<DataState<AppVersion?>>

    /**
     * The handoff payload is nullable and must be null-checked before it is used.
     */
    fun getQuestionBankEditorUrl(): Flow<DataState<QuestionBankHandoff?>>

    /**
     * Fees are left running unless stopFees is set to true.
     */
    fun closeBatch(
        batchId: Int,
        closeBatchDate: LocalDate,
        stopFees: Boolean = false,
    ): Flow<DataState<Boolean>>

    /** Stops collection on the given fees (id and date pairs).
     *  Returns the changed count. */
    fun stopFees(
        fees: List<Pair<Int, kotlinx.datetime.LocalDate>>,
    ): Flow<DataState<Int>>

    /**
     * Takes both the current password and the new one, along with the institute code and admin id.
     */
    fun resetPasswordAdmin(
        adminId: Int,
        instituteCode: String,
        newPassword: String,
        password: String
    ): Flow<DataState<Boolean>>

    /**
     * A suspend function with no Flow or result value, so callers must invoke it from a coroutine
     * and get no DataState to observe.
     */
    suspend fun nukeAllData()

    /**
     * Takes a batch and student pair and keeps the duplicate enrolments between them, whereas
     * mergeDuplicateEnrolment below works on two specific relation ids.
     */
    fun keepDuplicateEnrolments(
        batchId: Int,
        studentId: Int
    ): Flow<DataState<UpsertData?>>

    /**
     * keepId names the enrolment that survives and removeId the one that goes, so swapping the two
     * arguments reverses which record is kept.
     */
    fun mergeDuplicateEnrolment(
        keepId: Int,
        removeId: Int,
    ): Flow<DataState<UpsertData?>>

    /**
     * Passing null as endDate is allowed, since the parameter is nullable.
     */
    fun updateEndDateOfBatchStudentRelation(
        batchStudentRelationId: Int,
        endDate: LocalDate?
    ): Flow<DataState<UpsertData?>>

    /**
     * Resolves to a nullable String, for example a reference to the stored image. keepAspectRatio
     * defaults to false.
     */
    fun uploadImage(byteArray: ByteArray, keepAspectRatio: Boolean = false): Flow<DataState<String?>>

    /**
     * Sends the raw file bytes with their file name, which lets the receiver tell the file's type.
     * The nullable String result carries any message or reference returned.
     */
    fun importStudent(byteArray: ByteArray, fileName: String): Flow<DataState<String?>>

    /**
     * Moves the listed students into newBatch. finishDate and joinDate are separate dates, and the
     * chosen fees are applied in the same call; sectionId defaults to null.
     */
    fun shiftBatch(
        list: List<BatchShiftStudentDataModel>,
        newBatch: BatchListItem,
        finishDate: LocalDate,
        joinDate: LocalDate,
        fees: List<FeeItemForAssignBatchScreen>,
        sectionId: Int? = null
    ): Flow<DataState<Boolean>>

    fun deleteFeeStudentRelation(
        feeStudentRelationId: Int
    ): Flow<DataState<UpsertData?>>

    /**
     * batchStudentRelationId and oldBatchId are both nullable, so one method covers creating a new
     * enrolment as well as editing or moving an existing one, with fee items in the same request.
     */
    fun upsertBatchStudentRelationWithFees(
        studentId: Int,
        batchStudentRelationId: Int?,
        oldBatchId: Int?,
        batchId: Int,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>
    ): Flow<DataState<BatchStudentRelationUpsertData?>>

    /**
     * feeReceiptId is nullable, so the same call serves both new and existing receipts. Every
     * collected fee item travels together with the payment mode, date and receipt number.
     */
    fun upsertFeeReceipt(
        feeReceiptId: Int?,
        receiptNo: String,
        paymentMode: PaymentMode,
        paymentDate: LocalDate,
        description: String,
        studentId: Int,
        batchStudentRelationId: Int,
        feeCollectItems: List<FeeCollectItemModel>
    ): Flow<DataState<UpsertFeeData?>>

    fun deleteFeeReceipt(
        deleteFeeReceiptId: Int
    ): Flow<DataState<UpsertData?>>

    fun deleteInstallment(
        installmentId: Int
    ): Flow<DataState<UpsertData?>>

    /**
     * Enrols the students whose Int ids are in list into one batch, with one shared join date,
     * section and fee set for all of them.
     */
    fun assignMultipleStudentsToBatch(
        list: List<Int>,
        batch: Batch,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>,
    ): Flow<DataState<Boolean>>

    /**
     * Sets the status of every homework in a container; when fromStatus is given, the name implies
     * that only entries in that status are meant, and the default of null places no such limit.
     */
    fun upsertMultipleHomeWorkStatus(
        homeWorkContainerId: Int,
        homeWorkStatus: HomeWorkStatus,
        fromStatus: HomeWorkStatus? = null,
    ): Flow<DataState<UpsertData?>>

    /**
     * Emits the list of WhatsNew entries wrapped in DataState.
     */
    fun getWhatsNew(): Flow<DataState<List<WhatsNew>>>

    /**
     * Uses the given end date to close the student's profile.
     */
    fun finishStudentProfile(
        studentId: Int,
        endDate: LocalDate,
    ): Flow<DataState<UpsertData?>>

    // Sync operations
    fun getMultipleTableCounts(request: MultipleTableCountsRequest): Flow<DataState<Map<String, TableCountResult>?>>
    
    /**
     * Fetches one chunk of table data per request, so a full download needs repeated calls driven
     * by the caller.
     */
    fun getChunkedData(request: ChunkedDataRequest): Flow<DataState<ChunkedDataResponse?>>
    
    /**
     * clearDatabase selects whether local data is wiped as part of the sync. The nullable
     * SyncProgressInfo payload is how progress is reported.
     */
    fun syncData(clearDatabase: Boolean): Flow<DataState<SyncProgressInfo?>>
    
    /**
     * lastSeen is a Long, for example an epoch timestamp, rather than a LocalDate.
     */
    fun updateStudentLastSeen(studentId: Int, lastSeen: Long): Flow<DataState<Boolean>>
    
    /**
     * The usage payload is nullable and needs a null check.
     */
    fun getFileStorageUsage(): Flow<DataState<FileStorageUsageResponse?>>

    /**
     * Lists the months for which attendance exists, and pairs with getAttendanceByMonth below.
     */
    fun getAttendanceMonths(): Flow<DataState<AttendanceMonthsResponse?>>

    /**
     * The month is passed as a String, so its format must match what the months list returns.
     */
    fun getAttendanceByMonth(month: String): Flow<DataState<AttendanceByMonthResponse?>>

    /** Backfills the server-side list of attendance months. */
    suspend fun backfillAttendanceMonths()

    /**
     * Templates are keyed by a type string, and resetNotificationTemplate takes the same key.
     */
    fun updateNotificationTemplate(type: String, title: String, message: String): Flow<DataState<Boolean>>

    /**
     * A null announcementId creates a new announcement, while a given id edits an existing one.
     * batchIds is nullable to go with targetType, and notifyAgain defaults to false.
     */
    fun upsertAnnouncement(
        title: String,
        message: String,
        targetType: String,
        batchIds: List<Int>?,
        imageFileId: String? = null,
        announcementId: Int? = null,
        notifyAgain: Boolean = false
    ): Flow<DataState<UpsertData?>>

    /**
     * Deletes an announcement by its id and reports the result as nullable UpsertData.
     */
    fun deleteAnnouncement(announcementId: Int): Flow<DataState<UpsertData?>>

    /**
     * endDate is a nullable String rather than a LocalDate, so the caller formats it. The options
     * are plain strings.
     */
    fun upsertPoll(
        question: String,
        options: List<String>,
        targetType: String,
        batchIds: List<Int>?,
        showResultsToStudents: Boolean,
        endDate: String?
    ): Flow<DataState<PollUpsertData?>>

    /**
     * A vote names the poll, the student and the chosen option id.
     */
    fun voteOnPoll(
        pollId: Int,
        studentId: Int,
        selectedPollOptionId: Int
    ): Flow<DataState<PollVoteUpsertData?>>

    /**
     * Deletes a poll by its id and reports the result as nullable UpsertData.
     */
    fun deletePoll(pollId: Int): Flow<DataState<UpsertData?>>

    /**
     * All fields are required Strings except gst, which is nullable.
     */
    fun setupPaymentAccount(
        legalBusinessName: String, businessType: String,
        contactName: String, accountHolderName: String,
        email: String, phone: String, pan: String, gst: String?,
        city: String, state: String, postalCode: String,
        accountNumber: String, ifsc: String,
    ): Flow<DataState<SetupPaymentAccountResponse?>>

    /** Fetches the latest state of the payment account. */
    fun refreshPaymentAccountStatus(): Flow<DataState<AccountStatusResponse?>>

    /** Creates an online payment order for the given dues. */
    fun createOnlinePaymentOrder(
        studentId: Int,
        batchStudentRelationId: Int,
        batchId: Int,
        feeAmount: Double,
        dueItems: List<DueSnapshotItem>,
    ): Flow<DataState<CreateOrderResponse?>>

    /** Verifies a completed Razorpay payment. */
    fun verifyOnlinePayment(
        paymentId: Int,
        razorpayPaymentId: String,
    ): Flow<DataState<PaymentStatusResponse?>>

    /** Fetches the current status of a payment. */
    fun checkOnlinePaymentStatus(
        paymentId: Int,
    ): Flow<DataState<PaymentStatusResponse?>>

    /** Paginated list of online payments, optionally for one student. */
    fun listOnlinePayments(
        studentId: Int? = null,
        limit: Int = 50,
        offset: Int = 0,
    ): Flow<DataState<OnlinePaymentListResponse?>>

    /** Dashboard aggregates for online payments. */
    fun getOnlinePaymentSummary(): Flow<DataState<OnlinePaymentSummaryResponse?>>

    /** Collections between startEpoch and endEpoch. */
    fun getDailyCollections(
        startEpoch: Long,
        endEpoch: Long,
    ): Flow<DataState<DailyCollectionsResponse?>>

    /**
     * onProgress is optional and receives Float values during the upload. The result carries a
     * nullable FileUploadResponse.
     */
    fun uploadFile(
        fileBytes: ByteArray,
        fileName: String,
        mimeType: String,
        onProgress: ((Float) -> Unit)? = null
    ): Flow<DataState<FileUploadResponse?>>

    /** Deletes a stored file. */
    fun deleteFile(
        fileId: String,
    ): Flow<DataState<Boolean?>>

    /**
     * Ties the screenshot bytes to a student and batch; the nullable PaymentProofUploadData
     * carries the server's record.
     */
    fun uploadPaymentScreenshot(
        studentId: Int,
        batchId: Int,
        imageBytes: ByteArray
    ): Flow<DataState<PaymentProofUploadData?>>

    /**
     * The review outcome is sent as a raw Int verifiedStatus, so callers must use the values the
     * server expects.
     */
    fun reviewPaymentConfirmation(
        confirmationId: Int,
        verifiedStatus: Int
    ): Flow<DataState<UpsertData?>>

    /**
     * Deletes an exam series by its id and reports the result as nullable UpsertData.
     */
    fun deleteExamSeries(examSeriesId: Int): Flow<DataState<UpsertData?>>

    /**
     * Returns a plain Flow of lists without DataState, so collectors get the series list directly
     * with no loading or error states.
     */
    fun collectExamSeries(): Flow<List<ExamSeries>>

    // Subject operations
    fun upsert(subject: Subject): Flow<DataState<UpsertData?>>
    /**
     * Deletes a subject by its id and reports the result as nullable UpsertData.
     */
    fun deleteSubject(subjectId: Int): Flow<DataState<UpsertData?>>
    /**
     * Emits the subjects of one batch as a plain list, without DataState.
     */
    fun collectSubjectsByBatchId(batchId: Int): Flow<List<Subject>>
    /**
     * Emits every subject regardless of batch.
     */
    fun collectAllSubjects(): Flow<List<Subject>>

    // Section operations
    fun upsert(section: Section): Flow<DataState<UpsertData?>>
    /**
     * Deletes a section by its id and reports the result as nullable UpsertData.
     */
    fun deleteSection(sectionId: Int): Flow<DataState<UpsertData?>>
    /**
     * Emits the sections of one batch as a plain list.
     */
    fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>>

    // CustomFieldDef operations
    fun upsertCustomField(def: CustomFieldDef): Flow<DataState<UpsertData?>>
    /**
     * Deletes a custom field definition by its id.
     */
    fun deleteCustomField(fieldId: Int): Flow<DataState<UpsertData?>>
    /**
     * Custom fields are filtered by an Int entityType code, so the caller must pass the code for
     * the kind of record it shows.
     */
    fun collectCustomFields(entityType: Int): Flow<List<CustomFieldDef>>

    /**
     * Takes the same type key as updateNotificationTemplate and reports only success.
     */
    fun resetNotificationTemplate(type: String): Flow<DataState<Boolean>>

}
