package database

import androidx.room.RoomOpenDelegate
import androidx.room.util.DBUtil
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_ELSE_IN_WHEN")
open class LocalDatabase_Impl : LocalDatabase() {

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Room compares the hash stored in the database file with these identity hashes when it opens
    // it, so they must change whenever the schema below changes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(
      version = VERSION,
      identityHash = IDENTITY_HASH,
      legacyIdentityHash = LEGACY_HASH
    ) {
      // Used when the database is rebuilt destructively. Every table the schema defines needs a
      // line here, or it survives the rebuild with its old layout.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS keeps a partly created or older database from failing the drop when some
        // tables are absent.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Announcement`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Attendance`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Batch`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BatchStudentRelation`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Enquiry`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `EnquiryNote`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ExamContainer`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Exam`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ExpenseCategory`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Expense`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Fee`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FeeCategory`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FeePayment`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FeeReceipt`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FeeStudentRelation`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Installment`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Salary`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StaffAttendance`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Staff`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Student`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ClassWork`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `HomeWorkContainer`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `HomeWork`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DeletedRow`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StaffBatchRelation`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StaffPermission`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StaffEntryLog`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ChatConversation`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ChatMessage`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OnlineLecture`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ExamSeries`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Subject`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Section`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GalleryAlbum`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GalleryImage`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Product`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ProductOrder`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FitnessTest`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PeriodDefinition`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TimetableSlot`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BatchSubjectAssignment`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OnlinePayment`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CustomField`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StudyMaterial`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `IncomeCategory`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Income`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LeaveRequest`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LateFeeRule`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Poll`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PollOption`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PollVote`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PaymentConfirmation`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AdmissionForm`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CalendarEntry`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StaffTask`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StudentNote`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LessonPlan`")
      }

      // Nothing extra runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, including right after creation or migration.
      public override fun onOpen(connection: SQLiteConnection) {
        // Without this, queries that observe tables are not notified when those tables change.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step touches the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // FTS sync triggers reference content tables by name, so they are removed first; otherwise
        // a migration that drops or renames those tables could fail on a stale trigger.
        DBUtil.dropFtsSyncTriggers(connection)
      }

      // No cleanup is needed after migrations finish.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }
}
