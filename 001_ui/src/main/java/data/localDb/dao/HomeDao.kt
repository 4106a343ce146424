/*
 * Room DAO whose methods each run one SQL statement and return a Flow, so the Home screen gets a
 * fresh row or list whenever a table it reads changes. Callers pass epoch bounds for today,
 * tomorrow, the month start and the 14-, 30- and 90-day lookbacks, and the date windows run from a
 * start up to but not including tomorrow. Counts, sums and flags are named with AS aliases, which
 * must match the property names of UsageRow, TodayRow, BatchTodayRow and the other row types. When
 * staffId is null, the IS NULL test makes each staff filter a no-op.
 */
package data.localDb.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Dashboard reads for the Home screen. Every card set is one statement; when staffId is
 * non-null, batch-bound counts are scoped to the batches linked to that staff member via
 * StaffBatchRelation, otherwise they cover everything.
 */
@Dao
interface HomeDao {

    /** Usage signals over the last 30 days (exams over the last 90). */
    @Query(
        """
    SELECT
        (SELECT COUNT(DISTINCT a.attendanceDate) FROM Attendance a
            WHERE a.attendanceDate >= :since30 AND a.attendanceDate < :tomorrow
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS attendanceDays,
        (SELECT COUNT(DISTINCT r.paymentDate) FROM FeeReceipt r
            WHERE r.paymentDate >= :since30 AND r.paymentDate < :tomorrow
            AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS feeDays,
        (SELECT COUNT(*) FROM FeeReceipt r
            WHERE r.paymentDate >= :since30 AND r.paymentDate < :tomorrow
            AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS receiptCount,
        (SELECT COUNT(DISTINCT h.date) FROM HomeWorkContainer h
            WHERE h.date >= :since30 AND h.date < :tomorrow
            AND (:staffId IS NULL OR h.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS homeworkDays,
        (SELECT COUNT(DISTINCT c.date) FROM ClassWork c
            WHERE c.date >= :since30 AND c.date < :tomorrow
            AND (:staffId IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS classworkDays,
        (SELECT COUNT(DISTINCT s.attendanceDate) FROM StaffAttendance s
            WHERE s.attendanceDate >= :since30 AND s.attendanceDate < :tomorrow) AS staffAttendanceDays,
        (SELECT COUNT(*) FROM ExamContainer e
            WHERE e.examDate >= :since90 AND e.examDate < :tomorrow
            AND (:staffId IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS examCount,
        (SELECT COUNT(*) FROM Enquiry q WHERE q.dateOfEnquiry >= :since30 AND q.dateOfEnquiry < :tomorrow) AS enquiryCount,
        (SELECT COUNT(*) FROM Expense x WHERE x.expenseDate >= :since30 AND x.expenseDate < :tomorrow) AS expenseCount
    """,
    )
    /**
     * Each column is a scalar subquery, so exactly one row comes back even on an empty database,
     * and COUNT yields 0 rather than null. Day columns count distinct stored date values while
     * receiptCount counts rows: three receipts sharing one paymentDate give feeDays 1 and
     * receiptCount 3. Only examCount reaches back to since90. Staff attendance, enquiries and
     * expenses carry no batch filter, so they ignore staffId.
     */
    fun collectUsage(staffId: Int?, since30: Long, since90: Long, tomorrow: Long): Flow<UsageRow>

