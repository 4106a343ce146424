/*
 * Lets the rest of the app read and write the local Room tables that server sync fills.
 * getLastModifiedDto reports the newest lastModified held for each synced table, and the returned
 * rows are written back through the upsert and insert methods or removed through the keyed
 * deletes. There are two kinds of read. Suspend functions answer once. Flow queries are re-run by
 * Room, which emits again each time a table they read changes. Three default methods group several
 * statements into one transaction: the album cascade, the poll cascade and deleteAllDatabase. The
 * class keeps no fields, so the database is the only shared state.
 */
package data.localDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import data.domain.useCaseModel.PaymentConfirmationWithDetails
import data.domain.useCaseModel.PollVoteWithStudentName
import data.localDb.entity.AdmissionFormEntity
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.AttendanceEntity
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.BatchSubjectAssignmentEntity
import data.localDb.entity.CalendarEntryEntity
import data.localDb.entity.ClassWorkEntity
import data.localDb.entity.CustomFieldEntity
import data.localDb.entity.DeletedRowEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.EnquiryNoteEntity
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExamSeriesEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.ExpenseEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.FeePaymentEntity
import data.localDb.entity.FeeReceiptEntity
import data.localDb.entity.FeeStudentRelationEntity
import data.localDb.entity.FitnessTestEntity
import data.localDb.entity.GalleryAlbumEntity
import data.localDb.entity.GalleryImageEntity
import data.localDb.entity.HomeWorkContainerEntity
import data.localDb.entity.HomeWorkEntity
import data.localDb.entity.IncomeCategoryEntity
import data.localDb.entity.IncomeEntity
import data.localDb.entity.InstallmentEntity
import data.localDb.entity.LateFeeRuleEntity
import data.localDb.entity.LeaveEntity
import data.localDb.entity.LessonPlanEntity
import data.localDb.entity.LessonPlanPick
import data.localDb.entity.LessonPlanRow
import data.localDb.entity.OnlinePaymentEntity
import data.localDb.entity.PaymentConfirmationEntity
import data.localDb.entity.PeriodDefinitionEntity
import data.localDb.entity.PollEntity
import data.localDb.entity.PollOptionEntity
import data.localDb.entity.PollVoteEntity
import data.localDb.entity.ProductEntity
import data.localDb.entity.ProductOrderEntity
import data.localDb.entity.SalaryEntity
import data.localDb.entity.SectionEntity
import data.localDb.entity.StaffAttendanceEntity
import data.localDb.entity.StaffBatchRelationEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StaffEntryLogEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.entity.StaffTaskEntity
import data.localDb.entity.StudentEntity
import data.localDb.entity.StudentNoteEntity
import data.localDb.entity.StudyMaterialEntity
import data.localDb.entity.SubjectEntity
import data.localDb.entity.TimetableSlotEntity
import data.localDb.enumPackage.HomeWorkStatus
import data.network.dto.LastModifiedDto
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * The sync side of the local database: the upserts and deletes that apply server rows, and the
 * reads of the tables that came with the later features (timetable, gallery, store, polls,
 * payments, admissions, lesson plans). DataDao holds the screens' main queries.
 */
@Dao
interface DatabaseDao {

    // Sync watermarks: the newest lastModified per table.
    @Query(
        """SELECT
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Student`) AS student,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Staff`) AS staff,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Batch`) AS batch,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Attendance`) AS attendance,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `BatchStudentRelation`) AS batchStudentRelation,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `ClassWork`) AS classWork,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Exam`) AS exam,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `ExamContainer`) AS examContainer,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Enquiry`) AS enquiry,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `EnquiryNote`) AS enquiryNote,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Expense`) AS expense,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `ExpenseCategory`) AS expenseCategory,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `HomeWork`) AS homeWork,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `HomeWorkContainer`) AS homeWorkContainer,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffAttendance`) AS staffAttendance,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffBatchRelation`) AS staffBatchRelation,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffPermission`) AS staffPermission,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Salary`) AS salary,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeCategory`) AS feeCategory,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeStudentRelation`) AS feeStudentRelation,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeePayment`) AS feePayment,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeReceipt`) AS feeReceipt,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `Installment`) AS installment,
        (SELECT COALESCE(MAX(lastModified), 0) FROM `DeletedRow`) AS deletedRows,
        (SELECT MAX(lastModified) FROM `Announcement`) AS announcement,
        (SELECT MAX(lastModified) FROM `ExamSeries`) AS examSeries,
        (SELECT MAX(lastModified) FROM `Subject`) AS subject,
        (SELECT MAX(lastModified) FROM `Section`) AS section,
        (SELECT MAX(lastModified) FROM `GalleryAlbum`) AS galleryAlbums,
        (SELECT MAX(lastModified) FROM `GalleryImage`) AS galleryImages,
        (SELECT MAX(lastModified) FROM `Product`) AS products,
        (SELECT MAX(lastModified) FROM `ProductOrder`) AS productOrders,
        (SELECT MAX(lastModified) FROM `FitnessTest`) AS fitnessTests,
        (SELECT MAX(lastModified) FROM `PeriodDefinition`) AS periodDefinition,
        (SELECT MAX(lastModified) FROM `TimetableSlot`) AS timetableSlot,
        (SELECT MAX(lastModified) FROM `BatchSubjectAssignment`) AS batchSubjectAssignment,
        (SELECT MAX(lastModified) FROM `OnlinePayment`) AS onlinePayment,
        (SELECT MAX(lastModified) FROM `CustomField`) AS customField,
        (SELECT MAX(lastModified) FROM `StudyMaterial`) AS studyMaterial,
        (SELECT MAX(lastModified) FROM `IncomeCategory`) AS incomeCategory,
        (SELECT MAX(lastModified) FROM `Income`) AS income,
        (SELECT MAX(lastModified) FROM `LeaveRequest`) AS leaveRequest,
        (SELECT MAX(lastModified) FROM `LateFeeRule`) AS lateFeeRule,
        (SELECT MAX(lastModified) FROM `Poll`) AS poll,
        (SELECT MAX(lastModified) FROM `PollOption`) AS pollOption,
        (SELECT MAX(lastModified) FROM `PollVote`) AS pollVote,
        (SELECT MAX(lastModified) FROM `PaymentConfirmation`) AS paymentConfirmation,
        (SELECT MAX(lastModified) FROM `AdmissionForm`) AS admissionForm,
        (SELECT MAX(lastModified) FROM `CalendarEntry`) AS calendarEntry,
        (SELECT MAX(lastModified) FROM `StaffTask`) AS staffTask,
        (SELECT MAX(lastModified) FROM `StudentNote`) AS studentNote,
        (SELECT MAX(lastModified) FROM `LessonPlan`) AS lessonPlan
        """
    )
    /**
     * Room maps each column alias onto the LastModifiedDto property of the same name, so renaming
     * an alias or a property breaks the mapping. The query returns one row and each subquery reads
     * one table. The first group wraps MAX in COALESCE, so an empty table reports 0. The later
     * group has no COALESCE, so an empty table comes back as SQL NULL. For example, Student rows
     * with lastModified 100 and 250 give student = 250, an empty Student table gives 0, and an
     * empty Announcement table gives NULL.
     */
    suspend fun getLastModifiedDto(): LastModifiedDto

