/*
 * Reads aggregate and raw rows from the local SQLite database through Room for insight views,
 * mapping each result row by column position into a small row class. The four daily money series
 * are returned as Flows built by createFlow, which re-run their query whenever one of the listed
 * tables changes. Every other query method is a suspend one-shot read through performSuspending.
 * Each method follows the same path: prepare the SQL on a connection, bind each placeholder by its
 * 1-based index, step through the rows, collect the list, and close the statement in a finally
 * block. No state is shared between calls beyond the RoomDatabase held in __db.
 */
package data.localDb.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class InsightsDao_Impl(
  private val __db: RoomDatabase,
) : InsightsDao {
  /**
   * Emits one MoneyDayRow per distinct receipt paymentDate, with amount equal to the sum of
   * paidAmount + lateFee over the FeePayment rows joined to receipts on that date. A null staffId
   * turns the filter off. Otherwise only receipts whose batchId is linked to that staff in
   * StaffBatchRelation count. Example: payments of 100 + 10 and 50 + 0 on receipts dated 5 give
   * one row (5, 160.0). There is no ORDER BY, so row order is not fixed.
   */
  public override fun feesByDay(staffId: Int?): Flow<List<MoneyDayRow>> {
    // Days with no payments produce no row rather than a zero row, because rows only come from
    // GROUP BY groups.
    val _sql: String = """
        |SELECT r.paymentDate AS date, SUM(p.paidAmount + p.lateFee) AS amount
        |         FROM FeePayment p JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
        |        WHERE (? IS NULL OR r.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |        GROUP BY r.paymentDate
        """.trimMargin()
    // The table list drives re-querying. An insert, update or delete in FeePayment, FeeReceipt or
    // StaffBatchRelation makes the Flow emit a fresh list, so a table added to the SQL must also
    // be added here.
    return createFlow(__db, false, arrayOf("FeePayment", "FeeReceipt", "StaffBatchRelation")) {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even if stepping or reading throws, so a failing
      // query does not leave a prepared statement open.
      try {
        var _argIndex: Int = 1
        // The SQL uses staffId in two placeholders, so it is bound twice with the same value. When
        // both are NULL, the `? IS NULL` test is true for every row and the subquery never limits
        // anything.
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
        // These indexes follow the SELECT list order (date, amount), not column names, so
        // reordering the SELECT requires changing them.
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfAmount: Int = 1
        val _result: MutableList<MoneyDayRow> = mutableListOf()
        // step() returns false after the last row, so an empty result yields an empty list rather
        // than an error.
        while (_stmt.step()) {
          val _item: MoneyDayRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          _item = MoneyDayRow(_tmpDate,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums incomeAmount per incomeDate. The inner join to IncomeCategory drops any Income row whose
   * incomeCategoryId has no matching category, so such rows never reach the total.
   */
  public override fun otherIncomeByDay(): Flow<List<MoneyDayRow>> {
    val _sql: String = """
        |SELECT i.incomeDate AS date, SUM(i.incomeAmount) AS amount
        |         FROM Income i JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
        |        GROUP BY i.incomeDate
        """.trimMargin()
    // Re-runs when Income or IncomeCategory changes; this query has no parameters to bind.
    return createFlow(__db, false, arrayOf("Income", "IncomeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfAmount: Int = 1
        val _result: MutableList<MoneyDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: MoneyDayRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          _item = MoneyDayRow(_tmpDate,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums expenseAmount per expenseDate. As with income, the inner join to ExpenseCategory leaves
   * out expenses without a matching category. Example: expenses of 30 and 20 on date 9 yield
   * MoneyDayRow(9, 50.0).
   */
  public override fun expensesByDay(): Flow<List<MoneyDayRow>> {
    val _sql: String = """
        |SELECT e.expenseDate AS date, SUM(e.expenseAmount) AS amount
        |         FROM Expense e JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
        |        GROUP BY e.expenseDate
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Expense", "ExpenseCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfAmount: Int = 1
        val _result: MutableList<MoneyDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: MoneyDayRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          _item = MoneyDayRow(_tmpDate,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums Salary.paidAmount per paymentDate. Because of the inner join, only salaries whose staffId
   * matches a Staff row are counted.
   */
  public override fun salariesByDay(): Flow<List<MoneyDayRow>> {
    val _sql: String = """
        |SELECT s.paymentDate AS date, SUM(s.paidAmount) AS amount
        |         FROM Salary s JOIN Staff st ON st.staffId = s.staffId
        |        GROUP BY s.paymentDate
        """.trimMargin()
    // Listing Staff means changes to staff rows also trigger a re-query, even though no Staff
    // column is selected.
    return createFlow(__db, false, arrayOf("Salary", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfAmount: Int = 1
        val _result: MutableList<MoneyDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: MoneyDayRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          _item = MoneyDayRow(_tmpDate,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every BatchStudentRelation row unfiltered, one InsightRelationRow each. Unlike the
   * Flow methods, this runs once per call, read-only and outside a transaction, and reflects the
   * data only at that moment.
   */
  public override suspend fun relations(): List<InsightRelationRow> {
    val _sql: String = "SELECT studentId, batchId, joinDate, endDate FROM BatchStudentRelation"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfJoinDate: Int = 2
        val _columnIndexOfEndDate: Int = 3
        val _result: MutableList<InsightRelationRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightRelationRow
          val _tmpStudentId: Int
          // IDs are read as Long and narrowed with toInt, which keeps only the low 32 bits.
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpJoinDate: Long
          _tmpJoinDate = _stmt.getLong(_columnIndexOfJoinDate)
          val _tmpEndDate: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getLong(_columnIndexOfEndDate)
          }
          _item = InsightRelationRow(_tmpStudentId,_tmpBatchId,_tmpJoinDate,_tmpEndDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all Student rows, with status and gender kept as raw Int codes; interpreting those
   * codes is left to callers.
   */
  public override suspend fun students(): List<InsightStudentRow> {
    val _sql: String = "SELECT studentId, name, status, gender FROM Student"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfStatus: Int = 2
        val _columnIndexOfGender: Int = 3
        val _result: MutableList<InsightStudentRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightStudentRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpName: String
          // name is read with getText and no null check, so this mapping expects the name column
          // to be non-null.
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpGender: Int
          _tmpGender = _stmt.getLong(_columnIndexOfGender).toInt()
          _item = InsightStudentRow(_tmpStudentId,_tmpName,_tmpStatus,_tmpGender)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every Batch row, with batchStatus left as a raw Int.
   */
  public override suspend fun batches(): List<InsightBatchRow> {
    val _sql: String = "SELECT batchId, batchName, batchStatus FROM Batch"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfBatchStatus: Int = 2
        val _result: MutableList<InsightBatchRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightBatchRow
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: Int
          _tmpBatchStatus = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          _item = InsightBatchRow(_tmpBatchId,_tmpBatchName,_tmpBatchStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Groups payments from receipts dated on or after from by (paymentDate, batchId), summing
   * paidAmount, discount and lateFee separately. The batchId here comes from FeePayment, whereas
   * feesByDay filters on the receipt's batchId. Example: with from = 10, two payments on a receipt
   * dated 12 in batch 3, one paying 100 with discount 5 and one paying 40 with discount 0, neither
   * late, give (12, 3, 140.0, 5.0, 0.0).
   */
  public override suspend fun paymentsByDayAndBatch(from: Long): List<InsightPaymentRow> {
    val _sql: String = """
        |SELECT r.paymentDate AS date, p.batchId AS batchId, SUM(p.paidAmount) AS paid,
        |              SUM(p.discount) AS discount, SUM(p.lateFee) AS lateFee
        |         FROM FeePayment p JOIN FeeReceipt r ON r.feeReceiptId = p.feeReceiptId
        |        WHERE r.paymentDate >= ?
        |        GROUP BY r.paymentDate, p.batchId
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // from is inclusive, because the SQL compares with >=.
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfPaid: Int = 2
        val _columnIndexOfDiscount: Int = 3
        val _columnIndexOfLateFee: Int = 4
        val _result: MutableList<InsightPaymentRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightPaymentRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpPaid: Double
          _tmpPaid = _stmt.getDouble(_columnIndexOfPaid)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpLateFee: Double
          _tmpLateFee = _stmt.getDouble(_columnIndexOfLateFee)
          _item = InsightPaymentRow(_tmpDate,_tmpBatchId,_tmpPaid,_tmpDiscount,_tmpLateFee)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds students with a positive lateFee on at least two distinct receipts. COUNT(DISTINCT
   * feeReceiptId) means several late-fee payments on one receipt count once: payments on receipts
   * A, A, B give times = 2 and qualify, while A, A alone give times = 1 and are dropped. total
   * sums every late-fee payment, including repeats on the same receipt. Rows come most frequent
   * first, with ties broken by the larger total.
   */
  public override suspend fun repeatedLateFeePayers(): List<InsightLatePayerRow> {
    val _sql: String = """
        |SELECT studentId, COUNT(DISTINCT feeReceiptId) AS times, SUM(lateFee) AS total
        |         FROM FeePayment WHERE lateFee > 0
        |        GROUP BY studentId HAVING COUNT(DISTINCT feeReceiptId) >= 2
        |        ORDER BY times DESC, total DESC
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfTimes: Int = 1
        val _columnIndexOfTotal: Int = 2
        val _result: MutableList<InsightLatePayerRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightLatePayerRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpTimes: Int
          _tmpTimes = _stmt.getLong(_columnIndexOfTimes).toInt()
          val _tmpTotal: Double
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal)
          _item = InsightLatePayerRow(_tmpStudentId,_tmpTimes,_tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each batch and each feeType 0 or 2, sums feeAmount and counts distinct students over fee
   * relations active on today. A fee counts when it started on or before today and either has no
   * end date or ends on or after today. Its batch-student link must also have no end date or end
   * on or after today.
   */
  public override suspend fun recurringFeesByBatch(today: Long): List<InsightRecurringFeeRow> {
    val _sql: String = """
        |SELECT b.batchId AS batchId, f.feeType AS feeType, SUM(f.feeAmount) AS amount,
        |              COUNT(DISTINCT f.studentId) AS students
        |         FROM FeeStudentRelation f
        |         JOIN BatchStudentRelation b ON b.batchStudentRelationId = f.batchStudentRelationId
        |        WHERE f.feeType IN (0, 2)
        |          AND f.feeStartFromDate <= ?
        |          AND (f.feeEndOnDate IS NULL OR f.feeEndOnDate >= ?)
        |          AND (b.endDate IS NULL OR b.endDate >= ?)
        |        GROUP BY b.batchId, f.feeType
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // All three placeholders compare against today, so the same value is bound at indexes 1, 2
        // and 3. Example: with today = 50, a fee starting at 40 with feeEndOnDate 60, on a link
        // whose endDate is null, is included. A fee with feeEndOnDate 49 is not.
        _stmt.bindLong(_argIndex, today)
        _argIndex = 2
        _stmt.bindLong(_argIndex, today)
        _argIndex = 3
        _stmt.bindLong(_argIndex, today)
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfFeeType: Int = 1
        val _columnIndexOfAmount: Int = 2
        val _columnIndexOfStudents: Int = 3
        val _result: MutableList<InsightRecurringFeeRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightRecurringFeeRow
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpFeeType: Int
          _tmpFeeType = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          _item = InsightRecurringFeeRow(_tmpBatchId,_tmpFeeType,_tmpAmount,_tmpStudents)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists installments due within from to to, both ends inclusive, that no FeePayment references
   * by installmentId. A single payment row of any amount removes the installment from the result.
   * If from is greater than to, no due date can match and the list is empty.
   */
  public override suspend fun unpaidInstallmentsBetween(from: Long, to: Long):
      List<InsightInstallmentRow> {
    val _sql: String = """
        |SELECT i.installmentAmount AS amount, i.installmentDueDate AS dueDate
        |         FROM Installment i
        |        WHERE i.installmentDueDate >= ? AND i.installmentDueDate <= ?
        |          AND NOT EXISTS (SELECT 1 FROM FeePayment p WHERE p.installmentId = i.installmentId)
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The bind order matches the SQL: index 1 is the lower bound and index 2 the upper bound.
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfAmount: Int = 0
        val _columnIndexOfDueDate: Int = 1
        val _result: MutableList<InsightInstallmentRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightInstallmentRow
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          _item = InsightInstallmentRow(_tmpAmount,_tmpDueDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each (attendanceDate, batchId) on or after from, counts rows with attendanceStatus 1 as
   * present and rows with status 1 or 2 as counted. So present never exceeds counted, and any
   * other status falls in neither. Example: statuses 1, 1, 2, 3 on one day give present = 2 and
   * counted = 3.
   */
  public override suspend fun attendanceByDayAndBatch(from: Long): List<InsightAttendanceDayRow> {
    val _sql: String = """
        |SELECT attendanceDate AS date, batchId,
        |              SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
        |              SUM(CASE WHEN attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS counted
        |         FROM Attendance WHERE attendanceDate >= ?
        |        GROUP BY attendanceDate, batchId
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfPresent: Int = 2
        val _columnIndexOfCounted: Int = 3
        val _result: MutableList<InsightAttendanceDayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightAttendanceDayRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpCounted: Int
          _tmpCounted = _stmt.getLong(_columnIndexOfCounted).toInt()
          _item = InsightAttendanceDayRow(_tmpDate,_tmpBatchId,_tmpPresent,_tmpCounted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each student, splits attendance since from into two windows at recentFrom. Dates on or
   * after recentFrom form the recent window and earlier dates form the earlier one, each with a
   * present tally (status 1) and a counted tally (status 1 or 2). The outer WHERE drops every row
   * dated before from.
   */
  public override suspend fun studentAttendanceWindows(from: Long, recentFrom: Long):
      List<InsightStudentAttendanceRow> {
    val _sql: String = """
        |SELECT studentId,
        |              SUM(CASE WHEN attendanceDate >= ? AND attendanceStatus = 1 THEN 1 ELSE 0 END) AS recentPresent,
        |              SUM(CASE WHEN attendanceDate >= ? AND attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS recentCounted,
        |              SUM(CASE WHEN attendanceDate < ? AND attendanceStatus = 1 THEN 1 ELSE 0 END) AS earlierPresent,
        |              SUM(CASE WHEN attendanceDate < ? AND attendanceStatus IN (1, 2) THEN 1 ELSE 0 END) AS earlierCounted
        |         FROM Attendance WHERE attendanceDate >= ?
        |        GROUP BY studentId
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders 1 to 4 are the recentFrom comparisons inside the CASE expressions, and
        // placeholder 5 is the WHERE bound, so from is bound last. Example: with from = 100 and
        // recentFrom = 200, a status 1 row on 150 adds to earlierPresent and earlierCounted, a
        // status 2 row on 250 adds only to recentCounted, and a row on 90 is ignored. If
        // recentFrom is not greater than from, the earlier counts are always zero.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, recentFrom)
        _argIndex = 2
        _stmt.bindLong(_argIndex, recentFrom)
        _argIndex = 3
        _stmt.bindLong(_argIndex, recentFrom)
        _argIndex = 4
        _stmt.bindLong(_argIndex, recentFrom)
        _argIndex = 5
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfRecentPresent: Int = 1
        val _columnIndexOfRecentCounted: Int = 2
        val _columnIndexOfEarlierPresent: Int = 3
        val _columnIndexOfEarlierCounted: Int = 4
        val _result: MutableList<InsightStudentAttendanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightStudentAttendanceRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpRecentPresent: Int
          _tmpRecentPresent = _stmt.getLong(_columnIndexOfRecentPresent).toInt()
          val _tmpRecentCounted: Int
          _tmpRecentCounted = _stmt.getLong(_columnIndexOfRecentCounted).toInt()
          val _tmpEarlierPresent: Int
          _tmpEarlierPresent = _stmt.getLong(_columnIndexOfEarlierPresent).toInt()
          val _tmpEarlierCounted: Int
          _tmpEarlierCounted = _stmt.getLong(_columnIndexOfEarlierCounted).toInt()
          _item =
              InsightStudentAttendanceRow(_tmpStudentId,_tmpRecentPresent,_tmpRecentCounted,_tmpEarlierPresent,_tmpEarlierCounted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one row per exam result whose container date is on or after from. It skips results not
   * marked isPresent = 1 and containers whose examMaxMarks is 0 or less, which keeps any marks /
   * maxMarks ratio off a zero or negative denominator. Rows are not grouped, so a student appears
   * once per exam sat.
   */
  public override suspend fun examResultsSince(from: Long): List<InsightExamRow> {
    val _sql: String = """
        |SELECT e.studentId AS studentId, e.batchId AS batchId, c.examContainerId AS examId,
        |              c.examDate AS examDate, c.examMaxMarks AS maxMarks, e.examMarks AS marks, c.subjectId AS subjectId
        |         FROM Exam e JOIN ExamContainer c ON c.examContainerId = e.examContainerId
        |        WHERE c.examDate >= ? AND e.isPresent = 1 AND c.examMaxMarks > 0
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfExamId: Int = 2
        val _columnIndexOfExamDate: Int = 3
        val _columnIndexOfMaxMarks: Int = 4
        val _columnIndexOfMarks: Int = 5
        val _columnIndexOfSubjectId: Int = 6
        val _result: MutableList<InsightExamRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightExamRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpExamId: Int
          _tmpExamId = _stmt.getLong(_columnIndexOfExamId).toInt()
          val _tmpExamDate: Long
          _tmpExamDate = _stmt.getLong(_columnIndexOfExamDate)
          val _tmpMaxMarks: Double
          _tmpMaxMarks = _stmt.getDouble(_columnIndexOfMaxMarks)
          val _tmpMarks: Double
          _tmpMarks = _stmt.getDouble(_columnIndexOfMarks)
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          _item =
              InsightExamRow(_tmpStudentId,_tmpBatchId,_tmpExamId,_tmpExamDate,_tmpMaxMarks,_tmpMarks,_tmpSubjectId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums only paidAmount per studentId across all payments. Late fees and discounts are not
   * included, unlike feesByDay, which adds lateFee. Students with no payments get no row.
   */
  public override suspend fun paidByStudent(): List<InsightStudentTotalRow> {
    val _sql: String = "SELECT studentId, SUM(paidAmount) AS total FROM FeePayment GROUP BY studentId"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfTotal: Int = 1
        val _result: MutableList<InsightStudentTotalRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightStudentTotalRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpTotal: Double
          _tmpTotal = _stmt.getDouble(_columnIndexOfTotal)
          _item = InsightStudentTotalRow(_tmpStudentId,_tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every Subject's id and name with no filter.
   */
  public override suspend fun subjects(): List<InsightSubjectRow> {
    val _sql: String = "SELECT subjectId, name FROM Subject"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSubjectId: Int = 0
        val _columnIndexOfName: Int = 1
        val _result: MutableList<InsightSubjectRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightSubjectRow
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = InsightSubjectRow(_tmpSubjectId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns raw enquiries dated on or after from, one row each and ungrouped, with status left as
   * an Int code.
   */
  public override suspend fun enquiriesSince(from: Long): List<InsightEnquiryRow> {
    val _sql: String = "SELECT dateOfEnquiry AS date, enquiryStatus AS status FROM Enquiry WHERE dateOfEnquiry >= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfStatus: Int = 1
        val _result: MutableList<InsightEnquiryRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: InsightEnquiryRow
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          _item = InsightEnquiryRow(_tmpDate,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters is empty because every column here is read directly as a Long, Double or
   * String, so no type converters are involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