    /** The Today cards. Day bounds are passed in as epochs; 30-day rates use :since30. */
    @Query(
        """
    SELECT
        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student
            WHERE (:staffId IS NULL OR studentId IN (
                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
                WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate > :today)
            ))) AS activeStudents,
        (SELECT COUNT(*) FROM Batch b WHERE b.batchStatus = 1
            AND (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS activeBatches,
        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= :today AND a.attendanceDate < :tomorrow AND a.attendanceStatus = 1
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS present,
        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= :today AND a.attendanceDate < :tomorrow AND a.attendanceStatus = 2
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS absent,
        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= :today AND a.attendanceDate < :tomorrow AND a.attendanceStatus = 3
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS onLeave,
        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= :since30 AND a.attendanceDate < :tomorrow AND a.attendanceStatus = 1
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS present30,
        (SELECT COUNT(*) FROM Attendance a WHERE a.attendanceDate >= :since30 AND a.attendanceDate < :tomorrow AND a.attendanceStatus IN (1, 2)
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS counted30,
        (SELECT MAX(a.attendanceDate) FROM Attendance a WHERE a.attendanceDate < :tomorrow
            AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS lastAttendanceDate,
        (SELECT MAX(r.paymentDate) FROM FeeReceipt r WHERE r.paymentDate < :tomorrow
            AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS lastPaymentDate,
        (SELECT COUNT(*) FROM Staff WHERE status = 1) AS activeStaff,
        (SELECT COUNT(*) FROM StaffAttendance s WHERE s.attendanceDate >= :today AND s.attendanceDate < :tomorrow) AS staffMarked,
        (SELECT COUNT(*) FROM StaffAttendance s WHERE s.attendanceDate >= :today AND s.attendanceDate < :tomorrow AND s.attendanceStatus IN (1, 3)) AS staffPresent,
        (SELECT IFNULL(SUM(p.paidAmount + p.lateFee), 0) FROM FeePayment p INNER JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
            WHERE r.paymentDate >= :today AND r.paymentDate < :tomorrow
            AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS paidToday,
        (SELECT IFNULL(SUM(p.paidAmount + p.lateFee), 0) FROM FeePayment p INNER JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
            WHERE r.paymentDate >= :monthStart AND r.paymentDate < :tomorrow
            AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS paidThisMonth,
        (SELECT COUNT(DISTINCT h.batchId) FROM HomeWorkContainer h WHERE h.date >= :today AND h.date < :tomorrow
            AND (:staffId IS NULL OR h.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS homeworkBatchesToday,
        (SELECT COUNT(DISTINCT c.batchId) FROM ClassWork c WHERE c.date >= :today AND c.date < :tomorrow
            AND (:staffId IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS classworkBatchesToday,
        -- Same rule as the Classic dashboard badge: due (or given) in the last two weeks, before
        -- today, with at least one student still Assigned.
        (SELECT COUNT(*) FROM HomeWorkContainer hc
            WHERE COALESCE(hc.dueDate, hc.date) < :today AND COALESCE(hc.dueDate, hc.date) >= :since14
            AND (:staffId IS NULL OR hc.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
            AND EXISTS (SELECT 1 FROM HomeWork h WHERE h.homeWorkContainerId = hc.homeWorkContainerId AND h.status = 0)) AS homeworkToCheck,
        (SELECT COUNT(*) FROM ExamContainer e WHERE e.examDate >= :since14 AND e.examDate < :tomorrow
            AND (:staffId IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
            AND NOT EXISTS (SELECT 1 FROM Exam x WHERE x.examContainerId = e.examContainerId)) AS marksPending,
        (SELECT MIN(e.examDate) FROM ExamContainer e WHERE e.examDate >= :today
            AND (:staffId IS NULL OR e.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS nextExamDate,
        (SELECT COUNT(*) FROM Enquiry q WHERE q.followUpDate >= :today AND q.followUpDate < :tomorrow AND q.enquiryStatus = 1) AS followUpsToday,
        (SELECT COUNT(*) FROM LeaveRequest l WHERE l.status = 1 AND l.toDate >= :today AND (:staffId IS NULL OR (l.subjectType = 2 AND l.subjectId IN (SELECT bsr.studentId FROM BatchStudentRelation bsr
            INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
            WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate > :today))))) AS leavePending,
        (SELECT COUNT(*) FROM Student WHERE status = 1 AND strftime('%d%m', dob, 'unixepoch', 'localtime') = strftime('%d%m', 'now', 'localtime')) AS birthdaysToday,
        (SELECT COUNT(*) FROM AdmissionForm WHERE status = 0) AS admissionsWaiting
    """,
    )
    /**
     * Enrollments count as current when joinDate <= today and endDate is null or later than today.
     * In the 30-day rate inputs, status 3 (onLeave) is left out of counted30: 18 present, 2 absent
     * and 5 on leave give present30 18 and counted30 20. The two MAX columns and nextExamDate are
     * null when no row qualifies, and IFNULL keeps the sums and activeStudents at 0. Fees are
     * dated by the receipt's paymentDate and add lateFee to paidAmount. Staff, enquiry, birthday
     * and admission counts are never scoped. leavePending, when scoped, keeps only subjectType 2
     * requests for students currently enrolled in the staff member's batches. birthdaysToday reads
     * the device clock, not the today argument.
     */
    fun collectToday(
        staffId: Int?,
        today: Long,
        tomorrow: Long,
        monthStart: Long,
        since14: Long,
        since30: Long,
    ): Flow<TodayRow>

    /** Active batches with today's enrolled count and whether attendance is marked today. */
    @Query(
        """
    SELECT b.batchId AS batchId, b.batchName AS batchName, b.dayStartTime AS dayStartTime, b.activeDays AS activeDays,
        (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
            AND r.joinDate <= :today AND (r.endDate IS NULL OR r.endDate > :today)) AS students,
        EXISTS (SELECT 1 FROM Attendance a WHERE a.batchId = b.batchId
            AND a.attendanceDate >= :today AND a.attendanceDate < :tomorrow) AS marked
    FROM Batch b
    WHERE b.batchStatus = 1
      AND (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY b.dayStartTime IS NULL, b.dayStartTime, b.batchName COLLATE NOCASE
    """,
    )
    /**
     * students uses the same current-enrollment test as collectToday, and marked is an EXISTS, so
     * it is 0 or 1. `dayStartTime IS NULL` sorts false before true, so timed batches come first by
     * start time and untimed ones follow by name ignoring case. Start times 16:00, 09:00 and none,
     * named "beta" and "Alpha", come back as 09:00, 16:00, Alpha, beta.
     */
    fun collectBatchesToday(staffId: Int?, today: Long, tomorrow: Long): Flow<List<BatchTodayRow>>

