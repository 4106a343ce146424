/*
 * Wires the Room-backed LocalDatabase to its tables and DAOs. Room asks this class for an open
 * delegate, an invalidation tracker, the DAOs' type-converter needs and any auto migrations. The
 * delegate drops the tables, and on each open it attaches the invalidation tracker to the
 * connection. Each DAO is built once, on its first request, and is bound to this database. The
 * dropped-table list and the tracked-table list hold the same names in the same order, and a new
 * entity has to be added to both.
 */
package database

import `data`.localDb.dao.AttendanceDao
import `data`.localDb.dao.AttendanceDao_Impl
import `data`.localDb.dao.DataDao
import `data`.localDb.dao.DataDao_Impl
import `data`.localDb.dao.DatabaseDao
import `data`.localDb.dao.DatabaseDao_Impl
import `data`.localDb.dao.HomeDao
import `data`.localDb.dao.HomeDao_Impl
import `data`.localDb.dao.InsightsDao
import `data`.localDb.dao.InsightsDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_ELSE_IN_WHEN")
open class LocalDatabase_Impl : LocalDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so a DAO is built at most once even when threads race
   * for it. Each DAO takes this database as its only argument, so every DAO shares the same
   * connections and invalidation tracker.
   */
  private val _databaseDao: Lazy<DatabaseDao> = lazy {
    DatabaseDao_Impl(this)
  }

  private val _dataDao: Lazy<DataDao> = lazy {
    DataDao_Impl(this)
  }

  private val _insightsDao: Lazy<InsightsDao> = lazy {
    InsightsDao_Impl(this)
  }

  private val _homeDao: Lazy<HomeDao> = lazy {
    HomeDao_Impl(this)
  }

  private val _attendanceDao: Lazy<AttendanceDao> = lazy {
    AttendanceDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Room compares the hash stored in the database file with the identity hashes that
    // LocalDatabaseOpenDelegate passes on when it opens it, so they must change whenever the
    // schema changes. That class creates and checks the tables; this one drops them.
    val _openDelegate: RoomOpenDelegate = object : LocalDatabaseOpenDelegate(this) {
      // Room calls this when it rebuilds the schema destructively. IF EXISTS makes each statement
      // a no-op for a table that is absent, so a file missing some of these tables still clears
      // without error.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Announcement`")
        connection.execSQL("DROP TABLE IF EXISTS `Attendance`")
        connection.execSQL("DROP TABLE IF EXISTS `Batch`")
        connection.execSQL("DROP TABLE IF EXISTS `BatchStudentRelation`")
        connection.execSQL("DROP TABLE IF EXISTS `Enquiry`")
        connection.execSQL("DROP TABLE IF EXISTS `EnquiryNote`")
        connection.execSQL("DROP TABLE IF EXISTS `ExamContainer`")
        connection.execSQL("DROP TABLE IF EXISTS `Exam`")
        connection.execSQL("DROP TABLE IF EXISTS `ExpenseCategory`")
        connection.execSQL("DROP TABLE IF EXISTS `Expense`")
        connection.execSQL("DROP TABLE IF EXISTS `Fee`")
        connection.execSQL("DROP TABLE IF EXISTS `FeeCategory`")
        connection.execSQL("DROP TABLE IF EXISTS `FeePayment`")
        connection.execSQL("DROP TABLE IF EXISTS `FeeReceipt`")
        connection.execSQL("DROP TABLE IF EXISTS `FeeStudentRelation`")
        connection.execSQL("DROP TABLE IF EXISTS `Installment`")
        connection.execSQL("DROP TABLE IF EXISTS `Salary`")
        connection.execSQL("DROP TABLE IF EXISTS `StaffAttendance`")
        connection.execSQL("DROP TABLE IF EXISTS `Staff`")
        connection.execSQL("DROP TABLE IF EXISTS `Student`")
        connection.execSQL("DROP TABLE IF EXISTS `ClassWork`")
        connection.execSQL("DROP TABLE IF EXISTS `HomeWorkContainer`")
        connection.execSQL("DROP TABLE IF EXISTS `HomeWork`")
        connection.execSQL("DROP TABLE IF EXISTS `DeletedRow`")
        connection.execSQL("DROP TABLE IF EXISTS `StaffBatchRelation`")
        connection.execSQL("DROP TABLE IF EXISTS `StaffPermission`")
        connection.execSQL("DROP TABLE IF EXISTS `StaffEntryLog`")
        connection.execSQL("DROP TABLE IF EXISTS `ChatConversation`")
        connection.execSQL("DROP TABLE IF EXISTS `ChatMessage`")
        connection.execSQL("DROP TABLE IF EXISTS `OnlineLecture`")
        connection.execSQL("DROP TABLE IF EXISTS `ExamSeries`")
        connection.execSQL("DROP TABLE IF EXISTS `Subject`")
        connection.execSQL("DROP TABLE IF EXISTS `Section`")
        connection.execSQL("DROP TABLE IF EXISTS `GalleryAlbum`")
        connection.execSQL("DROP TABLE IF EXISTS `GalleryImage`")
        connection.execSQL("DROP TABLE IF EXISTS `Product`")
        connection.execSQL("DROP TABLE IF EXISTS `ProductOrder`")
        connection.execSQL("DROP TABLE IF EXISTS `FitnessTest`")
        connection.execSQL("DROP TABLE IF EXISTS `PeriodDefinition`")
        connection.execSQL("DROP TABLE IF EXISTS `TimetableSlot`")
        connection.execSQL("DROP TABLE IF EXISTS `BatchSubjectAssignment`")
        connection.execSQL("DROP TABLE IF EXISTS `OnlinePayment`")
        connection.execSQL("DROP TABLE IF EXISTS `CustomField`")
        connection.execSQL("DROP TABLE IF EXISTS `StudyMaterial`")
        connection.execSQL("DROP TABLE IF EXISTS `IncomeCategory`")
        connection.execSQL("DROP TABLE IF EXISTS `Income`")
        connection.execSQL("DROP TABLE IF EXISTS `LeaveRequest`")
        connection.execSQL("DROP TABLE IF EXISTS `LateFeeRule`")
        connection.execSQL("DROP TABLE IF EXISTS `Poll`")
        connection.execSQL("DROP TABLE IF EXISTS `PollOption`")
        connection.execSQL("DROP TABLE IF EXISTS `PollVote`")
        connection.execSQL("DROP TABLE IF EXISTS `PaymentConfirmation`")
        connection.execSQL("DROP TABLE IF EXISTS `AdmissionForm`")
        connection.execSQL("DROP TABLE IF EXISTS `CalendarEntry`")
        connection.execSQL("DROP TABLE IF EXISTS `StaffTask`")
        connection.execSQL("DROP TABLE IF EXISTS `StudentNote`")
        connection.execSQL("DROP TABLE IF EXISTS `LessonPlan`")
      }

      // Nothing runs after table creation, so a new database starts with empty tables and no seed
      // rows.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // This runs on every open, not only the first. Without it the tracker would never learn of
      // writes, and observable queries would not refresh.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // This removes Room's FTS content-sync triggers before migration SQL runs, so the migration
      // does not fire them on rows it rewrites. The empty shadow-table map below means this class
      // declares no FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the listed tables and tells observers when a write touches one of them.
   * Both maps are empty because the schema has no FTS shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // A table left out of this list can still be written, but queries that observe it will not
    // re-run after it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Announcement", "Attendance", "Batch", "BatchStudentRelation", "Enquiry", "EnquiryNote", "ExamContainer", "Exam", "ExpenseCategory", "Expense", "Fee", "FeeCategory", "FeePayment", "FeeReceipt", "FeeStudentRelation", "Installment", "Salary", "StaffAttendance", "Staff", "Student", "ClassWork", "HomeWorkContainer", "HomeWork", "DeletedRow", "StaffBatchRelation", "StaffPermission", "StaffEntryLog", "ChatConversation", "ChatMessage", "OnlineLecture", "ExamSeries", "Subject", "Section", "GalleryAlbum", "GalleryImage", "Product", "ProductOrder", "FitnessTest", "PeriodDefinition", "TimetableSlot", "BatchSubjectAssignment", "OnlinePayment", "CustomField", "StudyMaterial", "IncomeCategory", "Income", "LeaveRequest", "LateFeeRule", "Poll", "PollOption", "PollVote", "PaymentConfirmation", "AdmissionForm", "CalendarEntry", "StaffTask", "StudentNote", "LessonPlan")
  }

  /**
   * Each DAO interface is keyed to the converter classes its generated implementation reports.
   * This lets Room check, while building the database, that every required converter is available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DatabaseDao::class, DatabaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataDao::class, DataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InsightsDao::class, InsightsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HomeDao::class, HomeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendanceDao::class, AttendanceDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The returned set is empty, so no auto-migration spec has to be supplied when the database is
   * built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list comes back empty whatever specs are passed in, so this class adds no automatic schema
   * steps when the version changes.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the one cached instance from the lazy field above, so callers can fetch the
   * DAO repeatedly at no extra cost.
   */
  public override fun databaseDao(): DatabaseDao = _databaseDao.value

  public override fun dataDao(): DataDao = _dataDao.value

  public override fun insightsDao(): InsightsDao = _insightsDao.value

  public override fun ui2HomeDao(): HomeDao = _homeDao.value

  public override fun ui2AttendanceDao(): AttendanceDao = _attendanceDao.value
}
