/*
 * Declares the Room queries that read and write the local SQLite store of students, batches,
 * staff, attendance, fees, exams, homework, class work, finances, chat and online lectures.
 * Methods returning Flow are observed: Room re-runs the query and emits again whenever a table it
 * reads changes, while suspend methods run once and return. Most read queries join around
 * BatchStudentRelation, whose joinDate and endDate decide whether a student is running in a batch
 * on a date. Many accept a nullable staffId that, when set, narrows results to batches listed for
 * that staff member in StaffBatchRelation. Dates are compared as stored Unix-epoch seconds and
 * converted with strftime and 'localtime' where a day or month string is needed. Writes are
 * REPLACE inserts, targeted UPDATEs and DELETEs, none wrapped in a transaction here, so callers
 * that run several together must supply one.
 */
package data.localDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import data.domain.model.Attendance
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.DueItemDataForQuery
import data.domain.model.DueItemInstallmentDataForQuery
import data.domain.model.FeeCategory
import data.domain.model.FeeReceipt
import data.domain.model.FeeStudentRelation
import data.domain.model.Installment
import data.domain.model.StaffBatchRelation
import data.domain.model.Student
import data.domain.useCaseModel.AdmitCardRow
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDeleteImpact
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.domain.useCaseModel.BatchWithoutFee
import data.domain.useCaseModel.BirthdayStudentDataModel
import data.domain.useCaseModel.ClassWorkModel
import data.domain.useCaseModel.DashboardCounts
import data.domain.useCaseModel.EnquiryDataModel
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamContainerDataModel
import data.domain.useCaseModel.ExamListItemDataModel
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.ExpenseChartModel
import data.domain.useCaseModel.ExpenseDataModel
import data.domain.useCaseModel.ExpensesChartTodayAndTotalModel
import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.HomeworkStudentOption
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.MonthlySummeryModel
import data.domain.useCaseModel.OverlayRow
import data.domain.useCaseModel.ProfitLossDailySummary
import data.domain.useCaseModel.RelationAttendanceDays
import data.domain.useCaseModel.SalaryDataModel
import data.domain.useCaseModel.SeriesBatchSummary
import data.domain.useCaseModel.SeriesMarksRow
import data.domain.useCaseModel.StaffAttendanceItem
import data.domain.useCaseModel.StaffListItem
import data.domain.useCaseModel.StudentAttendanceItem
import data.domain.useCaseModel.StudentBatchName
import data.domain.useCaseModel.StudentDataWithBatchRelationObject
import data.domain.useCaseModel.StudentNoteItem
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.domain.useCaseModel.StudentReportCardAttendanceModel
import data.domain.useCaseModel.StudentReportCardExamModel
import data.domain.useCaseModel.TotalAttendanceCount
import data.domain.useCaseModel.TotalCount
import data.domain.useCaseModel.UpcomingExamItem
import data.domain.useCaseModel.UserNameImageDataItem
import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.CalendarEntryEntity
import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.EnquiryNoteEntity
import data.localDb.entity.ExamContainerEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.FeeEntity
import data.localDb.entity.FeeReceiptEntity
import data.localDb.entity.FeeStudentRelationEntity
import data.localDb.entity.IncomeCategoryEntity
import data.localDb.entity.LateFeeRuleEntity
import data.localDb.entity.LeaveEntity
import data.localDb.entity.OnlineLectureEntity
import data.localDb.entity.SalaryEntity
import data.localDb.entity.StaffAttendanceEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.entity.StaffTaskEntity
import data.localDb.entity.StudentEntity
import data.localDb.entity.StudyMaterialEntity
import data.localDb.enumPackage.LeaveSubjectType

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

import ui.batch.model.AttendanceMonthlySummary
import ui.batch.model.BatchShiftStudentDataModel
import ui.collectedFees.model.FeePaymentItem
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.staffLog.model.StaffLogDataItem

import utils.newLocalDate

@Dao
interface DataDao {

  //below are for Dashboard
  @Query(
    """
    SELECT
        SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS active,
        SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS close
    FROM Student
    WHERE (:staffId IS NULL OR studentId IN (
        SELECT DISTINCT bsr.studentId
        FROM BatchStudentRelation bsr
        INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        WHERE sbr.staffId = :staffId
          AND bsr.joinDate <= :today
          AND (bsr.endDate IS NULL OR bsr.endDate > :today)
    ))
  """
  )
  /**
   * Counts are per Student row, not per relation. With a staffId, a student is counted once if any
   * relation to one of that staff member's batches is running on today: joined on or before today
   * and ending after it. On an empty Student table both SUMs come back NULL rather than zero. The
   * today default is evaluated when the call is made, and the returned Flow keeps using that date
   * for as long as it is collected.
   */
  fun collectTotalStudentCount(staffId: Int? = null, today: LocalDate = newLocalDate()): Flow<TotalCount>

  /**
   * Batches with batchStatus 1 count as active and those with 0 as close, and any other value
   * falls in neither sum. A staffId limits the count to batches listed for that staff member.
   */
  @Query(
    """
    SELECT
        SUM(CASE WHEN b.batchStatus = 1 THEN 1 ELSE 0 END) AS active,
        SUM(CASE WHEN b.batchStatus = 0 THEN 1 ELSE 0 END) AS close
    FROM Batch b
    WHERE (:staffId IS NULL OR b.batchId IN (
        SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId
    ))"""
  )
  fun collectTotalBatchCount(staffId: Int? = null): Flow<TotalCount>

  /**
   * Counts staff across the whole institute by status, with no staff scoping. On an empty Staff
   * table both SUMs are NULL.
   */
  @Query(
    """
    SELECT
        SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS active,
        SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS close
    FROM Staff"""
  )
  fun collectTotalStaffCount(): Flow<TotalCount>

  // Dashboard counts (students, batches, staff, today's attendance, exams, birthdays, homework,
  // class work, enquiries) in one query; student, batch and homework-to-check counts follow staffId.
  @Query(
    """
    SELECT
        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student
            WHERE (:staffId IS NULL OR studentId IN (
                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
                WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate > :today)
            ))) AS studentActive,
        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Student
            WHERE (:staffId IS NULL OR studentId IN (
                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
                WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate > :today)
            ))) AS studentClose,
        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student) AS allStudentActive,
        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Student) AS allStudentClose,
        (SELECT IFNULL(SUM(CASE WHEN batchStatus = 1 THEN 1 ELSE 0 END), 0) FROM Batch b
            WHERE (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS batchActive,
        (SELECT IFNULL(SUM(CASE WHEN batchStatus = 0 THEN 1 ELSE 0 END), 0) FROM Batch b
            WHERE (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))) AS batchClose,
        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Staff) AS staffActive,
        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Staff) AS staffClose,
        (SELECT IFNULL(COUNT(*), 0) FROM BatchStudentRelation WHERE joinDate <= :today AND (endDate > :today OR endDate IS NULL)) AS studentTotalAttendees,
        (SELECT IFNULL(COUNT(*), 0) FROM Attendance WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(:today, 'unixepoch','localtime'))) AS studentMarkedAttendances,
        (SELECT IFNULL(COUNT(*), 0) FROM Staff WHERE status = 1) AS staffTotalAttendees,
        (SELECT IFNULL(COUNT(*), 0) FROM StaffAttendance WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(:today, 'unixepoch','localtime'))) AS staffMarkedAttendances,
        (SELECT IFNULL(COUNT(*), 0) FROM ExamContainer) AS examCount,
        (SELECT IFNULL(COUNT(*), 0) FROM Student WHERE strftime('%d%m', dob, 'unixepoch','localtime') = strftime('%d%m', 'now', 'localtime')) AS birthdayCount,
        (SELECT IFNULL(COUNT(*), 0) FROM HomeWorkContainer) AS homeWorkCount,
        -- "To check": due (or given, when no due date) in the last two weeks, before today,
        -- with at least one student still Assigned. Older ones stop nagging on their own.
        (SELECT IFNULL(COUNT(*), 0) FROM HomeWorkContainer hc
            WHERE COALESCE(hc.dueDate, hc.date) < :today AND COALESCE(hc.dueDate, hc.date) >= :checkSince
            AND (:staffId IS NULL OR hc.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
            AND EXISTS (SELECT 1 FROM HomeWork h WHERE h.homeWorkContainerId = hc.homeWorkContainerId AND h.status = 0)) AS homeWorkToCheckCount,
        (SELECT IFNULL(COUNT(*), 0) FROM ClassWork) AS classWorkCount,
        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry) AS enquiryTotal,
        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE enquiryStatus = 1) AS enquiryActive,
        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE enquiryStatus = 0) AS enquiryClose,
        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE strftime('%d-%m-%Y', followUpDate, 'unixepoch', 'localtime') = strftime('%d-%m-%Y', 'now', 'localtime')) AS enquiryTodayFollowUp
  """
  )
  /**
   * Each figure is an independent scalar subquery wrapped in IFNULL, so an empty table gives 0.
   * allStudentActive and allStudentClose ignore staffId, so a staff login gets both its own totals
   * and the institute totals. Attendance figures match the local calendar day of the stored epoch
   * seconds. For homeWorkToCheckCount with today as day D, the default checkSince is D minus 14
   * days. A container due on D minus 3 with one row still at status 0 counts. One due on D does
   * not, because the upper bound is strict, and one due on D minus 20 does not either.
   */
  fun collectDashboardCounts(
    staffId: Int? = null, today: LocalDate = newLocalDate(),
    checkSince: LocalDate = today.minus(14, DateTimeUnit.DAY)
  ): Flow<DashboardCounts>

  /**
   * studentTotalAttendees counts relations, not students, running on :date across all batches, so
   * a student in two batches counts twice. markedAttendances counts Attendance rows whose local
   * calendar day equals that of :date, whatever their status.
   */
  @Query(
    """
    SELECT
        (SELECT COUNT(*) 
        FROM BatchStudentRelation 
        WHERE joinDate <= :date 
        AND (endDate > :date OR endDate IS NULL)) 
        AS totalAttendees,
        
        (SELECT 
            COUNT(*) 
        FROM Attendance 
        WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(:date, 'unixepoch','localtime'))) 
        AS markedAttendances 
  """
  )
  fun collectTotalStudentAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount>

  /**
   * Staff expected for attendance are those with status 1. Marked rows are StaffAttendance rows on
   * the same local day as :date, whatever their status, so a row for an inactive staff member
   * still adds to markedAttendances.
   */
  @Query(
    """
    SELECT 
        (SELECT 
            COUNT(*) 
        FROM Staff 
        WHERE status = 1) 
        AS totalAttendees,
        (SELECT 
            COUNT(*) 
        FROM StaffAttendance 
        WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(:date, 'unixepoch','localtime'))) 
        AS markedAttendances
  """
  )
  fun collectTotalStaffAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount>

  /**
   * Counts every exam container, across all batches and dates.
   */
  @Query("SELECT COUNT(*) FROM ExamContainer")
  fun collectTotalExamCount(): Flow<Int>

  /**
   * Compares the day and month of the stored birth date, read in local time, with today's local
   * day and month, so the year is ignored. A NULL dob makes strftime return NULL, and that student
   * is not counted.
   */
  @Query("SELECT COUNT(*) FROM Student WHERE strftime('%d%m',dob, 'unixepoch','localtime') = strftime('%d%m', 'now', 'localtime')")
  fun collectTodayBirthdayCount(): Flow<Int>

  /**
   * Returns one row per local calendar day of the month that has attendance, across all batches.
   * :month must equal strftime('%m-%Y') output: a two-digit month, a dash and the four-digit year,
   * with no spaces. Ordering by the dd/mm/yyyy string gives correct day order only because every
   * row shares one month and the day is zero-padded, so day 05 sorts before day 12.
   */
  @Query(
    """
    SELECT  
        strftime('%d/%m/%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) AS date, 
        SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
        SUM(CASE WHEN attendanceStatus = 2 THEN 1 ELSE 0 END) AS absent,
        SUM(CASE WHEN attendanceStatus = 3 THEN 1 ELSE 0 END) AS leave,
        SUM(CASE WHEN attendanceStatus = 4 THEN 1 ELSE 0 END) AS holiday
    FROM Attendance
    WHERE strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = :month
    GROUP BY date
    ORDER BY date ASC
"""
  )
  fun collectAttendanceChartData(month: String): Flow<List<AttendanceChartModel>>   //month - format: MM - YYYY

  /**
   * Sums expenses for each local calendar day of the given month. Salaries are not included. The
   * query has no ORDER BY, so rows arrive in whatever order SQLite's grouping produces, and a
   * caller that needs day order must sort them.
   */
  @Query(
    """
    SELECT 
        strftime('%d-%m-%Y', expenseDate, 'unixepoch', 'localtime') AS date, 
        SUM(expenseAmount) AS expensed 
    FROM Expense 
    WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') = :month 
    GROUP BY date"""
  )
  fun collectExpensesChartData(month: String): Flow<List<ExpenseChartModel>>   // month - format: MM - YYYY


  /**
   * todayExpense compares the expense's local calendar date with date('now','localtime'), so it
   * follows the device clock rather than a parameter. Neither SUM is wrapped in IFNULL, so both
   * are NULL when no row matches.
   */
  @Query(
    """
  SELECT 
    (SELECT 
        SUM(expenseAmount) 
     FROM Expense 
     WHERE strftime('%Y-%m-%d', expenseDate , 'unixepoch', 'localtime') = date('now', 'localtime')) 
     AS todayExpense, 
    (SELECT SUM(expenseAmount) 
     FROM Expense) 
     AS totalExpenses"""
  )
  fun collectTodayTotalExpensesAmount(): Flow<ExpensesChartTodayAndTotalModel>


  /**
   * Serves the admin view. The LEFT JOINs keep students without any batch relation as one row with
   * NULL relation and batch columns. A student with three relations, past or current, yields three
   * rows.
   */
  @Query(
    """SELECT 
            s.*,
            bsr.batchStudentRelationId, 
            b.batchName,
            bsr.joinDate, 
            bsr.endDate,
            bsr.batchId
        FROM Student s
        LEFT JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId
        LEFT JOIN Batch b ON b.batchId = bsr.batchId"""
  )
  fun collectStudentWithBatchRelationObjects(): Flow<List<StudentDataWithBatchRelationObject>>

