/*
 * Reads aggregated figures from Room tables for insight screens. The four per-day money queries
 * return Flow, so Room emits a fresh list whenever a table they read changes. Every other query is
 * a suspend one-shot read. The queries share no state, so they can be called in any order and
 * combined by id.
 */
package data.localDb.dao

import androidx.room.Dao
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface InsightsDao {

    // ---- Money events (date, amount), optionally staff-scoped ----

    @Query(
        """SELECT r.paymentDate AS date, SUM(p.paidAmount + p.lateFee) AS amount
         FROM FeePayment p JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
        WHERE (:staffId IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
        GROUP BY r.paymentDate"""
    )
    fun feesByDay(staffId: Int?): Flow<List<MoneyDayRow>>

    /**
     * The inner join drops expenses whose category row is missing. The salary and income queries
     * below join Staff and IncomeCategory the same way.
     */
    @Query(
        """SELECT e.expenseDate AS date, SUM(e.expenseAmount) AS amount
         FROM Expense e JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
        GROUP BY e.expenseDate"""
    )
    fun expensesByDay(): Flow<List<MoneyDayRow>>

    @Query(
        """SELECT s.paymentDate AS date, SUM(s.paidAmount) AS amount
         FROM Salary s JOIN Staff st ON st.staffId = s.staffId
        GROUP BY s.paymentDate"""
    )
    fun salariesByDay(): Flow<List<MoneyDayRow>>

    @Query(
        """SELECT i.incomeDate AS date, SUM(i.incomeAmount) AS amount
         FROM Income i JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
        GROUP BY i.incomeDate"""
    )
    fun otherIncomeByDay(): Flow<List<MoneyDayRow>>

    @Query("SELECT batchId, batchName, batchStatus FROM Batch")
    suspend fun batches(): List<InsightBatchRow>

    @Query("SELECT studentId, batchId, joinDate, endDate FROM BatchStudentRelation")
    suspend fun relations(): List<InsightRelationRow>

    @Query("SELECT studentId, name, status, gender FROM Student")
    suspend fun students(): List<InsightStudentRow>

    /**
     * Sums paidAmount only, without lateFee, unlike feesByDay. Students with no payments get no
     * row.
     */
    @Query("SELECT studentId, SUM(paidAmount) AS total FROM FeePayment GROUP BY studentId")
    suspend fun paidByStudent(): List<InsightStudentTotalRow>

    // ---- Attendance ----

    @Query(
        """SELECT attendanceDate AS date, batchId,
              SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
              SUM(CASE WHEN attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS counted
         FROM Attendance WHERE attendanceDate >= :from
        GROUP BY attendanceDate, batchId"""
    )
    suspend fun attendanceByDayAndBatch(from: Long): List<InsightAttendanceDayRow>

    /**
     * Splits rows from `from` onward at recentFrom: dates on or after it are recent, earlier ones
     * are earlier. If recentFrom is not after from, both earlier sums are 0.
     */
    @Query(
        """SELECT studentId,
              SUM(CASE WHEN attendanceDate >= :recentFrom AND attendanceStatus = 1 THEN 1 ELSE 0 END) AS recentPresent,
              SUM(CASE WHEN attendanceDate >= :recentFrom AND attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS recentCounted,
              SUM(CASE WHEN attendanceDate < :recentFrom AND attendanceStatus = 1 THEN 1 ELSE 0 END) AS earlierPresent,
              SUM(CASE WHEN attendanceDate < :recentFrom AND attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS earlierCounted
         FROM Attendance WHERE attendanceDate >= :from
        GROUP BY studentId"""
    )
    suspend fun studentAttendanceWindows(from: Long, recentFrom: Long): List<InsightStudentAttendanceRow>

    /** Exam = container joined with its per-student results; batch via Exam. */
    @Query(
        """SELECT e.studentId AS studentId, e.batchId AS batchId, c.examContainerId AS examId,
              c.examDate AS examDate, c.examMaxMarks AS maxMarks, e.examMarks AS marks, c.subjectId AS subjectId
         FROM Exam e JOIN ExamContainer c ON c.examContainerId = e.examContainerId
        WHERE c.examDate >= :from AND e.isPresent = 1 AND c.examMaxMarks > 0"""
    )
    suspend fun examResultsSince(from: Long): List<InsightExamRow>

    @Query("SELECT subjectId, name FROM Subject")
    suspend fun subjects(): List<InsightSubjectRow>

    /**
     * Counts only fee types 0 and 2 whose fee and enrolment are both active on today. Distinct
     * students means a student with two such fees adds both amounts but counts once.
     */
    @Query(
        """SELECT b.batchId AS batchId, f.feeType AS feeType, SUM(f.feeAmount) AS amount,
              COUNT(DISTINCT f.studentId) AS students
         FROM FeeStudentRelation f
         JOIN BatchStudentRelation b ON b.batchStudentRelationId = f.batchStudentRelationId
        WHERE f.feeType IN (0, 2)
          AND f.feeStartFromDate <= :today
          AND (f.feeEndOnDate IS NULL OR f.feeEndOnDate >= :today)
          AND (b.endDate IS NULL OR b.endDate >= :today)
        GROUP BY b.batchId, f.feeType"""
    )
    suspend fun recurringFeesByBatch(today: Long): List<InsightRecurringFeeRow>

    @Query("SELECT dateOfEnquiry AS date, enquiryStatus AS status FROM Enquiry WHERE dateOfEnquiry >= :from")
    suspend fun enquiriesSince(from: Long): List<InsightEnquiryRow>

    /** Installments due in window with no FeePayment tied to them. */
    @Query(
        """SELECT i.installmentAmount AS amount, i.installmentDueDate AS dueDate
         FROM Installment i
        WHERE i.installmentDueDate >= :from AND i.installmentDueDate <= :to
          AND NOT EXISTS (SELECT 1 FROM FeePayment p WHERE p.installmentId = i.installmentId)"""
    )
    suspend fun unpaidInstallmentsBetween(from: Long, to: Long): List<InsightInstallmentRow>

    /**
     * Times counts distinct receipts. Late fees of 10 and 5 on receipt A and 20 on receipt B give
     * times 2 and total 35, which passes the two-receipt minimum.
     */
    @Query(
        """SELECT studentId, COUNT(DISTINCT feeReceiptId) AS times, SUM(lateFee) AS total
         FROM FeePayment WHERE lateFee > 0
        GROUP BY studentId HAVING COUNT(DISTINCT feeReceiptId) >= 2
        ORDER BY times DESC, total DESC"""
    )
    suspend fun repeatedLateFeePayers(): List<InsightLatePayerRow>

    /**
     * Takes the batch from the payment, not the receipt as feesByDay does. Paid excludes the late
     * fee, and discount is reported separately.
     */
    @Query(
        """SELECT r.paymentDate AS date, p.batchId AS batchId, SUM(p.paidAmount) AS paid,
              SUM(p.discount) AS discount, SUM(p.lateFee) AS lateFee
         FROM FeePayment p JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
        WHERE r.paymentDate >= :from
        GROUP BY r.paymentDate, p.batchId"""
    )
    suspend fun paymentsByDayAndBatch(from: Long): List<InsightPaymentRow>
}
