/*
 * Declares the Room schema: the entity classes at schema version 54, the converters for field
 * types Room can't store directly, and the DAO accessors. getRoomDatabase passes this class to
 * Room's builder along with its migrations, and Room's generated LocalDatabase_Impl, created
 * through LocalDatabaseConstructor, supplies every abstract method. Adding, removing or reshaping
 * an entity means raising the version and adding a matching migration to getRoomDatabase.
 * Otherwise an existing file with no chain of migrations to the new version is rebuilt empty.
 * exportSchema lets Room write each version's schema as JSON once a schema location is configured.
 */
package database

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import data.localDb.ActiveCloseStatusTypeConverter
import data.localDb.CalendarEntryCategoryConverter
import data.localDb.CalendarEntryTypeConverter
import data.localDb.CustomFieldsMapConverter
import data.localDb.FeeTypeConverter
import data.localDb.GenderTypeConvertor
import data.localDb.HomeWorkStatusTypeConvertor
import data.localDb.LateFeeModeConverter
import data.localDb.LeaveStatusConverter
import data.localDb.LeaveSubjectTypeConverter
import data.localDb.LeaveTypeConverter
import data.localDb.PaymentModeConverter
import data.localDb.RoomTypeConvertor
import data.localDb.SalaryTypeConverter
import data.localDb.StaffAttendanceStatusTypeConverter
import data.localDb.StaffEntryLogTypeConverter
import data.localDb.StaffTaskStatusConverter
import data.localDb.StudentAttendanceStatusTypeConverter
import data.localDb.dao.AttendanceDao
import data.localDb.dao.DataDao
import data.localDb.dao.DatabaseDao
import data.localDb.dao.HomeDao
import data.localDb.dao.InsightsDao
import data.localDb.entity.AdmissionFormEntity
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.AttendanceEntity
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.BatchSubjectAssignmentEntity
import data.localDb.entity.CalendarEntryEntity
import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ClassWorkEntity
import data.localDb.entity.ConversationEntity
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
import data.localDb.entity.FeeEntity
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
import data.localDb.entity.OnlineLectureEntity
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

/**
 * Local Room database holding the app's entities.
 */

@Database(
    entities = [
        AnnouncementEntity::class,
        AttendanceEntity::class,
        BatchEntity::class,
        BatchStudentRelationEntity::class,
        EnquiryEntity::class,
        EnquiryNoteEntity::class,
        ExamContainerEntity::class,
        ExamEntity::class,
        ExpenseCategoryEntity::class,
        ExpenseEntity::class,
        FeeEntity::class,
        FeeCategoryEntity::class,
        FeePaymentEntity::class,
        FeeReceiptEntity::class,
        FeeStudentRelationEntity::class,
        InstallmentEntity::class,
        SalaryEntity::class,
        StaffAttendanceEntity::class,
        StaffEntity::class,
        StudentEntity::class,
        ClassWorkEntity::class,
        HomeWorkContainerEntity::class,
        HomeWorkEntity::class,
        DeletedRowEntity::class,
        StaffBatchRelationEntity::class,
        StaffPermissionEntity::class,
        StaffEntryLogEntity::class,
        ConversationEntity::class,
        ChatMessageEntity::class,
        OnlineLectureEntity::class,
        ExamSeriesEntity::class,
        SubjectEntity::class,
        SectionEntity::class,
        GalleryAlbumEntity::class,
        GalleryImageEntity::class,
        ProductEntity::class,
        ProductOrderEntity::class,
        FitnessTestEntity::class,
        PeriodDefinitionEntity::class,
        TimetableSlotEntity::class,
        BatchSubjectAssignmentEntity::class,
        OnlinePaymentEntity::class,
        CustomFieldEntity::class,
        StudyMaterialEntity::class,
        IncomeCategoryEntity::class,
        IncomeEntity::class,
        LeaveEntity::class,
        LateFeeRuleEntity::class,
        PollEntity::class,
        PollOptionEntity::class,
        PollVoteEntity::class,
        PaymentConfirmationEntity::class,
        AdmissionFormEntity::class,
        CalendarEntryEntity::class,
        StaffTaskEntity::class,
        StudentNoteEntity::class,
        LessonPlanEntity::class,
    ],
    version = 54,
    exportSchema = true,
)
/**
 * Converters listed at database level apply to every entity and DAO in this database. A new field
 * type Room can't store natively needs its converter added here, or the Room compiler rejects the
 * column. Changing what a converter writes doesn't rewrite rows already stored, so old values must
 * still read back.
 */
@TypeConverters(
    RoomTypeConvertor::class,
    GenderTypeConvertor::class,
    ActiveCloseStatusTypeConverter::class,
    FeeTypeConverter::class,
    PaymentModeConverter::class,
    SalaryTypeConverter::class,
    StaffAttendanceStatusTypeConverter::class,
    StudentAttendanceStatusTypeConverter::class,
    HomeWorkStatusTypeConvertor::class,
    StaffEntryLogTypeConverter::class,
    CustomFieldsMapConverter::class,
    CalendarEntryTypeConverter::class,
    CalendarEntryCategoryConverter::class,
    StaffTaskStatusConverter::class,
    LeaveSubjectTypeConverter::class,
    LeaveStatusConverter::class,
    LeaveTypeConverter::class,
    LateFeeModeConverter::class,
)
/**
 * Non-Android Room can't find LocalDatabase_Impl by reflection. Through this link,
 * databaseBuilder<LocalDatabase> gets its instance from LocalDatabaseConstructor.initialize(), so
 * that object and this annotation must name the same database class.
 */
@ConstructedBy(LocalDatabaseConstructor::class)
abstract class LocalDatabase : RoomDatabase() {
    // Abstract so the Room compiler writes the body in LocalDatabase_Impl; its suspend queries run
    // on the IO context set in getRoomDatabase.
    abstract fun databaseDao(): DatabaseDao

    // Queries in this DAO are checked at compile time against the tables from the entities list; a
    // query naming any other table fails the build.
    abstract fun dataDao(): DataDao

    // Adding another DAO takes only a new abstract method here; LocalDatabaseConstructor needs no
    // change, since the generated implementation covers it.
    abstract fun insightsDao(): InsightsDao

    // The accessor name ui2HomeDao differs from its type HomeDao; callers go through the method
    // name, so renaming it touches every caller but not the schema.
    abstract fun ui2HomeDao(): HomeDao

    // DAO accessors don't affect the stored schema, so adding or removing one needs no version
    // bump or migration, unlike a change to the entities list.
    abstract fun ui2AttendanceDao(): AttendanceDao
}