  /**
   * Students visible to a staff (teacher) login.
   *
   * Mirrors [collectStudentWithBatchRelationObjects] (admin) but scopes to the staff member's
   * assigned batches via INNER JOINs. Running = joined now and not yet exited, where joinDate and
   * endDate are compared with epoch seconds (strftime('%s','now')).
   */
  @Query(
    """
    SELECT 
        s.*,
        bsr.batchStudentRelationId, 
        b.batchName,
        bsr.joinDate, 
        bsr.endDate,
        bsr.batchId
    FROM Student s
    INNER JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId AND bsr.joinDate <= strftime('%s','now') AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
    INNER JOIN Batch b ON b.batchId = bsr.batchId
    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId AND sbr.staffId = :staffId
    WHERE sbr.staffId IS NOT NULL OR bsr.batchStudentRelationId IS NULL"""
  )
  /**
   * All joins here are INNER, so students with no running relation in the staff member's batches
   * are absent, and a student running in two of those batches appears twice. The end bound here is
   * inclusive (>=), while the dashboard queries use a strict >.
   */
  fun collectStudentWithBatchRelationObjectsForStaff(staffId: Int): Flow<List<StudentDataWithBatchRelationObject>>

  /**
   * Potential monthly batch fee: the sum of fee-type-0 amounts of the active students currently
   * running in [batchId].
   */
  @Query(
    """
    SELECT COALESCE(SUM(f.feeAmount), 0.0)
      FROM FeeStudentRelation f
      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
      INNER JOIN Student s ON s.studentId = f.studentId
     WHERE f.batchId = :batchId
       AND f.feeType = 0
       AND s.status = 1
       AND bsr.joinDate <= strftime('%s','now')
       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
  """
  )
  /**
   * COALESCE turns an empty sum into 0.0. Example: running active students paying type-0 amounts
   * of 500, 500 and 700 give 1700. A fourth student with status 0, or whose relation has ended, is
   * left out, and a student with two type-0 rows on the batch adds both amounts.
   */
  fun collectBatchMonthlyFeePotential(batchId: Int): Flow<Double>

  /**
   * Fee plans of a batch's current active students: one row per (category, type, amount), with how
   * many students pay it.
   */
  @Query(
    """
    SELECT COALESCE(fc.feeCategoryName, '') AS feeCategoryName, f.feeType AS feeType, f.feeAmount AS feeAmount,
           COUNT(DISTINCT f.studentId) AS students
      FROM FeeStudentRelation f
      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
      INNER JOIN Student s ON s.studentId = f.studentId
      LEFT JOIN FeeCategory fc ON fc.feeCategoryId = f.feeCategoryId
     WHERE f.batchId = :batchId
       AND s.status = 1
       AND bsr.joinDate <= strftime('%s','now')
       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
     GROUP BY fc.feeCategoryName, f.feeType, f.feeAmount
     ORDER BY students DESC, f.feeAmount DESC
  """
  )
  /**
   * Lines are grouped by category name, type and amount. Two students paying 500 under the same
   * category and type share one line with students = 2, and a third paying 600 gets a line of its
   * own. A missing category becomes the empty name, and different categories with equal names
   * merge into one line. The largest groups come first, with ties broken by the larger amount.
   */
  fun collectBatchFeePlan(batchId: Int): Flow<List<BatchFeePlanLine>>

  /**
   * The batch's fees still running for its current active students: positive amounts grouped by
   * category, type, amount and advance flag, with how many students carry each.
   */
  @Query(
    """
    SELECT f.feeCategoryId AS feeCategoryId, COALESCE(fc.feeCategoryName, '') AS feeCategoryName, f.feeType AS feeType,
           f.feeAmount AS feeAmount, f.isAdvance AS isAdvance, COUNT(DISTINCT f.studentId) AS students
      FROM FeeStudentRelation f
      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
      INNER JOIN Student s ON s.studentId = f.studentId
      LEFT JOIN FeeCategory fc ON fc.feeCategoryId = f.feeCategoryId
     WHERE f.batchId = :batchId
       AND s.status = 1
       AND f.feeAmount > 0
       AND bsr.joinDate <= strftime('%s','now')
       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
       AND (f.feeEndOnDate IS NULL OR f.feeEndOnDate >= strftime('%s','now'))
     GROUP BY f.feeCategoryId, f.feeType, f.feeAmount, f.isAdvance
     ORDER BY students DESC, f.feeAmount DESC
  """
  )
  /**
   * Unlike collectBatchFeePlan, this groups by category id and the advance flag. It also drops
   * zero or negative amounts and fees whose feeEndOnDate is already past. feeCategoryId is
   * returned alongside the name.
   */
  fun collectBatchUsualFees(batchId: Int): Flow<List<BatchUsualFee>>

  /** Start dates of the most recent fee plans of type 0 or 3, newest first, capped at 300. */
  @Query(
    "SELECT feeStartFromDate FROM FeeStudentRelation " +
        "WHERE feeType IN (0, 3) ORDER BY feeStudentRelationId DESC LIMIT 300"
  )
  /**
   * Returns only the start dates, newest relation id first. Duplicates are kept, and at most 300
   * values come back however many rows exist. Being suspend, it runs once and does not observe
   * later inserts.
   */
  suspend fun getRecentPeriodicFeeStarts(): List<LocalDate>

  /**
   * The LEFT JOIN to Staff keeps notes whose author is missing or NULL, with authorName NULL.
   * Notes with the same noteDate are ordered newest id first.
   */
  @Query(
    """
    SELECT n.studentNoteId AS studentNoteId, n.studentId AS studentId, n.note AS note,
           n.noteDate AS noteDate, n.createdByStaffId AS createdByStaffId,
           s.name AS authorName, n.createdAt AS createdAt, n.lastModified AS lastModified
    FROM StudentNote n
    LEFT JOIN Staff s ON s.staffId = n.createdByStaffId
    WHERE n.studentId = :studentId
    ORDER BY n.noteDate DESC, n.studentNoteId DESC
  """
  )
  fun collectStudentNotes(studentId: Int): Flow<List<StudentNoteItem>>

  /**
   * Only materials with isActive = 1 are emitted, newest createdAt first. Deactivated rows stay in
   * the table.
   */
  @Query("SELECT * FROM StudyMaterial WHERE isActive = 1 ORDER BY createdAt DESC")
  fun collectStudyMaterials(): Flow<List<StudyMaterialEntity>>

  /**
   * Returns null when no material has this id. It does not filter on isActive, so an inactive
   * material is still returned.
   */
  @Query("SELECT * FROM StudyMaterial WHERE materialId = :materialId")
  suspend fun getStudyMaterialById(materialId: Int): StudyMaterialEntity?

  @Query("""                                                                                                                                                                                                                                 
    SELECT                                                                                                                                                                                                                              
        b.batchId,                                                                                                                                                                                                                      
        b.batchImage,                                                                                                                                                                                                                   
        b.batchName,                                                                                                                                                                                                                    
        b.batchStatus,                                                                                                                                                                                                                  
        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NULL OR r.endDate > :todayDate) THEN 1 ELSE 0 END) AS active,                                                                                                             
        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NOT NULL AND r.endDate < :todayDate) THEN 1 ELSE 0 END) AS close                                                                                                          
    FROM Batch b                                                                                                                                                                                                                        
    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId                                                                                                                                                                           
    WHERE (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))                                                                                                              
    GROUP BY b.batchId""")
  /**
   * Counts relations, not students, and does not look at joinDate, so a relation starting in the
   * future counts as active. A relation ending after todayDate, or with no end, is active. One
   * ending before todayDate is close, and one ending exactly on todayDate is in neither. The
   * r.batchId IS NOT NULL guard keeps a batch with no relations at 0 and 0, because the LEFT JOIN
   * gives it one row of NULLs. staffId has no default, so callers pass null explicitly to get all
   * batches.
   */
  fun collectBatchesList(todayDate: LocalDate = newLocalDate(), staffId: Int?): Flow<List<BatchListItem>>

  /**
   * Selects only the columns StaffListItem needs, for all staff whatever their status.
   */
  @Query("SELECT Staff.staffId, Staff.pic, Staff.name, Staff.position, Staff.mobile, Staff.mobile2, Staff.status, Staff.gender FROM Staff")
  fun collectStaffListItems(): Flow<List<StaffListItem>>

  /**
   * IFNULL makes a month with no expenses emit 0.0. Salaries are not included, and :month uses the
   * same %m-%Y form as the other month queries.
   */
  @Query("SELECT IFNULL(SUM(expenseAmount),0.0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') = :month")
  fun collectExpensesMonthData(month: String): Flow<Double>

  // All money figures in one query, for a given month (:month as MM-YYYY):
  //   todayCollection   = fee payments received today + other income today
  //   totalCollection   = all fee payments + all other income
  //   monthlyCollection = fee payments + other income in :month
  //   todayExpense      = expenses + salaries paid today
  //   totalExpenses     = all expenses + salaries
  //   monthlyExpenses   = expenses + salaries paid in :month
  // With a staffId, fee payments are limited to that staff member's batches and other income is left
  // out; otherwise other income counts only when includeIncome is set.
  @Query(
    """
    SELECT
     (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp
      LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
      WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')
      AND (:staffId IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
     ) +
     (SELECT IFNULL(SUM(i.incomeAmount), 0) FROM Income i
      WHERE :includeIncome AND :staffId IS NULL
      AND strftime('%Y-%m-%d', i.incomeDate, 'unixepoch', 'localtime') = date('now', 'localtime')
     ) AS todayCollection,

    (SELECT IFNULL(CAST(SUM(fp.paidAmount) AS TEXT), '0') FROM FeePayment fp
     WHERE (:staffId IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ) +
    (SELECT IFNULL(CAST(SUM(i.incomeAmount) AS TEXT), '0') FROM Income i WHERE :includeIncome AND :staffId IS NULL
    ) AS totalCollection,

    (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp
     LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
     WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = :month
     AND (:staffId IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ) +
    (SELECT IFNULL(SUM(i.incomeAmount), 0) FROM Income i
     WHERE :includeIncome AND :staffId IS NULL
     AND strftime('%m-%Y', i.incomeDate, 'unixepoch', 'localtime') = :month
    ) AS monthlyCollection,

    (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%Y-%m-%d', expenseDate, 'unixepoch', 'localtime') = date('now', 'localtime')) +
    (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%Y-%m-%d', paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayExpense,

    (SELECT IFNULL(CAST(SUM(expenseAmount) AS TEXT), '0') FROM Expense) + (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM Salary) AS totalExpenses,

    (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') LIKE :month) +
    (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%m-%Y', paymentDate, 'unixepoch', 'localtime') LIKE :month) AS monthlyExpenses
  """
  )
  /**
   * includeIncome is bound as 0 or 1, so WHERE :includeIncome AND :staffId IS NULL selects no
   * Income rows unless it is true and staffId is null. For example, staffId 7 with includeIncome
   * true still adds 0 income. Fee payments without a receipt have a NULL paymentDate, so they
   * count in totalCollection but never in the today or monthly figures. The total subqueries cast
   * their sums to text with '0' as the fallback, and + converts them back to numbers. The expense
   * figures are never scoped by staff.
   */
  fun collectMonthlySummeryModelData(month: String, staffId: Int?, includeIncome: Boolean): Flow<MonthlySummeryModel>

  // Same figures as above from fee payments only, without staff scoping or other income.
  @Query("""
  SELECT 
   (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayCollection, 
  (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM FeePayment) AS totalCollection,
  (SELECT IFNULL(SUM(paidAmount), 0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = :month) AS monthlyCollection,
  (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%Y-%m-%d', expenseDate, 'unixepoch', 'localtime') = date('now', 'localtime')) +
  (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%Y-%m-%d', paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayExpense, 
  (SELECT IFNULL(CAST(SUM(expenseAmount) AS TEXT), '0') FROM Expense) + (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM Salary) AS totalExpenses,
  (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') LIKE :month) + 
  (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%m-%Y', paymentDate, 'unixepoch', 'localtime') LIKE :month) AS monthlyExpenses
""")
  /**
   * This is the one-argument overload, reached by calling with only the month. Today and monthly
   * collection follow the receipt's paymentDate in local time, so a payment without a receipt
   * reaches only totalCollection.
   */
  fun collectMonthlySummeryModelData(month: String): Flow<MonthlySummeryModel>

  /**
   * Emits every expense category, unordered.
   */
  @Query("SELECT * FROM ExpenseCategory")
  fun collectExpenseCategoriesList(): Flow<List<ExpenseCategoryEntity>>

  /**
   * Emits every income category, unordered.
   */
  @Query("SELECT * FROM IncomeCategory")
  fun collectIncomeCategoriesList(): Flow<List<IncomeCategoryEntity>>

  // ---- Calendar / planner. Entries overlapping the given range. ----
  @Query(
    """
    SELECT * FROM CalendarEntry
    WHERE fromDate <= :monthEnd AND toDate >= :monthStart
    ORDER BY fromDate ASC, calendarEntryId ASC
  """
  )
  /**
   * An entry overlaps when it starts on or before monthEnd and ends on or after monthStart. One
   * running from the 28th of the previous month to the 2nd of this month is included; one that
   * ended the day before monthStart is not. Entries with the same fromDate keep id order.
   */
  fun collectCalendarEntriesInRange(monthStart: LocalDate, monthEnd: LocalDate): Flow<List<CalendarEntryEntity>>

  /**
   * Both bounds are inclusive through BETWEEN. Columns are aliased to date and label so the exam,
   * homework and class-work overlays share the OverlayRow shape.
   */
  @Query("SELECT examDate AS date, examTopic AS label FROM ExamContainer WHERE examDate BETWEEN :start AND :end")
  fun collectExamOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>>

  /**
   * A homework container without info is labelled with the literal 'Homework', so its label is
   * never NULL.
   */
  @Query("SELECT date AS date, IFNULL(homeWorkInfo, 'Homework') AS label FROM HomeWorkContainer WHERE date BETWEEN :start AND :end")
  fun collectHomeWorkOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>>

  /**
   * Class-work labels pass classWorkInfo through unchanged, so they can be NULL where the homework
   * overlay substitutes a default.
   */
  @Query("SELECT date AS date, classWorkInfo AS label FROM ClassWork WHERE date BETWEEN :start AND :end")
  fun collectClassWorkOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>>

  /**
   * Emits all calendar entries, newest start first, without any range limit.
   */
  @Query("SELECT * FROM CalendarEntry ORDER BY fromDate DESC, calendarEntryId DESC")
  fun collectCalendarEntries(): Flow<List<CalendarEntryEntity>>

  // ---- Staff tasks & operations ----
  @Query("SELECT * FROM StaffTask ORDER BY dueDate ASC, staffTaskId DESC")
  fun collectStaffTasks(): Flow<List<StaffTaskEntity>>

  /**
   * Uses the same order as collectStaffTasks, for one assignee. In ascending order SQLite puts
   * NULL dueDate values first, so tasks without a due date lead the list.
   */
  @Query("SELECT * FROM StaffTask WHERE assignedTo = :staffId ORDER BY dueDate ASC, staffTaskId DESC")
  fun collectStaffTasksFor(staffId: Int): Flow<List<StaffTaskEntity>>

