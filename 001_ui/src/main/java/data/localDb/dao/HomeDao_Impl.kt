/*
 * Builds the Room data-access object behind a home dashboard: each method runs one hand-written
 * SQLite query and returns a Flow that re-runs it when any listed table changes. Every collect
 * method follows the same path: prepare the SQL on the connection Room hands over, bind the
 * positional parameters in order, step through the result, map fixed column positions into a row
 * object, and close the statement. A nullable staffId is bound twice per filtered subquery so that
 * null means all batches and a value limits rows to batches linked to that staff member in
 * StaffBatchRelation. Day windows arrive as epoch-style Long bounds from the caller (today,
 * tomorrow, monthStart, since14, since30, since90) and are compared as half-open ranges, lower
 * bound inclusive and upper bound exclusive. The only shared state is the RoomDatabase passed to
 * the constructor.
 */
package data.localDb.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements HomeDao over a single RoomDatabase; it holds no caches or other state, so every
 * emitted value comes straight from a fresh query run by Room's createFlow.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HomeDao_Impl(
  __db: RoomDatabase,
) : HomeDao {
  /**
   * Database every Flow is built on; createFlow uses it to open connections and to watch the named
   * tables for invalidation.
   */
  private val db: RoomDatabase

  /**
   * Copies the constructor argument into the field once; nothing reassigns it afterwards.
   */
  init {
    this.db = __db
  }

  /**
   * Streams one TodayRow of dashboard counters for the day [today, tomorrow), also using
   * monthStart, since14 and since30 as window starts. The result is a single SELECT of 23 scalar
   * subqueries, so it always yields exactly one row, re-emitted whenever any of the 17 listed
   * tables changes. Passing staffId = null counts across all batches; a value restricts most
   * counters to that staff member's batches, while activeStaff, staffMarked, staffPresent,
   * followUpsToday, birthdaysToday and admissionsWaiting ignore it.
   */
  public override fun collectToday(
    staffId: Int?,
    today: Long,
    tomorrow: Long,
    monthStart: Long,
    since14: Long,
    since30: Long,
  ): Flow<TodayRow> {
    // The query has 70 question marks and no named parameters, so the binding block below must
    // match them one for one in textual order; adding or moving a subquery means renumbering every
    // later bind. Each staff filter reads "? IS NULL OR ... sbr.staffId = ?", which is why staffId
    // appears in consecutive pairs.
    val _sql: String = """
    |
    |    SELECT
    |        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student
    |            WHERE (? IS NULL OR studentId IN (
    |                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
    |                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
    |                WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
    |            ))) AS activeStudents,
    |        (SELECT COUNT(*) FROM Batch b WHERE b.batchStatus = 1
    |            AND (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS activeBatches,
    |        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 1
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS present,
    |        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 2
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS absent,
    |        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 3
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS onLeave,
    |        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 1
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS present30,
    |        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus IN (1, 2)
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS counted30,
    |        (SELECT MAX(a.attendanceDate) FROM Attendance a WHERE a.attendanceDate < ?
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS lastAttendanceDate,
    |        (SELECT MAX(r.paymentDate) FROM FeeReceipt r WHERE r.paymentDate < ?
    |            AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS lastPaymentDate,
    |        (SELECT COUNT(*) FROM Staff WHERE status = 1) AS activeStaff,
    |        (SELECT COUNT(*) FROM StaffAttendance s WHERE s.attendanceDate >= ? AND s.attendanceDate < ?) AS staffMarked,
    |        (SELECT COUNT(*) FROM StaffAttendance s WHERE s.attendanceDate >= ? AND s.attendanceDate < ? AND s.attendanceStatus IN (1, 3)) AS staffPresent,
    |        (SELECT IFNULL(SUM(p.paidAmount + p.lateFee), 0) FROM FeePayment p INNER JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
    |            WHERE r.paymentDate >= ? AND r.paymentDate < ?
    |            AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS paidToday,
    |        (SELECT IFNULL(SUM(p.paidAmount + p.lateFee), 0) FROM FeePayment p INNER JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
    |            WHERE r.paymentDate >= ? AND r.paymentDate < ?
    |            AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS paidThisMonth,
    |        (SELECT COUNT(DISTINCT h.batchId) FROM HomeWorkContainer h WHERE h.date >= ? AND h.date < ?
    |            AND (? IS NULL OR h.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS homeworkBatchesToday,
    |        (SELECT COUNT(DISTINCT c.batchId) FROM ClassWork c WHERE c.date >= ? AND c.date < ?
    |            AND (? IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS classworkBatchesToday,
    |        -- Same rule as the Classic dashboard badge: due (or given) in the last two weeks, before
    |        -- today, with at least one student still Assigned.
    |        (SELECT COUNT(*) FROM HomeWorkContainer hc
    |            WHERE COALESCE(hc.dueDate, hc.date) < ? AND COALESCE(hc.dueDate, hc.date) >= ?
    |            AND (? IS NULL OR hc.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |            AND EXISTS (SELECT 1 FROM HomeWork h WHERE h.homeWorkContainerId = hc.homeWorkContainerId AND h.status = 0)) AS homeworkToCheck,
    |        (SELECT COUNT(*) FROM ExamContainer e WHERE e.examDate >= ? AND e.examDate < ?
    |            AND (? IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |            AND NOT EXISTS (SELECT 1 FROM Exam x WHERE x.examContainerId = e.examContainerId)) AS marksPending,
    |        (SELECT MIN(e.examDate) FROM ExamContainer e WHERE e.examDate >= ?
    |            AND (? IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS nextExamDate,
    |        (SELECT COUNT(*) FROM Enquiry q WHERE q.followUpDate >= ? AND q.followUpDate < ? AND q.enquiryStatus = 1) AS followUpsToday,
    |        (SELECT COUNT(*) FROM LeaveRequest l WHERE l.status = 1 AND l.toDate >= ? AND (? IS NULL OR (l.subjectType = 2 AND l.subjectId IN (SELECT bsr.studentId FROM BatchStudentRelation bsr
    |            INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
    |            WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?))))) AS leavePending,
    |        (SELECT COUNT(*) FROM Student WHERE status = 1 AND strftime('%d%m', dob, 'unixepoch', 'localtime') = strftime('%d%m', 'now', 'localtime')) AS birthdaysToday,
    |        (SELECT COUNT(*) FROM AdmissionForm WHERE status = 0) AS admissionsWaiting
    |    
    """.trimMargin()
    // Room re-runs the query and emits a new TodayRow after a write to any table named here; a
    // table read by the SQL but left out of this array would not trigger a refresh. The false
    // argument means the block is not wrapped in a transaction.
    return createFlow(db, false, arrayOf(
      "Student",
      "BatchStudentRelation",
      "StaffBatchRelation",
      "Batch",
      "Attendance",
      "FeeReceipt",
      "Staff",
      "StaffAttendance",
      "FeePayment",
      "HomeWorkContainer",
      "ClassWork",
      "HomeWork",
      "ExamContainer",
      "Exam",
      "Enquiry",
      "LeaveRequest",
      "AdmissionForm"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the prepared statement on every path, including the error() thrown when
      // no row comes back.
      try {
        // Parameters 1 and 2 feed the staff filter of activeStudents: the first is the IS NULL
        // test, the second the staffId comparison inside the enrollment join.
        var _argIndex: Int = 1
        // Null is bound rather than skipped so that "? IS NULL" is true and the IN clause is never
        // consulted; for staffId = 7 both slots get 7 and only students enrolled in batches linked
        // to staff 7 pass.
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 2
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // Slots 3 and 4 both take today: a relation counts only when joinDate <= today and endDate
        // is NULL or after today.
        _argIndex = 3
        _stmt.bindLong(_argIndex, today)
        _argIndex = 4
        _stmt.bindLong(_argIndex, today)
        _argIndex = 5
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 6
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // Slots 7 and 8 open the half-open window [today, tomorrow) for status-1 attendance;
        // absent (11, 12) and onLeave (15, 16) reuse the same bounds with statuses 2 and 3.
        _argIndex = 7
        _stmt.bindLong(_argIndex, today)
        _argIndex = 8
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 9
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 10
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 11
        _stmt.bindLong(_argIndex, today)
        _argIndex = 12
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 13
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 14
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 15
        _stmt.bindLong(_argIndex, today)
        _argIndex = 16
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 17
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 18
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // present30 and counted30 run from since30 up to tomorrow, so today's marks are included.
        // counted30 takes statuses 1 and 2 only: with 18 present, 2 absent and 3 on leave it gives
        // present30 = 18 and counted30 = 20, leaving leave out of the denominator.
        _argIndex = 19
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 20
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 21
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 22
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 23
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 24
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 25
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 26
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // lastAttendanceDate (slot 27) and lastPaymentDate (slot 30) have only an upper bound,
        // tomorrow, so they return the latest date up to and including today, or NULL when no row
        // exists in scope.
        _argIndex = 27
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 28
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 29
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 30
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 31
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 32
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // Slots 33 to 36 belong to staffMarked and staffPresent on StaffAttendance; they take no
        // staff parameters because those subqueries have no batch filter. staffPresent treats
        // statuses 1 and 3 as present.
        _argIndex = 33
        _stmt.bindLong(_argIndex, today)
        _argIndex = 34
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 35
        _stmt.bindLong(_argIndex, today)
        _argIndex = 36
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 37
        _stmt.bindLong(_argIndex, today)
        _argIndex = 38
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 39
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 40
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // paidThisMonth spans [monthStart, tomorrow), so today's receipts are counted both here
        // and in paidToday (slots 37 and 38).
        _argIndex = 41
        _stmt.bindLong(_argIndex, monthStart)
        _argIndex = 42
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 43
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 44
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 45
        _stmt.bindLong(_argIndex, today)
        _argIndex = 46
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 47
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 48
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 49
        _stmt.bindLong(_argIndex, today)
        _argIndex = 50
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 51
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 52
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // homeworkToCheck writes its upper bound first ("< ?" then ">= ?"), so today goes into
        // slot 53 before since14 in slot 54. COALESCE uses the homework's date when dueDate is
        // NULL.
        _argIndex = 53
        _stmt.bindLong(_argIndex, today)
        _argIndex = 54
        _stmt.bindLong(_argIndex, since14)
        _argIndex = 55
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 56
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // marksPending counts exams dated in [since14, tomorrow) that have no Exam row at all; a
        // single stored mark removes the exam from the count.
        _argIndex = 57
        _stmt.bindLong(_argIndex, since14)
        _argIndex = 58
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 59
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 60
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // nextExamDate takes the earliest examDate on or after today, so an exam today counts as
        // next; it is NULL when none exists in scope.
        _argIndex = 61
        _stmt.bindLong(_argIndex, today)
        _argIndex = 62
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 63
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 64
        _stmt.bindLong(_argIndex, today)
        // followUpsToday reads Enquiry only, with enquiryStatus = 1, and has no staff filter, so
        // slots 64 and 65 are its whole parameter set.
        _argIndex = 65
        _stmt.bindLong(_argIndex, tomorrow)
        // leavePending keeps status-1 requests whose toDate is today or later. With staffId null
        // every subject type counts; with a staffId only subjectType 2 requests whose subjectId is
        // a student enrolled in that staff's batches pass.
        _argIndex = 66
        _stmt.bindLong(_argIndex, today)
        _argIndex = 67
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 68
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // This enrollment test uses endDate > today, like activeStudents, so a student whose
        // relation ends today is left out here.
        _argIndex = 69
        _stmt.bindLong(_argIndex, today)
        _argIndex = 70
        _stmt.bindLong(_argIndex, today)
        // Column positions follow the SELECT list order in the SQL above, not aliases looked up at
        // run time; reordering the subqueries means renumbering these and the TodayRow constructor
        // arguments together.
        val _columnIndexOfActiveStudents: Int = 0
        val _columnIndexOfActiveBatches: Int = 1
        val _columnIndexOfPresent: Int = 2
        val _columnIndexOfAbsent: Int = 3
        val _columnIndexOfOnLeave: Int = 4
        val _columnIndexOfPresent30: Int = 5
        val _columnIndexOfCounted30: Int = 6
        val _columnIndexOfLastAttendanceDate: Int = 7
        val _columnIndexOfLastPaymentDate: Int = 8
        val _columnIndexOfActiveStaff: Int = 9
        val _columnIndexOfStaffMarked: Int = 10
        val _columnIndexOfStaffPresent: Int = 11
        val _columnIndexOfPaidToday: Int = 12
        val _columnIndexOfPaidThisMonth: Int = 13
        val _columnIndexOfHomeworkBatchesToday: Int = 14
        val _columnIndexOfClassworkBatchesToday: Int = 15
        val _columnIndexOfHomeworkToCheck: Int = 16
        val _columnIndexOfMarksPending: Int = 17
        val _columnIndexOfNextExamDate: Int = 18
        val _columnIndexOfFollowUpsToday: Int = 19
        val _columnIndexOfLeavePending: Int = 20
        val _columnIndexOfBirthdaysToday: Int = 21
        val _columnIndexOfAdmissionsWaiting: Int = 22
        val _result: TodayRow
        // A SELECT of scalar subqueries with no FROM always produces one row, so step() is
        // expected to return true once; IFNULL and COUNT keep the counters non-NULL on empty
        // tables.
        if (_stmt.step()) {
          val _tmpActiveStudents: Int
          // COUNT and SUM come back as 64-bit integers and are narrowed with toInt() to match the
          // Int fields of TodayRow.
          _tmpActiveStudents = _stmt.getLong(_columnIndexOfActiveStudents).toInt()
          val _tmpActiveBatches: Int
          _tmpActiveBatches = _stmt.getLong(_columnIndexOfActiveBatches).toInt()
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpAbsent: Int
          _tmpAbsent = _stmt.getLong(_columnIndexOfAbsent).toInt()
          val _tmpOnLeave: Int
          _tmpOnLeave = _stmt.getLong(_columnIndexOfOnLeave).toInt()
          val _tmpPresent30: Int
          _tmpPresent30 = _stmt.getLong(_columnIndexOfPresent30).toInt()
          val _tmpCounted30: Int
          _tmpCounted30 = _stmt.getLong(_columnIndexOfCounted30).toInt()
          // MAX over no matching rows yields SQL NULL, which isNull detects and maps to a Kotlin
          // null instead of 0.
          val _tmpLastAttendanceDate: Long?
          if (_stmt.isNull(_columnIndexOfLastAttendanceDate)) {
            _tmpLastAttendanceDate = null
          } else {
            _tmpLastAttendanceDate = _stmt.getLong(_columnIndexOfLastAttendanceDate)
          }
          val _tmpLastPaymentDate: Long?
          if (_stmt.isNull(_columnIndexOfLastPaymentDate)) {
            _tmpLastPaymentDate = null
          } else {
            _tmpLastPaymentDate = _stmt.getLong(_columnIndexOfLastPaymentDate)
          }
          val _tmpActiveStaff: Int
          _tmpActiveStaff = _stmt.getLong(_columnIndexOfActiveStaff).toInt()
          val _tmpStaffMarked: Int
          _tmpStaffMarked = _stmt.getLong(_columnIndexOfStaffMarked).toInt()
          val _tmpStaffPresent: Int
          _tmpStaffPresent = _stmt.getLong(_columnIndexOfStaffPresent).toInt()
          val _tmpPaidToday: Double
          // The fee totals are read as Double because SUM of paidAmount + lateFee may be
          // fractional; IFNULL already replaced an empty sum with 0.
          _tmpPaidToday = _stmt.getDouble(_columnIndexOfPaidToday)
          val _tmpPaidThisMonth: Double
          _tmpPaidThisMonth = _stmt.getDouble(_columnIndexOfPaidThisMonth)
          val _tmpHomeworkBatchesToday: Int
          _tmpHomeworkBatchesToday = _stmt.getLong(_columnIndexOfHomeworkBatchesToday).toInt()
          val _tmpClassworkBatchesToday: Int
          _tmpClassworkBatchesToday = _stmt.getLong(_columnIndexOfClassworkBatchesToday).toInt()
          val _tmpHomeworkToCheck: Int
          _tmpHomeworkToCheck = _stmt.getLong(_columnIndexOfHomeworkToCheck).toInt()
          val _tmpMarksPending: Int
          _tmpMarksPending = _stmt.getLong(_columnIndexOfMarksPending).toInt()
          val _tmpNextExamDate: Long?
          if (_stmt.isNull(_columnIndexOfNextExamDate)) {
            _tmpNextExamDate = null
          } else {
            _tmpNextExamDate = _stmt.getLong(_columnIndexOfNextExamDate)
          }
          val _tmpFollowUpsToday: Int
          _tmpFollowUpsToday = _stmt.getLong(_columnIndexOfFollowUpsToday).toInt()
          val _tmpLeavePending: Int
          _tmpLeavePending = _stmt.getLong(_columnIndexOfLeavePending).toInt()
          // birthdaysToday compares day and month of dob, read as Unix seconds, with the current
          // local date via strftime('%d%m'), so the year is ignored; it counts only status-1
          // students and takes no bound parameters.
          val _tmpBirthdaysToday: Int
          _tmpBirthdaysToday = _stmt.getLong(_columnIndexOfBirthdaysToday).toInt()
          val _tmpAdmissionsWaiting: Int
          _tmpAdmissionsWaiting = _stmt.getLong(_columnIndexOfAdmissionsWaiting).toInt()
          _result = TodayRow(_tmpActiveStudents,_tmpActiveBatches,_tmpPresent,_tmpAbsent,_tmpOnLeave,_tmpPresent30,_tmpCounted30,_tmpLastAttendanceDate,_tmpLastPaymentDate,_tmpActiveStaff,_tmpStaffMarked,_tmpStaffPresent,_tmpPaidToday,_tmpPaidThisMonth,_tmpHomeworkBatchesToday,_tmpClassworkBatchesToday,_tmpHomeworkToCheck,_tmpMarksPending,_tmpNextExamDate,_tmpFollowUpsToday,_tmpLeavePending,_tmpBirthdaysToday,_tmpAdmissionsWaiting)
        } else {
          // Reached only if the single-row SELECT somehow returns nothing; error() throws
          // IllegalStateException, which the finally block survives by closing the statement
          // first.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.localDb.dao.TodayRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams the active batches (batchStatus 1) in scope with their current enrollment count and
   * whether any attendance exists for [today, tomorrow). Re-emits when Batch,
   * BatchStudentRelation, Attendance or StaffBatchRelation changes.
   */
  public override fun collectBatchesToday(
    staffId: Int?,
    today: Long,
    tomorrow: Long,
  ): Flow<List<BatchTodayRow>> {
    // ORDER BY "dayStartTime IS NULL" sorts 0 before 1, so batches with a start time come first in
    // time order and untimed ones go last; ties fall back to batchName case-insensitively.
    val _sql: String = """
    |
    |    SELECT b.batchId AS batchId, b.batchName AS batchName, b.dayStartTime AS dayStartTime, b.activeDays AS activeDays,
    |        (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
    |            AND r.joinDate <= ? AND (r.endDate IS NULL OR r.endDate > ?)) AS students,
    |        EXISTS (SELECT 1 FROM Attendance a WHERE a.batchId = b.batchId
    |            AND a.attendanceDate >= ? AND a.attendanceDate < ?) AS marked
    |    FROM Batch b
    |    WHERE b.batchStatus = 1
    |      AND (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |    ORDER BY b.dayStartTime IS NULL, b.dayStartTime, b.batchName COLLATE NOCASE
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "BatchStudentRelation",
      "Attendance",
      "Batch",
      "StaffBatchRelation"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Slots 1 and 2 are the enrollment test (joinDate <= today, endDate after today), 3 and 4
        // the attendance window, 5 and 6 the staff filter, matching the order of the question
        // marks in the SQL.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, today)
        _argIndex = 2
        _stmt.bindLong(_argIndex, today)
        _argIndex = 3
        _stmt.bindLong(_argIndex, today)
        _argIndex = 4
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 5
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 6
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfDayStartTime: Int = 2
        val _columnIndexOfActiveDays: Int = 3
        val _columnIndexOfStudents: Int = 4
        val _columnIndexOfMarked: Int = 5
        // Unlike the single-row queries, zero matching batches simply yields an empty list rather
        // than an error.
        val _result: MutableList<BatchTodayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchTodayRow
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpDayStartTime: Int?
          if (_stmt.isNull(_columnIndexOfDayStartTime)) {
            _tmpDayStartTime = null
          } else {
            _tmpDayStartTime = _stmt.getLong(_columnIndexOfDayStartTime).toInt()
          }
          val _tmpActiveDays: Int?
          if (_stmt.isNull(_columnIndexOfActiveDays)) {
            _tmpActiveDays = null
          } else {
            _tmpActiveDays = _stmt.getLong(_columnIndexOfActiveDays).toInt()
          }
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          // EXISTS returns integer 0 or 1 in SQLite, so any non-zero value maps to true.
          val _tmpMarked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfMarked).toInt()
          _tmpMarked = _tmp != 0
          _item = BatchTodayRow(_tmpBatchId,_tmpBatchName,_tmpDayStartTime,_tmpActiveDays,_tmpStudents,_tmpMarked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams up to maxRows fee receipts dated before tomorrow, newest first, one PaymentRow per
   * receipt with its payment lines summed. Re-emits when receipts, payments, students, fee
   * relations or staff links change.
   */
  public override fun collectLatestPayments(
    staffId: Int?,
    tomorrow: Long,
    maxRows: Int,
  ): Flow<List<PaymentRow>> {
    val _sql: String = """
    |
    |    SELECT r.feeReceiptId AS receiptId, r.paymentDate AS paymentDate, r.studentId AS studentId,
    |        s.name AS studentName, s.pic AS studentPic,
    |        SUM(p.paidAmount + p.lateFee) AS amount, COUNT(p.feePaymentId) AS lines,
    |        MIN(p.installmentAsString) AS installmentAsString, MIN(p.fromDate) AS fromDate, MAX(p.toDate) AS toDate,
    |        MIN(f.feeType) AS feeType
    |    FROM FeeReceipt r
    |    INNER JOIN FeePayment p ON p.feeReceiptId = r.feeReceiptId
    |    LEFT JOIN Student s ON s.studentId = r.studentId
    |    LEFT JOIN FeeStudentRelation f ON f.feeStudentRelationId = p.feeStudentRelationId
    |    WHERE r.paymentDate < ?
    |      AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |    GROUP BY r.feeReceiptId
    |    HAVING SUM(p.paidAmount + p.lateFee) > 0
    |    ORDER BY r.paymentDate DESC, r.feeReceiptId DESC
    |    LIMIT ?
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "FeeReceipt",
      "FeePayment",
      "Student",
      "FeeStudentRelation",
      "StaffBatchRelation"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 2
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 3
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // maxRows fills LIMIT; 0 returns an empty list, and in SQLite a negative limit means no
        // upper bound.
        _argIndex = 4
        _stmt.bindLong(_argIndex, maxRows.toLong())
        val _columnIndexOfReceiptId: Int = 0
        val _columnIndexOfPaymentDate: Int = 1
        val _columnIndexOfStudentId: Int = 2
        val _columnIndexOfStudentName: Int = 3
        val _columnIndexOfStudentPic: Int = 4
        val _columnIndexOfAmount: Int = 5
        val _columnIndexOfLines: Int = 6
        val _columnIndexOfInstallmentAsString: Int = 7
        val _columnIndexOfFromDate: Int = 8
        val _columnIndexOfToDate: Int = 9
        val _columnIndexOfFeeType: Int = 10
        val _result: MutableList<PaymentRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentRow
          val _tmpReceiptId: Int
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId).toInt()
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          // Student and FeeStudentRelation are LEFT JOINed, so a receipt with no matching student
          // still appears with studentId, name and pic possibly null; FeePayment is an INNER JOIN,
          // so receipts with no payment lines never appear.
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpStudentName: String?
          if (_stmt.isNull(_columnIndexOfStudentName)) {
            _tmpStudentName = null
          } else {
            _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          }
          val _tmpStudentPic: String?
          if (_stmt.isNull(_columnIndexOfStudentPic)) {
            _tmpStudentPic = null
          } else {
            _tmpStudentPic = _stmt.getText(_columnIndexOfStudentPic)
          }
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpLines: Int
          _tmpLines = _stmt.getLong(_columnIndexOfLines).toInt()
          val _tmpInstallmentAsString: String?
          if (_stmt.isNull(_columnIndexOfInstallmentAsString)) {
            _tmpInstallmentAsString = null
          } else {
            _tmpInstallmentAsString = _stmt.getText(_columnIndexOfInstallmentAsString)
          }
          val _tmpFromDate: Long?
          if (_stmt.isNull(_columnIndexOfFromDate)) {
            _tmpFromDate = null
          } else {
            _tmpFromDate = _stmt.getLong(_columnIndexOfFromDate)
          }
          val _tmpToDate: Long?
          if (_stmt.isNull(_columnIndexOfToDate)) {
            _tmpToDate = null
          } else {
            _tmpToDate = _stmt.getLong(_columnIndexOfToDate)
          }
          val _tmpFeeType: Int?
          if (_stmt.isNull(_columnIndexOfFeeType)) {
            _tmpFeeType = null
          } else {
            _tmpFeeType = _stmt.getLong(_columnIndexOfFeeType).toInt()
          }
          _item = PaymentRow(_tmpReceiptId,_tmpPaymentDate,_tmpStudentId,_tmpStudentName,_tmpStudentPic,_tmpAmount,_tmpLines,_tmpInstallmentAsString,_tmpFromDate,_tmpToDate,_tmpFeeType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams raw attendance marks in [since30, tomorrow) for the batches in scope, one
   * AttendanceStatusRow per mark with student, enrollment relation and status. Re-emits when
   * Attendance or StaffBatchRelation changes.
   */
  public override fun collectRecentAttendance(
    staffId: Int?,
    since30: Long,
    tomorrow: Long,
  ): Flow<List<AttendanceStatusRow>> {
    // Rows come grouped by batchStudentRelationId and newest first within each group, so the first
    // row met for a relation is its latest mark and consecutive rows walk back in time.
    val _sql: String = """
    |
    |    SELECT a.studentId AS studentId, a.batchStudentRelationId AS relationId, a.attendanceStatus AS status
    |    FROM Attendance a
    |    WHERE a.attendanceDate >= ? AND a.attendanceDate < ?
    |      AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |    ORDER BY a.batchStudentRelationId ASC, a.attendanceDate DESC
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "Attendance",
      "StaffBatchRelation"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 2
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 3
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 4
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfRelationId: Int = 1
        val _columnIndexOfStatus: Int = 2
        val _result: MutableList<AttendanceStatusRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceStatusRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpRelationId: Int
          _tmpRelationId = _stmt.getLong(_columnIndexOfRelationId).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item = AttendanceStatusRow(_tmpStudentId,_tmpRelationId,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams the name of one batch and re-emits whenever the Batch table changes, even if a
   * different row was touched.
   */
  public override fun collectBatchName(batchId: Int): Flow<String?> {
    val _sql: String = "SELECT batchName FROM Batch WHERE batchId = ?"
    return createFlow(db, false, arrayOf("Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        // Null is emitted both when no batch has this id and when the stored batchName is NULL;
        // callers cannot tell the two apart.
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams one UsageRow of activity counts over recent windows up to tomorrow: most use since30,
   * examCount uses since90. Like collectToday it is a single row of scalar subqueries, so it
   * always yields exactly one row.
   */
  public override fun collectUsage(
    staffId: Int?,
    since30: Long,
    since90: Long,
    tomorrow: Long,
  ): Flow<UsageRow> {
    // The day counters use COUNT(DISTINCT date), so two batches marked on the same attendanceDate
    // count once, while receiptCount, examCount, enquiryCount and expenseCount count rows. Thirty
    // placeholders are bound in textual order below.
    val _sql: String = """
    |
    |    SELECT
    |        (SELECT COUNT(DISTINCT a.attendanceDate) FROM Attendance a
    |            WHERE a.attendanceDate >= ? AND a.attendanceDate < ?
    |            AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS attendanceDays,
    |        (SELECT COUNT(DISTINCT r.paymentDate) FROM FeeReceipt r
    |            WHERE r.paymentDate >= ? AND r.paymentDate < ?
    |            AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS feeDays,
    |        (SELECT COUNT(*) FROM FeeReceipt r
    |            WHERE r.paymentDate >= ? AND r.paymentDate < ?
    |            AND (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS receiptCount,
    |        (SELECT COUNT(DISTINCT h.date) FROM HomeWorkContainer h
    |            WHERE h.date >= ? AND h.date < ?
    |            AND (? IS NULL OR h.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS homeworkDays,
    |        (SELECT COUNT(DISTINCT c.date) FROM ClassWork c
    |            WHERE c.date >= ? AND c.date < ?
    |            AND (? IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS classworkDays,
    |        (SELECT COUNT(DISTINCT s.attendanceDate) FROM StaffAttendance s
    |            WHERE s.attendanceDate >= ? AND s.attendanceDate < ?) AS staffAttendanceDays,
    |        (SELECT COUNT(*) FROM ExamContainer e
    |            WHERE e.examDate >= ? AND e.examDate < ?
    |            AND (? IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS examCount,
    |        (SELECT COUNT(*) FROM Enquiry q WHERE q.dateOfEnquiry >= ? AND q.dateOfEnquiry < ?) AS enquiryCount,
    |        (SELECT COUNT(*) FROM Expense x WHERE x.expenseDate >= ? AND x.expenseDate < ?) AS expenseCount
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "Attendance",
      "StaffBatchRelation",
      "FeeReceipt",
      "HomeWorkContainer",
      "ClassWork",
      "StaffAttendance",
      "ExamContainer",
      "Enquiry",
      "Expense"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 2
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 3
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 4
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 5
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 6
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 7
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 8
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 9
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 10
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 11
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 12
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 13
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 14
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 15
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 16
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 17
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 18
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 19
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 20
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 21
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 22
        _stmt.bindLong(_argIndex, tomorrow)
        // Slot 23 is the only since90 bound; it starts the examCount window, and slots 25 and 26
        // are that subquery's staff filter.
        _argIndex = 23
        _stmt.bindLong(_argIndex, since90)
        _argIndex = 24
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 25
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 26
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // Slots 27 to 30 belong to enquiryCount and expenseCount, which have no staff filter, so
        // they count across the whole database even when staffId is set.
        _argIndex = 27
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 28
        _stmt.bindLong(_argIndex, tomorrow)
        _argIndex = 29
        _stmt.bindLong(_argIndex, since30)
        _argIndex = 30
        _stmt.bindLong(_argIndex, tomorrow)
        val _columnIndexOfAttendanceDays: Int = 0
        val _columnIndexOfFeeDays: Int = 1
        val _columnIndexOfReceiptCount: Int = 2
        val _columnIndexOfHomeworkDays: Int = 3
        val _columnIndexOfClassworkDays: Int = 4
        val _columnIndexOfStaffAttendanceDays: Int = 5
        val _columnIndexOfExamCount: Int = 6
        val _columnIndexOfEnquiryCount: Int = 7
        val _columnIndexOfExpenseCount: Int = 8
        val _result: UsageRow
        // Expected to step exactly once; the error branch throws only if the single-row SELECT
        // returns nothing.
        if (_stmt.step()) {
          val _tmpAttendanceDays: Int
          _tmpAttendanceDays = _stmt.getLong(_columnIndexOfAttendanceDays).toInt()
          val _tmpFeeDays: Int
          _tmpFeeDays = _stmt.getLong(_columnIndexOfFeeDays).toInt()
          val _tmpReceiptCount: Int
          _tmpReceiptCount = _stmt.getLong(_columnIndexOfReceiptCount).toInt()
          val _tmpHomeworkDays: Int
          _tmpHomeworkDays = _stmt.getLong(_columnIndexOfHomeworkDays).toInt()
          val _tmpClassworkDays: Int
          _tmpClassworkDays = _stmt.getLong(_columnIndexOfClassworkDays).toInt()
          val _tmpStaffAttendanceDays: Int
          _tmpStaffAttendanceDays = _stmt.getLong(_columnIndexOfStaffAttendanceDays).toInt()
          val _tmpExamCount: Int
          _tmpExamCount = _stmt.getLong(_columnIndexOfExamCount).toInt()
          val _tmpEnquiryCount: Int
          _tmpEnquiryCount = _stmt.getLong(_columnIndexOfEnquiryCount).toInt()
          val _tmpExpenseCount: Int
          _tmpExpenseCount = _stmt.getLong(_columnIndexOfExpenseCount).toInt()
          _result = UsageRow(_tmpAttendanceDays,_tmpFeeDays,_tmpReceiptCount,_tmpHomeworkDays,_tmpClassworkDays,_tmpStaffAttendanceDays,_tmpExamCount,_tmpEnquiryCount,_tmpExpenseCount)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.localDb.dao.UsageRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams a SetupRow of whole-database totals with no parameters: batch and student counts
   * regardless of status, and whether any attendance or any fee receipt exists yet.
   */
  public override fun collectSetup(): Flow<SetupRow> {
    val _sql: String = """
    |
    |    SELECT
    |        (SELECT COUNT(*) FROM Batch) AS batches,
    |        (SELECT COUNT(*) FROM Student) AS students,
    |        EXISTS (SELECT 1 FROM Attendance) AS anyAttendance,
    |        EXISTS (SELECT 1 FROM FeeReceipt) AS anyFee
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "Batch",
      "Student",
      "Attendance",
      "FeeReceipt"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBatches: Int = 0
        val _columnIndexOfStudents: Int = 1
        val _columnIndexOfAnyAttendance: Int = 2
        val _columnIndexOfAnyFee: Int = 3
        val _result: SetupRow
        if (_stmt.step()) {
          val _tmpBatches: Int
          _tmpBatches = _stmt.getLong(_columnIndexOfBatches).toInt()
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          // Each EXISTS column arrives as 0 or 1 and becomes a Boolean by comparing with zero.
          val _tmpAnyAttendance: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAnyAttendance).toInt()
          _tmpAnyAttendance = _tmp != 0
          val _tmpAnyFee: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAnyFee).toInt()
          _tmpAnyFee = _tmp_1 != 0
          _result = SetupRow(_tmpBatches,_tmpStudents,_tmpAnyAttendance,_tmpAnyFee)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.localDb.dao.SetupRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams one sample enrollment from the batch with the most current enrollments, or null when
   * none matches. Only status-1 students in status-1 batches whose relation is active today and
   * which pass the staff filter qualify. The students, batches and withFee totals ignore the staff
   * filter and are emitted only alongside a matching enrollment.
   */
  public override fun collectFeeStarter(staffId: Int?, today: Long): Flow<FeeStarterRow?> {
    // withFee counts distinct students having a FeeStudentRelation on any of their batch
    // relations, current or ended. The ORDER BY subquery counts every relation active today in the
    // batch, including students whose status is not 1; ties go to batchName, then student name,
    // both case-insensitively, and LIMIT 1 keeps the first.
    val _sql: String = """
    |
    |    SELECT s.studentId AS studentId, s.name AS studentName, bsr.batchStudentRelationId AS relationId, b.batchName AS batchName,
    |        (SELECT COUNT(*) FROM Student s2 WHERE s2.status = 1) AS students,
    |        (SELECT COUNT(*) FROM Batch b2 WHERE b2.batchStatus = 1) AS batches,
    |        (SELECT COUNT(DISTINCT r3.studentId) FROM FeeStudentRelation f3
    |            JOIN BatchStudentRelation r3 ON r3.batchStudentRelationId = f3.batchStudentRelationId) AS withFee
    |    FROM BatchStudentRelation bsr
    |    JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
    |    JOIN Batch b ON b.batchId = bsr.batchId AND b.batchStatus = 1
    |    WHERE bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
    |      AND (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
    |    ORDER BY (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
    |            AND r.joinDate <= ? AND (r.endDate IS NULL OR r.endDate > ?)) DESC,
    |        b.batchName COLLATE NOCASE, s.name COLLATE NOCASE
    |    LIMIT 1
    |    
    """.trimMargin()
    return createFlow(db, false, arrayOf(
      "Student",
      "Batch",
      "FeeStudentRelation",
      "BatchStudentRelation",
      "StaffBatchRelation"
    )) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, today)
        _argIndex = 2
        _stmt.bindLong(_argIndex, today)
        _argIndex = 3
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 4
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        // Slots 5 and 6 feed the enrollment test inside the ORDER BY subquery, which comes after
        // the WHERE clause in the SQL text, so it is bound last.
        _argIndex = 5
        _stmt.bindLong(_argIndex, today)
        _argIndex = 6
        _stmt.bindLong(_argIndex, today)
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfStudentName: Int = 1
        val _columnIndexOfRelationId: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfStudents: Int = 4
        val _columnIndexOfBatches: Int = 5
        val _columnIndexOfWithFee: Int = 6
        // Unlike the aggregate queries, no matching enrollment is a normal case here: step()
        // returns false and the Flow emits null instead of throwing.
        val _result: FeeStarterRow?
        if (_stmt.step()) {
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpStudentName: String?
          if (_stmt.isNull(_columnIndexOfStudentName)) {
            _tmpStudentName = null
          } else {
            _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          }
          val _tmpRelationId: Int
          _tmpRelationId = _stmt.getLong(_columnIndexOfRelationId).toInt()
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          val _tmpBatches: Int
          _tmpBatches = _stmt.getLong(_columnIndexOfBatches).toInt()
          val _tmpWithFee: Int
          _tmpWithFee = _stmt.getLong(_columnIndexOfWithFee).toInt()
          _result = FeeStarterRow(_tmpStudentId,_tmpStudentName,_tmpRelationId,_tmpBatchName,_tmpStudents,_tmpBatches,_tmpWithFee)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type converters these queries need to Room; none are required because every column
   * maps to a primitive, String or nullable primitive.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