    // Sync upserts: a row that is already stored is replaced by the server's version.
    @Upsert
    suspend fun upsertAnnouncement(entities: List<AnnouncementEntity>)

    @Upsert
    suspend fun upsertAttendance(entities: List<AttendanceEntity>)

    @Upsert
    suspend fun upsertBatch(entities: List<BatchEntity>)

    /**
     * The single-entity overload further down has the same name, and Kotlin picks between the two
     * by the argument type.
     */
    @Upsert
    suspend fun upsertBatchStudentRelation(entities: List<BatchStudentRelationEntity>)

    @Upsert
    suspend fun upsertCalendarEntry(entities: List<CalendarEntryEntity>)

    @Upsert
    suspend fun upsertClassWork(entities: List<ClassWorkEntity>)

    @Upsert
    suspend fun upsertCustomFields(entities: List<CustomFieldEntity>)

    /**
     * DeletedRow rows are stored like any other table. Their newest lastModified appears as the
     * deletedRows column of getLastModifiedDto.
     */
    @Upsert
    suspend fun upsertDeletedRows(entities: List<DeletedRowEntity>)

    @Upsert
    suspend fun upsertExam(entities: List<ExamEntity>)

    @Upsert
    suspend fun upsertExamContainer(entities: List<ExamContainerEntity>)

    @Upsert
    suspend fun upsertExamSeries(entities: List<ExamSeriesEntity>)

    @Upsert
    suspend fun upsertFeeCategory(entities: List<FeeCategoryEntity>)

    @Upsert
    suspend fun upsertFeePayment(entities: List<FeePaymentEntity>)

    @Upsert
    suspend fun upsertFeeReceipt(entities: List<FeeReceiptEntity>)

    @Upsert
    suspend fun upsertFeeStudentRelation(entities: List<FeeStudentRelationEntity>)

    /**
     * Rows written here also take part in the HomeWork maximum read by getLastModifiedDto. The
     * same holds for the status updates further down, which set lastModified directly.
     */
    @Upsert
    suspend fun upsertHomeWork(entities: List<HomeWorkEntity>)

    @Upsert
    suspend fun upsertHomeWorkContainer(entities: List<HomeWorkContainerEntity>)

    @Upsert
    suspend fun upsertInstallment(entities: List<InstallmentEntity>)

    @Upsert
    suspend fun upsertLateFeeRule(entities: List<LateFeeRuleEntity>)

    @Upsert
    suspend fun upsertLeave(entities: List<LeaveEntity>)

    @Upsert
    suspend fun upsertPaymentConfirmation(entities: List<PaymentConfirmationEntity>)

    @Upsert
    suspend fun upsertPeriodDefinitions(entities: List<PeriodDefinitionEntity>)

    @Upsert
    suspend fun upsertPoll(entities: List<PollEntity>)

    @Upsert
    suspend fun upsertPollOption(entities: List<PollOptionEntity>)

    @Upsert
    suspend fun upsertPollVote(entities: List<PollVoteEntity>)

    @Upsert
    suspend fun upsertSections(entities: List<SectionEntity>)

    @Upsert
    suspend fun upsertStaff(entities: List<StaffEntity>)

    @Upsert
    suspend fun upsertStudent(entities: List<StudentEntity>)

    @Upsert
    suspend fun upsertStudyMaterial(entities: List<StudyMaterialEntity>)

    @Upsert
    suspend fun upsertSubjects(entities: List<SubjectEntity>)

    @Upsert
    suspend fun upsertTimetableSlots(entities: List<TimetableSlotEntity>)

    @Upsert
    suspend fun upsertAdmissionForm(entities: List<AdmissionFormEntity>)

    @Upsert
    suspend fun upsertEnquiry(entities: List<EnquiryEntity>)

    @Upsert
    suspend fun upsertEnquiryNote(entities: List<EnquiryNoteEntity>)

    @Upsert
    suspend fun upsertExpense(entities: List<ExpenseEntity>)

    @Upsert
    suspend fun upsertExpenseCategory(entities: List<ExpenseCategoryEntity>)

    @Upsert
    suspend fun upsertIncome(entities: List<IncomeEntity>)

    @Upsert
    suspend fun upsertIncomeCategory(entities: List<IncomeCategoryEntity>)

    @Upsert
    suspend fun upsertLessonPlan(entities: List<LessonPlanEntity>)

    @Upsert
    suspend fun upsertOnlinePayment(entities: List<OnlinePaymentEntity>)

    @Upsert
    suspend fun upsertSalary(entities: List<SalaryEntity>)