  /**
   * Emits all leave requests, newest fromDate first, with ties broken by the newer id.
   */
  @Query("SELECT * FROM LeaveRequest ORDER BY fromDate DESC, leaveId DESC")
  fun collectLeaves(): Flow<List<LeaveEntity>>

  /**
   * Filters on both subjectType and subjectId, so the rows returned are those of one subject of
   * one type, newest first.
   */
  @Query("SELECT * FROM LeaveRequest WHERE subjectType = :subjectType AND subjectId = :subjectId ORDER BY fromDate DESC, leaveId DESC")
  fun collectLeavesForSubject(subjectType: LeaveSubjectType, subjectId: Int): Flow<List<LeaveEntity>>

  /**
   * Reads a single rule row. With no ORDER BY, which row comes first when several exist is up to
   * SQLite, and the Flow emits null while the table is empty.
   */
  @Query("SELECT * FROM LateFeeRule LIMIT 1")
  fun collectLateFeeRule(): Flow<LateFeeRuleEntity?>

  /**
   * The range is inclusive at both ends. A null incomeCategoryId means every category. The INNER
   * JOIN drops income rows whose category row is missing.
   */
  @Query(
    """
    SELECT
    i.incomeId,
    ic.incomeCategoryId,
    ic.incomeCategoryName,
    i.incomeAmount AS amount,
    i.incomeName AS name,
    i.incomeDate AS date
    FROM Income i
    INNER JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
    WHERE i.incomeDate >= :startDate AND i.incomeDate <= :endDate
    AND (:incomeCategoryId IS NULL OR i.incomeCategoryId = :incomeCategoryId)
    ORDER BY i.incomeDate DESC
    """
  )
  fun collectIncomeDataList(startDate: LocalDate, endDate: LocalDate, incomeCategoryId: Int?): Flow<List<IncomeDataModel>>

  /**
   * Salary payments are merged in as pseudo-expenses with category id 0 and the staff member's
   * name as the row name. They appear only when no category filter is set or the filter is 0.
   * Filter 5 returns only expenses of category 5; filter 0 returns expenses whose category id is
   * 0, if any, plus all salaries. The final ORDER BY date sorts the whole union.
   */
  @Query(
    """
    SELECT
    e.expenseId,
    ec.expenseCategoryId,
    ec.expenseCategoryName,
    e.expenseAmount AS amount,
    e.expenseName AS name,
    e.expenseDate AS date
    FROM Expense e
    INNER JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
    WHERE e.expenseDate >= :startDate AND e.expenseDate <= :endDate 
    AND (:expenseCategoryId IS NULL OR e.expenseCategoryId = :expenseCategoryId)
    
    UNION ALL

    SELECT
        s.salaryId AS expenseId,
        0 AS expenseCategoryId,
        'Salary' AS expenseCategoryName,
        s.paidAmount AS amount,
        st.name AS name,
        s.paymentDate AS date
    FROM Salary s
    INNER JOIN Staff st ON st.staffId = s.staffId
    WHERE s.paymentDate BETWEEN :startDate AND :endDate
    AND (:expenseCategoryId IS NULL OR :expenseCategoryId = 0)

    ORDER BY date DESC
    """
  )
  fun collectExpenseDataList(startDate: LocalDate, endDate: LocalDate, expenseCategoryId: Int?): Flow<List<ExpenseDataModel>>

  // ---- In-app search: all-time, limit-capped. ----
  @Query(
    """
    SELECT
    e.expenseId,
    ec.expenseCategoryId,
    ec.expenseCategoryName,
    e.expenseAmount AS amount,
    e.expenseName AS name,
    e.expenseDate AS date
    FROM Expense e
    INNER JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
    WHERE e.expenseName LIKE :pattern ESCAPE '\' OR ec.expenseCategoryName LIKE :pattern ESCAPE '\'
    ORDER BY e.expenseDate DESC
    LIMIT :limit
    """
  )
  /**
   * pattern goes to LIKE as is, with backslash as the escape character, so the caller supplies its
   * own wildcards and escapes a literal % or _. For example, '%rent%' finds 'Office rent', and
   * '%50\%%' finds names containing '50%'. LIKE is case-insensitive for ASCII, and a row matches
   * on either its name or its category name. limit caps the rows after they are sorted newest
   * first.
   */
  fun searchExpenses(pattern: String, limit: Int): Flow<List<ExpenseDataModel>>

  @Query(
    """
    SELECT
    i.incomeId,
    ic.incomeCategoryId,
    ic.incomeCategoryName,
    i.incomeAmount AS amount,
    i.incomeName AS name,
    i.incomeDate AS date
    FROM Income i
    INNER JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
    WHERE i.incomeName LIKE :pattern ESCAPE '\' OR ic.incomeCategoryName LIKE :pattern ESCAPE '\'
    ORDER BY i.incomeDate DESC
    LIMIT :limit
    """
  )
  /**
   * Uses the same matching and cap as searchExpenses, over income names and income category names.
   */
  fun searchIncomes(pattern: String, limit: Int): Flow<List<IncomeDataModel>>

  /**
   * Lists the birthdays still to come this month, today included. With today on the 10th, students
   * born on the 10th or the 25th of this month are listed and one born on the 3rd is not. Days are
   * compared as zero-padded strings, which sort correctly. Birth dates are stored as epoch seconds
   * and read in local time.
   */
  @Query(
    """
    SELECT 
      studentId, 
      dob, 
      name,
      father,
      gender,
      pic,
      mobileW
    FROM Student 
    WHERE dob IS NOT NULL
    AND strftime('%m',dob, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')
    AND strftime('%d',dob, 'unixepoch','localtime') >= strftime('%d', 'now', 'localtime')
    ORDER BY strftime('%d',dob, 'unixepoch','localtime')"""
  )
  fun collectBirthdayStudentsList(): Flow<List<BirthdayStudentDataModel>>

  /**
   * Emits every Student row, unfiltered.
   */
  @Query("SELECT * FROM Student")
  fun collectStudentsDueDatabaseModels(): Flow<List<StudentEntity>>

  // Running batches with active students where no fee plan exists on any student of the batch.
  @Query(
    """
    SELECT b.batchId AS batchId, b.batchName AS batchName, COUNT(DISTINCT bsr.studentId) AS students
    FROM Batch b
    JOIN BatchStudentRelation bsr ON bsr.batchId = b.batchId
    JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
    WHERE b.batchStatus = 1
      AND bsr.joinDate <= :today
      AND (bsr.endDate IS NULL OR bsr.endDate > :today)
      AND NOT EXISTS (
        SELECT 1 FROM FeeStudentRelation f
        JOIN BatchStudentRelation r2 ON r2.batchStudentRelationId = f.batchStudentRelationId
        WHERE r2.batchId = b.batchId
      )
    GROUP BY b.batchId
    ORDER BY b.batchName"""
  )
  /**
   * A batch qualifies only if it is active (batchStatus 1) and has at least one active student
   * running on today. The NOT EXISTS looks at fee relations through every relation of the batch,
   * past ones included, so a single fee plan on a student who left long ago keeps the batch off
   * the list. students is the distinct count of those running active students.
   */
  fun collectBatchesWithoutFee(today: LocalDate): Flow<List<BatchWithoutFee>>

  /**
   * Emits every Fee row, unfiltered.
   */
  @Query("SELECT * FROM Fee")
  fun collectCollectedFeeDatabaseModels(): Flow<List<FeeEntity>>

  /**
   * Lists one batch's exams in an inclusive date range. The LEFT JOIN keeps exams whose batch row
   * is gone, with a NULL name and image. A call with a non-null Int batchId resolves to this
   * overload, because Int is more specific than the Int? of the next one.
   */
  @Query(
    """
    SELECT 
        e.examDate AS date,
        e.examContainerId,
        e.examTopic AS subject,
        e.batchId,
        b.batchName,
        b.batchImage,
        e.examMaxMarks AS maxMarks
    FROM ExamContainer AS e
    LEFT JOIN Batch AS b
    ON b.batchId = e.batchId
    WHERE e.examDate >= :startDate 
    AND e.examDate <= :endDate 
    AND e.batchId = :batchId
    ORDER BY e.examDate DESC"""
  )
  fun collectExamDataList(startDate: LocalDate, endDate: LocalDate, batchId: Int): Flow<List<ExamListItemDataModel>>

  @Query(
    """
    SELECT 
        e.examDate AS date,
        e.examContainerId,
        e.examTopic AS subject,
        e.batchId,
        b.batchName,
        b.batchImage,
        e.examMaxMarks AS maxMarks
    FROM ExamContainer AS e
    LEFT JOIN Batch AS b
    ON b.batchId = e.batchId
    WHERE e.examDate >= :startDate 
    AND e.examDate <= :endDate
    AND (:batchId IS NULL OR e.batchId = :batchId)
    ORDER BY e.examDate DESC"""
  )
  /**
   * Passing null, or omitting batchId, lists the exams of every batch in the range. To reach this
   * overload with a known id, the argument must be typed Int?.
   */
  fun collectExamDataList(startDate: LocalDate, endDate: LocalDate, batchId: Int? = null): Flow<List<ExamListItemDataModel>>


  //  above are for Exams
  //For StaffProfile
  @Query("SELECT * FROM Staff WHERE staffId = :staffId")
  fun collectStaffProfile(staffId: Int): Flow<StaffEntity?>

  /**
   * Emits every staff row, active and inactive.
   */
  @Query("SELECT * FROM Staff")
  fun collectAllStaffEntities(): Flow<List<StaffEntity>>

  /**
   * Counts relation rows, not distinct batches.
   */
  @Query("SELECT COUNT(*) FROM StaffBatchRelation WHERE staffId = :staffId")
  fun collectStaffAllowedBatchesCount(staffId: Int): Flow<Int>
  //  above are for StaffProfile

  //  for StudentProfile

  @Query("SELECT * FROM StaffAttendance WHERE staffId = :staffId AND strftime('%m-%Y',attendanceDate, 'unixepoch', 'localtime') = :month")
  fun collectStaffAttendancesMonthly(staffId: Int, month: String): Flow<List<StaffAttendanceEntity>> // format: mm-yyyy

  /**
   * Emits all salary payments of one staff member, latest payment first.
   */
  @Query("SELECT * FROM Salary WHERE staffId = :staffId ORDER BY paymentDate DESC")
  fun collectSalariesOfStaff(staffId: Int): Flow<List<SalaryEntity>>

  /**
   * Emits null while the student does not exist, and re-emits whenever the Student table changes.
   */
  @Query("SELECT * FROM Student WHERE studentId = :studentId")
  fun collectStudentProfile(studentId: Int): Flow<Student?>


  // Students of one batch running on the given date, with their attendance of that date if marked.
  // Rows saved without a relation id (0) match by batch and student instead.
  @Query(
    """
    SELECT
    a.attendanceId,
    s.studentId,
    b.batchId,
    b.batchName,
    bsr.batchStudentRelationId,
    bsr.sectionId,
    bsr.joinDate,
    a.attendanceStatus,
    :attendanceDate as date,
    s.pic,
    s.name,
    s.father,
    s.mother,
    s.mobileW,
    s.mobileT,
    s.address,
    s.rollNumber,
    s.standard,
    a.checkInTime,
    a.checkOutTime,
    a.remark,
    s.gender
    FROM BatchStudentRelation AS bsr
    INNER JOIN Student AS s ON s.studentId = bsr.studentId
    INNER JOIN Batch AS b ON b.batchId = bsr.batchId
    LEFT JOIN Attendance AS a ON a.attendanceDate = :attendanceDate AND (a.batchStudentRelationId = bsr.batchStudentRelationId
      OR (a.batchStudentRelationId = 0 AND a.batchId = bsr.batchId AND a.studentId = bsr.studentId))
    WHERE bsr.batchId = :batchId AND bsr.joinDate <= :attendanceDate AND (bsr.endDate IS NULL OR bsr.endDate > :attendanceDate)"""
  )
  /**
   * Students without a mark for the date still appear, with NULL attendance columns, and the date
   * column echoes :attendanceDate either way. The equality on attendanceDate needs both sides
   * stored as the same epoch value. A relation ending on the date itself is excluded, because
   * endDate must be after it. If a student has both a relation-id row and a 0-id row for the date,
   * the OR join yields two rows for that student.
   */
  fun collectAttendanceData(attendanceDate: LocalDate, batchId: Int): Flow<List<StudentAttendanceItem>>

  /**
   * Returns one row per staff member employed on :date, marked or not: started on or before it,
   * with no end or an end on or after it. workRate falls back to the staff member's salary when no
   * attendance row exists or its workRate is NULL. The other attendance columns stay NULL for
   * unmarked staff.
   */
  @Query("""
  SELECT 
        StaffAttendance.staffAttendanceId,
        Staff.staffId,
        Staff.name,
        Staff.pic,
        Staff.mobile,
        Staff.mobile2,
        StaffAttendance.attendanceStatus AS status,
        StaffAttendance.extraNote,
        :date as date,
        StaffAttendance.attendanceDaySalaryAmount,
        StaffAttendance.attendanceDayDeductionAmount,
        StaffAttendance.attendanceDayBonusAmount,
        StaffAttendance.workHours,
        COALESCE(StaffAttendance.workRate, Staff.salary) AS workRate,
        Staff.gender,
        Staff.position,
        Staff.salaryType,
        Staff.salary,
        Staff.startDate,
        Staff.qualification,
        StaffAttendance.checkInTime,
        StaffAttendance.checkOutTime
    FROM Staff
    LEFT JOIN StaffAttendance ON Staff.staffId = StaffAttendance.staffId AND StaffAttendance.attendanceDate = :date
    WHERE Staff.startDate <= :date AND (Staff.endDate IS NULL OR Staff.endDate >= :date)
    """
  )
  fun collectStaffAttendances(date: LocalDate): Flow<List<StaffAttendanceItem>>

  /**
   * A one-shot read for code that needs the entity outside a Flow; returns null when the id is
   * unknown.
   */
  @Query("SELECT * FROM Student WHERE studentId = :studentId")
  suspend fun getStudentProfile(studentId: Int): StudentEntity?

  @Query("SELECT * FROM Staff WHERE staffId = :staffId")
  suspend fun getStaffProfile(staffId: Int): StaffEntity?


  //  above is for StudentProfile

  //  for Batch
  @Query("""                                                                                                                                                                                                                                 
  SELECT * FROM Batch b                                                                                                                                                                                                               
  WHERE (:staffId IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))                                                                                                              
  """)
  /**
   * With staffId null every batch is returned. Otherwise only batches that have a
   * StaffBatchRelation row for that staff member are returned.
   */
  fun collectBatchEntitiesList(staffId: Int? = null): Flow<List<BatchEntity>>

