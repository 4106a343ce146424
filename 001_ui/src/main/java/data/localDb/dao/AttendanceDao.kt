package data.localDb.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Every range here is half-open, start inclusive and end exclusive, so back-to-back ranges never
 * count one mark twice.
 */
@Dao
interface AttendanceDao {

  /**
   *   One row per active batch with its student count enrolled on `day` and the
   *   present/absent/leave/holiday counts marked between `day` and `nextDay`.
   *   A null `staffId` returns every batch, otherwise only the batches assigned to that staff member.
   */
  @Query(
    """
    SELECT b.batchId AS batchId, b.batchName AS batchName, b.dayStartTime AS dayStartTime, b.activeDays AS activeDays,
        (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
            AND r.joinDate <= :day AND (r.endDate IS NULL OR r.endDate > :day)) AS students,
        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= :day AND a.attendanceDate < :nextDay AND a.attendanceStatus = 1) AS present,
        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= :day AND a.attendanceDate < :nextDay AND a.attendanceStatus = 2) AS absent,
        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= :day AND a.attendanceDate < :nextDay AND a.attendanceStatus = 3) AS onLeave,
        (SELECT COUNT(*) FROM Attendance a WHERE a.batchId = b.batchId AND a.attendanceDate >= :day AND a.attendanceDate < :nextDay AND a.attendanceStatus = 4) AS holiday
    FROM Batch b
    WHERE b.batchStatus = 1
      AND (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY b.dayStartTime IS NULL, b.dayStartTime, b.batchName COLLATE NOCASE
    """
  )
  /**
   * An enrolment ending exactly on `day` is not counted, unlike the inclusive end check in
   * collectLeavePending. Batches without a start time sort last, because `IS NULL` orders false
   * before true.
   */
  fun collectBatchDay(staffId: Int?, day: Long, nextDay: Long): Flow<List<BatchDayRow>>

  /** Number of distinct batches marked per attendance date in `from`..`to`.
   *  Days with no marks produce no row.
   */
  @Query(
    """
    SELECT a.attendanceDate AS day, COUNT(DISTINCT a.batchId) AS batches
    FROM Attendance a
    WHERE a.attendanceDate >= :from AND a.attendanceDate < :to
      AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    GROUP BY a.attendanceDate
    """
  )
  /**
   * Rows group on the exact stored attendanceDate, so there is one row per day only when every
   * mark of a day shares one value.
   */
  fun collectMarkedPerDay(staffId: Int?, from: Long, to: Long): Flow<List<MarkedDayRow>>

  /**
   *   Marks between `since` and `tomorrow` joined with their student and batch,
   *   ordered by enrolment and then newest date first.
   */
  @Query(
    """
    SELECT a.studentId AS studentId, a.batchStudentRelationId AS relationId, a.attendanceStatus AS status,
        s.name AS name, s.pic AS pic, s.mobileT AS phone, b.batchName AS batchName
    FROM Attendance a
    INNER JOIN Student s ON s.studentId = a.studentId
    INNER JOIN Batch b ON b.batchId = a.batchId
    WHERE a.attendanceDate >= :since AND a.attendanceDate < :tomorrow
      AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY a.batchStudentRelationId ASC, a.attendanceDate DESC
    """
  )
  /**
   * Rows of one enrolment stay contiguous, newest first. Inner joins drop marks whose student or
   * batch row is missing.
   */
  fun collectRecentWithStudent(staffId: Int?, since: Long, tomorrow: Long): Flow<List<StudentStreakRow>>