    @Upsert
    suspend fun upsertStaffAttendance(entities: List<StaffAttendanceEntity>)

    @Upsert
    suspend fun upsertStaffBatchRelation(entities: List<StaffBatchRelationEntity>)

    @Upsert
    suspend fun upsertStaffEntryLog(entities: List<StaffEntryLogEntity>)

    @Upsert
    suspend fun upsertStaffPermission(entities: List<StaffPermissionEntity>)

    @Upsert
    suspend fun upsertStaffTask(entities: List<StaffTaskEntity>)

    @Upsert
    suspend fun upsertStudentNote(entities: List<StudentNoteEntity>)

    @Upsert
    suspend fun upsertBatchStudentRelation(entity: BatchStudentRelationEntity)

    @Upsert
    suspend fun upsertBatchSubjectAssignment(entity: BatchSubjectAssignmentEntity)

    @Upsert
    suspend fun upsertPeriodDefinition(entity: PeriodDefinitionEntity)

    @Upsert
    suspend fun upsertTimetableSlot(entity: TimetableSlotEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnouncements(announcements: List<AnnouncementEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAlbums(entities: List<GalleryAlbumEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImages(entities: List<GalleryImageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(entities: List<ProductEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrders(entities: List<ProductOrderEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFitnessTests(entities: List<FitnessTestEntity>)

    /**
     * These single-row inserts follow the same REPLACE rule as the list versions above. Inserting
     * an entity whose key already exists swaps in the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAlbum(entity: GalleryAlbumEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImage(entity: GalleryImageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(entity: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(entity: ProductOrderEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFitnessTest(entity: FitnessTestEntity)

    // Deletes by primary key, as the server reports them in deletedRows or acknowledges them.
    @Query("DELETE FROM `Attendance` WHERE attendanceId = :id")
    suspend fun deleteAttendance(id: Int)

    /**
     * Each keyed delete removes at most one row and touches only its own table. Rows elsewhere
     * that store this batchId, such as relations, sections or periods, stay in place. A key that
     * no longer exists deletes nothing and raises no error.
     */
    @Query("DELETE FROM `Batch` WHERE batchId = :id")
    suspend fun deleteBatch(id: Int)

    @Query("DELETE FROM `BatchStudentRelation` WHERE batchStudentRelationId = :id")
    suspend fun deleteBatchStudentRelation(id: Int)

    @Query("DELETE FROM `ClassWork` WHERE classWorkId = :id")
    suspend fun deleteClassWork(id: Int)

    @Query("DELETE FROM `Exam` WHERE examId = :id")
    suspend fun deleteExam(id: Int)

    @Query("DELETE FROM `ExamContainer` WHERE examContainerId = :id")
    suspend fun deleteExamContainer(id: Int)

    @Query("DELETE FROM `HomeWork` WHERE homeWorkId = :id")
    suspend fun deleteHomeWork(id: Int)

    @Query("DELETE FROM `HomeWorkContainer` WHERE homeWorkContainerId = :id")
    suspend fun deleteHomeWorkContainer(id: Int)

    @Query("DELETE FROM `Staff` WHERE staffId = :id")
    suspend fun deleteStaff(id: Int)

    /**
     * Only the Student row is removed here. The student's relations, fee rows, votes and notes are
     * not touched by this statement.
     */
    @Query("DELETE FROM `Student` WHERE studentId = :id")
    suspend fun deleteStudent(id: Int)

    @Query("DELETE FROM `FeeCategory` WHERE feeCategoryId = :id")
    suspend fun deleteFeeCategory(id: Int)

    @Query("DELETE FROM `FeeStudentRelation` WHERE feeStudentRelationId = :id")
    suspend fun deleteFeeStudentRelation(id: Int)

    @Query("DELETE FROM `FeeReceipt` WHERE feeReceiptId = :id")
    suspend fun deleteFeeReceipt(id: Int)

    @Query("DELETE FROM `FeePayment` WHERE feePaymentId = :id")
    suspend fun deleteFeePayment(id: Int)

    @Query("DELETE FROM `Installment` WHERE installmentId = :id")
    suspend fun deleteInstallment(id: Int)

    @Query("DELETE FROM `Announcement` WHERE announcementId = :id")
    suspend fun deleteAnnouncement(id: Int)

    @Query("DELETE FROM `ExamSeries` WHERE examSeriesId = :id")
    suspend fun deleteExamSeries(id: Int)

    @Query("DELETE FROM `Subject` WHERE subjectId = :id")
    suspend fun deleteSubject(id: Int)

    /**
     * The key column is imageId. Several tables name their key differently from the table, for
     * example orderId, leaveId, materialId, fieldId and relationId. Each query must use the column
     * the entity declares.
     */
    @Query("DELETE FROM `GalleryImage` WHERE imageId = :id")
    suspend fun deleteImage(id: Int)

    @Query("DELETE FROM `Product` WHERE productId = :id")
    suspend fun deleteProduct(id: Int)

    @Query("DELETE FROM `ProductOrder` WHERE orderId = :id")
    suspend fun deleteOrder(id: Int)

    @Query("DELETE FROM `Section` WHERE sectionId = :id")
    suspend fun deleteSection(id: Int)

    @Query("DELETE FROM `FitnessTest` WHERE fitnessTestId = :id")
    suspend fun deleteFitnessTest(id: Int)

    @Query("DELETE FROM `PeriodDefinition` WHERE periodDefinitionId = :id")
    suspend fun deletePeriodDefinition(id: Int)

    @Query("DELETE FROM `TimetableSlot` WHERE timetableSlotId = :id")
    suspend fun deleteTimetableSlot(id: Int)

    @Query("DELETE FROM `BatchSubjectAssignment` WHERE batchSubjectAssignmentId = :id")
    suspend fun deleteBatchSubjectAssignment(id: Int)

    /**
     * The LeaveRequest table is written through upsertLeave with LeaveEntity, so the entity's
     * table name differs from its class name.
     */
    @Query("DELETE FROM `LeaveRequest` WHERE leaveId = :id")
    suspend fun deleteLeave(id: Int)

    @Query("DELETE FROM `LateFeeRule` WHERE lateFeeRuleId = :id")
    suspend fun deleteLateFeeRule(id: Int)

    @Query("DELETE FROM `PollOption` WHERE pollOptionId = :id")
    suspend fun deletePollOption(id: Int)

    @Query("DELETE FROM `PollVote` WHERE pollVoteId = :id")
    suspend fun deletePollVote(id: Int)

    @Query("DELETE FROM `CalendarEntry` WHERE calendarEntryId = :id")
    suspend fun deleteCalendarEntry(id: Int)

    @Query("DELETE FROM `StudyMaterial` WHERE materialId = :id")
    suspend fun deleteStudyMaterial(id: Int)

    @Query("DELETE FROM `CustomField` WHERE fieldId = :id")
    suspend fun deleteCustomField(id: Int)

    @Query("DELETE FROM `Enquiry` WHERE enquiryId = :id")
    suspend fun deleteEnquiry(id: Int)

    @Query("DELETE FROM `EnquiryNote` WHERE enquiryNoteId = :id")
    suspend fun deleteEnquiryNote(id: Int)

    @Query("DELETE FROM `Expense` WHERE expenseId = :id")
    suspend fun deleteExpense(id: Int)

    @Query("DELETE FROM `ExpenseCategory` WHERE expenseCategoryId = :id")
    suspend fun deleteExpenseCategory(id: Int)

    @Query("DELETE FROM `Income` WHERE incomeId = :id")
    suspend fun deleteIncome(id: Int)

    @Query("DELETE FROM `IncomeCategory` WHERE incomeCategoryId = :id")
    suspend fun deleteIncomeCategory(id: Int)

    @Query("DELETE FROM `LessonPlan` WHERE lessonPlanId = :id")
    suspend fun deleteLessonPlan(id: Int)

    @Query("DELETE FROM `Salary` WHERE salaryId = :id")
    suspend fun deleteSalary(id: Int)

    @Query("DELETE FROM `StaffAttendance` WHERE staffAttendanceId = :id")
    suspend fun deleteStaffAttendance(id: Int)

    /**
     * StaffBatchRelation is keyed by relationId, not staffBatchRelationId.
     */
    @Query("DELETE FROM `StaffBatchRelation` WHERE relationId = :id")
    suspend fun deleteStaffBatchRelation(id: Int)

    @Query("DELETE FROM `StaffTask` WHERE staffTaskId = :id")
    suspend fun deleteStaffTask(id: Int)

    @Query("DELETE FROM `StudentNote` WHERE studentNoteId = :id")
    suspend fun deleteStudentNote(id: Int)

    /**
     * Deletes by section rather than by key, so every slot of that section goes in one statement.
     * A section with no slots deletes nothing.
     */
    @Query("DELETE FROM TimetableSlot WHERE sectionId = :sectionId")
    suspend fun deleteTimetableSlotsBySectionId(sectionId: Int)

    @Query("DELETE FROM GalleryImage WHERE albumId = :albumId")
    suspend fun deleteImagesOfAlbum(albumId: Int)

    /**
     * Used alone, this removes only the album row and leaves its GalleryImage rows.
     * deleteAlbumWithCascade pairs it with deleteImagesOfAlbum.
     */
    @Query("DELETE FROM GalleryAlbum WHERE albumId = :albumId")
    suspend fun deleteAlbum(albumId: Int)

    /** An album goes together with its images. */
    @Transaction
    suspend fun deleteAlbumWithCascade(albumId: Int) {
        // Images go first and the album last, both inside the @Transaction. If either statement
        // throws, both are rolled back, so an album is never half-deleted.
        deleteImagesOfAlbum(albumId)
        deleteAlbum(albumId)
    }

    @Query("DELETE FROM PollVote WHERE pollId = :pollId")
    suspend fun deleteVotesOfPoll(pollId: Int)

    @Query("DELETE FROM PollOption WHERE pollId = :pollId")
    suspend fun deleteOptionsOfPoll(pollId: Int)

    @Query("DELETE FROM Poll WHERE pollId = :pollId")
    suspend fun deletePoll(pollId: Int)

    /** A poll goes together with its options and votes. */
    @Transaction
    suspend fun deletePollWithCascade(pollId: Int) {
        // Votes, then options, then the poll. All three run in one transaction, so a failure in
        // any of them leaves the poll and all of its children in place.
        deleteVotesOfPoll(pollId)
        deleteOptionsOfPoll(pollId)
        deletePoll(pollId)
    }

    /**
     * Sets every HomeWork row in the container to the same status, whatever each row held before.
     * All of those rows get the given lastModified, which then becomes the HomeWork maximum if it
     * is the largest.
     */
    @Query("UPDATE HomeWork SET status = :homeWorkStatus, lastModified = :lastModified WHERE homeWorkContainerId = :homeWorkContainerId")
    suspend fun updateMultipleHomeWorkStatus(homeWorkContainerId: Int, lastModified: Long, homeWorkStatus: HomeWorkStatus)

    /**
     * Moves only the rows whose current status equals fromStatus. For example, in a container of
     * three rows where two are at fromStatus, exactly those two change, and the third keeps both
     * its status and its lastModified.
     */
    @Query("UPDATE HomeWork SET status = :homeWorkStatus, lastModified = :lastModified WHERE homeWorkContainerId = :homeWorkContainerId AND status = :fromStatus")
    suspend fun updateHomeWorkStatusFrom(homeWorkContainerId: Int, lastModified: Long, fromStatus: HomeWorkStatus, homeWorkStatus: HomeWorkStatus)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM Attendance WHERE attendanceId = :attendanceId")
    suspend fun getAttendanceById(attendanceId: Int): AttendanceEntity?

    @Query("SELECT * FROM HomeWork WHERE homeWorkContainerId = :homeWorkContainerId")
    suspend fun getHomeWorksByContainerId(homeWorkContainerId: Int): List<HomeWorkEntity>

    /**
     * Newest series first by startDate. Series with equal startDate come back in no fixed order.
     */
    @Query("SELECT * FROM ExamSeries ORDER BY startDate DESC")
    fun collectAllExamSeries(): Flow<List<ExamSeriesEntity>>

    /**
     * entityType is compared as an Int, and fields are sorted by ascending sortOrder. The Flow
     * emits again whenever the CustomField table changes, including changes to other entity types.
     */
    @Query("SELECT * FROM CustomField WHERE entityType = :entityType ORDER BY sortOrder")
    fun collectCustomFields(entityType: Int): Flow<List<CustomFieldEntity>>

    // Student app.
    @Query("SELECT DISTINCT batchId FROM BatchStudentRelation WHERE studentId = :studentId")
    suspend fun getStudentBatchIds(studentId: Int): List<Int>

    /**
     * A relation is active when joinDate is on or before today and endDate is either absent or on
     * or after today. Both bounds include today, so a relation ending today still counts. today is
     * a parameter, so a Flow collected across midnight keeps filtering by the date it was given.
     */
    @Query("SELECT * FROM BatchStudentRelation WHERE studentId = :studentId AND joinDate <= :today AND (endDate IS NULL OR endDate >= :today)")
    fun collectActiveBatchRelationsByStudentId(studentId: Int, today: LocalDate): Flow<List<BatchStudentRelationEntity>>

    /**
     * Takes the relation with the latest joinDate for that student and batch. The Flow emits null
     * when no relation exists, and also when the chosen relation's sectionId is null.
     */
    @Query("SELECT sectionId FROM BatchStudentRelation WHERE studentId = :studentId AND batchId = :batchId ORDER BY joinDate DESC LIMIT 1")
    fun collectStudentSectionId(studentId: Int, batchId: Int): Flow<Int?>

    // Announcements and polls.
    @Query("SELECT * FROM Announcement ORDER BY createdAt DESC")
    fun collectAnnouncements(): Flow<List<AnnouncementEntity>>

    /**
     * Returns 0 on an empty table, so callers always get a number to compare against.
     */
    @Query("SELECT COALESCE(MAX(announcementId), 0) FROM Announcement")
    suspend fun getLatestAnnouncementId(): Int

    /**
     * Newest first by createdAt, across all polls with no target filter.
     */
    @Query("SELECT * FROM Poll ORDER BY createdAt DESC")
    fun collectPolls(): Flow<List<PollEntity>>

    /** Polls for everyone, and those aimed at one of the student's batches ("3, 7" lists). */
    @Query(
        """SELECT * FROM Poll WHERE targetType = 'all'
        OR EXISTS (SELECT 1 FROM BatchStudentRelation b WHERE b.studentId = :studentId
          AND (',' || REPLACE(Poll.targetBatchIds, ' ', '') || ',') LIKE ('%,' || b.batchId || ',%'))
        ORDER BY createdAt DESC"""
    )
    /**
     * Trace of the batch match: targetBatchIds "3, 7" has its spaces removed and is wrapped to
     * ",3,7,". A relation with batchId 7 builds the pattern '%,7,%', which matches. Batch 37
     * builds '%,37,%', which does not. The relation's joinDate and endDate are not checked. A NULL
     * targetBatchIds makes the concatenation NULL, so such a poll appears only when targetType is
     * 'all'.
     */
    fun collectPollsForStudent(studentId: Int): Flow<List<PollEntity>>

    /**
     * Emits null when the poll is missing, for example after deletePollWithCascade.
     */
    @Query("SELECT * FROM Poll WHERE pollId = :pollId")
    fun collectPollById(pollId: Int): Flow<PollEntity?>

    /**
     * Options come back in ascending sortOrder. The Flow also re-emits after sync writes to
     * options of other polls, since Room watches the whole table.
     */
    @Query("SELECT * FROM PollOption WHERE pollId = :pollId ORDER BY sortOrder")
    fun collectPollOptionsByPollId(pollId: Int): Flow<List<PollOptionEntity>>

    /**
     * Room expands the list into one placeholder per element. An empty list matches nothing, and a
     * null element never matches because pollId = NULL is not true in SQL.
     * collectPollOptionsForPolls runs the same statement.
     */
    @Query("SELECT * FROM PollOption WHERE pollId IN (:pollIds) ORDER BY sortOrder")
    fun collectPollOptions(pollIds: List<Int?>): Flow<List<PollOptionEntity>>

    @Query("SELECT * FROM PollOption WHERE pollId IN (:pollIds) ORDER BY sortOrder")
    fun collectPollOptionsForPolls(pollIds: List<Int?>): Flow<List<PollOptionEntity>>

    /**
     * Returns every vote of the listed polls in no fixed order. The same list rules apply: an
     * empty list gives no rows and null ids match nothing. collectPollVotesForPolls runs the same
     * statement.
     */
    @Query("SELECT * FROM PollVote WHERE pollId IN (:pollIds)")
    fun collectPollVotes(pollIds: List<Int?>): Flow<List<PollVoteEntity>>

    @Query("SELECT * FROM PollVote WHERE pollId IN (:pollIds)")
    fun collectPollVotesForPolls(pollIds: List<Int?>): Flow<List<PollVoteEntity>>

    @Query(
        """SELECT v.studentId, COALESCE(s.name, '') AS studentName, v.selectedPollOptionId
        FROM PollVote v LEFT JOIN Student s ON s.studentId = v.studentId
        WHERE v.pollId = :pollId ORDER BY studentName"""
    )
    /**
     * The LEFT JOIN keeps votes whose student is not stored locally, and COALESCE names them ''.
     * Because '' sorts before any other name, those votes appear first.
     */
    fun collectPollVotesWithStudentName(pollId: Int): Flow<List<PollVoteWithStudentName>>

    // Timetable.
    @Query("SELECT * FROM PeriodDefinition ORDER BY batchId, sortOrder")
    fun collectAllPeriodDefinitions(): Flow<List<PeriodDefinitionEntity>>

    /**
     * Periods of one batch, in sortOrder. The unfiltered version above groups by batchId before
     * sortOrder.
     */
    @Query("SELECT * FROM PeriodDefinition WHERE batchId = :batchId ORDER BY sortOrder")
    fun collectPeriodDefinitionsByBatchId(batchId: Int): Flow<List<PeriodDefinitionEntity>>

    @Query("SELECT * FROM Subject ORDER BY name")
    fun collectAllSubjects(): Flow<List<SubjectEntity>>

    /**
     * Ordered by batchId and then by name, so each batch's sections are listed together.
     */
    @Query("SELECT * FROM Section ORDER BY batchId, name")
    fun collectAllSections(): Flow<List<SectionEntity>>

    @Query("SELECT * FROM Section WHERE batchId = :batchId ORDER BY name")
    fun collectSectionsByBatchId(batchId: Int): Flow<List<SectionEntity>>

    /**
     * Only dayOfWeek is ordered, so slots on the same day come back in no fixed order. Callers
     * that need period order must sort by period themselves.
     */
    @Query("SELECT * FROM TimetableSlot ORDER BY dayOfWeek")
    fun collectAllTimetableSlots(): Flow<List<TimetableSlotEntity>>

    /**
     * Slots whose periodDefinitionId is in the given list. An empty list yields an empty result.
     */
    @Query("SELECT * FROM TimetableSlot WHERE periodDefinitionId IN (:periodIds) ORDER BY dayOfWeek")
    fun collectTimetableSlotsByPeriodIds(periodIds: List<Int>): Flow<List<TimetableSlotEntity>>

    /**
     * One staff member's slots across all batches and sections.
     */
    @Query("SELECT * FROM TimetableSlot WHERE staffId = :staffId ORDER BY dayOfWeek")
    fun collectTimetableSlotsByStaffId(staffId: Int): Flow<List<TimetableSlotEntity>>

    @Query("SELECT * FROM BatchSubjectAssignment WHERE batchId = :batchId")
    fun collectBatchSubjectAssignmentsByBatchId(batchId: Int): Flow<List<BatchSubjectAssignmentEntity>>

    /**
     * Rows with a null batchId or a null dayStartTime are left out. dayStartTime is renamed to
     * dayStart so Room can fill BatchDayStartRow by column name.
     */
    @Query("SELECT batchId, dayStartTime AS dayStart FROM Batch WHERE batchId IS NOT NULL AND dayStartTime IS NOT NULL")
    fun collectAllBatchEntities(): Flow<List<BatchDayStartRow>>

    // Gallery, store and fitness tests.
    @Query("SELECT * FROM GalleryAlbum ORDER BY date DESC")
    fun collectAllAlbums(): Flow<List<GalleryAlbumEntity>>

    /**
     * All images of all albums, newest upload first. collectImagesForAlbum narrows this to one
     * album.
     */
    @Query("SELECT * FROM GalleryImage ORDER BY uploadDate DESC")
    fun collectAllImages(): Flow<List<GalleryImageEntity>>

    @Query("SELECT * FROM GalleryImage WHERE albumId = :albumId ORDER BY uploadDate DESC")
    fun collectImagesForAlbum(albumId: Int): Flow<List<GalleryImageEntity>>

    @Query("SELECT * FROM Product ORDER BY name")
    fun collectAllProducts(): Flow<List<ProductEntity>>

    @Query("SELECT * FROM ProductOrder ORDER BY orderDate DESC")
    fun collectAllOrders(): Flow<List<ProductOrderEntity>>

    @Query("SELECT * FROM FitnessTest ORDER BY date DESC")
    fun collectAllFitnessTests(): Flow<List<FitnessTestEntity>>

    /**
     * A student's tests, newest first. A student with no tests gets an empty list rather than
     * null.
     */
    @Query("SELECT * FROM FitnessTest WHERE studentId = :studentId ORDER BY date DESC")
    fun collectFitnessTestsForStudent(studentId: Int): Flow<List<FitnessTestEntity>>

    // Payments.
    @Query("SELECT * FROM OnlinePayment WHERE adminId = :adminId ORDER BY createdAt DESC")
    fun collectOnlinePaymentsByAdmin(adminId: Int): Flow<List<OnlinePaymentEntity>>

    /**
     * Filters on both adminId and studentId, so a payment stored under another admin does not show
     * for the same student.
     */
    @Query("SELECT * FROM OnlinePayment WHERE adminId = :adminId AND studentId = :studentId ORDER BY createdAt DESC")
    fun collectOnlinePaymentsByStudent(adminId: Int, studentId: Int): Flow<List<OnlinePaymentEntity>>

    /**
     * Emits null when the payment id is not stored.
     */
    @Query("SELECT * FROM OnlinePayment WHERE paymentId = :paymentId")
    fun collectOnlinePaymentById(paymentId: Int): Flow<OnlinePaymentEntity?>

    @Query("SELECT * FROM PaymentConfirmation ORDER BY uploadDate DESC")
    fun collectPaymentConfirmations(): Flow<List<PaymentConfirmationEntity>>

    /**
     * One student's uploads, newest first by uploadDate.
     */
    @Query("SELECT * FROM PaymentConfirmation WHERE studentId = :studentId ORDER BY uploadDate DESC")
    fun collectPaymentConfirmationsForStudent(studentId: Int): Flow<List<PaymentConfirmationEntity>>

    @Query(
        """SELECT p.confirmationId, p.studentId, COALESCE(s.name, '') AS studentName, s.pic AS studentPic,
        p.batchId, COALESCE(b.batchName, '') AS batchName, p.screenshotFileId, p.verifiedStatus, p.uploadDate
        FROM PaymentConfirmation p
        LEFT JOIN Student s ON s.studentId = p.studentId
        LEFT JOIN Batch b ON b.batchId = p.batchId
        ORDER BY p.uploadDate DESC"""
    )
    /**
     * Both joins are LEFT, so a confirmation appears even when its student or batch is missing
     * locally. studentName and batchName then fall back to '', but studentPic is not wrapped in
     * COALESCE and comes back null.
     */
    fun collectPaymentConfirmationsWithDetails(): Flow<List<PaymentConfirmationWithDetails>>

    // Admission forms; status 0 waits for review.
    @Query("SELECT * FROM AdmissionForm ORDER BY submittedAt DESC")
    fun collectAdmissionForms(): Flow<List<AdmissionFormEntity>>

    /**
     * Counts forms with status 0 and emits a new count whenever the AdmissionForm table changes.
     * It emits 0 when no form is waiting.
     */
    @Query("SELECT COUNT(*) FROM AdmissionForm WHERE status = 0")
    fun collectAdmissionFormsWaiting(): Flow<Int>

    /**
     * Writes status, studentId and rejectReason together. Passing null for linkedStudentId or
     * rejectReason stores NULL over any earlier value. An unknown formId updates nothing.
     */
    @Query("UPDATE AdmissionForm SET status = :status, studentId = :linkedStudentId, rejectReason = :rejectReason WHERE formId = :formId")
    suspend fun setAdmissionFormStatus(formId: Int, status: Int, linkedStudentId: Int?, rejectReason: String?)

    /**
     * Returns null when no material has that id.
     */
    @Query("SELECT * FROM StudyMaterial WHERE materialId = :materialId")
    suspend fun getStudyMaterialById(materialId: Int): StudyMaterialEntity?

    /** Lesson plans with their batch, subject and staff names; a non-null scope keeps the staff member's batches. */
    @Query(
        """SELECT lp.*, b.batchName AS batchName, sj.name AS subjectName, st.name AS staffName
        FROM LessonPlan lp
        LEFT JOIN Batch b ON b.batchId = lp.batchId
        LEFT JOIN Subject sj ON sj.subjectId = lp.subjectId
        LEFT JOIN Staff st ON st.staffId = lp.staffId
        WHERE :scope IS NULL OR lp.staffId = :scope
          OR lp.batchId IN (SELECT batchId FROM StaffBatchRelation WHERE staffId = :scope)
        ORDER BY lp.planDate DESC, lp.lessonPlanId DESC"""
    )
    /**
     * With scope 5, the rows kept are plans whose staffId is 5 plus plans in any batch that
     * StaffBatchRelation links to staff 5. With scope null, the first test is true and every plan
     * is returned. Ties on planDate put the higher lessonPlanId first. batchName, subjectName and
     * staffName are null when the join finds no row.
     */
    fun lessonPlanRows(scope: Int?): Flow<List<LessonPlanRow>>

    // The teachers a lesson plan may name, each with its batch; a teacher of no batch has batchId 0.
    @Query(
        """SELECT st.staffId AS id, IFNULL(sbr.batchId, 0) AS batchId, st.name AS name
        FROM Staff st LEFT JOIN StaffBatchRelation sbr ON sbr.staffId = st.staffId ORDER BY st.name"""
    )
    /**
     * A teacher linked to three batches yields three rows with the same id. Rows are ordered only
     * by name, so one teacher's rows have no fixed batch order.
     */
    fun collectLessonPlanStaff(): Flow<List<LessonPlanPick>>

    // Profile switch: every table is emptied.
    @Transaction
    suspend fun deleteAllDatabase() {
        // All the clears below run inside this one @Transaction. If any of them throws, the tables
        // already emptied are restored, and the profile switch sees either all of these tables
        // cleared or none.
        clearAnnouncement()
        clearAttendance()
        clearBatch()
        clearBatchStudentRelation()
        clearEnquiry()
        clearEnquiryNote()
        clearExamContainer()
        clearExam()
        clearExpenseCategory()
        clearExpense()
        clearFee()
        clearFeeCategory()
        clearFeePayment()
        clearFeeReceipt()
        clearFeeStudentRelation()
        clearInstallment()
        clearSalary()
        clearStaffAttendance()
        clearStaff()
        clearStudent()
        clearClassWork()
        clearHomeWorkContainer()
        clearHomeWork()
        clearDeletedRow()
        clearStaffBatchRelation()
        clearStaffPermission()
        clearStaffEntryLog()
        // The ChatConversation, ChatMessage and OnlineLecture tables, like Fee above, are reached
        // only through these clears in this interface.
        clearChatConversation()
        clearChatMessage()
        clearOnlineLecture()
        clearExamSeries()
        clearSubject()
        clearSection()
        clearGalleryAlbum()
        clearGalleryImage()
        clearProduct()
        clearProductOrder()
        clearFitnessTest()
        clearPeriodDefinition()
        clearTimetableSlot()
        clearBatchSubjectAssignment()
        clearOnlinePayment()
        clearCustomField()
        clearStudyMaterial()
        clearIncomeCategory()
        clearIncome()
        clearLeaveRequest()
        clearLateFeeRule()
        // Poll is cleared before its options and votes. Each statement is an unconditional DELETE
        // on its own table, and the transaction commits them together.
        clearPoll()
        clearPollOption()
        clearPollVote()
        clearPaymentConfirmation()
        clearAdmissionForm()
        clearCalendarEntry()
        clearStaffTask()
        clearStudentNote()
        clearLessonPlan()
    }

    /**
     * Each clear is a plain DELETE with no WHERE clause. Called from deleteAllDatabase it shares
     * that transaction. Called alone it runs as its own statement, and the Flow queries reading
     * the table emit again with empty results.
     */
    @Query("DELETE FROM `Announcement`")
    suspend fun clearAnnouncement()

    @Query("DELETE FROM `Attendance`")
    suspend fun clearAttendance()

    @Query("DELETE FROM `Batch`")
    suspend fun clearBatch()

    @Query("DELETE FROM `BatchStudentRelation`")
    suspend fun clearBatchStudentRelation()

    @Query("DELETE FROM `Enquiry`")
    suspend fun clearEnquiry()

    @Query("DELETE FROM `EnquiryNote`")
    suspend fun clearEnquiryNote()

    @Query("DELETE FROM `ExamContainer`")
    suspend fun clearExamContainer()

    @Query("DELETE FROM `Exam`")
    suspend fun clearExam()

    @Query("DELETE FROM `ExpenseCategory`")
    suspend fun clearExpenseCategory()

    @Query("DELETE FROM `Expense`")
    suspend fun clearExpense()

    /**
     * The Fee table has no upsert, read or watermark column in this interface and is only emptied
     * here.
     */
    @Query("DELETE FROM `Fee`")
    suspend fun clearFee()

    @Query("DELETE FROM `FeeCategory`")
    suspend fun clearFeeCategory()

    @Query("DELETE FROM `FeePayment`")
    suspend fun clearFeePayment()

    @Query("DELETE FROM `FeeReceipt`")
    suspend fun clearFeeReceipt()

    @Query("DELETE FROM `FeeStudentRelation`")
    suspend fun clearFeeStudentRelation()

    @Query("DELETE FROM `Installment`")
    suspend fun clearInstallment()

    @Query("DELETE FROM `Salary`")
    suspend fun clearSalary()

    @Query("DELETE FROM `StaffAttendance`")
    suspend fun clearStaffAttendance()

    @Query("DELETE FROM `Staff`")
    suspend fun clearStaff()

    /**
     * Empties Student outright. Joins such as collectPollVotesWithStudentName then fall back to ''
     * names until the table is filled again.
     */
    @Query("DELETE FROM `Student`")
    suspend fun clearStudent()

    @Query("DELETE FROM `ClassWork`")
    suspend fun clearClassWork()

    @Query("DELETE FROM `HomeWorkContainer`")
    suspend fun clearHomeWorkContainer()

    @Query("DELETE FROM `HomeWork`")
    suspend fun clearHomeWork()

    /**
     * Clearing DeletedRow resets its deletedRows value in getLastModifiedDto to 0.
     */
    @Query("DELETE FROM `DeletedRow`")
    suspend fun clearDeletedRow()

    @Query("DELETE FROM `StaffBatchRelation`")
    suspend fun clearStaffBatchRelation()

    @Query("DELETE FROM `StaffPermission`")
    suspend fun clearStaffPermission()

    @Query("DELETE FROM `StaffEntryLog`")
    suspend fun clearStaffEntryLog()

    @Query("DELETE FROM `ChatConversation`")
    suspend fun clearChatConversation()

    @Query("DELETE FROM `ChatMessage`")
    suspend fun clearChatMessage()

    @Query("DELETE FROM `OnlineLecture`")
    suspend fun clearOnlineLecture()

    @Query("DELETE FROM `ExamSeries`")
    suspend fun clearExamSeries()

    @Query("DELETE FROM `Subject`")
    suspend fun clearSubject()

    @Query("DELETE FROM `Section`")
    suspend fun clearSection()

    @Query("DELETE FROM `GalleryAlbum`")
    suspend fun clearGalleryAlbum()

    @Query("DELETE FROM `GalleryImage`")
    suspend fun clearGalleryImage()

    @Query("DELETE FROM `Product`")
    suspend fun clearProduct()

    @Query("DELETE FROM `ProductOrder`")
    suspend fun clearProductOrder()

    @Query("DELETE FROM `FitnessTest`")
    suspend fun clearFitnessTest()

    @Query("DELETE FROM `PeriodDefinition`")
    suspend fun clearPeriodDefinition()

    @Query("DELETE FROM `TimetableSlot`")
    suspend fun clearTimetableSlot()

    @Query("DELETE FROM `BatchSubjectAssignment`")
    suspend fun clearBatchSubjectAssignment()

    @Query("DELETE FROM `OnlinePayment`")
    suspend fun clearOnlinePayment()

    @Query("DELETE FROM `CustomField`")
    suspend fun clearCustomField()

    @Query("DELETE FROM `StudyMaterial`")
    suspend fun clearStudyMaterial()

    @Query("DELETE FROM `IncomeCategory`")
    suspend fun clearIncomeCategory()

    @Query("DELETE FROM `Income`")
    suspend fun clearIncome()

    @Query("DELETE FROM `LeaveRequest`")
    suspend fun clearLeaveRequest()

    @Query("DELETE FROM `LateFeeRule`")
    suspend fun clearLateFeeRule()

    /**
     * Emptying Poll and the later watermark tables makes their getLastModifiedDto columns NULL,
     * not 0, because those subqueries have no COALESCE.
     */
    @Query("DELETE FROM `Poll`")
    suspend fun clearPoll()

    @Query("DELETE FROM `PollOption`")
    suspend fun clearPollOption()

    @Query("DELETE FROM `PollVote`")
    suspend fun clearPollVote()

    @Query("DELETE FROM `PaymentConfirmation`")
    suspend fun clearPaymentConfirmation()

    @Query("DELETE FROM `AdmissionForm`")
    suspend fun clearAdmissionForm()

    @Query("DELETE FROM `CalendarEntry`")
    suspend fun clearCalendarEntry()

    @Query("DELETE FROM `StaffTask`")
    suspend fun clearStaffTask()

    @Query("DELETE FROM `StudentNote`")
    suspend fun clearStudentNote()

    /**
     * The last table in deleteAllDatabase. A table added to the database needs its own clear
     * method here and a call from deleteAllDatabase to be emptied on a profile switch.
     */
    @Query("DELETE FROM `LessonPlan`")
    suspend fun clearLessonPlan()
}