  /**
   * Returns null when no batch has this id.
   */
  @Query("SELECT * FROM Batch WHERE batchId = :editBatchId")
  suspend fun getBatchEntity(editBatchId: Int): BatchEntity?

  @Query("SELECT * FROM Batch WHERE batchId = :batchId")
  fun collectBatchEntity(batchId: Int): Flow<BatchEntity?>


  /**
   * Lists the staff members assigned to one batch through StaffBatchRelation, with the same
   * columns as collectStaffListItems.
   */
  @Query("SELECT Staff.staffId, Staff.pic, Staff.name, Staff.position, Staff.mobile, Staff.mobile2, Staff.status, Staff.gender FROM StaffBatchRelation INNER JOIN Staff ON Staff.staffId = StaffBatchRelation.staffId WHERE StaffBatchRelation.batchId = :batchId")
  fun collectAllowedStaffListItemsForBatch(batchId: Int): Flow<List<StaffListItem>>

  /**
   * Uses the same per-day counts and month format as collectAttendanceChartData, limited to one
   * batch through Attendance.batchId. updateAttendanceBatchIdByBatchStudentRelationId rewrites
   * that column.
   */
  @Query(
    """
    SELECT  
        strftime('%d/%m/%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) AS date, 
        SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
        SUM(CASE WHEN attendanceStatus = 2 THEN 1 ELSE 0 END) AS absent,
        SUM(CASE WHEN attendanceStatus = 3 THEN 1 ELSE 0 END) AS leave,
        SUM(CASE WHEN attendanceStatus = 4 THEN 1 ELSE 0 END) AS holiday
    FROM Attendance
    WHERE strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = :month AND batchId = :batchId
    GROUP BY date
    ORDER BY date ASC
"""
  )
  fun collectBatchAttendanceChartData(batchId: Int, month: String): Flow<List<AttendanceChartModel>>   //month - format: MM - YYYY

  /**
   * runningStudents and closedStudents count the batch's relations, not distinct students. A
   * relation ending after todayDate, or never, is running; one ending before it is closed; one
   * ending on todayDate is neither. The remaining counts cover all exams, class work and homework
   * containers of the batch.
   */
  @Query("""
    SELECT 
    (SELECT IFNULL(SUM(CASE WHEN endDate IS NULL OR endDate > :todayDate THEN 1 ELSE 0 END),0) FROM BatchStudentRelation WHERE batchId = :batchId) AS runningStudents,
    (SELECT IFNULL(SUM(CASE WHEN endDate IS NOT NULL AND endDate < :todayDate THEN 1 ELSE 0 END),0) FROM BatchStudentRelation WHERE batchId = :batchId) AS closedStudents, 
    (SELECT IFNULL(COUNT(*),0) FROM ExamContainer WHERE batchId = :batchId) AS examCount,
    (SELECT IFNULL(COUNT(*),0) FROM ClassWork WHERE batchId = :batchId) AS classWorkCount,
    (SELECT IFNULL(COUNT(*),0) FROM HomeWorkContainer WHERE batchId = :batchId) AS homeWorkCount
  """)
  /**
   * todayDate defaults to the date at call time and stays fixed for the life of the returned Flow.
   */
  fun collectBatchDisplaySummery(batchId: Int, todayDate: LocalDate = newLocalDate()): Flow<BatchDisplaySummeryModel>

  /**
   * Counts distinct students across all fee relations of the category, in any batch and whether or
   * not the relation is still running. A student on two plans counts once.
   */
  @Query("SELECT COUNT(DISTINCT studentId) FROM FeeStudentRelation WHERE feeCategoryId = :feeCategoryId")
  suspend fun countStudentsWithFeeCategory(feeCategoryId: Int): Int

  /**
   * Each figure is a separate subquery over one table, so rows in one do not multiply the others.
   * paid includes late fees, unlike collectBatchDisplayCollectedFeeSummery. attendanceDays counts
   * distinct stored dates, so 30 students marked on 20 days give 20. students counts anyone ever
   * related to the batch.
   */
  @Query(
    """
    SELECT
      (SELECT COUNT(DISTINCT studentId) FROM BatchStudentRelation WHERE batchId = :batchId) AS students,
      (SELECT COUNT(*) FROM FeeReceipt WHERE batchId = :batchId) AS receipts,
      (SELECT COALESCE(SUM(paidAmount + lateFee), 0) FROM FeePayment WHERE batchId = :batchId) AS paid,
      (SELECT COUNT(DISTINCT attendanceDate) FROM Attendance WHERE batchId = :batchId) AS attendanceDays,
      (SELECT COUNT(*) FROM ExamContainer WHERE batchId = :batchId) AS exams
  """
  )
  suspend fun getBatchDeleteImpact(batchId: Int): BatchDeleteImpact

  /**
   * Sums paidAmount only, so late fees are left out. The today and month figures follow the
   * receipt's paymentDate in local time, so a payment without a receipt counts only in
   * totalCollected. Every figure is 0.0 when nothing matches.
   */
  @Query(
    ("""
        SELECT 
     (SELECT IFNULL(SUM(fp.paidAmount), 0.0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime') AND fp.batchId = :batchId) AS todayCollected, 
    (SELECT IFNULL(SUM(paidAmount), 0.0) FROM FeePayment fp WHERE fp.batchId = :batchId) AS totalCollected ,
    (SELECT IFNULL(SUM(paidAmount),0.0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = :month AND fp.batchId = :batchId) AS  thisMonthCollected
 """)
  )
  fun collectBatchDisplayCollectedFeeSummery(month: String, batchId: Int): Flow<BatchDisplayCollectedFeeSummeryModel>

  /**
   * Applies the active and close rule of collectBatchesList to one batch, but compares with the
   * current epoch second from strftime('%s','now') instead of a date argument. When no batch has
   * the id, the WHERE leaves no group and the result is null.
   */
  @Query(
    """
    SELECT 
        b.batchId, 
        b.batchImage, 
        b.batchName,
        b.batchStatus,
        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NULL OR r.endDate > strftime('%s', 'now')) THEN 1 ELSE 0 END) AS active,
        SUM(CASE WHEN r.endDate IS NOT NULL AND r.endDate < strftime('%s', 'now') THEN 1 ELSE 0 END) AS close
    FROM Batch b
    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId WHERE b.batchId = :batchId GROUP BY b.batchId"""
  )
  suspend fun getBatchListItemByBatchId(batchId: Int): BatchListItem?


  @Query("""
    SELECT
    (SELECT IFNULL(COUNT(*),0) FROM Enquiry) AS total,
    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE enquiryStatus = 1) AS active,
    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE enquiryStatus = 0) AS close,
    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE strftime('%d-%m-%Y', followUpDate, 'unixepoch', 'localtime') = strftime('%d-%m-%Y', 'now', 'localtime')) AS todayFollowUp""")
  /**
   * Returns the same four enquiry figures as the dashboard query, with IFNULL giving 0 on an empty
   * table. The follow-up figure compares the local day, month and year of followUpDate with today.
   */
  fun collectEnquirySummeryData(): Flow<EnquiryDataModel>

  /**
   * Observed like collectEnquiry: emits null while the enquiry is absent and emits again on every
   * change to Enquiry.
   */
  @Query("SELECT * FROM Enquiry WHERE enquiryId =:editEnquiryId")
  fun getEnquiryEntity(editEnquiryId: Int): Flow<EnquiryEntity?>

  /**
   * Emits all enquiries, newest dateOfEnquiry first.
   */
  @Query("SELECT * FROM Enquiry ORDER BY dateOfEnquiry DESC")
  fun collectEnquiries(): Flow<List<EnquiryEntity>>

  /**
   * Emits null while the enquiry is absent.
   */
  @Query("SELECT * FROM Enquiry WHERE enquiryId = :enquiryId")
  fun collectEnquiry(enquiryId: Int): Flow<EnquiryEntity?>

  /**
   * Emits the notes of one enquiry, newest noteDate first.
   */
  @Query("SELECT * FROM EnquiryNote WHERE enquiryId = :enquiryId ORDER BY noteDate DESC")
  fun collectEnquiryNotes(enquiryId: Int): Flow<List<EnquiryNoteEntity>>

  /**
   * Because of the INNER JOIN on Batch, no row is produced when the exam's batch row is missing,
   * just as when the exam id is unknown.
   */
  @Query(
    """
    SELECT
    ec.examContainerId,
    ec.batchId,
    b.batchImage,
    b.batchName,
    ec.examTopic,
    ec.examDate,
    ec.examMaxMarks
    FROM ExamContainer ec
    INNER JOIN Batch b ON b.batchId = ec.batchId
    WHERE ec.examContainerId = :examContainerId
  """
  )
  fun collectExamContainerDataModel(examContainerId: Int): Flow<ExamContainerDataModel>

  /**
   * Emits the raw container row, or null while it is absent.
   */
  @Query(
    """SELECT * FROM ExamContainer WHERE examContainerId = :examContainerId"""
  )
  fun getExamContainer(examContainerId: Int): Flow<ExamContainerEntity?>

  /**
   * Lists every student whose relation to the exam's batch covers the exam date, both bounds
   * inclusive, with their mark if one exists. Unmarked students get examMarks '0' as text and
   * isPresent 1 through COALESCE, while examId stays NULL for them. A student with two relations
   * covering the date appears twice.
   */
  @Query("""
    SELECT 
        s.studentId,
        s.name,
        s.pic,
        s.gender,
        b.batchId,
        bsr.batchStudentRelationId,
        b.batchName,
        e.examId,
        ec.examContainerId,
        ec.examTopic,
        ec.examDate,
        ec.examMaxMarks,
        COALESCE(CAST(e.examMarks AS TEXT), '0') as examMarks,
        COALESCE(CAST(e.isPresent AS INTEGER), 1) AS isPresent,
        e.remarks,
        s.rollNumber,
        s.mobileW,
        s.mobileT,
        bsr.sectionId,
        e.componentMarks
    FROM BatchStudentRelation bsr
    INNER JOIN Batch b on b.batchId = bsr.batchId
    INNER JOIN ExamContainer ec ON ec.examContainerId = :examContainerId AND b.batchId = ec.batchId
    LEFT JOIN Student s ON s.studentId = bsr.studentId
    LEFT JOIN Exam e ON e.studentId = s.studentId AND e.examContainerId = ec.examContainerId
    WHERE bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
  """)
  fun getExamStudentList(examContainerId: Int): Flow<List<ExamStudentListItem>>

  /**
   * Returns a list even though it filters on one id: empty when the student does not exist,
   * otherwise one entity.
   */
  @Query("SELECT * FROM Student WHERE studentId = :studentId")
  fun collectStudentsDueDatabaseModelByStudentId(studentId: Int): Flow<List<StudentEntity>>

  /**
   * Joins Batch on the batch stored on the Exam row, not on the container. GROUP BY exam container
   * and student leaves one row per exam even if duplicate Exam rows exist, and SQLite then takes
   * the other columns from one row of the group. Remarks default to the empty string. seriesName
   * is NULL for exams outside any series.
   */
  @Query(
    """
        SELECT
            e.examId,
            e.examContainerId,
            e.batchId,
            b.batchImage,
            b.batchName,
            ec.examTopic,
            ec.examDate,
            e.examMarks,
            e.isPresent,
            ec.examMaxMarks,
            COALESCE(e.remarks, '') AS remarks,
            ec.examSeriesId,
            es.name AS seriesName,
            ec.components,
            e.componentMarks
        FROM Exam e
        INNER JOIN ExamContainer ec ON ec.examContainerId = e.examContainerId
        INNER JOIN Batch b ON b.batchId = e.batchId
        LEFT JOIN ExamSeries es ON es.examSeriesId = ec.examSeriesId
        WHERE e.studentId = :studentId 
        GROUP BY e.examContainerId, e.studentId
        ORDER BY ec.examDate DESC """
  )
  fun collectExamsByStudentId(studentId: Int): Flow<List<StudentProfileExamModel>>

  // Upcoming exams of this student's batches that don't have a mark yet. Marks are on Exam rows.
  @Query("""
    SELECT
      ec.examContainerId,
      b.batchImage,
      b.batchName,
      ec.examTopic,
      ec.examDate,
      ec.examMaxMarks,
      es.name AS seriesName
    FROM ExamContainer ec
    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId AND bsr.studentId = :studentId
    INNER JOIN Batch b ON b.batchId = ec.batchId
    LEFT JOIN ExamSeries es ON es.examSeriesId = ec.examSeriesId
    LEFT JOIN Exam e ON e.examContainerId = ec.examContainerId AND e.studentId = :studentId
    WHERE ec.examDate >= :today
      AND e.examId IS NULL
      AND (bsr.endDate IS NULL OR bsr.endDate >= :today)
    ORDER BY ec.examDate ASC
  """)
  /**
   * An exam dated today counts as upcoming. joinDate is not checked, so a student who joined after
   * an exam was set still sees it. A relation that ended before today hides the batch's exams.
   */
  fun collectUpcomingExamsByStudentId(studentId: Int, today: LocalDate): Flow<List<UpcomingExamItem>>

  // Admit cards of a series: one row per (active student × exam in the series). Of a student's relations
  // to the exam's batch, the newest one running at the exam date is used, else the newest not yet ended,
  // so each student appears once per exam.
  @Query("""
    SELECT
      s.studentId, s.name AS studentName, s.father AS fatherName,
      s.pic, s.rollNumber, s.gender, s.mobileT AS phone,
      b.batchId, b.batchName,
      ec.examContainerId, ec.examTopic, ec.examDate,
      ec.examMaxMarks, ec.examTime, ec.examDuration
    FROM ExamContainer ec
    INNER JOIN Batch b ON b.batchId = ec.batchId
    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId
    INNER JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
    WHERE ec.examSeriesId = :seriesId
      AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
      AND bsr.rowid = COALESCE(
      (SELECT b2.rowid FROM BatchStudentRelation b2
        WHERE b2.batchId = ec.batchId AND b2.studentId = bsr.studentId
          AND b2.joinDate <= ec.examDate AND (b2.endDate IS NULL OR b2.endDate >= ec.examDate)
        ORDER BY b2.joinDate DESC, b2.rowid DESC LIMIT 1),
      (SELECT b3.rowid FROM BatchStudentRelation b3
        WHERE b3.batchId = ec.batchId AND b3.studentId = bsr.studentId
          AND (b3.endDate IS NULL OR b3.endDate >= ec.examDate)
        ORDER BY b3.joinDate DESC, b3.rowid DESC LIMIT 1))
    ORDER BY s.name ASC, ec.examDate ASC
  """)
  /**
   * Worked case: a student left the batch and then rejoined after the exam date. The old relation
   * fails the end-date filter. The first subquery finds no relation running on the exam date, so
   * COALESCE falls back to the newest relation not ended, the rejoined one, and the student gets
   * one row. Comparing rowid picks exactly one relation per student and exam.
   */
  suspend fun getAdmitCardDataBySeriesId(seriesId: Int): List<AdmitCardRow>