  /** Present/absent/leave totals of one student between `from` and `to`;
   *  zero when there are no marks.
   */
  @Query(
    """
    SELECT
        COALESCE(SUM(CASE WHEN a.attendanceStatus = 1 THEN 1 ELSE 0 END), 0) AS present,
        COALESCE(SUM(CASE WHEN a.attendanceStatus = 2 THEN 1 ELSE 0 END), 0) AS absent,
        COALESCE(SUM(CASE WHEN a.attendanceStatus = 3 THEN 1 ELSE 0 END), 0) AS onLeave
    FROM Attendance a
    WHERE a.studentId = :studentId AND a.attendanceDate >= :from AND a.attendanceDate < :to
    """
  )
  /**
   * An aggregate without GROUP BY always yields one row, so the Flow never emits null. COALESCE
   * turns the empty SUM into 0. Status 4 is not counted.
   */
  fun collectStudentMarks(studentId: Int, from: Long, to: Long): Flow<StudentMarksRow>

  /**
   *   Count of pending leave requests that have not ended before `today`. A null `staffId` sees every request;
   *   a staff member only the requests of students currently enrolled in their batches.
   */
  @Query(
    """
    SELECT COUNT(*) FROM LeaveRequest l WHERE l.status = 1 AND l.toDate >= :today AND (:staffId IS NULL OR (l.subjectType = 2 AND l.subjectId IN (SELECT bsr.studentId FROM BatchStudentRelation bsr
            INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
            WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate >= :today))))
    """
  )
  /**
   * A request ending on `today` still counts. With a staffId, only subjectType 2 requests are
   * considered.
   */
  fun collectLeavePending(staffId: Int?, today: Long): Flow<Int>

  /**
   *   Whether a kiosk check-in was ever recorded, on the student or the staff side.
   */
  @Query(
    """
    SELECT EXISTS(SELECT 1 FROM Attendance WHERE checkInTime IS NOT NULL)
        OR EXISTS(SELECT 1 FROM StaffAttendance WHERE checkInTime IS NOT NULL)
    """
  )
  fun collectUsesKiosk(): Flow<Boolean>

  /** Student check-ins, student check-outs and staff check-ins recorded between `from` and `to`.
   */
  @Query(
    """
    SELECT
      (SELECT COUNT(*) FROM Attendance WHERE attendanceDate >= :from AND attendanceDate < :to AND checkInTime IS NOT NULL) AS studentsIn,
      (SELECT COUNT(*) FROM Attendance WHERE attendanceDate >= :from AND attendanceDate < :to AND checkOutTime IS NOT NULL) AS studentsOut,
      (SELECT COUNT(*) FROM StaffAttendance WHERE attendanceDate >= :from AND attendanceDate < :to AND checkInTime IS NOT NULL) AS staffIn
    """
  )
  /**
   * Counts rows, not distinct people.
   */
  fun collectKioskDay(from: Long, to: Long): Flow<KioskDayRow>

  /** Latest student check-in between `from` and `to`, or null when there is none. */
  @Query(
    """
    SELECT s.name AS name, a.checkInTime AS time FROM Attendance a
    INNER JOIN Student s ON s.studentId = a.studentId
    WHERE a.attendanceDate >= :from AND a.attendanceDate < :to AND a.checkInTime IS NOT NULL
    ORDER BY a.checkInTime DESC LIMIT 1
    """
  )
  fun collectLastKioskCheckIn(from: Long, to: Long): Flow<KioskLastRow?>

  /**
   *   Per staff member, the number of days with status 1 or 3 for each distinct `workHours` value
   *   between `since` and `until`; days without hours are left out.
   */
  @Query(
    """
    SELECT staffId AS staffId, workHours AS hours, COUNT(*) AS n
    FROM StaffAttendance
    WHERE attendanceDate >= :since AND attendanceDate < :until AND attendanceStatus IN (1, 3) AND workHours > 0
    GROUP BY staffId, workHours
    """
  )
  /**
   * Hours group on the exact stored value, so three 8-hour days and two 4-hour days give rows (8,
   * 3) and (4, 2), 32 hours in all. `workHours > 0` also drops null hours.
   */
  fun collectStaffHourCounts(since: Long, until: Long): Flow<List<StaffHoursRow>>
}
