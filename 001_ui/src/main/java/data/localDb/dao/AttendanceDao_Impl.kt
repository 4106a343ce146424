package data.localDb.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AttendanceDao_Impl(
  __db: RoomDatabase,
) : AttendanceDao {
  private val db: RoomDatabase
  init {
    this.db = __db
  }

  public override fun collectBatchDay(
    staffId: Int?,
    day: Long,
    nextDay: Long,
  ): Flow<List<BatchDayRow>> {
    val _sql: String = """
        |
        |    SELECT b.batchId AS batchId, b.batchName AS batchName, b.dayStartTime AS dayStartTime, b.activeDays AS activeDays,
        |        (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
        |            AND r.joinDate <= ? AND (r.endDate IS NULL OR r.endDate > ?)) AS students,
        |        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 1) AS present,
        |        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 2) AS absent,
        |        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 3) AS onLeave,
        |        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= ? AND a.attendanceDate < ? AND a.attendanceStatus = 4) AS holiday
        |    FROM Batch b
        |    WHERE b.batchStatus = 1
        |      AND (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ORDER BY b.dayStartTime IS NULL, b.dayStartTime, b.batchName COLLATE NOCASE
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("BatchStudentRelation", "Attendance", "Batch",
        "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, day)
        _argIndex = 2
        _stmt.bindLong(_argIndex, day)
        _argIndex = 3
        _stmt.bindLong(_argIndex, day)
        _argIndex = 4
        _stmt.bindLong(_argIndex, nextDay)
        _argIndex = 5
        _stmt.bindLong(_argIndex, day)
        _argIndex = 6
        _stmt.bindLong(_argIndex, nextDay)
        _argIndex = 7
        _stmt.bindLong(_argIndex, day)
        _argIndex = 8
        _stmt.bindLong(_argIndex, nextDay)
        _argIndex = 9
        _stmt.bindLong(_argIndex, day)
        _argIndex = 10
        _stmt.bindLong(_argIndex, nextDay)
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
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfDayStartTime: Int = 2
        val _columnIndexOfActiveDays: Int = 3
        val _columnIndexOfStudents: Int = 4
        val _columnIndexOfPresent: Int = 5
        val _columnIndexOfAbsent: Int = 6
        val _columnIndexOfOnLeave: Int = 7
        val _columnIndexOfHoliday: Int = 8
        val _result: MutableList<BatchDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchDayRow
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
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpAbsent: Int
          _tmpAbsent = _stmt.getLong(_columnIndexOfAbsent).toInt()
          val _tmpOnLeave: Int
          _tmpOnLeave = _stmt.getLong(_columnIndexOfOnLeave).toInt()
          val _tmpHoliday: Int
          _tmpHoliday = _stmt.getLong(_columnIndexOfHoliday).toInt()
          _item =
              BatchDayRow(_tmpBatchId,_tmpBatchName,_tmpDayStartTime,_tmpActiveDays,_tmpStudents,_tmpPresent,_tmpAbsent,_tmpOnLeave,_tmpHoliday)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectMarkedPerDay(
    staffId: Int?,
    from: Long,
    to: Long,
  ): Flow<List<MarkedDayRow>> {
    val _sql: String = """
        |
        |    SELECT a.attendanceDate AS day, COUNT(DISTINCT a.batchId) AS batches
        |    FROM Attendance a
        |    WHERE a.attendanceDate >= ? AND a.attendanceDate < ?
        |      AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    GROUP BY a.attendanceDate
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance", "StaffBatchRelation")) { _connection
        ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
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
        val _columnIndexOfDay: Int = 0
        val _columnIndexOfBatches: Int = 1
        val _result: MutableList<MarkedDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: MarkedDayRow
          val _tmpDay: Long
          _tmpDay = _stmt.getLong(_columnIndexOfDay)
          val _tmpBatches: Int
          _tmpBatches = _stmt.getLong(_columnIndexOfBatches).toInt()
          _item = MarkedDayRow(_tmpDay,_tmpBatches)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectRecentWithStudent(
    staffId: Int?,
    since: Long,
    tomorrow: Long,
  ): Flow<List<StudentStreakRow>> {
    val _sql: String = """
        |
        |    SELECT a.studentId AS studentId, a.batchStudentRelationId AS relationId, a.attendanceStatus AS status,
        |        s.name AS name, s.pic AS pic, s.mobileT AS phone, b.batchName AS batchName
        |    FROM Attendance a
        |    INNER JOIN Student s ON s.studentId = a.studentId
        |    INNER JOIN Batch b ON b.batchId = a.batchId
        |    WHERE a.attendanceDate >= ? AND a.attendanceDate < ?
        |      AND (? IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ORDER BY a.batchStudentRelationId ASC, a.attendanceDate DESC
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance", "Student", "Batch",
        "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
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
        val _columnIndexOfName: Int = 3
        val _columnIndexOfPic: Int = 4
        val _columnIndexOfPhone: Int = 5
        val _columnIndexOfBatchName: Int = 6
        val _result: MutableList<StudentStreakRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentStreakRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpRelationId: Int
          _tmpRelationId = _stmt.getLong(_columnIndexOfRelationId).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          _item =
              StudentStreakRow(_tmpStudentId,_tmpRelationId,_tmpStatus,_tmpName,_tmpPic,_tmpPhone,_tmpBatchName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentMarks(
    studentId: Int,
    from: Long,
    to: Long,
  ): Flow<StudentMarksRow> {
    val _sql: String = """
        |
        |    SELECT
        |        COALESCE(SUM(CASE WHEN a.attendanceStatus = 1 THEN 1 ELSE 0 END), 0) AS present,
        |        COALESCE(SUM(CASE WHEN a.attendanceStatus = 2 THEN 1 ELSE 0 END), 0) AS absent,
        |        COALESCE(SUM(CASE WHEN a.attendanceStatus = 3 THEN 1 ELSE 0 END), 0) AS onLeave
        |    FROM Attendance a
        |    WHERE a.studentId = ? AND a.attendanceDate >= ? AND a.attendanceDate < ?
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, from)
        _argIndex = 3
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfPresent: Int = 0
        val _columnIndexOfAbsent: Int = 1
        val _columnIndexOfOnLeave: Int = 2
        val _result: StudentMarksRow
        if (_stmt.step()) {
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpAbsent: Int
          _tmpAbsent = _stmt.getLong(_columnIndexOfAbsent).toInt()
          val _tmpOnLeave: Int
          _tmpOnLeave = _stmt.getLong(_columnIndexOfOnLeave).toInt()
          _result = StudentMarksRow(_tmpPresent,_tmpAbsent,_tmpOnLeave)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.localDb.dao.StudentMarksRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLeavePending(staffId: Int?, today: Long): Flow<Int> {
    val _sql: String = """
        |
        |    SELECT COUNT(*) FROM LeaveRequest l WHERE l.status = 1 AND l.toDate >= ? AND (? IS NULL OR (l.subjectType = 2 AND l.subjectId IN (SELECT bsr.studentId FROM BatchStudentRelation bsr
        |            INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        |            WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate >= ?))))
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("LeaveRequest", "BatchStudentRelation",
        "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, today)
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
        _argIndex = 4
        _stmt.bindLong(_argIndex, today)
        _argIndex = 5
        _stmt.bindLong(_argIndex, today)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectUsesKiosk(): Flow<Boolean> {
    val _sql: String = """
        |
        |    SELECT EXISTS(SELECT 1 FROM Attendance WHERE checkInTime IS NOT NULL)
        |        OR EXISTS(SELECT 1 FROM StaffAttendance WHERE checkInTime IS NOT NULL)
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance", "StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectKioskDay(from: Long, to: Long): Flow<KioskDayRow> {
    val _sql: String = """
        |
        |    SELECT
        |      (SELECT COUNT(*) FROM Attendance WHERE attendanceDate >= ? AND attendanceDate < ? AND checkInTime IS NOT NULL) AS studentsIn,
        |      (SELECT COUNT(*) FROM Attendance WHERE attendanceDate >= ? AND attendanceDate < ? AND checkOutTime IS NOT NULL) AS studentsOut,
        |      (SELECT COUNT(*) FROM StaffAttendance WHERE attendanceDate >= ? AND attendanceDate < ? AND checkInTime IS NOT NULL) AS staffIn
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance", "StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _argIndex = 3
        _stmt.bindLong(_argIndex, from)
        _argIndex = 4
        _stmt.bindLong(_argIndex, to)
        _argIndex = 5
        _stmt.bindLong(_argIndex, from)
        _argIndex = 6
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfStudentsIn: Int = 0
        val _columnIndexOfStudentsOut: Int = 1
        val _columnIndexOfStaffIn: Int = 2
        val _result: KioskDayRow
        if (_stmt.step()) {
          val _tmpStudentsIn: Int
          _tmpStudentsIn = _stmt.getLong(_columnIndexOfStudentsIn).toInt()
          val _tmpStudentsOut: Int
          _tmpStudentsOut = _stmt.getLong(_columnIndexOfStudentsOut).toInt()
          val _tmpStaffIn: Int
          _tmpStaffIn = _stmt.getLong(_columnIndexOfStaffIn).toInt()
          _result = KioskDayRow(_tmpStudentsIn,_tmpStudentsOut,_tmpStaffIn)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.localDb.dao.KioskDayRow'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLastKioskCheckIn(from: Long, to: Long): Flow<KioskLastRow?> {
    val _sql: String = """
        |
        |    SELECT s.name AS name, a.checkInTime AS time FROM Attendance a
        |    INNER JOIN Student s ON s.studentId = a.studentId
        |    WHERE a.attendanceDate >= ? AND a.attendanceDate < ? AND a.checkInTime IS NOT NULL
        |    ORDER BY a.checkInTime DESC LIMIT 1
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("Attendance", "Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfName: Int = 0
        val _columnIndexOfTime: Int = 1
        val _result: KioskLastRow?
        if (_stmt.step()) {
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          _result = KioskLastRow(_tmpName,_tmpTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffHourCounts(since: Long, until: Long): Flow<List<StaffHoursRow>> {
    val _sql: String = """
        |
        |    SELECT staffId AS staffId, workHours AS hours, COUNT(*) AS n
        |    FROM StaffAttendance
        |    WHERE attendanceDate >= ? AND attendanceDate < ? AND attendanceStatus IN (1, 3) AND workHours > 0
        |    GROUP BY staffId, workHours
        |    
        """.trimMargin()
    return createFlow(db, false, arrayOf("StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
        _argIndex = 2
        _stmt.bindLong(_argIndex, until)
        val _columnIndexOfStaffId: Int = 0
        val _columnIndexOfHours: Int = 1
        val _columnIndexOfN: Int = 2
        val _result: MutableList<StaffHoursRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffHoursRow
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpHours: Double
          _tmpHours = _stmt.getDouble(_columnIndexOfHours)
          val _tmpN: Int
          _tmpN = _stmt.getLong(_columnIndexOfN).toInt()
          _item = StaffHoursRow(_tmpStaffId,_tmpHours,_tmpN)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