  // For series reports: one row per (student × exam in the series), missing marks as NULL.
  // Same membership rules as the admit-card query, with marks, components, section and subject
  // instead of contact details.
  @Query("""
    SELECT
      s.studentId, s.name AS studentName, s.rollNumber,
      b.batchId, b.batchName,
      ec.examContainerId, ec.examTopic, ec.examDate, ec.examMaxMarks,
      e.examMarks, e.isPresent, sec.name AS sectionName,
      ec.components, e.componentMarks, sub.name AS subjectName, ec.passingMarks
    FROM ExamContainer ec
    INNER JOIN Batch b ON b.batchId = ec.batchId
    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId
    INNER JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
    LEFT JOIN Exam e ON e.examContainerId = ec.examContainerId AND e.studentId = s.studentId
    LEFT JOIN Section sec ON sec.sectionId = bsr.sectionId
    LEFT JOIN Subject sub ON sub.subjectId = ec.subjectId
    WHERE ec.examSeriesId = :seriesId
      AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
      AND bsr.rowid = COALESCE(
      (SELECT b2.rowid FROM BatchStudentRelation b2
        WHERE b2.batchId = ec.batchId AND b2.studentId = bsr.studentId
          AND b2.joinDate <= ec.examDate AND (b2.endDate IS NULL OR b2.endDate >= ec.examDate)
        ORDER BY b2.joinDate DESC, b2.rowid DESC LIMIT 1),
      (SELECT b3.rowid FROM BatchStudentRelation b3
        WHERE b3.batchId = ec.batchId AND b3.studentId = bsr.studentId
          AND (b3.endDate IS NULL OR b3.endDate >= ec.examDate)
        ORDER BY b3.joinDate DESC, b3.rowid DESC LIMIT 1))
    ORDER BY b.batchName ASC, s.rollNumber ASC, s.name ASC, ec.examDate ASC, ec.examContainerId ASC
  """)
  /**
   * Exam columns come from a LEFT JOIN, so an unmarked student still has a row with NULL marks and
   * isPresent. A NULL sectionName or subjectName means the relation has no section or the exam has
   * no subject. Rows are ordered by batch, roll number, name and exam date, so each student's
   * exams are contiguous.
   */
  suspend fun getSeriesMarksRows(seriesId: Int): List<SeriesMarksRow>

  // Batch and section names of each student's relations running on [today].
  @Query("""
    SELECT bsr.studentId AS studentId, b.batchName AS batchName, sec.name AS sectionName
    FROM BatchStudentRelation bsr INNER JOIN Batch b ON b.batchId = bsr.batchId
    LEFT JOIN Section sec ON sec.sectionId = bsr.sectionId
    WHERE bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate >= :today)
  """)
  /**
   * The end bound is inclusive, so a relation ending today still counts. A student running in two
   * batches yields two rows, and sectionName is NULL where no section is set.
   */
  fun collectCurrentStudentBatchNames(today: LocalDate): Flow<List<StudentBatchName>>

  // Students of the batches the staff member teaches, running on [today].
  @Query("""
    SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
    WHERE sbr.staffId = :staffId AND bsr.joinDate <= :today AND (bsr.endDate IS NULL OR bsr.endDate >= :today)
  """)
  /**
   * DISTINCT collapses a student shared by several of the staff member's batches into one id.
   */
  fun collectStudentIdsTaughtBy(staffId: Int, today: LocalDate): Flow<List<Int>>

  /**
   * Returns one row per series and batch pair, with how many exam containers of that series the
   * batch has. Exams outside any series are skipped, and a null staffId means all batches.
   */
  @Query("""
    SELECT ec.examSeriesId AS seriesId, b.batchId, b.batchName,
           COUNT(ec.examContainerId) AS examCount
    FROM ExamContainer ec
    INNER JOIN Batch b ON b.batchId = ec.batchId
    WHERE ec.examSeriesId IS NOT NULL
      AND (:staffId IS NULL OR ec.batchId IN (
            SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId
          ))
    GROUP BY ec.examSeriesId, b.batchId
    ORDER BY b.batchName ASC
  """)
  fun collectSeriesBatchSummaries(staffId: Int?): Flow<List<SeriesBatchSummary>>

  /**
   * Counts the student's Exam rows across all batches, marked or absent alike.
   */
  @Query("SELECT COUNT(*) FROM Exam WHERE studentId = :studentId")
  fun getExamCountByStudentId(studentId: Int): Flow<Int>

  /**
   * Returns one row per HomeWork row of the student. The LEFT JOINs keep a row when its batch,
   * container or subject is missing, with NULLs in those columns. attachmentFileIds and dueDate
   * come from the container; the rest comes from the student's own row.
   */
  @Query(
    """
        SELECT 
            h.homeWorkId,
            h.homeWorkContainerId, 
            h.batchId,
            b.batchImage,
            h.batchStudentRelationId,
            b.batchName, 
            h.homeWorkInfo, 
            h.date, 
            h.status, 
            hc.attachmentFileIds, 
            h.teacherRemark, 
            h.parentRemark, 
            hc.dueDate,
            sub.name AS subjectName
        FROM HomeWork h 
        LEFT JOIN Batch b ON b.batchId = h.batchId
        LEFT JOIN HomeWorkContainer hc ON hc.homeWorkContainerId = h.homeWorkContainerId
        LEFT JOIN Subject sub ON sub.subjectId = hc.subjectId
        WHERE h.studentId = :studentId ORDER BY h.date DESC"""
  )
  fun collectHomeworksByStudentId(studentId: Int): Flow<List<StudentProfileHomeworkModel>>


  /**
   * Filters by container id. homeworkContainerId with a lowercase w still matches the
   * homeWorkContainerId column, because SQLite column names are case-insensitive. The INNER JOINs
   * drop rows whose student or batch is gone.
   */
  @Query("""
        SELECT 
            h.homeWorkId,
            h.homeWorkContainerId, 
            h.batchId,
            s.studentId,
            s.pic,
            s.name,
            h.teacherRemark AS staffRemark,
            h.parentRemark,
            s.rollNumber,
            h.batchStudentRelationId,
            b.batchName, 
            h.homeWorkInfo, 
            h.date, 
            h.status 
        FROM HomeWork h 
        INNER JOIN Student s ON s.studentId = h.studentId
        INNER JOIN Batch b ON b.batchId = h.batchId
        WHERE h.homeworkContainerId = :homeworkContainerId
        """)
  fun collectStudentHomeWorkDetailsByBatch(homeworkContainerId: Int): Flow<List<HomeWorkDetailItem>>

  // Students of one batch active on the given date.
  @Query("""
        SELECT bsr.batchStudentRelationId, bsr.studentId, s.name, s.rollNumber, bsr.sectionId
        FROM BatchStudentRelation bsr
        INNER JOIN Student s ON s.studentId = bsr.studentId
        WHERE bsr.batchId = :batchId AND bsr.joinDate <= :date AND (bsr.endDate IS NULL OR bsr.endDate > :date)
        ORDER BY s.name COLLATE NOCASE
        """)
  /**
   * A relation ending on the given date is excluded, because its end must be after the date,
   * matching collectAttendanceData. Names sort without regard to ASCII case.
   */
  fun collectHomeworkStudentOptions(batchId: Int, date: LocalDate): Flow<List<HomeworkStudentOption>>

  /**
   * Emits null while the relation is absent.
   */
  @Query("SELECT * FROM BatchStudentRelation WHERE batchStudentRelationId = :batchStudentRelationId")
  fun collectBatchStudentRelationById(batchStudentRelationId: Int): Flow<BatchStudentRelationEntity?>


  /**
   * Emits the batch of one relation, or null while the relation or its batch is absent.
   */
  @Query("""
    SELECT Batch.* 
    FROM Batch 
    INNER JOIN BatchStudentRelation 
    ON Batch.batchId = BatchStudentRelation.batchId 
    WHERE BatchStudentRelation.batchStudentRelationId = :batchStudentRelationId""")
  fun collectBatchByBatchStudentRelationId(batchStudentRelationId: Int): Flow<BatchEntity?>

  /**
   * Emits the student of one relation as the domain Student model.
   */
  @Query("""
    SELECT 
      s.*
    FROM Student s
    INNER JOIN BatchStudentRelation 
    ON s.studentId = BatchStudentRelation.studentId 
    WHERE BatchStudentRelation.batchStudentRelationId = :batchStudentRelationId""")
  fun collectBasicStudentDataProfileByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student?>


  /**
   * Returns the attendance of one relation in one month, with the month as %m-%Y. Rows saved with
   * relation id 0 are not matched here.
   */
  @Query("SELECT * FROM Attendance WHERE  batchStudentRelationId = :batchStudentRelationId AND strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = :month")
  fun collectAttendanceByBatchStudentRelationId(batchStudentRelationId: Int, month: String): Flow<List<Attendance>>

  // A student's attendance since [sinceDate], newest first.
  @Query("SELECT * FROM Attendance WHERE studentId = :studentId AND attendanceDate >= :sinceDate ORDER BY attendanceDate DESC")
  fun collectAttendanceHistoryByStudentId(
    studentId: Int, sinceDate: LocalDate,
  ): Flow<List<Attendance>>

  // Attendance row counts per relation in one grouped query.
  @Query("SELECT batchStudentRelationId, COUNT(*) AS days FROM Attendance " +
      "WHERE batchStudentRelationId IN (:ids) GROUP BY batchStudentRelationId")
  /**
   * Relations without any Attendance row are missing from the result rather than listed with 0, so
   * callers treat a missing relation as zero. The counts are rows, not distinct dates.
   */
  fun collectAttendanceDaysByRelation(
    ids: List<Int>,
  ): Flow<List<RelationAttendanceDays>>

  /**
   * Includes sinceDate itself. It matches by relation id only, so rows saved with relation id 0
   * are not returned.
   */
  @Query("SELECT * FROM Attendance WHERE batchStudentRelationId = :batchStudentRelationId AND attendanceDate >= :sinceDate ORDER BY attendanceDate DESC")
  fun collectAttendanceHistoryByBatchStudentRelationId(
    batchStudentRelationId: Int, sinceDate: LocalDate,
  ): Flow<List<Attendance>>

  // A batch's attendance from [sinceDate] up to, not including, [beforeDate], per relation, newest first.
  @Query("""
    SELECT * FROM Attendance
    WHERE batchId = :batchId
      AND attendanceDate < :beforeDate
      AND attendanceDate >= :sinceDate
    ORDER BY batchStudentRelationId ASC, attendanceDate DESC
    """)
  /**
   * The range is half-open: with sinceDate on day 1 and beforeDate on day 8, days 1 to 7 are
   * returned and day 8 is not. Ordering by relation first keeps each relation's rows contiguous,
   * newest first.
   */
  fun collectRecentBatchAttendance(
    batchId: Int, beforeDate: LocalDate, sinceDate: LocalDate,
  ): Flow<List<Attendance>>

  /**
   * Counts attendanceStatus values 1 to 4, with both dates inclusive, grouped by batch name. Two
   * batches with the same name merge, and rows whose batch is gone form a group with a NULL name.
   */
  @Query("""
    SELECT 
      b.batchName,
      SUM(CASE WHEN a.attendanceStatus = 1 THEN 1 ELSE 0 END) AS presentCount,
      SUM(CASE WHEN a.attendanceStatus = 2 THEN 1 ELSE 0 END) AS absentCount,
      SUM(CASE WHEN a.attendanceStatus = 3 THEN 1 ELSE 0 END) AS leaveCount,
      SUM(CASE WHEN a.attendanceStatus = 4 THEN 1 ELSE 0 END) AS holidayCount
    FROM Attendance a 
    LEFT JOIN Batch b ON b.batchId = a.batchId
    WHERE a.attendanceDate >= :startDate AND a.attendanceDate <= :endDate AND a.studentId = :studentId GROUP BY b.batchName""")
  suspend fun getStudentAttendanceSummeryForReport(
    startDate: LocalDate,
    endDate: LocalDate,
    studentId: Int
  ): List<StudentReportCardAttendanceModel>

  /**
   * The date filter sits in the container join and is inclusive at both ends. isPresent defaults
   * to 1 when NULL, and gainMarks stays NULL when no mark was entered.
   */
  @Query(
    """
    SELECT 
      ec.examDate AS date,
      b.batchName,
      ec.examTopic AS topic,
      ec.examMaxMarks AS totalMarks,
      e.examMarks AS gainMarks,
      e.remarks,
      COALESCE(e.isPresent, 1) AS isPresent
    FROM Exam e
    INNER JOIN ExamContainer ec ON ec.examContainerId = e.examContainerId AND ec.examDate >= :startDate AND ec.examDate <= :endDate
    INNER JOIN Batch b ON b.batchId = e.batchId
    INNER JOIN Student s ON s.studentId = e.studentId AND s.studentId = :studentId
    ORDER BY ec.examDate DESC
  """
  )
  suspend fun getStudentExamsForReport(
    startDate: LocalDate,
    endDate: LocalDate,
    studentId: Int
  ): List<StudentReportCardExamModel>

  /**
   * A one-shot lookup. Ids with no student are skipped silently, and the result order is not tied
   * to the order of ids.
   */
  @Query("SELECT * FROM Student WHERE studentId IN (:ids)")
  suspend fun getStudentListFromIds(ids: List<Int>): List<Student>


  /**
   * Counts class work across all batches.
   */
  @Query("SELECT COUNT(*) FROM ClassWork")
  fun collectTotalClassWorkCount(): Flow<Int>

  /**
   * Counts homework containers across all batches, not per-student rows.
   */
  @Query("SELECT COUNT(*) FROM HomeWorkContainer")
  fun collectTotalHomeWorkCount(): Flow<Int>

  /**
   * Lists one batch's class work in an inclusive date range. A call with a non-null Int third
   * argument resolves here rather than to the staffId overload, because Int is more specific than
   * Int?. Pass a value typed Int? to filter by staff.
   */
  @Query(
    """
    SELECT 
        c.classWorkId,
        c.batchId,
        b.batchName,
        b.batchImage,
        c.classWorkInfo,
        c.date,
        c.teacherName,
        c.attachmentFileIds,
        c.subjectId,
        sub.name AS subjectName
    FROM ClassWork c
    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
    LEFT JOIN Batch b ON b.batchId = c.batchId AND b.batchId = :batchId
    WHERE c.date >= :startDate AND c.date <= :endDate AND c.batchId = :batchId ORDER BY c.date DESC"""
  )
  fun collectClassWorkModels(startDate: LocalDate, endDate: LocalDate, batchId: Int): Flow<List<ClassWorkModel>>