    /**
     * Latest receipts with a positive total, newest first, capped at `maxRows`. One row per
     * receipt: its lines are summed, and the period/fee type come from the min/max over lines.
     */
    @Query(
        """
    SELECT r.feeReceiptId AS receiptId, r.paymentDate AS paymentDate, r.studentId AS studentId,
        s.name AS studentName, s.pic AS studentPic,
        SUM(p.paidAmount + p.lateFee) AS amount, COUNT(p.feePaymentId) AS lines,
        MIN(p.installmentAsString) AS installmentAsString, MIN(p.fromDate) AS fromDate, MAX(p.toDate) AS toDate,
        MIN(f.feeType) AS feeType
    FROM FeeReceipt r
    INNER JOIN FeePayment p ON p.feeReceiptId = r.feeReceiptId
    LEFT JOIN Student s ON s.studentId = r.studentId
    LEFT JOIN FeeStudentRelation f ON f.feeStudentRelationId = p.feeStudentRelationId
    WHERE r.paymentDate < :tomorrow
      AND (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    GROUP BY r.feeReceiptId
    HAVING SUM(p.paidAmount + p.lateFee) > 0
    ORDER BY r.paymentDate DESC, r.feeReceiptId DESC
    LIMIT :maxRows
    """,
    )
    fun collectLatestPayments(staffId: Int?, tomorrow: Long, maxRows: Int): Flow<List<PaymentRow>>

    /** Attendance cells of the last 30 days, grouped by enrollment, newest first within each. */
    @Query(
        """
    SELECT a.studentId AS studentId, a.batchStudentRelationId AS relationId, a.attendanceStatus AS status
    FROM Attendance a
    WHERE a.attendanceDate >= :since30 AND a.attendanceDate < :tomorrow
      AND (:staffId IS NULL OR a.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY a.batchStudentRelationId ASC, a.attendanceDate DESC
    """,
    )
    /**
     * The date itself is not selected, so order carries the time: consecutive rows with the same
     * relationId form one enrollment, and the first of each run is its latest marked day. All
     * statuses are returned, leave included.
     */
    fun collectRecentAttendance(staffId: Int?, since30: Long, tomorrow: Long): Flow<List<AttendanceStatusRow>>

    /**
     * No batch filter or staff scope applies, and when no batch has this id the Flow emits null.
     */
    @Query("SELECT batchName FROM Batch WHERE batchId = :batchId")
    fun collectBatchName(batchId: Int): Flow<String?>

    /** Totals and existence flags for the first-run checklist, in a single row. */
    @Query(
        """
    SELECT
        (SELECT COUNT(*) FROM Batch) AS batches,
        (SELECT COUNT(*) FROM Student) AS students,
        EXISTS (SELECT 1 FROM Attendance) AS anyAttendance,
        EXISTS (SELECT 1 FROM FeeReceipt) AS anyFee
    """,
    )
    /**
     * These totals are never staff-scoped and include batches and students of every status. The
     * EXISTS columns are 0 or 1 and stop at the first row found.
     */
    fun collectSetup(): Flow<SetupRow>

    /** "Take first fee payment": an active student from the largest active batch, with the
     *  active student/batch counts and how many students already have a fee assigned. */
    @Query(
        """
    SELECT s.studentId AS studentId, s.name AS studentName, bsr.batchStudentRelationId AS relationId, b.batchName AS batchName,
        (SELECT COUNT(*) FROM Student s2 WHERE s2.status = 1) AS students,
        (SELECT COUNT(*) FROM Batch b2 WHERE b2.batchStatus = 1) AS batches,
        (SELECT COUNT(DISTINCT r3.studentId) FROM FeeStudentRelation f3
            JOIN BatchStudentRelation r3 ON r3.batchStudentRelationId = f3.batchStudentRelationId) AS withFee
    FROM BatchStudentRelation bsr
    JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
    JOIN Batch b ON b.batchId = bsr.batchId AND b.batchStatus = 1
    WHERE bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate > :today)
      AND (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY (SELECT COUNT(*) FROM BatchStudentRelation r WHERE r.batchId = b.batchId
            AND r.joinDate <= :today AND (r.endDate IS NULL OR r.endDate > :today)) DESC,
        b.batchName COLLATE NOCASE, s.name COLLATE NOCASE
    LIMIT 1
    """,
    )
    /**
     * Only current enrollments of active students in active batches qualify, and batches are
     * ranked by their current enrollment count, which counts students of any status. Batch A with
     * 12 and batch B with 20 pick from B, then the batch and student names break ties ignoring
     * case, so "aarav" comes before "Bela". students, batches and withFee ignore staffId; withFee
     * counts distinct students with at least one fee relation through an enrollment. When nothing
     * qualifies, the Flow emits null.
     */
    fun collectFeeStarter(staffId: Int?, today: Long): Flow<FeeStarterRow?>
}