  /**
   * The third parameter here is a staff id, not a batch id, and null lists every batch's class
   * work in the range. A non-null Int literal selects the batch overload instead.
   */
  @Query(
    """
    SELECT 
        c.classWorkId,
        c.batchId,
        b.batchName,
        b.batchImage,
        c.classWorkInfo,
        c.date,
        c.teacherName,
        c.attachmentFileIds,
        c.subjectId,
        sub.name AS subjectName
    FROM ClassWork c
    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
    LEFT JOIN Batch b ON b.batchId = c.batchId
    WHERE c.date >= :startDate AND c.date <= :endDate
    AND (:staffId IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY c.date DESC"""
  )
  fun collectClassWorkModels(startDate: LocalDate, endDate: LocalDate, staffId: Int?): Flow<List<ClassWorkModel>>

  /**
   * Lists all class work of one batch, with no date limit.
   */
  @Query(
    """
    SELECT 
        c.classWorkId,
        c.batchId,
        b.batchName,
        b.batchImage,
        c.classWorkInfo,
        c.date,
        c.teacherName,
        c.attachmentFileIds,
        c.subjectId,
        sub.name AS subjectName
    FROM ClassWork c
    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
    LEFT JOIN Batch b ON b.batchId = c.batchId AND b.batchId = :batchId
    WHERE c.batchId = :batchId ORDER BY c.date DESC"""
  )
  fun collectClassWorkModels(batchId: Int): Flow<List<ClassWorkModel>>

  /**
   * Lists class work of any batch the student belonged to on the work's date, both bounds
   * inclusive. Overlapping relations to one batch would list the same class work twice.
   */
  @Query(
    """
    SELECT 
        c.classWorkId,
        c.batchId,
        b.batchName,
        b.batchImage,
        c.classWorkInfo,
        c.date,
        c.teacherName,
        c.attachmentFileIds,
        c.subjectId,
        sub.name AS subjectName
    FROM ClassWork c
    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
    INNER JOIN Batch b ON b.batchId = c.batchId
    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = c.batchId
    WHERE bsr.studentId = :studentId 
    AND bsr.joinDate <= c.date
    AND (bsr.endDate IS NULL OR bsr.endDate >= c.date)
    ORDER BY c.date DESC"""
  )
  fun collectClassWorkByStudentId(studentId: Int): Flow<List<ClassWorkModel>>

  /**
   * Counts containers, so one homework given to 30 students counts once.
   */
  @Query(
    """
    SELECT COUNT(*) FROM HomeWorkContainer WHERE batchId = :batchId
  """
  )
  fun getHomeworkCountByBatch(batchId: Int): Flow<Int>

  /**
   * Counts all class-work rows of the batch.
   */
  @Query(
    """
    SELECT COUNT(*) FROM ClassWork WHERE batchId = :batchId
  """
  )
  fun getClassWorkCountByBatch(batchId: Int): Flow<Int>

  /**
   * The hws subquery groups HomeWork rows by container and counts their statuses. A container with
   * rows of status 1, 1, 2, 0 and 0 yields submitted 2, not submitted 1 and assigned 2. Containers
   * with no HomeWork rows get zeros through COALESCE. As with the class-work overloads, a non-null
   * Int third argument resolves to this batch version rather than the staffId one.
   */
  @Query(
    """
    SELECT
        hw.homeWorkContainerId,
        hw.batchId,
        b.batchName,
        b.batchImage,
        hw.homeWorkInfo,
        hw.date,
        hw.attachmentFileIds,
        hw.dueDate,
        hw.subjectId,
        sub.name AS subjectName,
        hw.sectionId,
        sec.name AS sectionName,
        COALESCE(hws.submittedCount, 0) AS submittedCount,
        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        COALESCE(hws.assignedCount, 0) AS assignedCount
    FROM HomeWorkContainer hw
    LEFT JOIN Batch b ON b.batchId = hw.batchId AND b.batchId = :batchId
    LEFT JOIN (
        SELECT
            homeWorkContainerId,
            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        FROM HomeWork
        GROUP BY homeWorkContainerId
    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
    WHERE hw.date >= :startDate AND hw.date <= :endDate AND hw.batchId = :batchId ORDER BY hw.date DESC"""
  )
  fun collectHomeWorkModels(startDate: LocalDate, endDate: LocalDate, batchId: Int): Flow<List<HomeWorkModel>>

  /**
   * Lists all homework containers of one batch with the same per-status counts, with no date
   * limit.
   */
  @Query(
    """
    SELECT
        hw.homeWorkContainerId,
        hw.batchId,
        b.batchName,
        b.batchImage,
        hw.homeWorkInfo,
        hw.date,
        hw.attachmentFileIds,
        hw.dueDate,
        hw.subjectId,
        sub.name AS subjectName,
        hw.sectionId,
        sec.name AS sectionName,
        COALESCE(hws.submittedCount, 0) AS submittedCount,
        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        COALESCE(hws.assignedCount, 0) AS assignedCount
    FROM HomeWorkContainer hw
    LEFT JOIN Batch b ON b.batchId = hw.batchId AND b.batchId = :batchId
    LEFT JOIN (
        SELECT
            homeWorkContainerId,
            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        FROM HomeWork
        GROUP BY homeWorkContainerId
    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
    WHERE  hw.batchId = :batchId ORDER BY hw.date DESC"""
  )
  fun collectHomeWorkModels(batchId: Int): Flow<List<HomeWorkModel>>

  /**
   * The third parameter is a staff id, and null means every batch. Reaching this overload with a
   * known id needs an argument typed Int?.
   */
  @Query(
    """
    SELECT
        hw.homeWorkContainerId,
        hw.batchId,
        b.batchName,
        b.batchImage,
        hw.homeWorkInfo,
        hw.date,
        hw.attachmentFileIds,
        hw.dueDate,
        hw.subjectId,
        sub.name AS subjectName,
        hw.sectionId,
        sec.name AS sectionName,
        COALESCE(hws.submittedCount, 0) AS submittedCount,
        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        COALESCE(hws.assignedCount, 0) AS assignedCount
    FROM HomeWorkContainer hw
    LEFT JOIN Batch b ON b.batchId = hw.batchId
    LEFT JOIN (
        SELECT
            homeWorkContainerId,
            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        FROM HomeWork
        GROUP BY homeWorkContainerId
    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
    WHERE hw.date >= :startDate AND hw.date <= :endDate
    AND (:staffId IS NULL OR hw.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
    ORDER BY hw.date DESC"""
  )
  fun collectHomeWorkModels(startDate: LocalDate, endDate: LocalDate, staffId: Int?): Flow<List<HomeWorkModel>>


  /**
   * Emits null while the staff member has no permission row.
   */
  @Query("SELECT * FROM StaffPermission WHERE staffId =:staffId")
  fun collectStaffPermission(staffId: Int): Flow<StaffPermissionEntity?>

  /**
   * Emits one staff member's StaffBatchRelation rows as domain models.
   */
  @Query("SELECT * FROM StaffBatchRelation WHERE staffId =:staffId")
  fun collectAllowedBatches(staffId: Int): Flow<List<StaffBatchRelation>>


  /**
   * The one-shot form of collectStaffPermission.
   */
  @Query("SELECT * FROM StaffPermission WHERE staffId =:staffId")
  suspend fun getStaffPermission(staffId: Int): StaffPermissionEntity?


  @Query("""
    SELECT
        hw.homeWorkContainerId,
        hw.batchId,
        b.batchName,
        b.batchImage,
        hw.homeWorkInfo,
        hw.date,
        hw.attachmentFileIds,
        hw.dueDate,
        hw.subjectId,
        sub.name AS subjectName,
        hw.sectionId,
        sec.name AS sectionName,
        COALESCE(hws.submittedCount, 0) AS submittedCount,
        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        COALESCE(hws.assignedCount, 0) AS assignedCount
    FROM HomeWorkContainer hw
    INNER JOIN Batch b ON b.batchId = hw.batchId
    LEFT JOIN (
        SELECT
            homeWorkContainerId,
            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        FROM HomeWork
        GROUP BY homeWorkContainerId
    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
    WHERE hw.homeWorkContainerId = :homeWorkContainerId""")
  /**
   * Returns a single container with the same counts as the list queries. The INNER JOIN on Batch
   * gives null when the container's batch is missing.
   */
  fun getHomeWorkModels(homeWorkContainerId: Int): Flow<HomeWorkModel?>


  /**
   * Lists only batches linked to the staff member through StaffBatchRelation.
   */
  @Query("""
    SELECT 
        b.batchId, 
        b.batchImage, 
        b.batchName,
        b.batchStatus,
        SUM(CASE WHEN r.batchId IS NOT NULL AND r.endDate IS NULL OR r.endDate > :todayDate THEN 1 ELSE 0 END) AS active,
        SUM(CASE WHEN r.batchId IS NOT NULL AND r.endDate IS NOT NULL AND r.endDate < :todayDate THEN 1 ELSE 0 END) AS close
    FROM Batch b
    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = b.batchId AND sbr.staffId = :staffId
    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId
    GROUP BY b.batchId""")
  fun collectBatchesListByStaffId(staffId: Int, todayDate: LocalDate = newLocalDate()): Flow<List<BatchListItem>>

  /**
   * Lists salary payments in an inclusive payment-date range, with the staff member's name and
   * picture. The INNER JOIN drops payments of staff whose row is gone.
   */
  @Query(
    """
    SELECT
     sl.salaryId,
     s.staffId,
     s.name AS staffName,
     s.pic AS profilePic,
     sl.paymentDate,
     sl.startDate,
     sl.endDate,
     sl.paidAmount,
     sl.deduction,
     sl.paymentMode,
     sl.remarks
    FROM Salary sl
    INNER JOIN Staff s
    ON s.staffId = sl.staffId
    WHERE sl.paymentDate >= :startDate AND sl.paymentDate <= :endDate ORDER BY sl.paymentDate DESC
  """
  )
  fun collectSalaryDataList(startDate: LocalDate, endDate: LocalDate): Flow<List<SalaryDataModel>>


  /**
   * Lists one batch's exams, and only if that batch is linked to the staff member; otherwise the
   * list is empty. Called positionally with two non-null Ints, this overload wins and reads the
   * third argument as batchId and the fourth as staffId. The next overload takes them in the
   * reverse order, so named arguments keep the two apart.
   */
  @Query("""
    SELECT 
        e.examDate AS date,
        e.examContainerId,
        e.examTopic AS subject,
        e.batchId,
        b.batchName,
        b.batchImage,
        e.examMaxMarks AS maxMarks
    FROM ExamContainer AS e
    INNER JOIN Batch AS b ON b.batchId = e.batchId
    INNER JOIN StaffBatchRelation AS sbr ON b.batchId = sbr.batchId AND sbr.staffId = :staffId
    WHERE e.examDate >= :startDate AND e.examDate <= :endDate AND e.batchId = :batchId ORDER BY e.examDate DESC""")
  fun collectExamDataListForStaff(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int,
    staffId: Int
  ): Flow<List<ExamListItemDataModel>>

  /**
   * Here staffId comes before batchId, and a null batchId lists exams of all of the staff member's
   * batches.
   */
  @Query("""
    SELECT 
        e.examDate AS date,
        e.examContainerId,
        e.examTopic AS subject,
        e.batchId,
        b.batchName,
        b.batchImage,
        e.examMaxMarks AS maxMarks
    FROM ExamContainer AS e
    INNER JOIN Batch AS b ON b.batchId = e.batchId
    INNER JOIN StaffBatchRelation AS sbr ON b.batchId = sbr.batchId AND sbr.staffId = :staffId
    WHERE e.examDate >= :startDate AND e.examDate <= :endDate 
    AND (:batchId IS NULL OR e.batchId = :batchId)
    ORDER BY e.examDate DESC"""
  )
  fun collectExamDataListForStaff(
    startDate: LocalDate,
    endDate: LocalDate,
    staffId: Int,
    batchId: Int?
  ): Flow<List<ExamListItemDataModel>>


  // Card-based exam list with student, marking, presence and pass counts
  @Query("""
    SELECT
      ec.examContainerId,
      ec.examTopic,
      ec.batchId,
      b.batchName,
      b.batchImage,
      ec.examDate,
      ec.examMaxMarks,
      ec.passingMarks,
      ec.examTime,
      ec.examDuration,
      ec.examSeriesId,
      es.name AS seriesName,
      COUNT(DISTINCT bsr.studentId) AS studentCount,
      COUNT(DISTINCT CASE WHEN e.examId IS NOT NULL THEN e.studentId END) AS markedCount,
      COUNT(DISTINCT CASE WHEN e.isPresent = 1 THEN e.studentId END) AS presentCount,
      COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL THEN e.studentId END) AS marksEnteredCount,
      CAST(AVG(CASE WHEN e.isPresent = 1 THEN e.examMarks ELSE NULL END) AS REAL) AS avgMarks,
      CAST(COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL AND ec.passingMarks IS NOT NULL AND e.examMarks >= ec.passingMarks THEN e.studentId END) AS INT) AS passCount
    FROM ExamContainer ec
    LEFT JOIN Batch b ON ec.batchId = b.batchId
    LEFT JOIN ExamSeries es ON ec.examSeriesId = es.examSeriesId
    LEFT JOIN BatchStudentRelation bsr ON ec.batchId = bsr.batchId AND bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
    LEFT JOIN Exam e ON ec.examContainerId = e.examContainerId
    WHERE (:batchId IS NULL OR ec.batchId = :batchId)
    GROUP BY ec.examContainerId
    ORDER BY ec.examDate DESC
    """)
  /**
   * Joining every running relation against every Exam row multiplies rows, so the counts use
   * COUNT(DISTINCT studentId). AVG is not distinct, but each Exam row is repeated once per
   * matching relation, the same number of times, so the average is unchanged. Example: 4 students
   * enrolled, Exam rows for 3 of them, one absent, marks 35 and 60, passing mark 40. That gives
   * studentCount 4, markedCount 3, presentCount 2, passCount 1 and avgMarks 47.5.
   */
  fun collectExamCardItems(batchId: Int?): Flow<List<ExamCardItem>>

  @Query("""
    SELECT
      ec.examContainerId,
      ec.examTopic,
      ec.batchId,
      b.batchName,
      b.batchImage,
      ec.examDate,
      ec.examMaxMarks,
      ec.passingMarks,
      ec.examTime,
      ec.examDuration,
      ec.examSeriesId,
      es.name AS seriesName,
      COUNT(DISTINCT bsr.studentId) AS studentCount,
      COUNT(DISTINCT CASE WHEN e.examId IS NOT NULL THEN e.studentId END) AS markedCount,
      COUNT(DISTINCT CASE WHEN e.isPresent = 1 THEN e.studentId END) AS presentCount,
      COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL THEN e.studentId END) AS marksEnteredCount,
      CAST(AVG(CASE WHEN e.isPresent = 1 THEN e.examMarks ELSE NULL END) AS REAL) AS avgMarks,
      CAST(COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL AND ec.passingMarks IS NOT NULL AND e.examMarks >= ec.passingMarks THEN e.studentId END) AS INT) AS passCount
    FROM ExamContainer ec
    INNER JOIN Batch b ON ec.batchId = b.batchId
    INNER JOIN StaffBatchRelation sbr ON b.batchId = sbr.batchId AND sbr.staffId = :staffId
    LEFT JOIN ExamSeries es ON ec.examSeriesId = es.examSeriesId
    LEFT JOIN BatchStudentRelation bsr ON ec.batchId = bsr.batchId AND bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
    LEFT JOIN Exam e ON ec.examContainerId = e.examContainerId
    WHERE (:batchId IS NULL OR ec.batchId = :batchId)
    GROUP BY ec.examContainerId
    ORDER BY ec.examDate DESC
    """)
  /**
   * Gives the same figures, limited through INNER JOINs to batches linked to the staff member.
   * Exams whose batch row is missing drop out here, while the admin version keeps them.
   */
  fun collectExamCardItemsForStaff(batchId: Int?, staffId: Int): Flow<List<ExamCardItem>>

  /**
   * Only relations with no endDate count as running. joinDate is not checked, so a relation
   * starting in the future is included, while one with any end date, even a future one, is not.
   */
  @Query("""SELECT
     s.studentId,
     s.name,
     s.pic,
     bsr.batchId,
     bsr.batchStudentRelationId,
     bsr.joinDate,
     bsr.endDate
    FROM Student AS s INNER JOIN BatchStudentRelation AS bsr ON bsr.studentId = s.studentId AND bsr.batchId = :batchId AND bsr.endDate IS NULL""")
  fun collectRunningStudentsByBatchId(batchId: Int): Flow<List<BatchShiftStudentDataModel>>

  /**
   * Returns the same student as collectStudentProfileByBatchStudentRelationId, but as the
   * StudentEntity type.
   */
  @Query(
    """
    SELECT s.* 
    FROM Student s
    INNER JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId
    WHERE bsr.batchStudentRelationId = :batchStudentRelationId
  """
  )
  fun collectStudentByBatchStudentRelationId(batchStudentRelationId: Int): Flow<StudentEntity?>


  // Daily profit/loss for a month, by payment date. Income = fees collected (paid + late fee) plus,
  // when includeIncome is set and there is no staffId, other income. Expense = expenses + salaries.
  @Query(
    """
    SELECT
    SUM(income) AS income,
    SUM(expense) AS expense,
    date
    FROM (
        -- Fees income = paid + late fee, the receipt's grand total as Revenue -> Collected shows it
        -- (filtered by staff batches if staffId is not null)
        SELECT
            SUM(fp.paidAmount + fp.lateFee) AS income,
            0 AS expense,
            fr.paymentDate AS date
        FROM
            FeePayment AS fp
            LEFT JOIN FeeReceipt AS fr ON fr.feeReceiptId = fp.feeReceiptId
        WHERE (:staffId IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = :staffId))
        GROUP BY fr.paymentDate

        UNION ALL
        -- Other income (institute-wide only, no batch association)
        SELECT
            SUM(i.incomeAmount) AS income,
            0 AS expense,
            i.incomeDate AS date
        FROM Income AS i
        WHERE :includeIncome AND :staffId IS NULL
        GROUP BY i.incomeDate

        UNION ALL
        -- Expenses
        SELECT
            0 AS income,
            SUM(e.expenseAmount) AS expense,
            e.expenseDate AS date
        FROM Expense AS e
        GROUP BY e.expenseDate
        UNION ALL
        -- Salary as expense
        SELECT
            0 AS income,
            SUM(s.paidAmount) AS expense,
            s.paymentDate AS date
        FROM Salary AS s GROUP BY s.paymentDate )
    WHERE strftime('%m-%Y', datetime(date, 'unixepoch','localtime')) = :month
    GROUP BY date
    ORDER BY date ASC
  """
  )
  /**
   * Each branch pre-sums by its own exact stored date. The outer query keeps the dates that fall
   * in :month (%m-%Y, local time) and sums the branches per date. Example: on one day, fees of
   * 1000 paid plus 50 late fee, an expense of 300 and a salary of 2000 give income 1050 and
   * expense 2300. Fee payments without a receipt group under a NULL date, and strftime of NULL
   * never equals :month, so they drop out. Expenses and salaries are never scoped by staff.
   */
  fun collectMonthlySummeryChartData(month: String, staffId: Int? = null, includeIncome: Boolean = false): Flow<List<ProfitLossDailySummary>>  // month format: mm-yyyy


  /**
   * Emits every fee category as an entity; collectFeeCategories returns the same rows as domain
   * models.
   */
  @Query(
    """
    SELECT * FROM FeeCategory
  """
  )
  fun collectAllFeeCategory(): Flow<List<FeeCategoryEntity>>


  /**
   * Emits every student as the domain model, unfiltered.
   */
  @Query("SELECT * FROM Student")
  fun collectAllStudents(): Flow<List<Student>>

  /**
   * Emits every batch as the domain model, unfiltered.
   */
  @Query("SELECT * FROM Batch")
  fun collectBatch(): Flow<List<Batch>>

  /**
   * Emits every fee receipt, unfiltered and unordered.
   */
  @Query("SELECT * FROM FeeReceipt")
  fun collectFeeReceipts(): Flow<List<FeeReceipt>>

  /**
   * Emits all relations of one student, past and current.
   */
  @Query("SELECT * FROM BatchStudentRelation WHERE studentId = :studentId")
  fun collectBatchStudentRelationEntitiesByStudentId(studentId: Int): Flow<List<BatchStudentRelation>>

  /**
   * The INNER JOIN on FeeStudentRelation drops payments whose fee plan row is gone. The LEFT JOINs
   * leave paymentDate NULL when there is no receipt, and the category fields NULL when there is no
   * category. A null studentId returns every payment.
   */
  @Query(
    """
    SELECT 
        fp.feePaymentId ,
        fp.feeReceiptId,
        fp.batchStudentRelationId,
        fp.batchId,
        fp.studentId,
        fp.feeStudentRelationId,
        fsr.feeType,
        fsr.feeAmount,
        fsr.isAdvance,
        fsr.partialFeeSupport,
        fsr.feeStartFromDate,
        fsr.feeEndOnDate,
        fsr.ignoreDueTill,
        fc.feeCategoryId,
        fc.feeCategoryName,
        fp.installmentId,
        fp.installmentAsString,
        fp.fromDate,
        fp.toDate,
        fp.paidAmount,
        fp.discount,
        fp.lateFee,
        fr.paymentDate
    FROM FeePayment fp
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
    WHERE (:studentId IS NULL OR fp.studentId = :studentId)
    """
  )
  fun collectFeePayments(studentId: Int? = null): Flow<List<FeePaymentItem>>

  /**
   * Returns one row per fee plan with its batch and relation dates, and the INNER JOINs drop plans
   * whose relation or batch row is gone. feeStudentRelationId links these rows to the installment
   * rows of collectDueItemInstallmentDataList.
   */
  @Query(
    """
    SELECT 
     fsr.studentId,
     b.batchId,
     b.batchImage,
     b.batchName,
     bsr.batchStudentRelationId,
     bsr.joinDate,
     bsr.endDate,
     fsr.feeStudentRelationId,
     fsr.feeCategoryId,
     fsr.isAdvance,
     fc.feeCategoryName,
     fsr.feeStartFromDate,
     fsr.feeEndOnDate,
     fsr.feeType,
     fsr.feeAmount,
     fsr.partialFeeSupport
    FROM FeeStudentRelation fsr
    INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = fsr.batchStudentRelationId
    INNER JOIN Batch b ON b.batchId = fsr.batchId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
    WHERE (:studentId IS NULL OR fsr.studentId = :studentId)
    """
  )
  fun collectDueItemDataList(studentId: Int? = null): Flow<List<DueItemDataForQuery>>

  /**
   * Returns the installments of each plan, keyed by installmentId and feeStudentRelationId.
   * Installments whose plan row is missing are dropped by the INNER JOIN.
   */
  @Query(
    """
    SELECT 
     istm.installmentId,
     fsr.feeStudentRelationId,
     fsr.studentId,
     istm.label,
     istm.installmentDueDate,
     istm.installmentAmount
    FROM Installment istm
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = istm.feeStudentRelationId 
    WHERE (:studentId IS NULL OR fsr.studentId = :studentId)
  """
  )
  fun collectDueItemInstallmentDataList(studentId: Int? = null): Flow<List<DueItemInstallmentDataForQuery>>

  // now below are for student profile
  @Query(
    """
    SELECT 
        fp.feePaymentId ,
        fp.feeReceiptId,
        fp.batchStudentRelationId,
        fp.batchId,
        fp.studentId,
        fp.feeStudentRelationId,
        fsr.feeType,
        fsr.feeAmount,
        fsr.isAdvance,
        fsr.partialFeeSupport,
        fsr.feeStartFromDate,
        fsr.feeEndOnDate,
        fsr.ignoreDueTill,
        fc.feeCategoryId,
        fc.feeCategoryName,
        fp.installmentId,
        fp.installmentAsString,
        fp.fromDate,
        fp.toDate,
        fp.paidAmount,
        fp.discount,
        fp.lateFee,
        fr.paymentDate
    FROM FeePayment fp
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
    WHERE fp.studentId = :studentId"""
  )
  /**
   * Uses the same columns and joins as collectFeePayments, for one required student id.
   */
  fun collectFeePaymentsByStudentId(studentId: Int): Flow<List<FeePaymentItem>>

  /**
   * The per-student form of collectDueItemDataList, with the same joins.
   */
  @Query(
    """
    SELECT 
     fsr.studentId,
     b.batchId,
     b.batchImage,
     b.batchName,
     bsr.batchStudentRelationId,
     bsr.joinDate,
     bsr.endDate,
     fsr.feeStudentRelationId,
     fsr.feeCategoryId,
     fc.feeCategoryName,
     fsr.feeStartFromDate,
     fsr.isAdvance,
     fsr.feeEndOnDate,
     fsr.feeType,
     fsr.feeAmount,
     fsr.partialFeeSupport
    FROM FeeStudentRelation fsr
    INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = fsr.batchStudentRelationId
    INNER JOIN Batch b ON b.batchId = fsr.batchId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
    WHERE fsr.studentId = :studentId
    """
  )
  fun collectDueItemDataListByStudentId(studentId: Int): Flow<List<DueItemDataForQuery>>

  /**
   * The per-student form of collectDueItemInstallmentDataList.
   */
  @Query(
    """
    SELECT 
     istm.installmentId,
     fsr.feeStudentRelationId,
     fsr.studentId,
     istm.label,
     istm.installmentDueDate,
     istm.installmentAmount
    FROM Installment istm
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = istm.feeStudentRelationId
    WHERE fsr.studentId = :studentId
  """
  )
  fun collectDueItemInstallmentDataListByStudentId(studentId: Int): Flow<List<DueItemInstallmentDataForQuery>>

  /**
   * A one-shot read; returns null when the relation is absent.
   */
  @Query("SELECT * FROM BatchStudentRelation WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun getBatchStudentRelationById(batchStudentRelationId: Int): BatchStudentRelation?

  @Query("SELECT * FROM FeeReceipt WHERE batchStudentRelationId = :batchStudentRelationId")
  fun collectFeeReceiptsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeeReceipt>>

  /**
   * Emits a student's receipts from any batch, unordered.
   */
  @Query("SELECT * FROM FeeReceipt WHERE studentId = :studentId")
  fun collectFeeReceiptsByStudentId(studentId: Int): Flow<List<FeeReceipt>>

  /**
   * Lists the payments tied to one relation, with the plan and receipt columns of
   * collectFeePayments.
   */
  @Query(
    """
    SELECT 
        fp.feePaymentId ,
        fp.feeReceiptId,
        fp.batchStudentRelationId,
        fp.batchId,
        fp.studentId,
        fp.feeStudentRelationId,
        fsr.feeType,
        fsr.feeAmount,
        fsr.isAdvance,
        fsr.partialFeeSupport,
        fsr.feeStartFromDate,
        fsr.feeEndOnDate,
        fsr.ignoreDueTill,
        fc.feeCategoryId,
        fc.feeCategoryName,
        fp.installmentId,
        fp.installmentAsString,
        fp.fromDate,
        fp.toDate,
        fp.paidAmount,
        fp.discount,
        fp.lateFee,
        fr.paymentDate
    FROM FeePayment fp
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId 
    WHERE fp.batchStudentRelationId = :batchStudentRelationId"""
  )
  fun collectFeePaymentsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeePaymentItem>>

  /**
   * A one-shot list of categories. Room returns an empty list, not null, when the table is empty.
   */
  @Query("SELECT * FROM FeeCategory")
  suspend fun getAllFeeCategories(): List<FeeCategory>?

  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertFeeStudentRelations(map: List<FeeStudentRelationEntity>)

  /**
   * Runs the same query as collectBasicStudentDataProfileByBatchStudentRelationId, and emits null
   * while the relation or its student is absent.
   */
  @Query("""
    SELECT 
      s.*
    FROM Student s
    INNER JOIN BatchStudentRelation 
    ON s.studentId = BatchStudentRelation.studentId 
    WHERE BatchStudentRelation.batchStudentRelationId = :batchStudentRelationId""")
  fun collectStudentProfileByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student?>


  /**
   * Returns the fee plans of one relation in a single read.
   */
  @Query("SELECT * FROM FeeStudentRelation WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun getFeeStudentRelations(batchStudentRelationId: Int): List<FeeStudentRelation>?

  @Query("SELECT * FROM Installment WHERE feeStudentRelationId = :feeStudentRelationId")
  suspend fun getInstallments(feeStudentRelationId: Int): List<Installment>?

  @Query("SELECT * FROM FeeCategory")
  fun collectFeeCategories(): Flow<List<FeeCategory>>

  /**
   * Deletes one fee plan row by id; an id that matches no row deletes nothing.
   */
  @Query("DELETE FROM FeeStudentRelation WHERE feeStudentRelationId = :it")
  suspend fun deleteFeeStudentRelationById(it: Int)

  /**
   * Returns plans matching both the student and the relation, as entities of the type
   * upsertFeeStudentRelations takes.
   */
  @Query("SELECT * FROM FeeStudentRelation WHERE studentId = :studentId AND batchStudentRelationId = :batchStudentRelationId")
  suspend fun getStudentFeeStudentRelations(
    studentId: Int,
    batchStudentRelationId: Int
  ): List<FeeStudentRelationEntity>?

  @Query("SELECT * FROM Installment WHERE feeStudentRelationId IN (:feeStudentRelationIds)")
  suspend fun getStudentInstallments(feeStudentRelationIds: List<Int>): List<Installment>?

  @Query("SELECT * FROM FeeReceipt WHERE feeReceiptId = :it")
  suspend fun getFeeReceipt(it: Int): FeeReceipt?

  @Query("SELECT receiptNo FROM FeeReceipt ORDER BY feeReceiptId")
  suspend fun getAllReceiptNumbers(): List<String>?

  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertFeeReceipt(
    toEntity: FeeReceiptEntity
  )


  /**
   * Deletes every payment line of one receipt; the receipt row itself is left in place.
   */
  @Query("DELETE FROM FeePayment WHERE feeReceiptId =:feeReceiptId")
  suspend fun deleteFeePaymentByFeeReceiptId(feeReceiptId: Int)

  /**
   * The one-shot form of collectFeePaymentsByStudentId, with the same columns and joins.
   */
  @Query(
    """
    SELECT 
        fp.feePaymentId ,
        fp.feeReceiptId,
        fp.batchStudentRelationId,
        fp.batchId,
        fp.studentId,
        fp.feeStudentRelationId,
        fsr.feeType,
        fsr.feeAmount,
        fsr.isAdvance,
        fsr.partialFeeSupport,
        fsr.feeStartFromDate,
        fsr.feeEndOnDate,
        fsr.ignoreDueTill,
        fc.feeCategoryId,
        fc.feeCategoryName,
        fp.installmentId,
        fp.installmentAsString,
        fp.fromDate,
        fp.toDate,
        fp.paidAmount,
        fp.discount,
        fp.lateFee,
        fr.paymentDate
    FROM FeePayment fp
    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
    WHERE fp.studentId = :studentId"""
  )
  suspend fun getFeePaymentsByStudentId(studentId: Int): List<FeePaymentItem>?

  @Query("SELECT * FROM FeeReceipt WHERE paymentDate BETWEEN :startDate AND :endDate")
  fun collectFeeReceiptsByDateRange(startDate: LocalDate, endDate: LocalDate): Flow<List<FeeReceiptEntity>>

  /**
   * Returns one batch's attendance in one month (%m-%Y, local time). The LEFT JOIN keeps rows
   * whose student is gone, with a NULL name and picture.
   */
  @Query(
    """SELECT
    a.attendanceStatus, a.attendanceDate, s.studentId, s.name, s.pic, a.checkInTime, a.checkOutTime
    FROM Attendance AS a
    LEFT JOIN Student AS s ON s.studentId = a.studentId
    WHERE strftime('%m-%Y', attendanceDate , 'unixepoch', 'localtime') = :monthName AND batchId = :batchId"""
  )
  fun collectAttendanceDataForMonth(monthName: String, batchId: Int): Flow<List<AttendanceMonthlySummary>>

  /**
   * The subquery resolves the exam's batch id, and null is emitted when the exam or its batch is
   * absent.
   */
  @Query("SELECT * FROM Batch WHERE batchId = (SELECT batchId FROM ExamContainer WHERE examContainerId= :examContainerId)")
  fun getBatchByExamContainerId(examContainerId: Int): Flow<BatchEntity?>

  /**
   * Lists all staff log entries with the author's name and picture, newest lastModified first.
   * Entries of staff whose row is gone drop out through the INNER JOIN.
   */
  @Query("SELECT sel.*, s.name, s.pic FROM StaffEntryLog AS sel INNER JOIN Staff AS s ON s.staffId = sel.staffId ORDER BY sel.lastModified DESC")
  fun collectAllStaffLog(): Flow<List<StaffLogDataItem>>

  /**
   * The aliases id, name and image let students and staff share the UserNameImageDataItem shape.
   */
  @Query("SELECT studentId as id, name as name, pic as image FROM Student")
  fun collectAllStudentNameAndImagesItem(): Flow<List<UserNameImageDataItem>>

  /**
   * Uses the same aliases as the student version, so both lists map to one type.
   */
  @Query("SELECT staffId as id, name as name, pic as image FROM Staff")
  fun collectAllStaffNameAndImagesItem(): Flow<List<UserNameImageDataItem>>

  // ---- Chat ----
  @Query("SELECT * FROM ChatConversation WHERE isDeleted = 0 ORDER BY lastMessageAt DESC")
  fun collectConversations(): Flow<List<ConversationEntity>>

  /**
   * Batch chats are visible only for batches where the student has a relation with no endDate.
   * Direct and group conversations pass without any batch condition. Rows with isDeleted other
   * than 0 are hidden.
   */
  @Query(
    """
    SELECT * FROM ChatConversation
    WHERE isDeleted = 0
    AND (
        conversationType = 'direct'
        OR (conversationType = 'batch' AND batchId IN (
            SELECT batchId FROM BatchStudentRelation
            WHERE studentId = :studentId AND endDate IS NULL
        ))
        -- Custom groups: the server sends only the ones this user is in.
        OR conversationType = 'group'
    )
    ORDER BY lastMessageAt DESC
  """
  )
  fun collectConversationsForStudent(studentId: Int): Flow<List<ConversationEntity>>

  // Staff side: direct chats, groups, and batch chats of their assigned batches.
  @Query(
    """
    SELECT * FROM ChatConversation
    WHERE isDeleted = 0
    AND (
        conversationType = 'direct'
        OR (conversationType = 'batch' AND batchId IN (
            SELECT batchId FROM StaffBatchRelation
            WHERE staffId = :staffId
        ))
        -- Custom groups: the server sends only the ones this user is in.
        OR conversationType = 'group'
    )
    ORDER BY lastMessageAt DESC
  """
  )
  /**
   * Batch chats follow StaffBatchRelation here, with no date condition.
   */
  fun collectConversationsForStaff(staffId: Int): Flow<List<ConversationEntity>>

  /**
   * Messages come oldest first, so new messages land at the end of the list.
   */
  @Query("SELECT * FROM ChatMessage WHERE conversationId = :conversationId ORDER BY sentAt ASC")
  fun collectMessages(conversationId: Int): Flow<List<ChatMessageEntity>>

  /**
   * REPLACE deletes a row with the same primary key and inserts the new one, so every column is
   * overwritten, including unreadCount, which markConversationRead also sets.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertConversation(entity: ConversationEntity)

  /**
   * Uses the same REPLACE behaviour per row of the list.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertConversations(entities: List<ConversationEntity>)

  /**
   * REPLACE overwrites a stored message with the same key in full.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertMessage(entity: ChatMessageEntity)

  /**
   * Uses the same REPLACE behaviour per message of the list.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertMessages(entities: List<ChatMessageEntity>)

  /**
   * Zeroes the counter only; markMessagesReadUpTo sets the messages' isRead flags separately.
   */
  @Query("UPDATE ChatConversation SET unreadCount = 0 WHERE conversationId = :conversationId")
  suspend fun markConversationRead(conversationId: Int)

  /**
   * Updates the preview text and lastMessageAt, which the conversation lists sort by; unreadCount
   * is left alone.
   */
  @Query("UPDATE ChatConversation SET lastMessageText = :text, lastMessageAt = :sentAt WHERE conversationId = :conversationId")
  suspend fun updateConversationLastMessage(conversationId: Int, text: String, sentAt: Long)

  /**
   * A one-shot read of one conversation, soft-deleted or not.
   */
  @Query("SELECT * FROM ChatConversation WHERE conversationId = :conversationId")
  suspend fun getConversationById(conversationId: Int): ConversationEntity?

  @Query("SELECT MAX(messageId) FROM ChatMessage WHERE conversationId = :conversationId")
  suspend fun getMaxMessageIdForConversation(conversationId: Int): Long?

  // Marks messages read up to this id. Only positive (server-assigned) ids are touched; local
  // messages have ids <= 0.
  @Query("UPDATE ChatMessage SET isRead = 1 WHERE conversationId = :conversationId AND messageId > 0 AND messageId <= :lastReadMessageId AND isRead = 0")
  suspend fun markMessagesReadUpTo(conversationId: Int, lastReadMessageId: Long)

  /**
   * Looks the message up by messageId alone, across all conversations.
   */
  @Query("SELECT * FROM ChatMessage WHERE messageId = :messageId LIMIT 1")
  suspend fun getMessageById(messageId: Long): ChatMessageEntity?

  @Query("DELETE FROM ChatMessage WHERE messageId = :messageId")
  suspend fun deleteMessageById(messageId: Long)

  // Sets the delivery time on the given messages not yet marked delivered.
  @Query("UPDATE ChatMessage SET deliveredAt = :deliveredAt WHERE messageId IN (:messageIds) AND deliveredAt IS NULL")
  suspend fun markMessagesDeliveredById(messageIds: List<Long>, deliveredAt: Long)

  // Sets whether students may reply in a conversation.
  @Query("UPDATE ChatConversation SET allowStudentReply = :allowStudentReply WHERE conversationId = :conversationId")
  suspend fun updateConversationAllowStudentReply(conversationId: Int, allowStudentReply: Boolean)

  // Removes a local conversation row.
  @Query("DELETE FROM ChatConversation WHERE conversationId = :conversationId")
  suspend fun deleteConversationById(conversationId: Int)

  /**
   * Deletes every message of the conversation, local and server alike.
   */
  @Query("DELETE FROM ChatMessage WHERE conversationId = :conversationId")
  suspend fun deleteMessagesByConversationId(conversationId: Int)

  /**
   * Returns the ids of every conversation, including soft-deleted ones.
   */
  @Query("SELECT conversationId FROM ChatConversation")
  suspend fun getAllConversationIds(): List<Int>

  // Conversations that have at least one server-synced message.
  @Query("SELECT DISTINCT conversationId FROM ChatMessage WHERE messageId > 0")
  suspend fun getConversationIdsWithServerMessages(): List<Int>

  /**
   * Unlike getMaxMessageIdForConversation, this ignores local ids. With only ids -2 and -1 stored,
   * that method returns -1 while this one returns null.
   */
  @Query("SELECT MAX(messageId) FROM ChatMessage WHERE conversationId = :conversationId AND messageId > 0")
  suspend fun getMaxServerMessageId(conversationId: Int): Long?

  // Drops a conversation's server-synced messages.
  @Query("DELETE FROM ChatMessage WHERE conversationId = :conversationId AND messageId > 0")
  suspend fun deleteServerMessages(conversationId: Int)

  // Drops a conversation's server messages with ids in [fromId, toId], except those in keep.
  @Query("DELETE FROM ChatMessage WHERE conversationId = :conversationId AND messageId >= :fromId AND messageId <= :toId AND messageId > 0 AND messageId NOT IN (:keep)")
  suspend fun deleteServerMessagesBetweenExcept(conversationId: Int, fromId: Long, toId: Long, keep: List<Long>)

  // Drops a conversation's server messages with ids in [fromId, toId].
  @Query("DELETE FROM ChatMessage WHERE conversationId = :conversationId AND messageId >= :fromId AND messageId <= :toId AND messageId > 0")
  suspend fun deleteServerMessagesBetween(conversationId: Int, fromId: Long, toId: Long)

  // ---- Online lectures ----
  @Query("SELECT * FROM Staff WHERE staffId = :staffId LIMIT 1")
  suspend fun getStaffById(staffId: Int): StaffEntity?

  @Query("SELECT * FROM Student WHERE studentId = :studentId LIMIT 1")
  suspend fun getStudentById(studentId: Int): StudentEntity?

  @Query("SELECT * FROM OnlineLecture WHERE adminId = :adminId ORDER BY scheduledAt ASC")
  fun collectLectures(adminId: Int): Flow<List<OnlineLectureEntity>>

  /**
   * Lists one teacher's lectures under one admin, earliest scheduledAt first.
   */
  @Query("SELECT * FROM OnlineLecture WHERE adminId = :adminId AND teacherId = :teacherId ORDER BY scheduledAt ASC")
  fun collectLecturesByTeacher(adminId: Int, teacherId: Int): Flow<List<OnlineLectureEntity>>

  /**
   * A one-shot read; returns null when the lecture id is unknown.
   */
  @Query("SELECT * FROM OnlineLecture WHERE lectureId = :lectureId LIMIT 1")
  suspend fun getLectureById(lectureId: Int): OnlineLectureEntity?

  @Query("SELECT MAX(lastModified) FROM OnlineLecture WHERE adminId = :adminId")
  suspend fun getMaxLectureLastModified(adminId: Int): Long?

  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertLecture(entity: OnlineLectureEntity)

  /**
   * REPLACE overwrites each stored lecture with the same key in full.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun upsertLectures(entities: List<OnlineLectureEntity>)

  /**
   * Sets status as a raw string, with no check on the value here.
   */
  @Query("UPDATE OnlineLecture SET status = :status WHERE lectureId = :lectureId")
  suspend fun updateLectureStatus(lectureId: Int, status: String)

  /**
   * Moves every attendance row of one relation to batchId and stamps lastModified. This update and
   * the five below each run as their own statement. Keeping a relation's attendance, receipts,
   * payments, homework, fee plans and installments on the same batch means calling all six, inside
   * a transaction if partial results must not persist.
   */
  @Query("UPDATE Attendance SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateAttendanceBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  /**
   * Re-points the relation's fee receipts to the new batch in the same way.
   */
  @Query("UPDATE FeeReceipt SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateFeeReceiptBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  /**
   * Re-points the relation's fee payment lines, which the batch fee summaries filter by batchId.
   */
  @Query("UPDATE FeePayment SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateFeePaymentBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  /**
   * Re-points the relation's per-student homework rows.
   */
  @Query("UPDATE HomeWork SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateHomeWorkBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  /**
   * Re-points the relation's fee plans, which the batch fee-plan queries read by batchId.
   */
  @Query("UPDATE FeeStudentRelation SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateFeeStudentRelationBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  /**
   * Re-points the relation's installments to the new batch.
   */
  @Query("UPDATE Installment SET batchId = :batchId, lastModified = :lastModified WHERE batchStudentRelationId = :batchStudentRelationId")
  suspend fun updateInstallmentBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int, batchId: Int, lastModified: Long
  )

  // Deletes a student's exam records in one batch.
  @Query("DELETE FROM Exam WHERE studentId = :studentId AND batchId = :batchId")
  suspend fun deleteExamsByStudentIdAndBatchId(studentId: Int, batchId: Int)
}
