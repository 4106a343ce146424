// Room's compiler (androidx.room:room-compiler 2.8.4, run under KSP) generated this file from DataDao;
// it is kept as source like the other *_Impl files. Regenerate it rather than edit it.
package `data`.localDb.dao

import `data`.domain.model.AttachmentFileInfo
import `data`.domain.model.Attendance
import `data`.domain.model.Batch
import `data`.domain.model.BatchStudentRelation
import `data`.domain.model.DueItemDataForQuery
import `data`.domain.model.DueItemInstallmentDataForQuery
import `data`.domain.model.FeeCategory
import `data`.domain.model.FeeReceipt
import `data`.domain.model.FeeStudentRelation
import `data`.domain.model.Installment
import `data`.domain.model.LateFeeSlab
import `data`.domain.model.PermissionHolder
import `data`.domain.model.StaffBatchRelation
import `data`.domain.model.Student
import `data`.domain.useCaseModel.AdmitCardRow
import `data`.domain.useCaseModel.AttendanceChartModel
import `data`.domain.useCaseModel.BatchDeleteImpact
import `data`.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import `data`.domain.useCaseModel.BatchDisplaySummeryModel
import `data`.domain.useCaseModel.BatchFeePlanLine
import `data`.domain.useCaseModel.BatchListItem
import `data`.domain.useCaseModel.BatchUsualFee
import `data`.domain.useCaseModel.BatchWithoutFee
import `data`.domain.useCaseModel.BirthdayStudentDataModel
import `data`.domain.useCaseModel.ClassWorkModel
import `data`.domain.useCaseModel.DashboardCounts
import `data`.domain.useCaseModel.EnquiryDataModel
import `data`.domain.useCaseModel.ExamCardItem
import `data`.domain.useCaseModel.ExamContainerDataModel
import `data`.domain.useCaseModel.ExamListItemDataModel
import `data`.domain.useCaseModel.ExamStudentListItem
import `data`.domain.useCaseModel.ExpenseChartModel
import `data`.domain.useCaseModel.ExpenseDataModel
import `data`.domain.useCaseModel.ExpensesChartTodayAndTotalModel
import `data`.domain.useCaseModel.HomeWorkModel
import `data`.domain.useCaseModel.HomeworkStudentOption
import `data`.domain.useCaseModel.IncomeDataModel
import `data`.domain.useCaseModel.MonthlySummeryModel
import `data`.domain.useCaseModel.OverlayRow
import `data`.domain.useCaseModel.ProfitLossDailySummary
import `data`.domain.useCaseModel.RelationAttendanceDays
import `data`.domain.useCaseModel.SalaryDataModel
import `data`.domain.useCaseModel.SeriesBatchSummary
import `data`.domain.useCaseModel.SeriesMarksRow
import `data`.domain.useCaseModel.StaffAttendanceItem
import `data`.domain.useCaseModel.StaffListItem
import `data`.domain.useCaseModel.StudentAttendanceItem
import `data`.domain.useCaseModel.StudentBatchName
import `data`.domain.useCaseModel.StudentDataWithBatchRelationObject
import `data`.domain.useCaseModel.StudentNoteItem
import `data`.domain.useCaseModel.StudentProfileExamModel
import `data`.domain.useCaseModel.StudentProfileHomeworkModel
import `data`.domain.useCaseModel.StudentReportCardAttendanceModel
import `data`.domain.useCaseModel.StudentReportCardExamModel
import `data`.domain.useCaseModel.TotalAttendanceCount
import `data`.domain.useCaseModel.TotalCount
import `data`.domain.useCaseModel.UpcomingExamItem
import `data`.domain.useCaseModel.UserNameImageDataItem
import `data`.localDb.ActiveCloseStatusTypeConverter
import `data`.localDb.CalendarEntryCategoryConverter
import `data`.localDb.CalendarEntryTypeConverter
import `data`.localDb.CustomFieldsMapConverter
import `data`.localDb.FeeTypeConverter
import `data`.localDb.GenderTypeConvertor
import `data`.localDb.HomeWorkStatusTypeConvertor
import `data`.localDb.LateFeeModeConverter
import `data`.localDb.LeaveStatusConverter
import `data`.localDb.LeaveSubjectTypeConverter
import `data`.localDb.LeaveTypeConverter
import `data`.localDb.PaymentModeConverter
import `data`.localDb.RoomTypeConvertor
import `data`.localDb.SalaryTypeConverter
import `data`.localDb.StaffAttendanceStatusTypeConverter
import `data`.localDb.StaffEntryLogTypeConverter
import `data`.localDb.StaffTaskStatusConverter
import `data`.localDb.StudentAttendanceStatusTypeConverter
import `data`.localDb.entity.BatchEntity
import `data`.localDb.entity.BatchStudentRelationEntity
import `data`.localDb.entity.CalendarEntryEntity
import `data`.localDb.entity.ChatMessageEntity
import `data`.localDb.entity.ConversationEntity
import `data`.localDb.entity.EnquiryEntity
import `data`.localDb.entity.EnquiryNoteEntity
import `data`.localDb.entity.ExamContainerEntity
import `data`.localDb.entity.ExpenseCategoryEntity
import `data`.localDb.entity.FeeCategoryEntity
import `data`.localDb.entity.FeeEntity
import `data`.localDb.entity.FeeReceiptEntity
import `data`.localDb.entity.FeeStudentRelationEntity
import `data`.localDb.entity.IncomeCategoryEntity
import `data`.localDb.entity.LateFeeRuleEntity
import `data`.localDb.entity.LeaveEntity
import `data`.localDb.entity.OnlineLectureEntity
import `data`.localDb.entity.SalaryEntity
import `data`.localDb.entity.StaffAttendanceEntity
import `data`.localDb.entity.StaffEntity
import `data`.localDb.entity.StaffPermissionEntity
import `data`.localDb.entity.StaffTaskEntity
import `data`.localDb.entity.StudentEntity
import `data`.localDb.entity.StudyMaterialEntity
import `data`.localDb.enumPackage.ActiveCloseStatus
import `data`.localDb.enumPackage.CalendarEntryCategory
import `data`.localDb.enumPackage.CalendarEntryType
import `data`.localDb.enumPackage.FeeType
import `data`.localDb.enumPackage.Gender
import `data`.localDb.enumPackage.HomeWorkStatus
import `data`.localDb.enumPackage.LateFeeMode
import `data`.localDb.enumPackage.LeaveStatus
import `data`.localDb.enumPackage.LeaveSubjectType
import `data`.localDb.enumPackage.LeaveType
import `data`.localDb.enumPackage.PaymentMode
import `data`.localDb.enumPackage.SalaryType
import `data`.localDb.enumPackage.StaffAttendanceStatus
import `data`.localDb.enumPackage.StaffEntryType
import `data`.localDb.enumPackage.StaffTaskStatus
import `data`.localDb.enumPackage.StudentAttendanceStatus
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.Boolean
import kotlin.Double
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlin.text.StringBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import ui.batch.model.AttendanceMonthlySummary
import ui.batch.model.BatchShiftStudentDataModel
import ui.collectedFees.model.FeePaymentItem
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.staffLog.model.StaffLogDataItem

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DataDao_Impl(
  __db: RoomDatabase,
) : DataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFeeStudentRelationEntity:
      EntityInsertAdapter<FeeStudentRelationEntity>

  private val __roomTypeConvertor: RoomTypeConvertor = RoomTypeConvertor()

  private val __insertAdapterOfFeeReceiptEntity: EntityInsertAdapter<FeeReceiptEntity>

  private val __insertAdapterOfConversationEntity: EntityInsertAdapter<ConversationEntity>

  private val __insertAdapterOfChatMessageEntity: EntityInsertAdapter<ChatMessageEntity>

  private val __insertAdapterOfOnlineLectureEntity: EntityInsertAdapter<OnlineLectureEntity>

  private val __customFieldsMapConverter: CustomFieldsMapConverter = CustomFieldsMapConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfFeeStudentRelationEntity = object : EntityInsertAdapter<FeeStudentRelationEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FeeStudentRelation` (`feeStudentRelationId`,`feeCategoryId`,`studentId`,`batchStudentRelationId`,`batchId`,`feeType`,`feeAmount`,`isAdvance`,`partialFeeSupport`,`feeStartFromDate`,`feeEndOnDate`,`ignoreDueTill`,`description`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeeStudentRelationEntity) {
        val _tmpFeeStudentRelationId: Int? = entity.feeStudentRelationId
        if (_tmpFeeStudentRelationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeeStudentRelationId.toLong())
        }
        statement.bindLong(2, entity.feeCategoryId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchStudentRelationId.toLong())
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpBatchId.toLong())
        }
        val _tmp: Int = FeeTypeConverter.toInt(entity.feeType)
        statement.bindLong(6, _tmp.toLong())
        statement.bindDouble(7, entity.feeAmount)
        val _tmp_1: Int = if (entity.isAdvance) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.partialFeeSupport) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(entity.feeStartFromDate)
        statement.bindLong(10, _tmp_3)
        val _tmpFeeEndOnDate: LocalDate? = entity.feeEndOnDate
        val _tmp_4: Long?
        if (_tmpFeeEndOnDate == null) {
          _tmp_4 = null
        } else {
          _tmp_4 = __roomTypeConvertor.dateToLong(_tmpFeeEndOnDate)
        }
        if (_tmp_4 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_4)
        }
        val _tmpIgnoreDueTill: LocalDate? = entity.ignoreDueTill
        val _tmp_5: Long?
        if (_tmpIgnoreDueTill == null) {
          _tmp_5 = null
        } else {
          _tmp_5 = __roomTypeConvertor.dateToLong(_tmpIgnoreDueTill)
        }
        if (_tmp_5 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_5)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpDescription)
        }
        statement.bindLong(14, entity.lastModified)
      }
    }
    this.__insertAdapterOfFeeReceiptEntity = object : EntityInsertAdapter<FeeReceiptEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FeeReceipt` (`feeReceiptId`,`batchStudentRelationId`,`batchId`,`studentId`,`receiptNo`,`paymentDate`,`paymentMode`,`description`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeeReceiptEntity) {
        val _tmpFeeReceiptId: Int? = entity.feeReceiptId
        if (_tmpFeeReceiptId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeeReceiptId.toLong())
        }
        statement.bindLong(2, entity.batchStudentRelationId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        statement.bindText(5, entity.receiptNo)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.paymentDate)
        statement.bindLong(6, _tmp)
        val _tmp_1: Int = PaymentModeConverter.toInt(entity.paymentMode)
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDescription)
        }
        statement.bindLong(9, entity.lastModified)
      }
    }
    this.__insertAdapterOfConversationEntity = ConversationInsertAdapter()
    this.__insertAdapterOfChatMessageEntity = ChatMessageInsertAdapter()
    this.__insertAdapterOfOnlineLectureEntity = object : EntityInsertAdapter<OnlineLectureEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `OnlineLecture` (`lectureId`,`adminId`,`teacherId`,`teacherName`,`batchId`,`studentId`,`title`,`description`,`type`,`scheduledAt`,`estimatedDuration`,`status`,`roomName`,`actualStartAt`,`actualEndAt`,`cancelledReason`,`originalScheduledAt`,`createdAt`,`updatedAt`,`lastModified`,`externalUrl`,`externalProvider`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OnlineLectureEntity) {
        val _tmpLectureId: Int? = entity.lectureId
        if (_tmpLectureId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLectureId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.teacherId.toLong())
        statement.bindText(4, entity.teacherName)
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpBatchId.toLong())
        }
        val _tmpStudentId: Int? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpStudentId.toLong())
        }
        statement.bindText(7, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDescription)
        }
        statement.bindText(9, entity.type)
        statement.bindLong(10, entity.scheduledAt)
        statement.bindLong(11, entity.estimatedDuration.toLong())
        statement.bindText(12, entity.status)
        statement.bindText(13, entity.roomName)
        val _tmpActualStartAt: Long? = entity.actualStartAt
        if (_tmpActualStartAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpActualStartAt)
        }
        val _tmpActualEndAt: Long? = entity.actualEndAt
        if (_tmpActualEndAt == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpActualEndAt)
        }
        val _tmpCancelledReason: String? = entity.cancelledReason
        if (_tmpCancelledReason == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCancelledReason)
        }
        val _tmpOriginalScheduledAt: Long? = entity.originalScheduledAt
        if (_tmpOriginalScheduledAt == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpOriginalScheduledAt)
        }
        statement.bindLong(18, entity.createdAt)
        statement.bindLong(19, entity.updatedAt)
        statement.bindLong(20, entity.lastModified)
        val _tmpExternalUrl: String? = entity.externalUrl
        if (_tmpExternalUrl == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpExternalUrl)
        }
        val _tmpExternalProvider: String? = entity.externalProvider
        if (_tmpExternalProvider == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpExternalProvider)
        }
      }
    }
  }

  public override suspend fun upsertFeeStudentRelations(map: List<FeeStudentRelationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeeStudentRelationEntity.insert(_connection, map)
  }

  public override suspend fun upsertFeeReceipt(toEntity: FeeReceiptEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeeReceiptEntity.insert(_connection, toEntity)
  }

  public override suspend fun upsertConversation(entity: ConversationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConversationEntity.insert(_connection, entity)
  }

  public override suspend fun upsertConversations(entities: List<ConversationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConversationEntity.insert(_connection, entities)
  }

  public override suspend fun upsertMessage(entity: ChatMessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, entity)
  }

  public override suspend fun upsertMessages(entities: List<ChatMessageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, entities)
  }

  public override suspend fun upsertLecture(entity: OnlineLectureEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOnlineLectureEntity.insert(_connection, entity)
  }

  public override suspend fun upsertLectures(entities: List<OnlineLectureEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOnlineLectureEntity.insert(_connection, entities)
  }

  public override fun collectTotalStudentCount(staffId: Int?, today: LocalDate): Flow<TotalCount> {
    val _sql: String = """
        |
        |    SELECT
        |        SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS active,
        |        SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS close
        |    FROM Student
        |    WHERE (? IS NULL OR studentId IN (
        |        SELECT DISTINCT bsr.studentId
        |        FROM BatchStudentRelation bsr
        |        INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        |        WHERE sbr.staffId = ?
        |          AND bsr.joinDate <= ?
        |          AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        |    ))
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        _argIndex = 3
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 4
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfActive: Int = 0
        val _columnIndexOfClose: Int = 1
        val _result: TotalCount
        if (_stmt.step()) {
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _result = TotalCount(_tmpActive,_tmpClose)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.TotalCount'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalBatchCount(staffId: Int?): Flow<TotalCount> {
    val _sql: String = """
        |
        |    SELECT
        |        SUM(CASE WHEN b.batchStatus = 1 THEN 1 ELSE 0 END) AS active,
        |        SUM(CASE WHEN b.batchStatus = 0 THEN 1 ELSE 0 END) AS close
        |    FROM Batch b
        |    WHERE (? IS NULL OR b.batchId IN (
        |        SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?
        |    ))
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        val _columnIndexOfActive: Int = 0
        val _columnIndexOfClose: Int = 1
        val _result: TotalCount
        if (_stmt.step()) {
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _result = TotalCount(_tmpActive,_tmpClose)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.TotalCount'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalStaffCount(): Flow<TotalCount> {
    val _sql: String = """
        |
        |    SELECT
        |        SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS active,
        |        SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS close
        |    FROM Staff
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfActive: Int = 0
        val _columnIndexOfClose: Int = 1
        val _result: TotalCount
        if (_stmt.step()) {
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _result = TotalCount(_tmpActive,_tmpClose)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.TotalCount'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectDashboardCounts(
    staffId: Int?,
    today: LocalDate,
    checkSince: LocalDate,
  ): Flow<DashboardCounts> {
    val _sql: String = """
        |
        |    SELECT
        |        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student
        |            WHERE (? IS NULL OR studentId IN (
        |                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
        |                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        |                WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        |            ))) AS studentActive,
        |        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Student
        |            WHERE (? IS NULL OR studentId IN (
        |                SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
        |                INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        |                WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        |            ))) AS studentClose,
        |        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Student) AS allStudentActive,
        |        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Student) AS allStudentClose,
        |        (SELECT IFNULL(SUM(CASE WHEN batchStatus = 1 THEN 1 ELSE 0 END), 0) FROM Batch b
        |            WHERE (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS batchActive,
        |        (SELECT IFNULL(SUM(CASE WHEN batchStatus = 0 THEN 1 ELSE 0 END), 0) FROM Batch b
        |            WHERE (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))) AS batchClose,
        |        (SELECT IFNULL(SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END), 0) FROM Staff) AS staffActive,
        |        (SELECT IFNULL(SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END), 0) FROM Staff) AS staffClose,
        |        (SELECT IFNULL(COUNT(*), 0) FROM BatchStudentRelation WHERE joinDate <= ? AND (endDate > ? OR endDate IS NULL)) AS studentTotalAttendees,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Attendance WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(?, 'unixepoch','localtime'))) AS studentMarkedAttendances,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Staff WHERE status = 1) AS staffTotalAttendees,
        |        (SELECT IFNULL(COUNT(*), 0) FROM StaffAttendance WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(?, 'unixepoch','localtime'))) AS staffMarkedAttendances,
        |        (SELECT IFNULL(COUNT(*), 0) FROM ExamContainer) AS examCount,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Student WHERE strftime('%d%m', dob, 'unixepoch','localtime') = strftime('%d%m', 'now', 'localtime')) AS birthdayCount,
        |        (SELECT IFNULL(COUNT(*), 0) FROM HomeWorkContainer) AS homeWorkCount,
        |        -- "To check": due (or given, when no due date) in the last two weeks, before today,
        |        -- with at least one student still Assigned. Older ones stop nagging on their own.
        |        (SELECT IFNULL(COUNT(*), 0) FROM HomeWorkContainer hc
        |            WHERE COALESCE(hc.dueDate, hc.date) < ? AND COALESCE(hc.dueDate, hc.date) >= ?
        |            AND (? IS NULL OR hc.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |            AND EXISTS (SELECT 1 FROM HomeWork h WHERE h.homeWorkContainerId = hc.homeWorkContainerId AND h.status = 0)) AS homeWorkToCheckCount,
        |        (SELECT IFNULL(COUNT(*), 0) FROM ClassWork) AS classWorkCount,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry) AS enquiryTotal,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE enquiryStatus = 1) AS enquiryActive,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE enquiryStatus = 0) AS enquiryClose,
        |        (SELECT IFNULL(COUNT(*), 0) FROM Enquiry WHERE strftime('%d-%m-%Y', followUpDate, 'unixepoch', 'localtime') = strftime('%d-%m-%Y', 'now', 'localtime')) AS enquiryTodayFollowUp
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation", "StaffBatchRelation", "Batch", "Staff", "Attendance", "StaffAttendance", "ExamContainer", "HomeWorkContainer", "HomeWork", "ClassWork", "Enquiry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        _argIndex = 3
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 4
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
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
        _argIndex = 7
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_2)
        _argIndex = 8
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_3)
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
        val _tmp_4: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_4)
        _argIndex = 14
        val _tmp_5: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_5)
        _argIndex = 15
        val _tmp_6: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_6)
        _argIndex = 16
        val _tmp_7: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_7)
        _argIndex = 17
        val _tmp_8: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_8)
        _argIndex = 18
        val _tmp_9: Long = __roomTypeConvertor.dateToLong(checkSince)
        _stmt.bindLong(_argIndex, _tmp_9)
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
        val _columnIndexOfStudentActive: Int = 0
        val _columnIndexOfStudentClose: Int = 1
        val _columnIndexOfAllStudentActive: Int = 2
        val _columnIndexOfAllStudentClose: Int = 3
        val _columnIndexOfBatchActive: Int = 4
        val _columnIndexOfBatchClose: Int = 5
        val _columnIndexOfStaffActive: Int = 6
        val _columnIndexOfStaffClose: Int = 7
        val _columnIndexOfStudentTotalAttendees: Int = 8
        val _columnIndexOfStudentMarkedAttendances: Int = 9
        val _columnIndexOfStaffTotalAttendees: Int = 10
        val _columnIndexOfStaffMarkedAttendances: Int = 11
        val _columnIndexOfExamCount: Int = 12
        val _columnIndexOfBirthdayCount: Int = 13
        val _columnIndexOfHomeWorkCount: Int = 14
        val _columnIndexOfHomeWorkToCheckCount: Int = 15
        val _columnIndexOfClassWorkCount: Int = 16
        val _columnIndexOfEnquiryTotal: Int = 17
        val _columnIndexOfEnquiryActive: Int = 18
        val _columnIndexOfEnquiryClose: Int = 19
        val _columnIndexOfEnquiryTodayFollowUp: Int = 20
        val _result: DashboardCounts
        if (_stmt.step()) {
          val _tmpStudentActive: Int
          _tmpStudentActive = _stmt.getLong(_columnIndexOfStudentActive).toInt()
          val _tmpStudentClose: Int
          _tmpStudentClose = _stmt.getLong(_columnIndexOfStudentClose).toInt()
          val _tmpAllStudentActive: Int
          _tmpAllStudentActive = _stmt.getLong(_columnIndexOfAllStudentActive).toInt()
          val _tmpAllStudentClose: Int
          _tmpAllStudentClose = _stmt.getLong(_columnIndexOfAllStudentClose).toInt()
          val _tmpBatchActive: Int
          _tmpBatchActive = _stmt.getLong(_columnIndexOfBatchActive).toInt()
          val _tmpBatchClose: Int
          _tmpBatchClose = _stmt.getLong(_columnIndexOfBatchClose).toInt()
          val _tmpStaffActive: Int
          _tmpStaffActive = _stmt.getLong(_columnIndexOfStaffActive).toInt()
          val _tmpStaffClose: Int
          _tmpStaffClose = _stmt.getLong(_columnIndexOfStaffClose).toInt()
          val _tmpStudentTotalAttendees: Int
          _tmpStudentTotalAttendees = _stmt.getLong(_columnIndexOfStudentTotalAttendees).toInt()
          val _tmpStudentMarkedAttendances: Int
          _tmpStudentMarkedAttendances = _stmt.getLong(_columnIndexOfStudentMarkedAttendances).toInt()
          val _tmpStaffTotalAttendees: Int
          _tmpStaffTotalAttendees = _stmt.getLong(_columnIndexOfStaffTotalAttendees).toInt()
          val _tmpStaffMarkedAttendances: Int
          _tmpStaffMarkedAttendances = _stmt.getLong(_columnIndexOfStaffMarkedAttendances).toInt()
          val _tmpExamCount: Int
          _tmpExamCount = _stmt.getLong(_columnIndexOfExamCount).toInt()
          val _tmpBirthdayCount: Int
          _tmpBirthdayCount = _stmt.getLong(_columnIndexOfBirthdayCount).toInt()
          val _tmpHomeWorkCount: Int
          _tmpHomeWorkCount = _stmt.getLong(_columnIndexOfHomeWorkCount).toInt()
          val _tmpHomeWorkToCheckCount: Int
          _tmpHomeWorkToCheckCount = _stmt.getLong(_columnIndexOfHomeWorkToCheckCount).toInt()
          val _tmpClassWorkCount: Int
          _tmpClassWorkCount = _stmt.getLong(_columnIndexOfClassWorkCount).toInt()
          val _tmpEnquiryTotal: Int
          _tmpEnquiryTotal = _stmt.getLong(_columnIndexOfEnquiryTotal).toInt()
          val _tmpEnquiryActive: Int
          _tmpEnquiryActive = _stmt.getLong(_columnIndexOfEnquiryActive).toInt()
          val _tmpEnquiryClose: Int
          _tmpEnquiryClose = _stmt.getLong(_columnIndexOfEnquiryClose).toInt()
          val _tmpEnquiryTodayFollowUp: Int
          _tmpEnquiryTodayFollowUp = _stmt.getLong(_columnIndexOfEnquiryTodayFollowUp).toInt()
          _result = DashboardCounts(_tmpStudentActive,_tmpStudentClose,_tmpAllStudentActive,_tmpAllStudentClose,_tmpBatchActive,_tmpBatchClose,_tmpStaffActive,_tmpStaffClose,_tmpStudentTotalAttendees,_tmpStudentMarkedAttendances,_tmpStaffTotalAttendees,_tmpStaffMarkedAttendances,_tmpExamCount,_tmpBirthdayCount,_tmpHomeWorkCount,_tmpHomeWorkToCheckCount,_tmpClassWorkCount,_tmpEnquiryTotal,_tmpEnquiryActive,_tmpEnquiryClose,_tmpEnquiryTodayFollowUp)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.DashboardCounts'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalStudentAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount> {
    val _sql: String = """
        |
        |    SELECT
        |        (SELECT COUNT(*) 
        |        FROM BatchStudentRelation 
        |        WHERE joinDate <= ? 
        |        AND (endDate > ? OR endDate IS NULL)) 
        |        AS totalAttendees,
        |        
        |        (SELECT 
        |            COUNT(*) 
        |        FROM Attendance 
        |        WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(?, 'unixepoch','localtime'))) 
        |        AS markedAttendances 
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_2)
        val _columnIndexOfTotalAttendees: Int = 0
        val _columnIndexOfMarkedAttendances: Int = 1
        val _result: TotalAttendanceCount
        if (_stmt.step()) {
          val _tmpTotalAttendees: Int
          _tmpTotalAttendees = _stmt.getLong(_columnIndexOfTotalAttendees).toInt()
          val _tmpMarkedAttendances: Int
          _tmpMarkedAttendances = _stmt.getLong(_columnIndexOfMarkedAttendances).toInt()
          _result = TotalAttendanceCount(_tmpTotalAttendees,_tmpMarkedAttendances)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.TotalAttendanceCount'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalStaffAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount> {
    val _sql: String = """
        |
        |    SELECT 
        |        (SELECT 
        |            COUNT(*) 
        |        FROM Staff 
        |        WHERE status = 1) 
        |        AS totalAttendees,
        |        (SELECT 
        |            COUNT(*) 
        |        FROM StaffAttendance 
        |        WHERE strftime('%Y-%m-%d', datetime(attendanceDate, 'unixepoch','localtime')) = strftime('%Y-%m-%d', datetime(?, 'unixepoch','localtime'))) 
        |        AS markedAttendances
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Staff", "StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp)
        val _columnIndexOfTotalAttendees: Int = 0
        val _columnIndexOfMarkedAttendances: Int = 1
        val _result: TotalAttendanceCount
        if (_stmt.step()) {
          val _tmpTotalAttendees: Int
          _tmpTotalAttendees = _stmt.getLong(_columnIndexOfTotalAttendees).toInt()
          val _tmpMarkedAttendances: Int
          _tmpMarkedAttendances = _stmt.getLong(_columnIndexOfMarkedAttendances).toInt()
          _result = TotalAttendanceCount(_tmpTotalAttendees,_tmpMarkedAttendances)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.TotalAttendanceCount'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalExamCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM ExamContainer"
    return createFlow(__db, false, arrayOf("ExamContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  public override fun collectTodayBirthdayCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM Student WHERE strftime('%d%m',dob, 'unixepoch','localtime') = strftime('%d%m', 'now', 'localtime')"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  public override fun collectAttendanceChartData(month: String): Flow<List<AttendanceChartModel>> {
    val _sql: String = """
        |
        |    SELECT  
        |        strftime('%d/%m/%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) AS date, 
        |        SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
        |        SUM(CASE WHEN attendanceStatus = 2 THEN 1 ELSE 0 END) AS absent,
        |        SUM(CASE WHEN attendanceStatus = 3 THEN 1 ELSE 0 END) AS leave,
        |        SUM(CASE WHEN attendanceStatus = 4 THEN 1 ELSE 0 END) AS holiday
        |    FROM Attendance
        |    WHERE strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = ?
        |    GROUP BY date
        |    ORDER BY date ASC
        |""".trimMargin()
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfPresent: Int = 1
        val _columnIndexOfAbsent: Int = 2
        val _columnIndexOfLeave: Int = 3
        val _columnIndexOfHoliday: Int = 4
        val _result: MutableList<AttendanceChartModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceChartModel
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpAbsent: Int
          _tmpAbsent = _stmt.getLong(_columnIndexOfAbsent).toInt()
          val _tmpLeave: Int
          _tmpLeave = _stmt.getLong(_columnIndexOfLeave).toInt()
          val _tmpHoliday: Int
          _tmpHoliday = _stmt.getLong(_columnIndexOfHoliday).toInt()
          _item = AttendanceChartModel(_tmpDate,_tmpPresent,_tmpAbsent,_tmpLeave,_tmpHoliday)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExpensesChartData(month: String): Flow<List<ExpenseChartModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        strftime('%d-%m-%Y', expenseDate, 'unixepoch', 'localtime') AS date, 
        |        SUM(expenseAmount) AS expensed 
        |    FROM Expense 
        |    WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') = ? 
        |    GROUP BY date
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Expense")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfExpensed: Int = 1
        val _result: MutableList<ExpenseChartModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseChartModel
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpExpensed: Double
          _tmpExpensed = _stmt.getDouble(_columnIndexOfExpensed)
          _item = ExpenseChartModel(_tmpDate,_tmpExpensed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTodayTotalExpensesAmount(): Flow<ExpensesChartTodayAndTotalModel> {
    val _sql: String = """
        |
        |  SELECT 
        |    (SELECT 
        |        SUM(expenseAmount) 
        |     FROM Expense 
        |     WHERE strftime('%Y-%m-%d', expenseDate , 'unixepoch', 'localtime') = date('now', 'localtime')) 
        |     AS todayExpense, 
        |    (SELECT SUM(expenseAmount) 
        |     FROM Expense) 
        |     AS totalExpenses
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Expense")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTodayExpense: Int = 0
        val _columnIndexOfTotalExpenses: Int = 1
        val _result: ExpensesChartTodayAndTotalModel
        if (_stmt.step()) {
          val _tmpTodayExpense: Double
          _tmpTodayExpense = _stmt.getDouble(_columnIndexOfTodayExpense)
          val _tmpTotalExpenses: Double
          _tmpTotalExpenses = _stmt.getDouble(_columnIndexOfTotalExpenses)
          _result = ExpensesChartTodayAndTotalModel(_tmpTodayExpense,_tmpTotalExpenses)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.ExpensesChartTodayAndTotalModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentWithBatchRelationObjects(): Flow<List<StudentDataWithBatchRelationObject>> {
    val _sql: String = """
        |SELECT 
        |            s.*,
        |            bsr.batchStudentRelationId, 
        |            b.batchName,
        |            bsr.joinDate, 
        |            bsr.endDate,
        |            bsr.batchId
        |        FROM Student s
        |        LEFT JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId
        |        LEFT JOIN Batch b ON b.batchId = bsr.batchId
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _result: MutableList<StudentDataWithBatchRelationObject> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentDataWithBatchRelationObject
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String?
          if (_stmt.isNull(_columnIndexOfFather)) {
            _tmpFather = null
          } else {
            _tmpFather = _stmt.getText(_columnIndexOfFather)
          }
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpBatchStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfBatchStudentRelationId)) {
            _tmpBatchStudentRelationId = null
          } else {
            _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpJoinDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfJoinDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfJoinDate)
          }
          if (_tmp_4 == null) {
            _tmpJoinDate = null
          } else {
            _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          _item = StudentDataWithBatchRelationObject(_tmpStudentId,_tmpStatus,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpAddress,_tmpPic,_tmpRollNumber,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpStandard,_tmpPassword,_tmpMobileT,_tmpMobileW,_tmpLastSeen,_tmpBatchId,_tmpBatchName,_tmpBatchStudentRelationId,_tmpJoinDate,_tmpEndDate,_tmpCustomFields)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentWithBatchRelationObjectsForStaff(staffId: Int): Flow<List<StudentDataWithBatchRelationObject>> {
    val _sql: String = """
        |
        |    SELECT 
        |        s.*,
        |        bsr.batchStudentRelationId, 
        |        b.batchName,
        |        bsr.joinDate, 
        |        bsr.endDate,
        |        bsr.batchId
        |    FROM Student s
        |    INNER JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId AND bsr.joinDate <= strftime('%s','now') AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
        |    INNER JOIN Batch b ON b.batchId = bsr.batchId
        |    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId AND sbr.staffId = ?
        |    WHERE sbr.staffId IS NOT NULL OR bsr.batchStudentRelationId IS NULL
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation", "Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _result: MutableList<StudentDataWithBatchRelationObject> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentDataWithBatchRelationObject
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String?
          if (_stmt.isNull(_columnIndexOfFather)) {
            _tmpFather = null
          } else {
            _tmpFather = _stmt.getText(_columnIndexOfFather)
          }
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpBatchStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfBatchStudentRelationId)) {
            _tmpBatchStudentRelationId = null
          } else {
            _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpJoinDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfJoinDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfJoinDate)
          }
          if (_tmp_4 == null) {
            _tmpJoinDate = null
          } else {
            _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          _item = StudentDataWithBatchRelationObject(_tmpStudentId,_tmpStatus,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpAddress,_tmpPic,_tmpRollNumber,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpStandard,_tmpPassword,_tmpMobileT,_tmpMobileW,_tmpLastSeen,_tmpBatchId,_tmpBatchName,_tmpBatchStudentRelationId,_tmpJoinDate,_tmpEndDate,_tmpCustomFields)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchMonthlyFeePotential(batchId: Int): Flow<Double> {
    val _sql: String = """
        |
        |    SELECT COALESCE(SUM(f.feeAmount), 0.0)
        |      FROM FeeStudentRelation f
        |      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
        |      INNER JOIN Student s ON s.studentId = f.studentId
        |     WHERE f.batchId = ?
        |       AND f.feeType = 0
        |       AND s.status = 1
        |       AND bsr.joinDate <= strftime('%s','now')
        |       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeStudentRelation", "BatchStudentRelation", "Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _result: Double
        if (_stmt.step()) {
          val _tmp: Double
          _tmp = _stmt.getDouble(0)
          _result = _tmp
        } else {
          _result = 0.0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchFeePlan(batchId: Int): Flow<List<BatchFeePlanLine>> {
    val _sql: String = """
        |
        |    SELECT COALESCE(fc.feeCategoryName, '') AS feeCategoryName, f.feeType AS feeType, f.feeAmount AS feeAmount,
        |           COUNT(DISTINCT f.studentId) AS students
        |      FROM FeeStudentRelation f
        |      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
        |      INNER JOIN Student s ON s.studentId = f.studentId
        |      LEFT JOIN FeeCategory fc ON fc.feeCategoryId = f.feeCategoryId
        |     WHERE f.batchId = ?
        |       AND s.status = 1
        |       AND bsr.joinDate <= strftime('%s','now')
        |       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
        |     GROUP BY fc.feeCategoryName, f.feeType, f.feeAmount
        |     ORDER BY students DESC, f.feeAmount DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeStudentRelation", "BatchStudentRelation", "Student", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfFeeCategoryName: Int = 0
        val _columnIndexOfFeeType: Int = 1
        val _columnIndexOfFeeAmount: Int = 2
        val _columnIndexOfStudents: Int = 3
        val _result: MutableList<BatchFeePlanLine> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchFeePlanLine
          val _tmpFeeCategoryName: String
          _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          _item = BatchFeePlanLine(_tmpFeeCategoryName,_tmpFeeType,_tmpFeeAmount,_tmpStudents)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchUsualFees(batchId: Int): Flow<List<BatchUsualFee>> {
    val _sql: String = """
        |
        |    SELECT f.feeCategoryId AS feeCategoryId, COALESCE(fc.feeCategoryName, '') AS feeCategoryName, f.feeType AS feeType,
        |           f.feeAmount AS feeAmount, f.isAdvance AS isAdvance, COUNT(DISTINCT f.studentId) AS students
        |      FROM FeeStudentRelation f
        |      INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = f.batchStudentRelationId
        |      INNER JOIN Student s ON s.studentId = f.studentId
        |      LEFT JOIN FeeCategory fc ON fc.feeCategoryId = f.feeCategoryId
        |     WHERE f.batchId = ?
        |       AND s.status = 1
        |       AND f.feeAmount > 0
        |       AND bsr.joinDate <= strftime('%s','now')
        |       AND (bsr.endDate IS NULL OR bsr.endDate >= strftime('%s','now'))
        |       AND (f.feeEndOnDate IS NULL OR f.feeEndOnDate >= strftime('%s','now'))
        |     GROUP BY f.feeCategoryId, f.feeType, f.feeAmount, f.isAdvance
        |     ORDER BY students DESC, f.feeAmount DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeStudentRelation", "BatchStudentRelation", "Student", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfFeeCategoryId: Int = 0
        val _columnIndexOfFeeCategoryName: Int = 1
        val _columnIndexOfFeeType: Int = 2
        val _columnIndexOfFeeAmount: Int = 3
        val _columnIndexOfIsAdvance: Int = 4
        val _columnIndexOfStudents: Int = 5
        val _result: MutableList<BatchUsualFee> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchUsualFee
          val _tmpFeeCategoryId: Int
          _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          val _tmpFeeCategoryName: String
          _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          _item = BatchUsualFee(_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpStudents)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getRecentPeriodicFeeStarts(): List<LocalDate> {
    val _sql: String = "SELECT feeStartFromDate FROM FeeStudentRelation WHERE feeType IN (0, 3) ORDER BY feeStudentRelationId DESC LIMIT 300"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<LocalDate> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _item = __roomTypeConvertor.longToDate(_tmp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentNotes(studentId: Int): Flow<List<StudentNoteItem>> {
    val _sql: String = """
        |
        |    SELECT n.studentNoteId AS studentNoteId, n.studentId AS studentId, n.note AS note,
        |           n.noteDate AS noteDate, n.createdByStaffId AS createdByStaffId,
        |           s.name AS authorName, n.createdAt AS createdAt, n.lastModified AS lastModified
        |    FROM StudentNote n
        |    LEFT JOIN Staff s ON s.staffId = n.createdByStaffId
        |    WHERE n.studentId = ?
        |    ORDER BY n.noteDate DESC, n.studentNoteId DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("StudentNote", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentNoteId: Int = 0
        val _columnIndexOfStudentId: Int = 1
        val _columnIndexOfNote: Int = 2
        val _columnIndexOfNoteDate: Int = 3
        val _columnIndexOfCreatedByStaffId: Int = 4
        val _columnIndexOfAuthorName: Int = 5
        val _columnIndexOfCreatedAt: Int = 6
        val _columnIndexOfLastModified: Int = 7
        val _result: MutableList<StudentNoteItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentNoteItem
          val _tmpStudentNoteId: Int
          _tmpStudentNoteId = _stmt.getLong(_columnIndexOfStudentNoteId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpNoteDate: Long
          _tmpNoteDate = _stmt.getLong(_columnIndexOfNoteDate)
          val _tmpCreatedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfCreatedByStaffId)) {
            _tmpCreatedByStaffId = null
          } else {
            _tmpCreatedByStaffId = _stmt.getLong(_columnIndexOfCreatedByStaffId).toInt()
          }
          val _tmpAuthorName: String?
          if (_stmt.isNull(_columnIndexOfAuthorName)) {
            _tmpAuthorName = null
          } else {
            _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = StudentNoteItem(_tmpStudentNoteId,_tmpStudentId,_tmpNote,_tmpNoteDate,_tmpCreatedByStaffId,_tmpAuthorName,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudyMaterials(): Flow<List<StudyMaterialEntity>> {
    val _sql: String = "SELECT * FROM StudyMaterial WHERE isActive = 1 ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("StudyMaterial")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMaterialId: Int = getColumnIndexOrThrow(_stmt, "materialId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfUploadedByStaffId: Int = getColumnIndexOrThrow(_stmt, "uploadedByStaffId")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<StudyMaterialEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudyMaterialEntity
          val _tmpMaterialId: Int
          _tmpMaterialId = _stmt.getLong(_columnIndexOfMaterialId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpFileName: String?
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          }
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          }
          val _tmpSizeBytes: Long
          _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          val _tmpSubject: String?
          if (_stmt.isNull(_columnIndexOfSubject)) {
            _tmpSubject = null
          } else {
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          }
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpUploadedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfUploadedByStaffId)) {
            _tmpUploadedByStaffId = null
          } else {
            _tmpUploadedByStaffId = _stmt.getLong(_columnIndexOfUploadedByStaffId).toInt()
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = StudyMaterialEntity(_tmpMaterialId,_tmpAdminId,_tmpTitle,_tmpDescription,_tmpFileId,_tmpFileName,_tmpMimeType,_tmpSizeBytes,_tmpSubject,_tmpTargetType,_tmpTargetBatchIds,_tmpUploadedByStaffId,_tmpIsActive,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudyMaterialById(materialId: Int): StudyMaterialEntity? {
    val _sql: String = "SELECT * FROM StudyMaterial WHERE materialId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, materialId.toLong())
        val _columnIndexOfMaterialId: Int = getColumnIndexOrThrow(_stmt, "materialId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfUploadedByStaffId: Int = getColumnIndexOrThrow(_stmt, "uploadedByStaffId")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: StudyMaterialEntity?
        if (_stmt.step()) {
          val _tmpMaterialId: Int
          _tmpMaterialId = _stmt.getLong(_columnIndexOfMaterialId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpFileName: String?
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          }
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          }
          val _tmpSizeBytes: Long
          _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes)
          val _tmpSubject: String?
          if (_stmt.isNull(_columnIndexOfSubject)) {
            _tmpSubject = null
          } else {
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          }
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpUploadedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfUploadedByStaffId)) {
            _tmpUploadedByStaffId = null
          } else {
            _tmpUploadedByStaffId = _stmt.getLong(_columnIndexOfUploadedByStaffId).toInt()
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = StudyMaterialEntity(_tmpMaterialId,_tmpAdminId,_tmpTitle,_tmpDescription,_tmpFileId,_tmpFileName,_tmpMimeType,_tmpSizeBytes,_tmpSubject,_tmpTargetType,_tmpTargetBatchIds,_tmpUploadedByStaffId,_tmpIsActive,_tmpCreatedAt,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchesList(todayDate: LocalDate, staffId: Int?): Flow<List<BatchListItem>> {
    val _sql: String = """
        |                                                                                                                                                                                                                                 
        |    SELECT                                                                                                                                                                                                                              
        |        b.batchId,                                                                                                                                                                                                                      
        |        b.batchImage,                                                                                                                                                                                                                   
        |        b.batchName,                                                                                                                                                                                                                    
        |        b.batchStatus,                                                                                                                                                                                                                  
        |        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NULL OR r.endDate > ?) THEN 1 ELSE 0 END) AS active,                                                                                                             
        |        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NOT NULL AND r.endDate < ?) THEN 1 ELSE 0 END) AS close                                                                                                          
        |    FROM Batch b                                                                                                                                                                                                                        
        |    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId                                                                                                                                                                           
        |    WHERE (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))                                                                                                              
        |    GROUP BY b.batchId
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "BatchStudentRelation", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp_1)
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
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchImage: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchStatus: Int = 3
        val _columnIndexOfActive: Int = 4
        val _columnIndexOfClose: Int = 5
        val _result: MutableList<BatchListItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchListItem
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _item = BatchListItem(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpActive,_tmpClose)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffListItems(): Flow<List<StaffListItem>> {
    val _sql: String = "SELECT Staff.staffId, Staff.pic, Staff.name, Staff.position, Staff.mobile, Staff.mobile2, Staff.status, Staff.gender FROM Staff"
    return createFlow(__db, false, arrayOf("Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = 0
        val _columnIndexOfPic: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfPosition: Int = 3
        val _columnIndexOfMobile: Int = 4
        val _columnIndexOfMobile2: Int = 5
        val _columnIndexOfStatus: Int = 6
        val _columnIndexOfGender: Int = 7
        val _result: MutableList<StaffListItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffListItem
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
          val _tmpGender: Gender
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_2)
          _item = StaffListItem(_tmpStaffId,_tmpPic,_tmpName,_tmpPosition,_tmpMobile,_tmpMobile2,_tmpStatus,_tmpGender)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExpensesMonthData(month: String): Flow<Double> {
    val _sql: String = "SELECT IFNULL(SUM(expenseAmount),0.0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') = ?"
    return createFlow(__db, false, arrayOf("Expense")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, month)
        val _result: Double
        if (_stmt.step()) {
          val _tmp: Double
          _tmp = _stmt.getDouble(0)
          _result = _tmp
        } else {
          _result = 0.0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectMonthlySummeryModelData(
    month: String,
    staffId: Int?,
    includeIncome: Boolean,
  ): Flow<MonthlySummeryModel> {
    val _sql: String = """
        |
        |    SELECT
        |     (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp
        |      LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |      WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')
        |      AND (? IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |     ) +
        |     (SELECT IFNULL(SUM(i.incomeAmount), 0) FROM Income i
        |      WHERE ? AND ? IS NULL
        |      AND strftime('%Y-%m-%d', i.incomeDate, 'unixepoch', 'localtime') = date('now', 'localtime')
        |     ) AS todayCollection,
        |
        |    (SELECT IFNULL(CAST(SUM(fp.paidAmount) AS TEXT), '0') FROM FeePayment fp
        |     WHERE (? IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ) +
        |    (SELECT IFNULL(CAST(SUM(i.incomeAmount) AS TEXT), '0') FROM Income i WHERE ? AND ? IS NULL
        |    ) AS totalCollection,
        |
        |    (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp
        |     LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |     WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = ?
        |     AND (? IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ) +
        |    (SELECT IFNULL(SUM(i.incomeAmount), 0) FROM Income i
        |     WHERE ? AND ? IS NULL
        |     AND strftime('%m-%Y', i.incomeDate, 'unixepoch', 'localtime') = ?
        |    ) AS monthlyCollection,
        |
        |    (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%Y-%m-%d', expenseDate, 'unixepoch', 'localtime') = date('now', 'localtime')) +
        |    (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%Y-%m-%d', paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayExpense,
        |
        |    (SELECT IFNULL(CAST(SUM(expenseAmount) AS TEXT), '0') FROM Expense) + (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM Salary) AS totalExpenses,
        |
        |    (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') LIKE ?) +
        |    (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%m-%Y', paymentDate, 'unixepoch', 'localtime') LIKE ?) AS monthlyExpenses
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeReceipt", "StaffBatchRelation", "Income", "Expense", "Salary")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        _argIndex = 3
        val _tmp: Int = if (includeIncome) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 4
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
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
        _argIndex = 7
        val _tmp_1: Int = if (includeIncome) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _argIndex = 8
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 9
        _stmt.bindText(_argIndex, month)
        _argIndex = 10
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 11
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 12
        val _tmp_2: Int = if (includeIncome) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_2.toLong())
        _argIndex = 13
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 14
        _stmt.bindText(_argIndex, month)
        _argIndex = 15
        _stmt.bindText(_argIndex, month)
        _argIndex = 16
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfTodayCollection: Int = 0
        val _columnIndexOfTotalCollection: Int = 1
        val _columnIndexOfMonthlyCollection: Int = 2
        val _columnIndexOfTodayExpense: Int = 3
        val _columnIndexOfTotalExpenses: Int = 4
        val _columnIndexOfMonthlyExpenses: Int = 5
        val _result: MonthlySummeryModel
        if (_stmt.step()) {
          val _tmpTodayCollection: Double
          _tmpTodayCollection = _stmt.getDouble(_columnIndexOfTodayCollection)
          val _tmpTotalCollection: String
          _tmpTotalCollection = _stmt.getText(_columnIndexOfTotalCollection)
          val _tmpMonthlyCollection: Double
          _tmpMonthlyCollection = _stmt.getDouble(_columnIndexOfMonthlyCollection)
          val _tmpTodayExpense: Double
          _tmpTodayExpense = _stmt.getDouble(_columnIndexOfTodayExpense)
          val _tmpTotalExpenses: String
          _tmpTotalExpenses = _stmt.getText(_columnIndexOfTotalExpenses)
          val _tmpMonthlyExpenses: Double
          _tmpMonthlyExpenses = _stmt.getDouble(_columnIndexOfMonthlyExpenses)
          _result = MonthlySummeryModel(_tmpTodayCollection,_tmpTotalCollection,_tmpMonthlyCollection,_tmpTodayExpense,_tmpTotalExpenses,_tmpMonthlyExpenses)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.MonthlySummeryModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectMonthlySummeryModelData(month: String): Flow<MonthlySummeryModel> {
    val _sql: String = """
        |
        |  SELECT 
        |   (SELECT IFNULL(SUM(fp.paidAmount), 0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayCollection, 
        |  (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM FeePayment) AS totalCollection,
        |  (SELECT IFNULL(SUM(paidAmount), 0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = ?) AS monthlyCollection,
        |  (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%Y-%m-%d', expenseDate, 'unixepoch', 'localtime') = date('now', 'localtime')) +
        |  (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%Y-%m-%d', paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime')) AS todayExpense, 
        |  (SELECT IFNULL(CAST(SUM(expenseAmount) AS TEXT), '0') FROM Expense) + (SELECT IFNULL(CAST(SUM(paidAmount) AS TEXT), '0') FROM Salary) AS totalExpenses,
        |  (SELECT IFNULL(SUM(expenseAmount), 0) FROM Expense WHERE strftime('%m-%Y', expenseDate, 'unixepoch', 'localtime') LIKE ?) + 
        |  (SELECT IFNULL(SUM(paidAmount), 0) FROM Salary WHERE strftime('%m-%Y', paymentDate, 'unixepoch', 'localtime') LIKE ?) AS monthlyExpenses
        |""".trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeReceipt", "Expense", "Salary")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, month)
        _argIndex = 2
        _stmt.bindText(_argIndex, month)
        _argIndex = 3
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfTodayCollection: Int = 0
        val _columnIndexOfTotalCollection: Int = 1
        val _columnIndexOfMonthlyCollection: Int = 2
        val _columnIndexOfTodayExpense: Int = 3
        val _columnIndexOfTotalExpenses: Int = 4
        val _columnIndexOfMonthlyExpenses: Int = 5
        val _result: MonthlySummeryModel
        if (_stmt.step()) {
          val _tmpTodayCollection: Double
          _tmpTodayCollection = _stmt.getDouble(_columnIndexOfTodayCollection)
          val _tmpTotalCollection: String
          _tmpTotalCollection = _stmt.getText(_columnIndexOfTotalCollection)
          val _tmpMonthlyCollection: Double
          _tmpMonthlyCollection = _stmt.getDouble(_columnIndexOfMonthlyCollection)
          val _tmpTodayExpense: Double
          _tmpTodayExpense = _stmt.getDouble(_columnIndexOfTodayExpense)
          val _tmpTotalExpenses: String
          _tmpTotalExpenses = _stmt.getText(_columnIndexOfTotalExpenses)
          val _tmpMonthlyExpenses: Double
          _tmpMonthlyExpenses = _stmt.getDouble(_columnIndexOfMonthlyExpenses)
          _result = MonthlySummeryModel(_tmpTodayCollection,_tmpTotalCollection,_tmpMonthlyCollection,_tmpTodayExpense,_tmpTotalExpenses,_tmpMonthlyExpenses)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.MonthlySummeryModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExpenseCategoriesList(): Flow<List<ExpenseCategoryEntity>> {
    val _sql: String = "SELECT * FROM ExpenseCategory"
    return createFlow(__db, false, arrayOf("ExpenseCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfExpenseCategoryId: Int = getColumnIndexOrThrow(_stmt, "expenseCategoryId")
        val _columnIndexOfExpenseCategoryName: Int = getColumnIndexOrThrow(_stmt, "expenseCategoryName")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _result: MutableList<ExpenseCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseCategoryEntity
          val _tmpExpenseCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfExpenseCategoryId)) {
            _tmpExpenseCategoryId = null
          } else {
            _tmpExpenseCategoryId = _stmt.getLong(_columnIndexOfExpenseCategoryId).toInt()
          }
          val _tmpExpenseCategoryName: String
          _tmpExpenseCategoryName = _stmt.getText(_columnIndexOfExpenseCategoryName)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          _item = ExpenseCategoryEntity(_tmpExpenseCategoryId,_tmpExpenseCategoryName,_tmpLastModified,_tmpIcon)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectIncomeCategoriesList(): Flow<List<IncomeCategoryEntity>> {
    val _sql: String = "SELECT * FROM IncomeCategory"
    return createFlow(__db, false, arrayOf("IncomeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIncomeCategoryId: Int = getColumnIndexOrThrow(_stmt, "incomeCategoryId")
        val _columnIndexOfIncomeCategoryName: Int = getColumnIndexOrThrow(_stmt, "incomeCategoryName")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<IncomeCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: IncomeCategoryEntity
          val _tmpIncomeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfIncomeCategoryId)) {
            _tmpIncomeCategoryId = null
          } else {
            _tmpIncomeCategoryId = _stmt.getLong(_columnIndexOfIncomeCategoryId).toInt()
          }
          val _tmpIncomeCategoryName: String
          _tmpIncomeCategoryName = _stmt.getText(_columnIndexOfIncomeCategoryName)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = IncomeCategoryEntity(_tmpIncomeCategoryId,_tmpIncomeCategoryName,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectCalendarEntriesInRange(monthStart: LocalDate, monthEnd: LocalDate): Flow<List<CalendarEntryEntity>> {
    val _sql: String = """
        |
        |    SELECT * FROM CalendarEntry
        |    WHERE fromDate <= ? AND toDate >= ?
        |    ORDER BY fromDate ASC, calendarEntryId ASC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("CalendarEntry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(monthEnd)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(monthStart)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfCalendarEntryId: Int = getColumnIndexOrThrow(_stmt, "calendarEntryId")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entryType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfFromDate: Int = getColumnIndexOrThrow(_stmt, "fromDate")
        val _columnIndexOfToDate: Int = getColumnIndexOrThrow(_stmt, "toDate")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfAppliesToAllBatches: Int = getColumnIndexOrThrow(_stmt, "appliesToAllBatches")
        val _columnIndexOfVisibleToStudents: Int = getColumnIndexOrThrow(_stmt, "visibleToStudents")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<CalendarEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CalendarEntryEntity
          val _tmpCalendarEntryId: Int
          _tmpCalendarEntryId = _stmt.getLong(_columnIndexOfCalendarEntryId).toInt()
          val _tmpEntryType: CalendarEntryType
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEntryType).toInt()
          _tmpEntryType = CalendarEntryTypeConverter.toType(_tmp_2)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCategory: CalendarEntryCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfCategory).toInt()
          _tmpCategory = CalendarEntryCategoryConverter.toType(_tmp_3)
          val _tmpFromDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfFromDate)
          _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpToDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfToDate)
          _tmpToDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          val _tmpAppliesToAllBatches: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfAppliesToAllBatches).toInt()
          _tmpAppliesToAllBatches = _tmp_6 != 0
          val _tmpVisibleToStudents: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfVisibleToStudents).toInt()
          _tmpVisibleToStudents = _tmp_7 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = CalendarEntryEntity(_tmpCalendarEntryId,_tmpEntryType,_tmpTitle,_tmpDescription,_tmpCategory,_tmpFromDate,_tmpToDate,_tmpStartTime,_tmpEndTime,_tmpAppliesToAllBatches,_tmpVisibleToStudents,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>> {
    val _sql: String = "SELECT examDate AS date, examTopic AS label FROM ExamContainer WHERE examDate BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("ExamContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(start)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(end)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfLabel: Int = 1
        val _result: MutableList<OverlayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: OverlayRow
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          _item = OverlayRow(_tmpDate,_tmpLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectHomeWorkOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>> {
    val _sql: String = "SELECT date AS date, IFNULL(homeWorkInfo, 'Homework') AS label FROM HomeWorkContainer WHERE date BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("HomeWorkContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(start)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(end)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfLabel: Int = 1
        val _result: MutableList<OverlayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: OverlayRow
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          _item = OverlayRow(_tmpDate,_tmpLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectClassWorkOverlay(start: LocalDate, end: LocalDate): Flow<List<OverlayRow>> {
    val _sql: String = "SELECT date AS date, classWorkInfo AS label FROM ClassWork WHERE date BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("ClassWork")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(start)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(end)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfLabel: Int = 1
        val _result: MutableList<OverlayRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: OverlayRow
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          _item = OverlayRow(_tmpDate,_tmpLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectCalendarEntries(): Flow<List<CalendarEntryEntity>> {
    val _sql: String = "SELECT * FROM CalendarEntry ORDER BY fromDate DESC, calendarEntryId DESC"
    return createFlow(__db, false, arrayOf("CalendarEntry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCalendarEntryId: Int = getColumnIndexOrThrow(_stmt, "calendarEntryId")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entryType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfFromDate: Int = getColumnIndexOrThrow(_stmt, "fromDate")
        val _columnIndexOfToDate: Int = getColumnIndexOrThrow(_stmt, "toDate")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfAppliesToAllBatches: Int = getColumnIndexOrThrow(_stmt, "appliesToAllBatches")
        val _columnIndexOfVisibleToStudents: Int = getColumnIndexOrThrow(_stmt, "visibleToStudents")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<CalendarEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CalendarEntryEntity
          val _tmpCalendarEntryId: Int
          _tmpCalendarEntryId = _stmt.getLong(_columnIndexOfCalendarEntryId).toInt()
          val _tmpEntryType: CalendarEntryType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEntryType).toInt()
          _tmpEntryType = CalendarEntryTypeConverter.toType(_tmp)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCategory: CalendarEntryCategory
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfCategory).toInt()
          _tmpCategory = CalendarEntryCategoryConverter.toType(_tmp_1)
          val _tmpFromDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfFromDate)
          _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpToDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfToDate)
          _tmpToDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpStartTime: String?
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
          }
          val _tmpEndTime: String?
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _tmpEndTime = null
          } else {
            _tmpEndTime = _stmt.getText(_columnIndexOfEndTime)
          }
          val _tmpAppliesToAllBatches: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAppliesToAllBatches).toInt()
          _tmpAppliesToAllBatches = _tmp_4 != 0
          val _tmpVisibleToStudents: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfVisibleToStudents).toInt()
          _tmpVisibleToStudents = _tmp_5 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = CalendarEntryEntity(_tmpCalendarEntryId,_tmpEntryType,_tmpTitle,_tmpDescription,_tmpCategory,_tmpFromDate,_tmpToDate,_tmpStartTime,_tmpEndTime,_tmpAppliesToAllBatches,_tmpVisibleToStudents,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffTasks(): Flow<List<StaffTaskEntity>> {
    val _sql: String = "SELECT * FROM StaffTask ORDER BY dueDate ASC, staffTaskId DESC"
    return createFlow(__db, false, arrayOf("StaffTask")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffTaskId: Int = getColumnIndexOrThrow(_stmt, "staffTaskId")
        val _columnIndexOfAssignedTo: Int = getColumnIndexOrThrow(_stmt, "assignedTo")
        val _columnIndexOfAssignedBy: Int = getColumnIndexOrThrow(_stmt, "assignedBy")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<StaffTaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffTaskEntity
          val _tmpStaffTaskId: Int
          _tmpStaffTaskId = _stmt.getLong(_columnIndexOfStaffTaskId).toInt()
          val _tmpAssignedTo: Int
          _tmpAssignedTo = _stmt.getLong(_columnIndexOfAssignedTo).toInt()
          val _tmpAssignedBy: Int?
          if (_stmt.isNull(_columnIndexOfAssignedBy)) {
            _tmpAssignedBy = null
          } else {
            _tmpAssignedBy = _stmt.getLong(_columnIndexOfAssignedBy).toInt()
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDueDate)
          _tmpDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: StaffTaskStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = StaffTaskStatusConverter.toType(_tmp_1)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = StaffTaskEntity(_tmpStaffTaskId,_tmpAssignedTo,_tmpAssignedBy,_tmpTitle,_tmpDescription,_tmpDueDate,_tmpStatus,_tmpCompletedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffTasksFor(staffId: Int): Flow<List<StaffTaskEntity>> {
    val _sql: String = "SELECT * FROM StaffTask WHERE assignedTo = ? ORDER BY dueDate ASC, staffTaskId DESC"
    return createFlow(__db, false, arrayOf("StaffTask")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfStaffTaskId: Int = getColumnIndexOrThrow(_stmt, "staffTaskId")
        val _columnIndexOfAssignedTo: Int = getColumnIndexOrThrow(_stmt, "assignedTo")
        val _columnIndexOfAssignedBy: Int = getColumnIndexOrThrow(_stmt, "assignedBy")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<StaffTaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffTaskEntity
          val _tmpStaffTaskId: Int
          _tmpStaffTaskId = _stmt.getLong(_columnIndexOfStaffTaskId).toInt()
          val _tmpAssignedTo: Int
          _tmpAssignedTo = _stmt.getLong(_columnIndexOfAssignedTo).toInt()
          val _tmpAssignedBy: Int?
          if (_stmt.isNull(_columnIndexOfAssignedBy)) {
            _tmpAssignedBy = null
          } else {
            _tmpAssignedBy = _stmt.getLong(_columnIndexOfAssignedBy).toInt()
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDueDate)
          _tmpDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: StaffTaskStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = StaffTaskStatusConverter.toType(_tmp_1)
          val _tmpCompletedAt: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null
          } else {
            _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = StaffTaskEntity(_tmpStaffTaskId,_tmpAssignedTo,_tmpAssignedBy,_tmpTitle,_tmpDescription,_tmpDueDate,_tmpStatus,_tmpCompletedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLeaves(): Flow<List<LeaveEntity>> {
    val _sql: String = "SELECT * FROM LeaveRequest ORDER BY fromDate DESC, leaveId DESC"
    return createFlow(__db, false, arrayOf("LeaveRequest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLeaveId: Int = getColumnIndexOrThrow(_stmt, "leaveId")
        val _columnIndexOfSubjectType: Int = getColumnIndexOrThrow(_stmt, "subjectType")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfFromDate: Int = getColumnIndexOrThrow(_stmt, "fromDate")
        val _columnIndexOfToDate: Int = getColumnIndexOrThrow(_stmt, "toDate")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfLeaveType: Int = getColumnIndexOrThrow(_stmt, "leaveType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAppliedByStaffId: Int = getColumnIndexOrThrow(_stmt, "appliedByStaffId")
        val _columnIndexOfReviewedByStaffId: Int = getColumnIndexOrThrow(_stmt, "reviewedByStaffId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<LeaveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LeaveEntity
          val _tmpLeaveId: Int?
          if (_stmt.isNull(_columnIndexOfLeaveId)) {
            _tmpLeaveId = null
          } else {
            _tmpLeaveId = _stmt.getLong(_columnIndexOfLeaveId).toInt()
          }
          val _tmpSubjectType: LeaveSubjectType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSubjectType).toInt()
          _tmpSubjectType = LeaveSubjectTypeConverter.toType(_tmp)
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpFromDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfFromDate)
          _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpToDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfToDate)
          _tmpToDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpReason: String?
          if (_stmt.isNull(_columnIndexOfReason)) {
            _tmpReason = null
          } else {
            _tmpReason = _stmt.getText(_columnIndexOfReason)
          }
          val _tmpLeaveType: LeaveType
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfLeaveType).toInt()
          _tmpLeaveType = LeaveTypeConverter.toType(_tmp_3)
          val _tmpStatus: LeaveStatus
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = LeaveStatusConverter.toStatus(_tmp_4)
          val _tmpAppliedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfAppliedByStaffId)) {
            _tmpAppliedByStaffId = null
          } else {
            _tmpAppliedByStaffId = _stmt.getLong(_columnIndexOfAppliedByStaffId).toInt()
          }
          val _tmpReviewedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfReviewedByStaffId)) {
            _tmpReviewedByStaffId = null
          } else {
            _tmpReviewedByStaffId = _stmt.getLong(_columnIndexOfReviewedByStaffId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = LeaveEntity(_tmpLeaveId,_tmpSubjectType,_tmpSubjectId,_tmpFromDate,_tmpToDate,_tmpReason,_tmpLeaveType,_tmpStatus,_tmpAppliedByStaffId,_tmpReviewedByStaffId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLeavesForSubject(subjectType: LeaveSubjectType, subjectId: Int): Flow<List<LeaveEntity>> {
    val _sql: String = "SELECT * FROM LeaveRequest WHERE subjectType = ? AND subjectId = ? ORDER BY fromDate DESC, leaveId DESC"
    return createFlow(__db, false, arrayOf("LeaveRequest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = LeaveSubjectTypeConverter.toInt(subjectType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, subjectId.toLong())
        val _columnIndexOfLeaveId: Int = getColumnIndexOrThrow(_stmt, "leaveId")
        val _columnIndexOfSubjectType: Int = getColumnIndexOrThrow(_stmt, "subjectType")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfFromDate: Int = getColumnIndexOrThrow(_stmt, "fromDate")
        val _columnIndexOfToDate: Int = getColumnIndexOrThrow(_stmt, "toDate")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfLeaveType: Int = getColumnIndexOrThrow(_stmt, "leaveType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAppliedByStaffId: Int = getColumnIndexOrThrow(_stmt, "appliedByStaffId")
        val _columnIndexOfReviewedByStaffId: Int = getColumnIndexOrThrow(_stmt, "reviewedByStaffId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<LeaveEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LeaveEntity
          val _tmpLeaveId: Int?
          if (_stmt.isNull(_columnIndexOfLeaveId)) {
            _tmpLeaveId = null
          } else {
            _tmpLeaveId = _stmt.getLong(_columnIndexOfLeaveId).toInt()
          }
          val _tmpSubjectType: LeaveSubjectType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSubjectType).toInt()
          _tmpSubjectType = LeaveSubjectTypeConverter.toType(_tmp_1)
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpFromDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfFromDate)
          _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpToDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfToDate)
          _tmpToDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpReason: String?
          if (_stmt.isNull(_columnIndexOfReason)) {
            _tmpReason = null
          } else {
            _tmpReason = _stmt.getText(_columnIndexOfReason)
          }
          val _tmpLeaveType: LeaveType
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfLeaveType).toInt()
          _tmpLeaveType = LeaveTypeConverter.toType(_tmp_4)
          val _tmpStatus: LeaveStatus
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = LeaveStatusConverter.toStatus(_tmp_5)
          val _tmpAppliedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfAppliedByStaffId)) {
            _tmpAppliedByStaffId = null
          } else {
            _tmpAppliedByStaffId = _stmt.getLong(_columnIndexOfAppliedByStaffId).toInt()
          }
          val _tmpReviewedByStaffId: Int?
          if (_stmt.isNull(_columnIndexOfReviewedByStaffId)) {
            _tmpReviewedByStaffId = null
          } else {
            _tmpReviewedByStaffId = _stmt.getLong(_columnIndexOfReviewedByStaffId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = LeaveEntity(_tmpLeaveId,_tmpSubjectType,_tmpSubjectId,_tmpFromDate,_tmpToDate,_tmpReason,_tmpLeaveType,_tmpStatus,_tmpAppliedByStaffId,_tmpReviewedByStaffId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLateFeeRule(): Flow<LateFeeRuleEntity?> {
    val _sql: String = "SELECT * FROM LateFeeRule LIMIT 1"
    return createFlow(__db, false, arrayOf("LateFeeRule")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLateFeeRuleId: Int = getColumnIndexOrThrow(_stmt, "lateFeeRuleId")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPercent: Int = getColumnIndexOrThrow(_stmt, "percent")
        val _columnIndexOfGraceDays: Int = getColumnIndexOrThrow(_stmt, "graceDays")
        val _columnIndexOfMaxCap: Int = getColumnIndexOrThrow(_stmt, "maxCap")
        val _columnIndexOfSlabs: Int = getColumnIndexOrThrow(_stmt, "slabs")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: LateFeeRuleEntity?
        if (_stmt.step()) {
          val _tmpLateFeeRuleId: Int?
          if (_stmt.isNull(_columnIndexOfLateFeeRuleId)) {
            _tmpLateFeeRuleId = null
          } else {
            _tmpLateFeeRuleId = _stmt.getLong(_columnIndexOfLateFeeRuleId).toInt()
          }
          val _tmpMode: LateFeeMode
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfMode).toInt()
          _tmpMode = LateFeeModeConverter.toMode(_tmp)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPercent: Double
          _tmpPercent = _stmt.getDouble(_columnIndexOfPercent)
          val _tmpGraceDays: Int
          _tmpGraceDays = _stmt.getLong(_columnIndexOfGraceDays).toInt()
          val _tmpMaxCap: Double?
          if (_stmt.isNull(_columnIndexOfMaxCap)) {
            _tmpMaxCap = null
          } else {
            _tmpMaxCap = _stmt.getDouble(_columnIndexOfMaxCap)
          }
          val _tmpSlabs: List<LateFeeSlab>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSlabs)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSlabs)
          }
          _tmpSlabs = __roomTypeConvertor.stringToLateFeeSlabList(_tmp_1)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = LateFeeRuleEntity(_tmpLateFeeRuleId,_tmpMode,_tmpAmount,_tmpPercent,_tmpGraceDays,_tmpMaxCap,_tmpSlabs,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectIncomeDataList(
    startDate: LocalDate,
    endDate: LocalDate,
    incomeCategoryId: Int?,
  ): Flow<List<IncomeDataModel>> {
    val _sql: String = """
        |
        |    SELECT
        |    i.incomeId,
        |    ic.incomeCategoryId,
        |    ic.incomeCategoryName,
        |    i.incomeAmount AS amount,
        |    i.incomeName AS name,
        |    i.incomeDate AS date
        |    FROM Income i
        |    INNER JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
        |    WHERE i.incomeDate >= ? AND i.incomeDate <= ?
        |    AND (? IS NULL OR i.incomeCategoryId = ?)
        |    ORDER BY i.incomeDate DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Income", "IncomeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        if (incomeCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, incomeCategoryId.toLong())
        }
        _argIndex = 4
        if (incomeCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, incomeCategoryId.toLong())
        }
        val _columnIndexOfIncomeId: Int = 0
        val _columnIndexOfIncomeCategoryId: Int = 1
        val _columnIndexOfIncomeCategoryName: Int = 2
        val _columnIndexOfAmount: Int = 3
        val _columnIndexOfName: Int = 4
        val _columnIndexOfDate: Int = 5
        val _result: MutableList<IncomeDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: IncomeDataModel
          val _tmpIncomeId: Int
          _tmpIncomeId = _stmt.getLong(_columnIndexOfIncomeId).toInt()
          val _tmpIncomeCategoryId: Int
          _tmpIncomeCategoryId = _stmt.getLong(_columnIndexOfIncomeCategoryId).toInt()
          val _tmpIncomeCategoryName: String
          _tmpIncomeCategoryName = _stmt.getText(_columnIndexOfIncomeCategoryName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          _item = IncomeDataModel(_tmpIncomeId,_tmpIncomeCategoryId,_tmpIncomeCategoryName,_tmpAmount,_tmpName,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExpenseDataList(
    startDate: LocalDate,
    endDate: LocalDate,
    expenseCategoryId: Int?,
  ): Flow<List<ExpenseDataModel>> {
    val _sql: String = """
        |
        |    SELECT
        |    e.expenseId,
        |    ec.expenseCategoryId,
        |    ec.expenseCategoryName,
        |    e.expenseAmount AS amount,
        |    e.expenseName AS name,
        |    e.expenseDate AS date
        |    FROM Expense e
        |    INNER JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
        |    WHERE e.expenseDate >= ? AND e.expenseDate <= ? 
        |    AND (? IS NULL OR e.expenseCategoryId = ?)
        |    
        |    UNION ALL
        |
        |    SELECT
        |        s.salaryId AS expenseId,
        |        0 AS expenseCategoryId,
        |        'Salary' AS expenseCategoryName,
        |        s.paidAmount AS amount,
        |        st.name AS name,
        |        s.paymentDate AS date
        |    FROM Salary s
        |    INNER JOIN Staff st ON st.staffId = s.staffId
        |    WHERE s.paymentDate BETWEEN ? AND ?
        |    AND (? IS NULL OR ? = 0)
        |
        |    ORDER BY date DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Expense", "ExpenseCategory", "Salary", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        if (expenseCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, expenseCategoryId.toLong())
        }
        _argIndex = 4
        if (expenseCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, expenseCategoryId.toLong())
        }
        _argIndex = 5
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp_2)
        _argIndex = 6
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_3)
        _argIndex = 7
        if (expenseCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, expenseCategoryId.toLong())
        }
        _argIndex = 8
        if (expenseCategoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, expenseCategoryId.toLong())
        }
        val _columnIndexOfExpenseId: Int = 0
        val _columnIndexOfExpenseCategoryId: Int = 1
        val _columnIndexOfExpenseCategoryName: Int = 2
        val _columnIndexOfAmount: Int = 3
        val _columnIndexOfName: Int = 4
        val _columnIndexOfDate: Int = 5
        val _result: MutableList<ExpenseDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseDataModel
          val _tmpExpenseId: Int
          _tmpExpenseId = _stmt.getLong(_columnIndexOfExpenseId).toInt()
          val _tmpExpenseCategoryId: Int
          _tmpExpenseCategoryId = _stmt.getLong(_columnIndexOfExpenseCategoryId).toInt()
          val _tmpExpenseCategoryName: String
          _tmpExpenseCategoryName = _stmt.getText(_columnIndexOfExpenseCategoryName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_4)
          _item = ExpenseDataModel(_tmpExpenseId,_tmpExpenseCategoryId,_tmpExpenseCategoryName,_tmpAmount,_tmpName,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun searchExpenses(pattern: String, limit: Int): Flow<List<ExpenseDataModel>> {
    val _sql: String = """
        |
        |    SELECT
        |    e.expenseId,
        |    ec.expenseCategoryId,
        |    ec.expenseCategoryName,
        |    e.expenseAmount AS amount,
        |    e.expenseName AS name,
        |    e.expenseDate AS date
        |    FROM Expense e
        |    INNER JOIN ExpenseCategory ec ON e.expenseCategoryId = ec.expenseCategoryId
        |    WHERE e.expenseName LIKE ? ESCAPE '\' OR ec.expenseCategoryName LIKE ? ESCAPE '\'
        |    ORDER BY e.expenseDate DESC
        |    LIMIT ?
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Expense", "ExpenseCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pattern)
        _argIndex = 2
        _stmt.bindText(_argIndex, pattern)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfExpenseId: Int = 0
        val _columnIndexOfExpenseCategoryId: Int = 1
        val _columnIndexOfExpenseCategoryName: Int = 2
        val _columnIndexOfAmount: Int = 3
        val _columnIndexOfName: Int = 4
        val _columnIndexOfDate: Int = 5
        val _result: MutableList<ExpenseDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseDataModel
          val _tmpExpenseId: Int
          _tmpExpenseId = _stmt.getLong(_columnIndexOfExpenseId).toInt()
          val _tmpExpenseCategoryId: Int
          _tmpExpenseCategoryId = _stmt.getLong(_columnIndexOfExpenseCategoryId).toInt()
          val _tmpExpenseCategoryName: String
          _tmpExpenseCategoryName = _stmt.getText(_columnIndexOfExpenseCategoryName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          _item = ExpenseDataModel(_tmpExpenseId,_tmpExpenseCategoryId,_tmpExpenseCategoryName,_tmpAmount,_tmpName,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun searchIncomes(pattern: String, limit: Int): Flow<List<IncomeDataModel>> {
    val _sql: String = """
        |
        |    SELECT
        |    i.incomeId,
        |    ic.incomeCategoryId,
        |    ic.incomeCategoryName,
        |    i.incomeAmount AS amount,
        |    i.incomeName AS name,
        |    i.incomeDate AS date
        |    FROM Income i
        |    INNER JOIN IncomeCategory ic ON i.incomeCategoryId = ic.incomeCategoryId
        |    WHERE i.incomeName LIKE ? ESCAPE '\' OR ic.incomeCategoryName LIKE ? ESCAPE '\'
        |    ORDER BY i.incomeDate DESC
        |    LIMIT ?
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Income", "IncomeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pattern)
        _argIndex = 2
        _stmt.bindText(_argIndex, pattern)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfIncomeId: Int = 0
        val _columnIndexOfIncomeCategoryId: Int = 1
        val _columnIndexOfIncomeCategoryName: Int = 2
        val _columnIndexOfAmount: Int = 3
        val _columnIndexOfName: Int = 4
        val _columnIndexOfDate: Int = 5
        val _result: MutableList<IncomeDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: IncomeDataModel
          val _tmpIncomeId: Int
          _tmpIncomeId = _stmt.getLong(_columnIndexOfIncomeId).toInt()
          val _tmpIncomeCategoryId: Int
          _tmpIncomeCategoryId = _stmt.getLong(_columnIndexOfIncomeCategoryId).toInt()
          val _tmpIncomeCategoryName: String
          _tmpIncomeCategoryName = _stmt.getText(_columnIndexOfIncomeCategoryName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          _item = IncomeDataModel(_tmpIncomeId,_tmpIncomeCategoryId,_tmpIncomeCategoryName,_tmpAmount,_tmpName,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBirthdayStudentsList(): Flow<List<BirthdayStudentDataModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |      studentId, 
        |      dob, 
        |      name,
        |      father,
        |      gender,
        |      pic,
        |      mobileW
        |    FROM Student 
        |    WHERE dob IS NOT NULL
        |    AND strftime('%m',dob, 'unixepoch', 'localtime') = strftime('%m', 'now', 'localtime')
        |    AND strftime('%d',dob, 'unixepoch','localtime') >= strftime('%d', 'now', 'localtime')
        |    ORDER BY strftime('%d',dob, 'unixepoch','localtime')
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfDob: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfFather: Int = 3
        val _columnIndexOfGender: Int = 4
        val _columnIndexOfPic: Int = 5
        val _columnIndexOfMobileW: Int = 6
        val _result: MutableList<BirthdayStudentDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: BirthdayStudentDataModel
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpDob: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDob)
          _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String?
          if (_stmt.isNull(_columnIndexOfFather)) {
            _tmpFather = null
          } else {
            _tmpFather = _stmt.getText(_columnIndexOfFather)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          _item = BirthdayStudentDataModel(_tmpStudentId,_tmpName,_tmpFather,_tmpGender,_tmpPic,_tmpDob,_tmpMobileW)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentsDueDatabaseModels(): Flow<List<StudentEntity>> {
    val _sql: String = "SELECT * FROM Student"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          _item = StudentEntity(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchesWithoutFee(today: LocalDate): Flow<List<BatchWithoutFee>> {
    val _sql: String = """
        |
        |    SELECT b.batchId AS batchId, b.batchName AS batchName, COUNT(DISTINCT bsr.studentId) AS students
        |    FROM Batch b
        |    JOIN BatchStudentRelation bsr ON bsr.batchId = b.batchId
        |    JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
        |    WHERE b.batchStatus = 1
        |      AND bsr.joinDate <= ?
        |      AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        |      AND NOT EXISTS (
        |        SELECT 1 FROM FeeStudentRelation f
        |        JOIN BatchStudentRelation r2 ON r2.batchStudentRelationId = f.batchStudentRelationId
        |        WHERE r2.batchId = b.batchId
        |      )
        |    GROUP BY b.batchId
        |    ORDER BY b.batchName
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "BatchStudentRelation", "Student", "FeeStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfStudents: Int = 2
        val _result: MutableList<BatchWithoutFee> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchWithoutFee
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          _item = BatchWithoutFee(_tmpBatchId,_tmpBatchName,_tmpStudents)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectCollectedFeeDatabaseModels(): Flow<List<FeeEntity>> {
    val _sql: String = "SELECT * FROM Fee"
    return createFlow(__db, false, arrayOf("Fee")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFeeId: Int = getColumnIndexOrThrow(_stmt, "feeId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfFeeReceivedDate: Int = getColumnIndexOrThrow(_stmt, "feeReceivedDate")
        val _columnIndexOfFeesFromDate: Int = getColumnIndexOrThrow(_stmt, "feesFromDate")
        val _columnIndexOfFeesToDate: Int = getColumnIndexOrThrow(_stmt, "feesToDate")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeEntity
          val _tmpFeeId: Int?
          if (_stmt.isNull(_columnIndexOfFeeId)) {
            _tmpFeeId = null
          } else {
            _tmpFeeId = _stmt.getLong(_columnIndexOfFeeId).toInt()
          }
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpFeeReceivedDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfFeeReceivedDate)
          _tmpFeeReceivedDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpFeesFromDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfFeesFromDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfFeesFromDate)
          }
          if (_tmp_1 == null) {
            _tmpFeesFromDate = null
          } else {
            _tmpFeesFromDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpFeesToDate: LocalDate?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfFeesToDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfFeesToDate)
          }
          if (_tmp_2 == null) {
            _tmpFeesToDate = null
          } else {
            _tmpFeesToDate = __roomTypeConvertor.longToDate(_tmp_2)
          }
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpPaymentMode: String?
          if (_stmt.isNull(_columnIndexOfPaymentMode)) {
            _tmpPaymentMode = null
          } else {
            _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          }
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeEntity(_tmpFeeId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpFeeReceivedDate,_tmpFeesFromDate,_tmpFeesToDate,_tmpAmount,_tmpDiscount,_tmpPaymentMode,_tmpRemarks,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamDataList(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int,
  ): Flow<List<ExamListItemDataModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        e.examDate AS date,
        |        e.examContainerId,
        |        e.examTopic AS subject,
        |        e.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        e.examMaxMarks AS maxMarks
        |    FROM ExamContainer AS e
        |    LEFT JOIN Batch AS b
        |    ON b.batchId = e.batchId
        |    WHERE e.examDate >= ? 
        |    AND e.examDate <= ? 
        |    AND e.batchId = ?
        |    ORDER BY e.examDate DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfExamContainerId: Int = 1
        val _columnIndexOfSubject: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfBatchImage: Int = 5
        val _columnIndexOfMaxMarks: Int = 6
        val _result: MutableList<ExamListItemDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamListItemDataModel
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpMaxMarks: Double
          _tmpMaxMarks = _stmt.getDouble(_columnIndexOfMaxMarks)
          _item = ExamListItemDataModel(_tmpDate,_tmpExamContainerId,_tmpSubject,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpMaxMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamDataList(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int?,
  ): Flow<List<ExamListItemDataModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        e.examDate AS date,
        |        e.examContainerId,
        |        e.examTopic AS subject,
        |        e.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        e.examMaxMarks AS maxMarks
        |    FROM ExamContainer AS e
        |    LEFT JOIN Batch AS b
        |    ON b.batchId = e.batchId
        |    WHERE e.examDate >= ? 
        |    AND e.examDate <= ?
        |    AND (? IS NULL OR e.batchId = ?)
        |    ORDER BY e.examDate DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        _argIndex = 4
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfExamContainerId: Int = 1
        val _columnIndexOfSubject: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfBatchImage: Int = 5
        val _columnIndexOfMaxMarks: Int = 6
        val _result: MutableList<ExamListItemDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamListItemDataModel
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpMaxMarks: Double
          _tmpMaxMarks = _stmt.getDouble(_columnIndexOfMaxMarks)
          _item = ExamListItemDataModel(_tmpDate,_tmpExamContainerId,_tmpSubject,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpMaxMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffProfile(staffId: Int): Flow<StaffEntity?> {
    val _sql: String = "SELECT * FROM Staff WHERE staffId = ?"
    return createFlow(__db, false, arrayOf("Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfMobile2: Int = getColumnIndexOrThrow(_stmt, "mobile2")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfSalary: Int = getColumnIndexOrThrow(_stmt, "salary")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfQualification: Int = getColumnIndexOrThrow(_stmt, "qualification")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfPaidLeaveDays: Int = getColumnIndexOrThrow(_stmt, "paidLeaveDays")
        val _columnIndexOfPaidLeavePer: Int = getColumnIndexOrThrow(_stmt, "paidLeavePer")
        val _result: StaffEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Int?
          if (_stmt.isNull(_columnIndexOfStaffId)) {
            _tmpStaffId = null
          } else {
            _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpSalaryType: SalaryType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSalaryType).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: SalaryType? = SalaryTypeConverter.toSalaryType(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.SalaryType', but it was NULL.")
          } else {
            _tmpSalaryType = _tmp_3
          }
          val _tmpSalary: Double
          _tmpSalary = _stmt.getDouble(_columnIndexOfSalary)
          val _tmpStartDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpQualification: String?
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _tmpQualification = null
          } else {
            _tmpQualification = _stmt.getText(_columnIndexOfQualification)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_7: Int?
          _tmp_7 = _tmp_6
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_7)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpPaidLeaveDays: Double?
          if (_stmt.isNull(_columnIndexOfPaidLeaveDays)) {
            _tmpPaidLeaveDays = null
          } else {
            _tmpPaidLeaveDays = _stmt.getDouble(_columnIndexOfPaidLeaveDays)
          }
          val _tmpPaidLeavePer: String?
          if (_stmt.isNull(_columnIndexOfPaidLeavePer)) {
            _tmpPaidLeavePer = null
          } else {
            _tmpPaidLeavePer = _stmt.getText(_columnIndexOfPaidLeavePer)
          }
          _result = StaffEntity(_tmpStaffId,_tmpName,_tmpPic,_tmpMobile,_tmpMobile2,_tmpAddress,_tmpGender,_tmpPosition,_tmpSalaryType,_tmpSalary,_tmpStartDate,_tmpEndDate,_tmpQualification,_tmpStatus,_tmpPassword,_tmpLastModified,_tmpCustomFields,_tmpPaidLeaveDays,_tmpPaidLeavePer)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllStaffEntities(): Flow<List<StaffEntity>> {
    val _sql: String = "SELECT * FROM Staff"
    return createFlow(__db, false, arrayOf("Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfMobile2: Int = getColumnIndexOrThrow(_stmt, "mobile2")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfSalary: Int = getColumnIndexOrThrow(_stmt, "salary")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfQualification: Int = getColumnIndexOrThrow(_stmt, "qualification")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfPaidLeaveDays: Int = getColumnIndexOrThrow(_stmt, "paidLeaveDays")
        val _columnIndexOfPaidLeavePer: Int = getColumnIndexOrThrow(_stmt, "paidLeavePer")
        val _result: MutableList<StaffEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffEntity
          val _tmpStaffId: Int?
          if (_stmt.isNull(_columnIndexOfStaffId)) {
            _tmpStaffId = null
          } else {
            _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpSalaryType: SalaryType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSalaryType).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: SalaryType? = SalaryTypeConverter.toSalaryType(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.SalaryType', but it was NULL.")
          } else {
            _tmpSalaryType = _tmp_3
          }
          val _tmpSalary: Double
          _tmpSalary = _stmt.getDouble(_columnIndexOfSalary)
          val _tmpStartDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpQualification: String?
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _tmpQualification = null
          } else {
            _tmpQualification = _stmt.getText(_columnIndexOfQualification)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_7: Int?
          _tmp_7 = _tmp_6
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_7)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpPaidLeaveDays: Double?
          if (_stmt.isNull(_columnIndexOfPaidLeaveDays)) {
            _tmpPaidLeaveDays = null
          } else {
            _tmpPaidLeaveDays = _stmt.getDouble(_columnIndexOfPaidLeaveDays)
          }
          val _tmpPaidLeavePer: String?
          if (_stmt.isNull(_columnIndexOfPaidLeavePer)) {
            _tmpPaidLeavePer = null
          } else {
            _tmpPaidLeavePer = _stmt.getText(_columnIndexOfPaidLeavePer)
          }
          _item = StaffEntity(_tmpStaffId,_tmpName,_tmpPic,_tmpMobile,_tmpMobile2,_tmpAddress,_tmpGender,_tmpPosition,_tmpSalaryType,_tmpSalary,_tmpStartDate,_tmpEndDate,_tmpQualification,_tmpStatus,_tmpPassword,_tmpLastModified,_tmpCustomFields,_tmpPaidLeaveDays,_tmpPaidLeavePer)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffAllowedBatchesCount(staffId: Int): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM StaffBatchRelation WHERE staffId = ?"
    return createFlow(__db, false, arrayOf("StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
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

  public override fun collectStaffAttendancesMonthly(staffId: Int, month: String): Flow<List<StaffAttendanceEntity>> {
    val _sql: String = "SELECT * FROM StaffAttendance WHERE staffId = ? AND strftime('%m-%Y',attendanceDate, 'unixepoch', 'localtime') = ?"
    return createFlow(__db, false, arrayOf("StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfStaffAttendanceId: Int = getColumnIndexOrThrow(_stmt, "staffAttendanceId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfAttendanceStatus: Int = getColumnIndexOrThrow(_stmt, "attendanceStatus")
        val _columnIndexOfExtraNote: Int = getColumnIndexOrThrow(_stmt, "extraNote")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfAttendanceDaySalaryAmount: Int = getColumnIndexOrThrow(_stmt, "attendanceDaySalaryAmount")
        val _columnIndexOfAttendanceDayDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "attendanceDayDeductionAmount")
        val _columnIndexOfAttendanceDayBonusAmount: Int = getColumnIndexOrThrow(_stmt, "attendanceDayBonusAmount")
        val _columnIndexOfWorkHours: Int = getColumnIndexOrThrow(_stmt, "workHours")
        val _columnIndexOfWorkRate: Int = getColumnIndexOrThrow(_stmt, "workRate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _result: MutableList<StaffAttendanceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffAttendanceEntity
          val _tmpStaffAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfStaffAttendanceId)) {
            _tmpStaffAttendanceId = null
          } else {
            _tmpStaffAttendanceId = _stmt.getLong(_columnIndexOfStaffAttendanceId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpAttendanceStatus: StaffAttendanceStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: StaffAttendanceStatus? = StaffAttendanceStatusTypeConverter.toStaffAttendanceStatusType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StaffAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_2
          }
          val _tmpExtraNote: String?
          if (_stmt.isNull(_columnIndexOfExtraNote)) {
            _tmpExtraNote = null
          } else {
            _tmpExtraNote = _stmt.getText(_columnIndexOfExtraNote)
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpAttendanceDaySalaryAmount: Double
          _tmpAttendanceDaySalaryAmount = _stmt.getDouble(_columnIndexOfAttendanceDaySalaryAmount)
          val _tmpAttendanceDayDeductionAmount: Double
          _tmpAttendanceDayDeductionAmount = _stmt.getDouble(_columnIndexOfAttendanceDayDeductionAmount)
          val _tmpAttendanceDayBonusAmount: Double
          _tmpAttendanceDayBonusAmount = _stmt.getDouble(_columnIndexOfAttendanceDayBonusAmount)
          val _tmpWorkHours: Double
          _tmpWorkHours = _stmt.getDouble(_columnIndexOfWorkHours)
          val _tmpWorkRate: Double
          _tmpWorkRate = _stmt.getDouble(_columnIndexOfWorkRate)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          _item = StaffAttendanceEntity(_tmpStaffAttendanceId,_tmpStaffId,_tmpAttendanceStatus,_tmpExtraNote,_tmpAttendanceDate,_tmpAttendanceDaySalaryAmount,_tmpAttendanceDayDeductionAmount,_tmpAttendanceDayBonusAmount,_tmpWorkHours,_tmpWorkRate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectSalariesOfStaff(staffId: Int): Flow<List<SalaryEntity>> {
    val _sql: String = "SELECT * FROM Salary WHERE staffId = ? ORDER BY paymentDate DESC"
    return createFlow(__db, false, arrayOf("Salary")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfSalaryId: Int = getColumnIndexOrThrow(_stmt, "salaryId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDeduction: Int = getColumnIndexOrThrow(_stmt, "deduction")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfPaidLeaveDays: Int = getColumnIndexOrThrow(_stmt, "paidLeaveDays")
        val _result: MutableList<SalaryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalaryEntity
          val _tmpSalaryId: Int?
          if (_stmt.isNull(_columnIndexOfSalaryId)) {
            _tmpSalaryId = null
          } else {
            _tmpSalaryId = _stmt.getLong(_columnIndexOfSalaryId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPaymentDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStartDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpEndDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfEndDate)
          _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDeduction: Double
          _tmpDeduction = _stmt.getDouble(_columnIndexOfDeduction)
          val _tmpPaymentMode: String?
          if (_stmt.isNull(_columnIndexOfPaymentMode)) {
            _tmpPaymentMode = null
          } else {
            _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          }
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpPaidLeaveDays: Double
          _tmpPaidLeaveDays = _stmt.getDouble(_columnIndexOfPaidLeaveDays)
          _item = SalaryEntity(_tmpSalaryId,_tmpStaffId,_tmpPaymentDate,_tmpStartDate,_tmpEndDate,_tmpPaidAmount,_tmpDeduction,_tmpPaymentMode,_tmpRemarks,_tmpLastModified,_tmpPaidLeaveDays)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentProfile(studentId: Int): Flow<Student?> {
    val _sql: String = "SELECT * FROM Student WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: Student?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: Map<String, JsonElement>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCustomFields)
          }
          _tmpCustomFields = __customFieldsMapConverter.toMap(_tmp_4)
          _result = Student(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceData(attendanceDate: LocalDate, batchId: Int): Flow<List<StudentAttendanceItem>> {
    val _sql: String = """
        |
        |    SELECT
        |    a.attendanceId,
        |    s.studentId,
        |    b.batchId,
        |    b.batchName,
        |    bsr.batchStudentRelationId,
        |    bsr.sectionId,
        |    bsr.joinDate,
        |    a.attendanceStatus,
        |    ? as date,
        |    s.pic,
        |    s.name,
        |    s.father,
        |    s.mother,
        |    s.mobileW,
        |    s.mobileT,
        |    s.address,
        |    s.rollNumber,
        |    s.standard,
        |    a.checkInTime,
        |    a.checkOutTime,
        |    a.remark,
        |    s.gender
        |    FROM BatchStudentRelation AS bsr
        |    INNER JOIN Student AS s ON s.studentId = bsr.studentId
        |    INNER JOIN Batch AS b ON b.batchId = bsr.batchId
        |    LEFT JOIN Attendance AS a ON a.attendanceDate = ? AND (a.batchStudentRelationId = bsr.batchStudentRelationId
        |      OR (a.batchStudentRelationId = 0 AND a.batchId = bsr.batchId AND a.studentId = bsr.studentId))
        |    WHERE bsr.batchId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "Student", "Batch", "Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(attendanceDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(attendanceDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 4
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(attendanceDate)
        _stmt.bindLong(_argIndex, _tmp_2)
        _argIndex = 5
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(attendanceDate)
        _stmt.bindLong(_argIndex, _tmp_3)
        val _columnIndexOfAttendanceId: Int = 0
        val _columnIndexOfStudentId: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfBatchStudentRelationId: Int = 4
        val _columnIndexOfSectionId: Int = 5
        val _columnIndexOfJoinDate: Int = 6
        val _columnIndexOfAttendanceStatus: Int = 7
        val _columnIndexOfDate: Int = 8
        val _columnIndexOfPic: Int = 9
        val _columnIndexOfName: Int = 10
        val _columnIndexOfFather: Int = 11
        val _columnIndexOfMother: Int = 12
        val _columnIndexOfMobileW: Int = 13
        val _columnIndexOfMobileT: Int = 14
        val _columnIndexOfAddress: Int = 15
        val _columnIndexOfRollNumber: Int = 16
        val _columnIndexOfStandard: Int = 17
        val _columnIndexOfCheckInTime: Int = 18
        val _columnIndexOfCheckOutTime: Int = 19
        val _columnIndexOfRemark: Int = 20
        val _columnIndexOfGender: Int = 21
        val _result: MutableList<StudentAttendanceItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentAttendanceItem
          val _tmpAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceId)) {
            _tmpAttendanceId = null
          } else {
            _tmpAttendanceId = _stmt.getLong(_columnIndexOfAttendanceId).toInt()
          }
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpJoinDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfJoinDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfJoinDate)
          }
          if (_tmp_4 == null) {
            _tmpJoinDate = null
          } else {
            _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpAttendanceStatus: StudentAttendanceStatus?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceStatus)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          }
          if (_tmp_5 == null) {
            _tmpAttendanceStatus = null
          } else {
            _tmpAttendanceStatus = StudentAttendanceStatusTypeConverter.toStatus(_tmp_5)
          }
          val _tmpDate: LocalDate
          val _tmp_6: Long
          _tmp_6 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_6)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String?
          if (_stmt.isNull(_columnIndexOfFather)) {
            _tmpFather = null
          } else {
            _tmpFather = _stmt.getText(_columnIndexOfFather)
          }
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpMobileW: String?
          if (_stmt.isNull(_columnIndexOfMobileW)) {
            _tmpMobileW = null
          } else {
            _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          }
          val _tmpMobileT: String?
          if (_stmt.isNull(_columnIndexOfMobileT)) {
            _tmpMobileT = null
          } else {
            _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpGender: Gender
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_7)
          _item = StudentAttendanceItem(_tmpAttendanceId,_tmpStudentId,_tmpBatchId,_tmpBatchName,_tmpBatchStudentRelationId,_tmpSectionId,_tmpAttendanceStatus,_tmpDate,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpRollNumber,_tmpStandard,_tmpCheckInTime,_tmpCheckOutTime,_tmpJoinDate,_tmpRemark,_tmpGender)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffAttendances(date: LocalDate): Flow<List<StaffAttendanceItem>> {
    val _sql: String = """
        |
        |  SELECT 
        |        StaffAttendance.staffAttendanceId,
        |        Staff.staffId,
        |        Staff.name,
        |        Staff.pic,
        |        Staff.mobile,
        |        Staff.mobile2,
        |        StaffAttendance.attendanceStatus AS status,
        |        StaffAttendance.extraNote,
        |        ? as date,
        |        StaffAttendance.attendanceDaySalaryAmount,
        |        StaffAttendance.attendanceDayDeductionAmount,
        |        StaffAttendance.attendanceDayBonusAmount,
        |        StaffAttendance.workHours,
        |        COALESCE(StaffAttendance.workRate, Staff.salary) AS workRate,
        |        Staff.gender,
        |        Staff.position,
        |        Staff.salaryType,
        |        Staff.salary,
        |        Staff.startDate,
        |        Staff.qualification,
        |        StaffAttendance.checkInTime,
        |        StaffAttendance.checkOutTime
        |    FROM Staff
        |    LEFT JOIN StaffAttendance ON Staff.staffId = StaffAttendance.staffId AND StaffAttendance.attendanceDate = ?
        |    WHERE Staff.startDate <= ? AND (Staff.endDate IS NULL OR Staff.endDate >= ?)
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Staff", "StaffAttendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_2)
        _argIndex = 4
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_3)
        val _columnIndexOfStaffAttendanceId: Int = 0
        val _columnIndexOfStaffId: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfPic: Int = 3
        val _columnIndexOfMobile: Int = 4
        val _columnIndexOfMobile2: Int = 5
        val _columnIndexOfStatus: Int = 6
        val _columnIndexOfExtraNote: Int = 7
        val _columnIndexOfDate: Int = 8
        val _columnIndexOfAttendanceDaySalaryAmount: Int = 9
        val _columnIndexOfAttendanceDayDeductionAmount: Int = 10
        val _columnIndexOfAttendanceDayBonusAmount: Int = 11
        val _columnIndexOfWorkHours: Int = 12
        val _columnIndexOfWorkRate: Int = 13
        val _columnIndexOfGender: Int = 14
        val _columnIndexOfPosition: Int = 15
        val _columnIndexOfSalaryType: Int = 16
        val _columnIndexOfSalary: Int = 17
        val _columnIndexOfStartDate: Int = 18
        val _columnIndexOfQualification: Int = 19
        val _columnIndexOfCheckInTime: Int = 20
        val _columnIndexOfCheckOutTime: Int = 21
        val _result: MutableList<StaffAttendanceItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffAttendanceItem
          val _tmpStaffAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfStaffAttendanceId)) {
            _tmpStaffAttendanceId = null
          } else {
            _tmpStaffAttendanceId = _stmt.getLong(_columnIndexOfStaffAttendanceId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobile: String?
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          }
          val _tmpMobile2: String?
          if (_stmt.isNull(_columnIndexOfMobile2)) {
            _tmpMobile2 = null
          } else {
            _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          }
          val _tmpStatus: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          val _tmpExtraNote: String?
          if (_stmt.isNull(_columnIndexOfExtraNote)) {
            _tmpExtraNote = null
          } else {
            _tmpExtraNote = _stmt.getText(_columnIndexOfExtraNote)
          }
          val _tmpDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpAttendanceDaySalaryAmount: Double?
          if (_stmt.isNull(_columnIndexOfAttendanceDaySalaryAmount)) {
            _tmpAttendanceDaySalaryAmount = null
          } else {
            _tmpAttendanceDaySalaryAmount = _stmt.getDouble(_columnIndexOfAttendanceDaySalaryAmount)
          }
          val _tmpAttendanceDayDeductionAmount: Double?
          if (_stmt.isNull(_columnIndexOfAttendanceDayDeductionAmount)) {
            _tmpAttendanceDayDeductionAmount = null
          } else {
            _tmpAttendanceDayDeductionAmount = _stmt.getDouble(_columnIndexOfAttendanceDayDeductionAmount)
          }
          val _tmpAttendanceDayBonusAmount: Double?
          if (_stmt.isNull(_columnIndexOfAttendanceDayBonusAmount)) {
            _tmpAttendanceDayBonusAmount = null
          } else {
            _tmpAttendanceDayBonusAmount = _stmt.getDouble(_columnIndexOfAttendanceDayBonusAmount)
          }
          val _tmpWorkHours: Double?
          if (_stmt.isNull(_columnIndexOfWorkHours)) {
            _tmpWorkHours = null
          } else {
            _tmpWorkHours = _stmt.getDouble(_columnIndexOfWorkHours)
          }
          val _tmpWorkRate: Double?
          if (_stmt.isNull(_columnIndexOfWorkRate)) {
            _tmpWorkRate = null
          } else {
            _tmpWorkRate = _stmt.getDouble(_columnIndexOfWorkRate)
          }
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpSalaryType: SalaryType
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfSalaryType).toInt()
          val _tmp_6: Int?
          _tmp_6 = _tmp_5
          val _tmp_7: SalaryType? = SalaryTypeConverter.toSalaryType(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.SalaryType', but it was NULL.")
          } else {
            _tmpSalaryType = _tmp_7
          }
          val _tmpSalary: Double?
          if (_stmt.isNull(_columnIndexOfSalary)) {
            _tmpSalary = null
          } else {
            _tmpSalary = _stmt.getDouble(_columnIndexOfSalary)
          }
          val _tmpStartDate: LocalDate
          val _tmp_8: Long
          _tmp_8 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_8)
          val _tmpQualification: String?
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _tmpQualification = null
          } else {
            _tmpQualification = _stmt.getText(_columnIndexOfQualification)
          }
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          _item = StaffAttendanceItem(_tmpStaffAttendanceId,_tmpStaffId,_tmpName,_tmpPic,_tmpMobile,_tmpMobile2,_tmpStatus,_tmpExtraNote,_tmpDate,_tmpAttendanceDaySalaryAmount,_tmpAttendanceDayDeductionAmount,_tmpAttendanceDayBonusAmount,_tmpWorkHours,_tmpWorkRate,_tmpGender,_tmpPosition,_tmpSalaryType,_tmpSalary,_tmpStartDate,_tmpQualification,_tmpCheckInTime,_tmpCheckOutTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentProfile(studentId: Int): StudentEntity? {
    val _sql: String = "SELECT * FROM Student WHERE studentId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          _result = StudentEntity(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffProfile(staffId: Int): StaffEntity? {
    val _sql: String = "SELECT * FROM Staff WHERE staffId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfMobile2: Int = getColumnIndexOrThrow(_stmt, "mobile2")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfSalary: Int = getColumnIndexOrThrow(_stmt, "salary")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfQualification: Int = getColumnIndexOrThrow(_stmt, "qualification")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfPaidLeaveDays: Int = getColumnIndexOrThrow(_stmt, "paidLeaveDays")
        val _columnIndexOfPaidLeavePer: Int = getColumnIndexOrThrow(_stmt, "paidLeavePer")
        val _result: StaffEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Int?
          if (_stmt.isNull(_columnIndexOfStaffId)) {
            _tmpStaffId = null
          } else {
            _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpSalaryType: SalaryType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSalaryType).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: SalaryType? = SalaryTypeConverter.toSalaryType(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.SalaryType', but it was NULL.")
          } else {
            _tmpSalaryType = _tmp_3
          }
          val _tmpSalary: Double
          _tmpSalary = _stmt.getDouble(_columnIndexOfSalary)
          val _tmpStartDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpQualification: String?
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _tmpQualification = null
          } else {
            _tmpQualification = _stmt.getText(_columnIndexOfQualification)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_7: Int?
          _tmp_7 = _tmp_6
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_7)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpPaidLeaveDays: Double?
          if (_stmt.isNull(_columnIndexOfPaidLeaveDays)) {
            _tmpPaidLeaveDays = null
          } else {
            _tmpPaidLeaveDays = _stmt.getDouble(_columnIndexOfPaidLeaveDays)
          }
          val _tmpPaidLeavePer: String?
          if (_stmt.isNull(_columnIndexOfPaidLeavePer)) {
            _tmpPaidLeavePer = null
          } else {
            _tmpPaidLeavePer = _stmt.getText(_columnIndexOfPaidLeavePer)
          }
          _result = StaffEntity(_tmpStaffId,_tmpName,_tmpPic,_tmpMobile,_tmpMobile2,_tmpAddress,_tmpGender,_tmpPosition,_tmpSalaryType,_tmpSalary,_tmpStartDate,_tmpEndDate,_tmpQualification,_tmpStatus,_tmpPassword,_tmpLastModified,_tmpCustomFields,_tmpPaidLeaveDays,_tmpPaidLeavePer)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchEntitiesList(staffId: Int?): Flow<List<BatchEntity>> {
    val _sql: String = """
        |                                                                                                                                                                                                                                 
        |  SELECT * FROM Batch b                                                                                                                                                                                                               
        |  WHERE (? IS NULL OR b.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))                                                                                                              
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<BatchEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchEntity
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = BatchEntity(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getBatchEntity(editBatchId: Int): BatchEntity? {
    val _sql: String = "SELECT * FROM Batch WHERE batchId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, editBatchId.toLong())
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: BatchEntity?
        if (_stmt.step()) {
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = BatchEntity(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchEntity(batchId: Int): Flow<BatchEntity?> {
    val _sql: String = "SELECT * FROM Batch WHERE batchId = ?"
    return createFlow(__db, false, arrayOf("Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: BatchEntity?
        if (_stmt.step()) {
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = BatchEntity(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllowedStaffListItemsForBatch(batchId: Int): Flow<List<StaffListItem>> {
    val _sql: String = "SELECT Staff.staffId, Staff.pic, Staff.name, Staff.position, Staff.mobile, Staff.mobile2, Staff.status, Staff.gender FROM StaffBatchRelation INNER JOIN Staff ON Staff.staffId = StaffBatchRelation.staffId WHERE StaffBatchRelation.batchId = ?"
    return createFlow(__db, false, arrayOf("StaffBatchRelation", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfStaffId: Int = 0
        val _columnIndexOfPic: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfPosition: Int = 3
        val _columnIndexOfMobile: Int = 4
        val _columnIndexOfMobile2: Int = 5
        val _columnIndexOfStatus: Int = 6
        val _columnIndexOfGender: Int = 7
        val _result: MutableList<StaffListItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffListItem
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
          val _tmpGender: Gender
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_2)
          _item = StaffListItem(_tmpStaffId,_tmpPic,_tmpName,_tmpPosition,_tmpMobile,_tmpMobile2,_tmpStatus,_tmpGender)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchAttendanceChartData(batchId: Int, month: String): Flow<List<AttendanceChartModel>> {
    val _sql: String = """
        |
        |    SELECT  
        |        strftime('%d/%m/%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) AS date, 
        |        SUM(CASE WHEN attendanceStatus = 1 THEN 1 ELSE 0 END) AS present,
        |        SUM(CASE WHEN attendanceStatus = 2 THEN 1 ELSE 0 END) AS absent,
        |        SUM(CASE WHEN attendanceStatus = 3 THEN 1 ELSE 0 END) AS leave,
        |        SUM(CASE WHEN attendanceStatus = 4 THEN 1 ELSE 0 END) AS holiday
        |    FROM Attendance
        |    WHERE strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = ? AND batchId = ?
        |    GROUP BY date
        |    ORDER BY date ASC
        |""".trimMargin()
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, month)
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfPresent: Int = 1
        val _columnIndexOfAbsent: Int = 2
        val _columnIndexOfLeave: Int = 3
        val _columnIndexOfHoliday: Int = 4
        val _result: MutableList<AttendanceChartModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceChartModel
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpPresent: Int
          _tmpPresent = _stmt.getLong(_columnIndexOfPresent).toInt()
          val _tmpAbsent: Int
          _tmpAbsent = _stmt.getLong(_columnIndexOfAbsent).toInt()
          val _tmpLeave: Int
          _tmpLeave = _stmt.getLong(_columnIndexOfLeave).toInt()
          val _tmpHoliday: Int
          _tmpHoliday = _stmt.getLong(_columnIndexOfHoliday).toInt()
          _item = AttendanceChartModel(_tmpDate,_tmpPresent,_tmpAbsent,_tmpLeave,_tmpHoliday)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchDisplaySummery(batchId: Int, todayDate: LocalDate): Flow<BatchDisplaySummeryModel> {
    val _sql: String = """
        |
        |    SELECT 
        |    (SELECT IFNULL(SUM(CASE WHEN endDate IS NULL OR endDate > ? THEN 1 ELSE 0 END),0) FROM BatchStudentRelation WHERE batchId = ?) AS runningStudents,
        |    (SELECT IFNULL(SUM(CASE WHEN endDate IS NOT NULL AND endDate < ? THEN 1 ELSE 0 END),0) FROM BatchStudentRelation WHERE batchId = ?) AS closedStudents, 
        |    (SELECT IFNULL(COUNT(*),0) FROM ExamContainer WHERE batchId = ?) AS examCount,
        |    (SELECT IFNULL(COUNT(*),0) FROM ClassWork WHERE batchId = ?) AS classWorkCount,
        |    (SELECT IFNULL(COUNT(*),0) FROM HomeWorkContainer WHERE batchId = ?) AS homeWorkCount
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "ExamContainer", "ClassWork", "HomeWorkContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 6
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 7
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfRunningStudents: Int = 0
        val _columnIndexOfClosedStudents: Int = 1
        val _columnIndexOfExamCount: Int = 2
        val _columnIndexOfClassWorkCount: Int = 3
        val _columnIndexOfHomeWorkCount: Int = 4
        val _result: BatchDisplaySummeryModel
        if (_stmt.step()) {
          val _tmpRunningStudents: Int
          _tmpRunningStudents = _stmt.getLong(_columnIndexOfRunningStudents).toInt()
          val _tmpClosedStudents: Int
          _tmpClosedStudents = _stmt.getLong(_columnIndexOfClosedStudents).toInt()
          val _tmpExamCount: Int
          _tmpExamCount = _stmt.getLong(_columnIndexOfExamCount).toInt()
          val _tmpClassWorkCount: Int
          _tmpClassWorkCount = _stmt.getLong(_columnIndexOfClassWorkCount).toInt()
          val _tmpHomeWorkCount: Int
          _tmpHomeWorkCount = _stmt.getLong(_columnIndexOfHomeWorkCount).toInt()
          _result = BatchDisplaySummeryModel(_tmpRunningStudents,_tmpClosedStudents,_tmpExamCount,_tmpClassWorkCount,_tmpHomeWorkCount)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.BatchDisplaySummeryModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countStudentsWithFeeCategory(feeCategoryId: Int): Int {
    val _sql: String = "SELECT COUNT(DISTINCT studentId) FROM FeeStudentRelation WHERE feeCategoryId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, feeCategoryId.toLong())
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

  public override suspend fun getBatchDeleteImpact(batchId: Int): BatchDeleteImpact {
    val _sql: String = """
        |
        |    SELECT
        |      (SELECT COUNT(DISTINCT studentId) FROM BatchStudentRelation WHERE batchId = ?) AS students,
        |      (SELECT COUNT(*) FROM FeeReceipt WHERE batchId = ?) AS receipts,
        |      (SELECT COALESCE(SUM(paidAmount + lateFee), 0) FROM FeePayment WHERE batchId = ?) AS paid,
        |      (SELECT COUNT(DISTINCT attendanceDate) FROM Attendance WHERE batchId = ?) AS attendanceDays,
        |      (SELECT COUNT(*) FROM ExamContainer WHERE batchId = ?) AS exams
        |  
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfStudents: Int = 0
        val _columnIndexOfReceipts: Int = 1
        val _columnIndexOfPaid: Int = 2
        val _columnIndexOfAttendanceDays: Int = 3
        val _columnIndexOfExams: Int = 4
        val _result: BatchDeleteImpact
        if (_stmt.step()) {
          val _tmpStudents: Int
          _tmpStudents = _stmt.getLong(_columnIndexOfStudents).toInt()
          val _tmpReceipts: Int
          _tmpReceipts = _stmt.getLong(_columnIndexOfReceipts).toInt()
          val _tmpPaid: Double
          _tmpPaid = _stmt.getDouble(_columnIndexOfPaid)
          val _tmpAttendanceDays: Int
          _tmpAttendanceDays = _stmt.getLong(_columnIndexOfAttendanceDays).toInt()
          val _tmpExams: Int
          _tmpExams = _stmt.getLong(_columnIndexOfExams).toInt()
          _result = BatchDeleteImpact(_tmpStudents,_tmpReceipts,_tmpPaid,_tmpAttendanceDays,_tmpExams)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.BatchDeleteImpact'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchDisplayCollectedFeeSummery(month: String, batchId: Int): Flow<BatchDisplayCollectedFeeSummeryModel> {
    val _sql: String = """
        |
        |        SELECT 
        |     (SELECT IFNULL(SUM(fp.paidAmount), 0.0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%Y-%m-%d', fr.paymentDate, 'unixepoch', 'localtime') = date('now', 'localtime') AND fp.batchId = ?) AS todayCollected, 
        |    (SELECT IFNULL(SUM(paidAmount), 0.0) FROM FeePayment fp WHERE fp.batchId = ?) AS totalCollected ,
        |    (SELECT IFNULL(SUM(paidAmount),0.0) FROM FeePayment fp LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId WHERE strftime('%m-%Y', fr.paymentDate, 'unixepoch', 'localtime') = ? AND fp.batchId = ?) AS  thisMonthCollected
        | 
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeReceipt")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, month)
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfTodayCollected: Int = 0
        val _columnIndexOfTotalCollected: Int = 1
        val _columnIndexOfThisMonthCollected: Int = 2
        val _result: BatchDisplayCollectedFeeSummeryModel
        if (_stmt.step()) {
          val _tmpTodayCollected: Double
          _tmpTodayCollected = _stmt.getDouble(_columnIndexOfTodayCollected)
          val _tmpTotalCollected: Double
          _tmpTotalCollected = _stmt.getDouble(_columnIndexOfTotalCollected)
          val _tmpThisMonthCollected: Double
          _tmpThisMonthCollected = _stmt.getDouble(_columnIndexOfThisMonthCollected)
          _result = BatchDisplayCollectedFeeSummeryModel(_tmpTodayCollected,_tmpThisMonthCollected,_tmpTotalCollected)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getBatchListItemByBatchId(batchId: Int): BatchListItem? {
    val _sql: String = """
        |
        |    SELECT 
        |        b.batchId, 
        |        b.batchImage, 
        |        b.batchName,
        |        b.batchStatus,
        |        SUM(CASE WHEN r.batchId IS NOT NULL AND (r.endDate IS NULL OR r.endDate > strftime('%s', 'now')) THEN 1 ELSE 0 END) AS active,
        |        SUM(CASE WHEN r.endDate IS NOT NULL AND r.endDate < strftime('%s', 'now') THEN 1 ELSE 0 END) AS close
        |    FROM Batch b
        |    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId WHERE b.batchId = ? GROUP BY b.batchId
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchImage: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchStatus: Int = 3
        val _columnIndexOfActive: Int = 4
        val _columnIndexOfClose: Int = 5
        val _result: BatchListItem?
        if (_stmt.step()) {
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _result = BatchListItem(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpActive,_tmpClose)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectEnquirySummeryData(): Flow<EnquiryDataModel> {
    val _sql: String = """
        |
        |    SELECT
        |    (SELECT IFNULL(COUNT(*),0) FROM Enquiry) AS total,
        |    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE enquiryStatus = 1) AS active,
        |    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE enquiryStatus = 0) AS close,
        |    (SELECT IFNULL(COUNT(*),0) FROM Enquiry WHERE strftime('%d-%m-%Y', followUpDate, 'unixepoch', 'localtime') = strftime('%d-%m-%Y', 'now', 'localtime')) AS todayFollowUp
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Enquiry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTotal: Int = 0
        val _columnIndexOfActive: Int = 1
        val _columnIndexOfClose: Int = 2
        val _columnIndexOfTodayFollowUp: Int = 3
        val _result: EnquiryDataModel
        if (_stmt.step()) {
          val _tmpTotal: Int
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          val _tmpTodayFollowUp: Int
          _tmpTodayFollowUp = _stmt.getLong(_columnIndexOfTodayFollowUp).toInt()
          _result = EnquiryDataModel(_tmpTotal,_tmpActive,_tmpClose,_tmpTodayFollowUp)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.EnquiryDataModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getEnquiryEntity(editEnquiryId: Int): Flow<EnquiryEntity?> {
    val _sql: String = "SELECT * FROM Enquiry WHERE enquiryId =?"
    return createFlow(__db, false, arrayOf("Enquiry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, editEnquiryId.toLong())
        val _columnIndexOfEnquiryId: Int = getColumnIndexOrThrow(_stmt, "enquiryId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfStudentNumber: Int = getColumnIndexOrThrow(_stmt, "studentNumber")
        val _columnIndexOfStudentAddress: Int = getColumnIndexOrThrow(_stmt, "studentAddress")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfDateOfEnquiry: Int = getColumnIndexOrThrow(_stmt, "dateOfEnquiry")
        val _columnIndexOfFollowUpDate: Int = getColumnIndexOrThrow(_stmt, "followUpDate")
        val _columnIndexOfEnquiryStatus: Int = getColumnIndexOrThrow(_stmt, "enquiryStatus")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: EnquiryEntity?
        if (_stmt.step()) {
          val _tmpEnquiryId: Int?
          if (_stmt.isNull(_columnIndexOfEnquiryId)) {
            _tmpEnquiryId = null
          } else {
            _tmpEnquiryId = _stmt.getLong(_columnIndexOfEnquiryId).toInt()
          }
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpStudentNumber: String
          _tmpStudentNumber = _stmt.getText(_columnIndexOfStudentNumber)
          val _tmpStudentAddress: String?
          if (_stmt.isNull(_columnIndexOfStudentAddress)) {
            _tmpStudentAddress = null
          } else {
            _tmpStudentAddress = _stmt.getText(_columnIndexOfStudentAddress)
          }
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpDateOfEnquiry: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDateOfEnquiry)
          _tmpDateOfEnquiry = __roomTypeConvertor.longToDate(_tmp)
          val _tmpFollowUpDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfFollowUpDate)
          _tmpFollowUpDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpEnquiryStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnquiryStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpEnquiryStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = EnquiryEntity(_tmpEnquiryId,_tmpStudentName,_tmpStudentNumber,_tmpStudentAddress,_tmpTopic,_tmpEmail,_tmpDateOfEnquiry,_tmpFollowUpDate,_tmpEnquiryStatus,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectEnquiries(): Flow<List<EnquiryEntity>> {
    val _sql: String = "SELECT * FROM Enquiry ORDER BY dateOfEnquiry DESC"
    return createFlow(__db, false, arrayOf("Enquiry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEnquiryId: Int = getColumnIndexOrThrow(_stmt, "enquiryId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfStudentNumber: Int = getColumnIndexOrThrow(_stmt, "studentNumber")
        val _columnIndexOfStudentAddress: Int = getColumnIndexOrThrow(_stmt, "studentAddress")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfDateOfEnquiry: Int = getColumnIndexOrThrow(_stmt, "dateOfEnquiry")
        val _columnIndexOfFollowUpDate: Int = getColumnIndexOrThrow(_stmt, "followUpDate")
        val _columnIndexOfEnquiryStatus: Int = getColumnIndexOrThrow(_stmt, "enquiryStatus")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<EnquiryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EnquiryEntity
          val _tmpEnquiryId: Int?
          if (_stmt.isNull(_columnIndexOfEnquiryId)) {
            _tmpEnquiryId = null
          } else {
            _tmpEnquiryId = _stmt.getLong(_columnIndexOfEnquiryId).toInt()
          }
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpStudentNumber: String
          _tmpStudentNumber = _stmt.getText(_columnIndexOfStudentNumber)
          val _tmpStudentAddress: String?
          if (_stmt.isNull(_columnIndexOfStudentAddress)) {
            _tmpStudentAddress = null
          } else {
            _tmpStudentAddress = _stmt.getText(_columnIndexOfStudentAddress)
          }
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpDateOfEnquiry: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDateOfEnquiry)
          _tmpDateOfEnquiry = __roomTypeConvertor.longToDate(_tmp)
          val _tmpFollowUpDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfFollowUpDate)
          _tmpFollowUpDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpEnquiryStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnquiryStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpEnquiryStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = EnquiryEntity(_tmpEnquiryId,_tmpStudentName,_tmpStudentNumber,_tmpStudentAddress,_tmpTopic,_tmpEmail,_tmpDateOfEnquiry,_tmpFollowUpDate,_tmpEnquiryStatus,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectEnquiry(enquiryId: Int): Flow<EnquiryEntity?> {
    val _sql: String = "SELECT * FROM Enquiry WHERE enquiryId = ?"
    return createFlow(__db, false, arrayOf("Enquiry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, enquiryId.toLong())
        val _columnIndexOfEnquiryId: Int = getColumnIndexOrThrow(_stmt, "enquiryId")
        val _columnIndexOfStudentName: Int = getColumnIndexOrThrow(_stmt, "studentName")
        val _columnIndexOfStudentNumber: Int = getColumnIndexOrThrow(_stmt, "studentNumber")
        val _columnIndexOfStudentAddress: Int = getColumnIndexOrThrow(_stmt, "studentAddress")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfDateOfEnquiry: Int = getColumnIndexOrThrow(_stmt, "dateOfEnquiry")
        val _columnIndexOfFollowUpDate: Int = getColumnIndexOrThrow(_stmt, "followUpDate")
        val _columnIndexOfEnquiryStatus: Int = getColumnIndexOrThrow(_stmt, "enquiryStatus")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: EnquiryEntity?
        if (_stmt.step()) {
          val _tmpEnquiryId: Int?
          if (_stmt.isNull(_columnIndexOfEnquiryId)) {
            _tmpEnquiryId = null
          } else {
            _tmpEnquiryId = _stmt.getLong(_columnIndexOfEnquiryId).toInt()
          }
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpStudentNumber: String
          _tmpStudentNumber = _stmt.getText(_columnIndexOfStudentNumber)
          val _tmpStudentAddress: String?
          if (_stmt.isNull(_columnIndexOfStudentAddress)) {
            _tmpStudentAddress = null
          } else {
            _tmpStudentAddress = _stmt.getText(_columnIndexOfStudentAddress)
          }
          val _tmpTopic: String?
          if (_stmt.isNull(_columnIndexOfTopic)) {
            _tmpTopic = null
          } else {
            _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpDateOfEnquiry: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDateOfEnquiry)
          _tmpDateOfEnquiry = __roomTypeConvertor.longToDate(_tmp)
          val _tmpFollowUpDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfFollowUpDate)
          _tmpFollowUpDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpEnquiryStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnquiryStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpEnquiryStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = EnquiryEntity(_tmpEnquiryId,_tmpStudentName,_tmpStudentNumber,_tmpStudentAddress,_tmpTopic,_tmpEmail,_tmpDateOfEnquiry,_tmpFollowUpDate,_tmpEnquiryStatus,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectEnquiryNotes(enquiryId: Int): Flow<List<EnquiryNoteEntity>> {
    val _sql: String = "SELECT * FROM EnquiryNote WHERE enquiryId = ? ORDER BY noteDate DESC"
    return createFlow(__db, false, arrayOf("EnquiryNote")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, enquiryId.toLong())
        val _columnIndexOfEnquiryNoteId: Int = getColumnIndexOrThrow(_stmt, "enquiryNoteId")
        val _columnIndexOfEnquiryId: Int = getColumnIndexOrThrow(_stmt, "enquiryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNoteDate: Int = getColumnIndexOrThrow(_stmt, "noteDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<EnquiryNoteEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EnquiryNoteEntity
          val _tmpEnquiryNoteId: Int?
          if (_stmt.isNull(_columnIndexOfEnquiryNoteId)) {
            _tmpEnquiryNoteId = null
          } else {
            _tmpEnquiryNoteId = _stmt.getLong(_columnIndexOfEnquiryNoteId).toInt()
          }
          val _tmpEnquiryId: Int
          _tmpEnquiryId = _stmt.getLong(_columnIndexOfEnquiryId).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpNoteDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfNoteDate)
          _tmpNoteDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = EnquiryNoteEntity(_tmpEnquiryNoteId,_tmpEnquiryId,_tmpNote,_tmpNoteDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamContainerDataModel(examContainerId: Int): Flow<ExamContainerDataModel> {
    val _sql: String = """
        |
        |    SELECT
        |    ec.examContainerId,
        |    ec.batchId,
        |    b.batchImage,
        |    b.batchName,
        |    ec.examTopic,
        |    ec.examDate,
        |    ec.examMaxMarks
        |    FROM ExamContainer ec
        |    INNER JOIN Batch b ON b.batchId = ec.batchId
        |    WHERE ec.examContainerId = ?
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, examContainerId.toLong())
        val _columnIndexOfExamContainerId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchImage: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfExamTopic: Int = 4
        val _columnIndexOfExamDate: Int = 5
        val _columnIndexOfExamMaxMarks: Int = 6
        val _result: ExamContainerDataModel
        if (_stmt.step()) {
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          _result = ExamContainerDataModel(_tmpExamContainerId,_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpExamTopic,_tmpExamDate,_tmpExamMaxMarks)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.domain.useCaseModel.ExamContainerDataModel'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getExamContainer(examContainerId: Int): Flow<ExamContainerEntity?> {
    val _sql: String = "SELECT * FROM ExamContainer WHERE examContainerId = ?"
    return createFlow(__db, false, arrayOf("ExamContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, examContainerId.toLong())
        val _columnIndexOfExamContainerId: Int = getColumnIndexOrThrow(_stmt, "examContainerId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfExamDate: Int = getColumnIndexOrThrow(_stmt, "examDate")
        val _columnIndexOfExamTopic: Int = getColumnIndexOrThrow(_stmt, "examTopic")
        val _columnIndexOfExamMaxMarks: Int = getColumnIndexOrThrow(_stmt, "examMaxMarks")
        val _columnIndexOfPassingMarks: Int = getColumnIndexOrThrow(_stmt, "passingMarks")
        val _columnIndexOfExamSeriesId: Int = getColumnIndexOrThrow(_stmt, "examSeriesId")
        val _columnIndexOfExamTime: Int = getColumnIndexOrThrow(_stmt, "examTime")
        val _columnIndexOfExamDuration: Int = getColumnIndexOrThrow(_stmt, "examDuration")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfComponents: Int = getColumnIndexOrThrow(_stmt, "components")
        val _result: ExamContainerEntity?
        if (_stmt.step()) {
          val _tmpExamContainerId: Int?
          if (_stmt.isNull(_columnIndexOfExamContainerId)) {
            _tmpExamContainerId = null
          } else {
            _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpPassingMarks: Double?
          if (_stmt.isNull(_columnIndexOfPassingMarks)) {
            _tmpPassingMarks = null
          } else {
            _tmpPassingMarks = _stmt.getDouble(_columnIndexOfPassingMarks)
          }
          val _tmpExamSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfExamSeriesId)) {
            _tmpExamSeriesId = null
          } else {
            _tmpExamSeriesId = _stmt.getLong(_columnIndexOfExamSeriesId).toInt()
          }
          val _tmpExamTime: String?
          if (_stmt.isNull(_columnIndexOfExamTime)) {
            _tmpExamTime = null
          } else {
            _tmpExamTime = _stmt.getText(_columnIndexOfExamTime)
          }
          val _tmpExamDuration: Int?
          if (_stmt.isNull(_columnIndexOfExamDuration)) {
            _tmpExamDuration = null
          } else {
            _tmpExamDuration = _stmt.getLong(_columnIndexOfExamDuration).toInt()
          }
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpComponents: String?
          if (_stmt.isNull(_columnIndexOfComponents)) {
            _tmpComponents = null
          } else {
            _tmpComponents = _stmt.getText(_columnIndexOfComponents)
          }
          _result = ExamContainerEntity(_tmpExamContainerId,_tmpBatchId,_tmpExamDate,_tmpExamTopic,_tmpExamMaxMarks,_tmpPassingMarks,_tmpExamSeriesId,_tmpExamTime,_tmpExamDuration,_tmpSubjectId,_tmpLastModified,_tmpComponents)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getExamStudentList(examContainerId: Int): Flow<List<ExamStudentListItem>> {
    val _sql: String = """
        |
        |    SELECT 
        |        s.studentId,
        |        s.name,
        |        s.pic,
        |        s.gender,
        |        b.batchId,
        |        bsr.batchStudentRelationId,
        |        b.batchName,
        |        e.examId,
        |        ec.examContainerId,
        |        ec.examTopic,
        |        ec.examDate,
        |        ec.examMaxMarks,
        |        COALESCE(CAST(e.examMarks AS TEXT), '0') as examMarks,
        |        COALESCE(CAST(e.isPresent AS INTEGER), 1) AS isPresent,
        |        e.remarks,
        |        s.rollNumber,
        |        s.mobileW,
        |        s.mobileT,
        |        bsr.sectionId,
        |        e.componentMarks
        |    FROM BatchStudentRelation bsr
        |    INNER JOIN Batch b on b.batchId = bsr.batchId
        |    INNER JOIN ExamContainer ec ON ec.examContainerId = ? AND b.batchId = ec.batchId
        |    LEFT JOIN Student s ON s.studentId = bsr.studentId
        |    LEFT JOIN Exam e ON e.studentId = s.studentId AND e.examContainerId = ec.examContainerId
        |    WHERE bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "Batch", "ExamContainer", "Student", "Exam")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, examContainerId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfPic: Int = 2
        val _columnIndexOfGender: Int = 3
        val _columnIndexOfBatchId: Int = 4
        val _columnIndexOfBatchStudentRelationId: Int = 5
        val _columnIndexOfBatchName: Int = 6
        val _columnIndexOfExamId: Int = 7
        val _columnIndexOfExamContainerId: Int = 8
        val _columnIndexOfExamTopic: Int = 9
        val _columnIndexOfExamDate: Int = 10
        val _columnIndexOfExamMaxMarks: Int = 11
        val _columnIndexOfExamMarks: Int = 12
        val _columnIndexOfIsPresent: Int = 13
        val _columnIndexOfRemarks: Int = 14
        val _columnIndexOfRollNumber: Int = 15
        val _columnIndexOfMobileW: Int = 16
        val _columnIndexOfMobileT: Int = 17
        val _columnIndexOfSectionId: Int = 18
        val _columnIndexOfComponentMarks: Int = 19
        val _result: MutableList<ExamStudentListItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamStudentListItem
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamId: Int?
          if (_stmt.isNull(_columnIndexOfExamId)) {
            _tmpExamId = null
          } else {
            _tmpExamId = _stmt.getLong(_columnIndexOfExamId).toInt()
          }
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpExamMarks: String?
          if (_stmt.isNull(_columnIndexOfExamMarks)) {
            _tmpExamMarks = null
          } else {
            _tmpExamMarks = _stmt.getText(_columnIndexOfExamMarks)
          }
          val _tmpIsPresent: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsPresent).toInt()
          _tmpIsPresent = _tmp_2 != 0
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpRollNumber: Int
          _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          val _tmpMobileW: String?
          if (_stmt.isNull(_columnIndexOfMobileW)) {
            _tmpMobileW = null
          } else {
            _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          }
          val _tmpMobileT: String?
          if (_stmt.isNull(_columnIndexOfMobileT)) {
            _tmpMobileT = null
          } else {
            _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpComponentMarks: String?
          if (_stmt.isNull(_columnIndexOfComponentMarks)) {
            _tmpComponentMarks = null
          } else {
            _tmpComponentMarks = _stmt.getText(_columnIndexOfComponentMarks)
          }
          _item = ExamStudentListItem(_tmpStudentId,_tmpName,_tmpPic,_tmpBatchId,_tmpBatchStudentRelationId,_tmpGender,_tmpBatchName,_tmpExamId,_tmpExamContainerId,_tmpExamTopic,_tmpExamDate,_tmpExamMaxMarks,_tmpExamMarks,_tmpIsPresent,_tmpRemarks,_tmpRollNumber,_tmpMobileW,_tmpMobileT,_tmpSectionId,_tmpComponentMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentsDueDatabaseModelByStudentId(studentId: Int): Flow<List<StudentEntity>> {
    val _sql: String = "SELECT * FROM Student WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: MutableList<StudentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentEntity
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          _item = StudentEntity(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamsByStudentId(studentId: Int): Flow<List<StudentProfileExamModel>> {
    val _sql: String = """
        |
        |        SELECT
        |            e.examId,
        |            e.examContainerId,
        |            e.batchId,
        |            b.batchImage,
        |            b.batchName,
        |            ec.examTopic,
        |            ec.examDate,
        |            e.examMarks,
        |            e.isPresent,
        |            ec.examMaxMarks,
        |            COALESCE(e.remarks, '') AS remarks,
        |            ec.examSeriesId,
        |            es.name AS seriesName,
        |            ec.components,
        |            e.componentMarks
        |        FROM Exam e
        |        INNER JOIN ExamContainer ec ON ec.examContainerId = e.examContainerId
        |        INNER JOIN Batch b ON b.batchId = e.batchId
        |        LEFT JOIN ExamSeries es ON es.examSeriesId = ec.examSeriesId
        |        WHERE e.studentId = ? 
        |        GROUP BY e.examContainerId, e.studentId
        |        ORDER BY ec.examDate DESC 
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Exam", "ExamContainer", "Batch", "ExamSeries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfExamId: Int = 0
        val _columnIndexOfExamContainerId: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfExamTopic: Int = 5
        val _columnIndexOfExamDate: Int = 6
        val _columnIndexOfExamMarks: Int = 7
        val _columnIndexOfIsPresent: Int = 8
        val _columnIndexOfExamMaxMarks: Int = 9
        val _columnIndexOfRemarks: Int = 10
        val _columnIndexOfExamSeriesId: Int = 11
        val _columnIndexOfSeriesName: Int = 12
        val _columnIndexOfComponents: Int = 13
        val _columnIndexOfComponentMarks: Int = 14
        val _result: MutableList<StudentProfileExamModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentProfileExamModel
          val _tmpExamId: Int
          _tmpExamId = _stmt.getLong(_columnIndexOfExamId).toInt()
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamMarks: Double
          _tmpExamMarks = _stmt.getDouble(_columnIndexOfExamMarks)
          val _tmpIsPresent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsPresent).toInt()
          _tmpIsPresent = _tmp_1 != 0
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpExamSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfExamSeriesId)) {
            _tmpExamSeriesId = null
          } else {
            _tmpExamSeriesId = _stmt.getLong(_columnIndexOfExamSeriesId).toInt()
          }
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpComponents: String?
          if (_stmt.isNull(_columnIndexOfComponents)) {
            _tmpComponents = null
          } else {
            _tmpComponents = _stmt.getText(_columnIndexOfComponents)
          }
          val _tmpComponentMarks: String?
          if (_stmt.isNull(_columnIndexOfComponentMarks)) {
            _tmpComponentMarks = null
          } else {
            _tmpComponentMarks = _stmt.getText(_columnIndexOfComponentMarks)
          }
          _item = StudentProfileExamModel(_tmpExamId,_tmpExamContainerId,_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpExamTopic,_tmpExamDate,_tmpExamMarks,_tmpIsPresent,_tmpExamMaxMarks,_tmpRemarks,_tmpExamSeriesId,_tmpSeriesName,_tmpComponents,_tmpComponentMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectUpcomingExamsByStudentId(studentId: Int, today: LocalDate): Flow<List<UpcomingExamItem>> {
    val _sql: String = """
        |
        |    SELECT
        |      ec.examContainerId,
        |      b.batchImage,
        |      b.batchName,
        |      ec.examTopic,
        |      ec.examDate,
        |      ec.examMaxMarks,
        |      es.name AS seriesName
        |    FROM ExamContainer ec
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId AND bsr.studentId = ?
        |    INNER JOIN Batch b ON b.batchId = ec.batchId
        |    LEFT JOIN ExamSeries es ON es.examSeriesId = ec.examSeriesId
        |    LEFT JOIN Exam e ON e.examContainerId = ec.examContainerId AND e.studentId = ?
        |    WHERE ec.examDate >= ?
        |      AND e.examId IS NULL
        |      AND (bsr.endDate IS NULL OR bsr.endDate >= ?)
        |    ORDER BY ec.examDate ASC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "BatchStudentRelation", "Batch", "ExamSeries", "Exam")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 3
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 4
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfExamContainerId: Int = 0
        val _columnIndexOfBatchImage: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfExamTopic: Int = 3
        val _columnIndexOfExamDate: Int = 4
        val _columnIndexOfExamMaxMarks: Int = 5
        val _columnIndexOfSeriesName: Int = 6
        val _result: MutableList<UpcomingExamItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: UpcomingExamItem
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          _item = UpcomingExamItem(_tmpExamContainerId,_tmpBatchImage,_tmpBatchName,_tmpExamTopic,_tmpExamDate,_tmpExamMaxMarks,_tmpSeriesName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAdmitCardDataBySeriesId(seriesId: Int): List<AdmitCardRow> {
    val _sql: String = """
        |
        |    SELECT
        |      s.studentId, s.name AS studentName, s.father AS fatherName,
        |      s.pic, s.rollNumber, s.gender, s.mobileT AS phone,
        |      b.batchId, b.batchName,
        |      ec.examContainerId, ec.examTopic, ec.examDate,
        |      ec.examMaxMarks, ec.examTime, ec.examDuration
        |    FROM ExamContainer ec
        |    INNER JOIN Batch b ON b.batchId = ec.batchId
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId
        |    INNER JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
        |    WHERE ec.examSeriesId = ?
        |      AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
        |      AND bsr.rowid = COALESCE(
        |      (SELECT b2.rowid FROM BatchStudentRelation b2
        |        WHERE b2.batchId = ec.batchId AND b2.studentId = bsr.studentId
        |          AND b2.joinDate <= ec.examDate AND (b2.endDate IS NULL OR b2.endDate >= ec.examDate)
        |        ORDER BY b2.joinDate DESC, b2.rowid DESC LIMIT 1),
        |      (SELECT b3.rowid FROM BatchStudentRelation b3
        |        WHERE b3.batchId = ec.batchId AND b3.studentId = bsr.studentId
        |          AND (b3.endDate IS NULL OR b3.endDate >= ec.examDate)
        |        ORDER BY b3.joinDate DESC, b3.rowid DESC LIMIT 1))
        |    ORDER BY s.name ASC, ec.examDate ASC
        |  
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, seriesId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfStudentName: Int = 1
        val _columnIndexOfFatherName: Int = 2
        val _columnIndexOfPic: Int = 3
        val _columnIndexOfRollNumber: Int = 4
        val _columnIndexOfGender: Int = 5
        val _columnIndexOfPhone: Int = 6
        val _columnIndexOfBatchId: Int = 7
        val _columnIndexOfBatchName: Int = 8
        val _columnIndexOfExamContainerId: Int = 9
        val _columnIndexOfExamTopic: Int = 10
        val _columnIndexOfExamDate: Int = 11
        val _columnIndexOfExamMaxMarks: Int = 12
        val _columnIndexOfExamTime: Int = 13
        val _columnIndexOfExamDuration: Int = 14
        val _result: MutableList<AdmitCardRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdmitCardRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpFatherName: String
          _tmpFatherName = _stmt.getText(_columnIndexOfFatherName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp_1)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpExamTime: String?
          if (_stmt.isNull(_columnIndexOfExamTime)) {
            _tmpExamTime = null
          } else {
            _tmpExamTime = _stmt.getText(_columnIndexOfExamTime)
          }
          val _tmpExamDuration: Int?
          if (_stmt.isNull(_columnIndexOfExamDuration)) {
            _tmpExamDuration = null
          } else {
            _tmpExamDuration = _stmt.getLong(_columnIndexOfExamDuration).toInt()
          }
          _item = AdmitCardRow(_tmpStudentId,_tmpStudentName,_tmpFatherName,_tmpPic,_tmpRollNumber,_tmpGender,_tmpPhone,_tmpBatchId,_tmpBatchName,_tmpExamContainerId,_tmpExamTopic,_tmpExamDate,_tmpExamMaxMarks,_tmpExamTime,_tmpExamDuration)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSeriesMarksRows(seriesId: Int): List<SeriesMarksRow> {
    val _sql: String = """
        |
        |    SELECT
        |      s.studentId, s.name AS studentName, s.rollNumber,
        |      b.batchId, b.batchName,
        |      ec.examContainerId, ec.examTopic, ec.examDate, ec.examMaxMarks,
        |      e.examMarks, e.isPresent, sec.name AS sectionName,
        |      ec.components, e.componentMarks, sub.name AS subjectName, ec.passingMarks
        |    FROM ExamContainer ec
        |    INNER JOIN Batch b ON b.batchId = ec.batchId
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = ec.batchId
        |    INNER JOIN Student s ON s.studentId = bsr.studentId AND s.status = 1
        |    LEFT JOIN Exam e ON e.examContainerId = ec.examContainerId AND e.studentId = s.studentId
        |    LEFT JOIN Section sec ON sec.sectionId = bsr.sectionId
        |    LEFT JOIN Subject sub ON sub.subjectId = ec.subjectId
        |    WHERE ec.examSeriesId = ?
        |      AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
        |      AND bsr.rowid = COALESCE(
        |      (SELECT b2.rowid FROM BatchStudentRelation b2
        |        WHERE b2.batchId = ec.batchId AND b2.studentId = bsr.studentId
        |          AND b2.joinDate <= ec.examDate AND (b2.endDate IS NULL OR b2.endDate >= ec.examDate)
        |        ORDER BY b2.joinDate DESC, b2.rowid DESC LIMIT 1),
        |      (SELECT b3.rowid FROM BatchStudentRelation b3
        |        WHERE b3.batchId = ec.batchId AND b3.studentId = bsr.studentId
        |          AND (b3.endDate IS NULL OR b3.endDate >= ec.examDate)
        |        ORDER BY b3.joinDate DESC, b3.rowid DESC LIMIT 1))
        |    ORDER BY b.batchName ASC, s.rollNumber ASC, s.name ASC, ec.examDate ASC, ec.examContainerId ASC
        |  
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, seriesId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfStudentName: Int = 1
        val _columnIndexOfRollNumber: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfExamContainerId: Int = 5
        val _columnIndexOfExamTopic: Int = 6
        val _columnIndexOfExamDate: Int = 7
        val _columnIndexOfExamMaxMarks: Int = 8
        val _columnIndexOfExamMarks: Int = 9
        val _columnIndexOfIsPresent: Int = 10
        val _columnIndexOfSectionName: Int = 11
        val _columnIndexOfComponents: Int = 12
        val _columnIndexOfComponentMarks: Int = 13
        val _columnIndexOfSubjectName: Int = 14
        val _columnIndexOfPassingMarks: Int = 15
        val _result: MutableList<SeriesMarksRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: SeriesMarksRow
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpExamMarks: Double?
          if (_stmt.isNull(_columnIndexOfExamMarks)) {
            _tmpExamMarks = null
          } else {
            _tmpExamMarks = _stmt.getDouble(_columnIndexOfExamMarks)
          }
          val _tmpIsPresent: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPresent)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPresent).toInt()
          }
          _tmpIsPresent = _tmp_1?.let { it != 0 }
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          val _tmpComponents: String?
          if (_stmt.isNull(_columnIndexOfComponents)) {
            _tmpComponents = null
          } else {
            _tmpComponents = _stmt.getText(_columnIndexOfComponents)
          }
          val _tmpComponentMarks: String?
          if (_stmt.isNull(_columnIndexOfComponentMarks)) {
            _tmpComponentMarks = null
          } else {
            _tmpComponentMarks = _stmt.getText(_columnIndexOfComponentMarks)
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpPassingMarks: Double?
          if (_stmt.isNull(_columnIndexOfPassingMarks)) {
            _tmpPassingMarks = null
          } else {
            _tmpPassingMarks = _stmt.getDouble(_columnIndexOfPassingMarks)
          }
          _item = SeriesMarksRow(_tmpStudentId,_tmpStudentName,_tmpRollNumber,_tmpBatchId,_tmpBatchName,_tmpExamContainerId,_tmpExamTopic,_tmpExamDate,_tmpExamMaxMarks,_tmpExamMarks,_tmpIsPresent,_tmpSectionName,_tmpComponents,_tmpComponentMarks,_tmpSubjectName,_tmpPassingMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectCurrentStudentBatchNames(today: LocalDate): Flow<List<StudentBatchName>> {
    val _sql: String = """
        |
        |    SELECT bsr.studentId AS studentId, b.batchName AS batchName, sec.name AS sectionName
        |    FROM BatchStudentRelation bsr INNER JOIN Batch b ON b.batchId = bsr.batchId
        |    LEFT JOIN Section sec ON sec.sectionId = bsr.sectionId
        |    WHERE bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate >= ?)
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "Batch", "Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfSectionName: Int = 2
        val _result: MutableList<StudentBatchName> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentBatchName
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          _item = StudentBatchName(_tmpStudentId,_tmpBatchName,_tmpSectionName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentIdsTaughtBy(staffId: Int, today: LocalDate): Flow<List<Int>> {
    val _sql: String = """
        |
        |    SELECT DISTINCT bsr.studentId FROM BatchStudentRelation bsr
        |    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = bsr.batchId
        |    WHERE sbr.staffId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate >= ?)
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectSeriesBatchSummaries(staffId: Int?): Flow<List<SeriesBatchSummary>> {
    val _sql: String = """
        |
        |    SELECT ec.examSeriesId AS seriesId, b.batchId, b.batchName,
        |           COUNT(ec.examContainerId) AS examCount
        |    FROM ExamContainer ec
        |    INNER JOIN Batch b ON b.batchId = ec.batchId
        |    WHERE ec.examSeriesId IS NOT NULL
        |      AND (? IS NULL OR ec.batchId IN (
        |            SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?
        |          ))
        |    GROUP BY ec.examSeriesId, b.batchId
        |    ORDER BY b.batchName ASC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        val _columnIndexOfSeriesId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfExamCount: Int = 3
        val _result: MutableList<SeriesBatchSummary> = mutableListOf()
        while (_stmt.step()) {
          val _item: SeriesBatchSummary
          val _tmpSeriesId: Int
          _tmpSeriesId = _stmt.getLong(_columnIndexOfSeriesId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpExamCount: Int
          _tmpExamCount = _stmt.getLong(_columnIndexOfExamCount).toInt()
          _item = SeriesBatchSummary(_tmpSeriesId,_tmpBatchId,_tmpBatchName,_tmpExamCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getExamCountByStudentId(studentId: Int): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM Exam WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("Exam")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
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

  public override fun collectHomeworksByStudentId(studentId: Int): Flow<List<StudentProfileHomeworkModel>> {
    val _sql: String = """
        |
        |        SELECT 
        |            h.homeWorkId,
        |            h.homeWorkContainerId, 
        |            h.batchId,
        |            b.batchImage,
        |            h.batchStudentRelationId,
        |            b.batchName, 
        |            h.homeWorkInfo, 
        |            h.date, 
        |            h.status, 
        |            hc.attachmentFileIds, 
        |            h.teacherRemark, 
        |            h.parentRemark, 
        |            hc.dueDate,
        |            sub.name AS subjectName
        |        FROM HomeWork h 
        |        LEFT JOIN Batch b ON b.batchId = h.batchId
        |        LEFT JOIN HomeWorkContainer hc ON hc.homeWorkContainerId = h.homeWorkContainerId
        |        LEFT JOIN Subject sub ON sub.subjectId = hc.subjectId
        |        WHERE h.studentId = ? ORDER BY h.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWork", "Batch", "HomeWorkContainer", "Subject")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfHomeWorkId: Int = 0
        val _columnIndexOfHomeWorkContainerId: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfBatchStudentRelationId: Int = 4
        val _columnIndexOfBatchName: Int = 5
        val _columnIndexOfHomeWorkInfo: Int = 6
        val _columnIndexOfDate: Int = 7
        val _columnIndexOfStatus: Int = 8
        val _columnIndexOfAttachmentFileIds: Int = 9
        val _columnIndexOfTeacherRemark: Int = 10
        val _columnIndexOfParentRemark: Int = 11
        val _columnIndexOfDueDate: Int = 12
        val _columnIndexOfSubjectName: Int = 13
        val _result: MutableList<StudentProfileHomeworkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentProfileHomeworkModel
          val _tmpHomeWorkId: Int
          _tmpHomeWorkId = _stmt.getLong(_columnIndexOfHomeWorkId).toInt()
          val _tmpHomeWorkContainerId: Int?
          if (_stmt.isNull(_columnIndexOfHomeWorkContainerId)) {
            _tmpHomeWorkContainerId = null
          } else {
            _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_1)
          val _tmpTeacherRemark: String?
          if (_stmt.isNull(_columnIndexOfTeacherRemark)) {
            _tmpTeacherRemark = null
          } else {
            _tmpTeacherRemark = _stmt.getText(_columnIndexOfTeacherRemark)
          }
          val _tmpParentRemark: String?
          if (_stmt.isNull(_columnIndexOfParentRemark)) {
            _tmpParentRemark = null
          } else {
            _tmpParentRemark = _stmt.getText(_columnIndexOfParentRemark)
          }
          val _tmpDueDate: LocalDate?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDueDate)
          }
          if (_tmp_2 == null) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = __roomTypeConvertor.longToDate(_tmp_2)
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          _item = StudentProfileHomeworkModel(_tmpHomeWorkId,_tmpHomeWorkContainerId,_tmpBatchImage,_tmpBatchId,_tmpBatchStudentRelationId,_tmpBatchName,_tmpHomeWorkInfo,_tmpDate,_tmpStatus,_tmpAttachmentFileIds,_tmpTeacherRemark,_tmpParentRemark,_tmpDueDate,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentHomeWorkDetailsByBatch(homeworkContainerId: Int): Flow<List<HomeWorkDetailItem>> {
    val _sql: String = """
        |
        |        SELECT 
        |            h.homeWorkId,
        |            h.homeWorkContainerId, 
        |            h.batchId,
        |            s.studentId,
        |            s.pic,
        |            s.name,
        |            h.teacherRemark AS staffRemark,
        |            h.parentRemark,
        |            s.rollNumber,
        |            h.batchStudentRelationId,
        |            b.batchName, 
        |            h.homeWorkInfo, 
        |            h.date, 
        |            h.status 
        |        FROM HomeWork h 
        |        INNER JOIN Student s ON s.studentId = h.studentId
        |        INNER JOIN Batch b ON b.batchId = h.batchId
        |        WHERE h.homeworkContainerId = ?
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWork", "Student", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, homeworkContainerId.toLong())
        val _columnIndexOfHomeWorkId: Int = 0
        val _columnIndexOfHomeWorkContainerId: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfStudentId: Int = 3
        val _columnIndexOfPic: Int = 4
        val _columnIndexOfName: Int = 5
        val _columnIndexOfStaffRemark: Int = 6
        val _columnIndexOfParentRemark: Int = 7
        val _columnIndexOfRollNumber: Int = 8
        val _columnIndexOfBatchStudentRelationId: Int = 9
        val _columnIndexOfBatchName: Int = 10
        val _columnIndexOfHomeWorkInfo: Int = 11
        val _columnIndexOfDate: Int = 12
        val _columnIndexOfStatus: Int = 13
        val _result: MutableList<HomeWorkDetailItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeWorkDetailItem
          val _tmpHomeWorkId: Int
          _tmpHomeWorkId = _stmt.getLong(_columnIndexOfHomeWorkId).toInt()
          val _tmpHomeWorkContainerId: Int?
          if (_stmt.isNull(_columnIndexOfHomeWorkContainerId)) {
            _tmpHomeWorkContainerId = null
          } else {
            _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpPic: String
          _tmpPic = _stmt.getText(_columnIndexOfPic)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStaffRemark: String?
          if (_stmt.isNull(_columnIndexOfStaffRemark)) {
            _tmpStaffRemark = null
          } else {
            _tmpStaffRemark = _stmt.getText(_columnIndexOfStaffRemark)
          }
          val _tmpParentRemark: String?
          if (_stmt.isNull(_columnIndexOfParentRemark)) {
            _tmpParentRemark = null
          } else {
            _tmpParentRemark = _stmt.getText(_columnIndexOfParentRemark)
          }
          val _tmpRollNumber: Int
          _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: HomeWorkStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = HomeWorkStatusTypeConvertor.toHomeWorkStatus(_tmp_1)
          _item = HomeWorkDetailItem(_tmpHomeWorkId,_tmpHomeWorkContainerId,_tmpBatchId,_tmpStudentId,_tmpPic,_tmpName,_tmpRollNumber,_tmpBatchStudentRelationId,_tmpBatchName,_tmpHomeWorkInfo,_tmpDate,_tmpStatus,_tmpStaffRemark,_tmpParentRemark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectHomeworkStudentOptions(batchId: Int, date: LocalDate): Flow<List<HomeworkStudentOption>> {
    val _sql: String = """
        |
        |        SELECT bsr.batchStudentRelationId, bsr.studentId, s.name, s.rollNumber, bsr.sectionId
        |        FROM BatchStudentRelation bsr
        |        INNER JOIN Student s ON s.studentId = bsr.studentId
        |        WHERE bsr.batchId = ? AND bsr.joinDate <= ? AND (bsr.endDate IS NULL OR bsr.endDate > ?)
        |        ORDER BY s.name COLLATE NOCASE
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("BatchStudentRelation", "Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(date)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfBatchStudentRelationId: Int = 0
        val _columnIndexOfStudentId: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfRollNumber: Int = 3
        val _columnIndexOfSectionId: Int = 4
        val _result: MutableList<HomeworkStudentOption> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeworkStudentOption
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          _item = HomeworkStudentOption(_tmpBatchStudentRelationId,_tmpStudentId,_tmpName,_tmpRollNumber,_tmpSectionId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchStudentRelationById(batchStudentRelationId: Int): Flow<BatchStudentRelationEntity?> {
    val _sql: String = "SELECT * FROM BatchStudentRelation WHERE batchStudentRelationId = ?"
    return createFlow(__db, false, arrayOf("BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfDuplicateOk: Int = getColumnIndexOrThrow(_stmt, "duplicateOk")
        val _result: BatchStudentRelationEntity?
        if (_stmt.step()) {
          val _tmpBatchStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfBatchStudentRelationId)) {
            _tmpBatchStudentRelationId = null
          } else {
            _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDuplicateOk: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDuplicateOk).toInt()
          _tmpDuplicateOk = _tmp_2 != 0
          _result = BatchStudentRelationEntity(_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpJoinDate,_tmpEndDate,_tmpSectionId,_tmpLastModified,_tmpDuplicateOk)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchByBatchStudentRelationId(batchStudentRelationId: Int): Flow<BatchEntity?> {
    val _sql: String = """
        |
        |    SELECT Batch.* 
        |    FROM Batch 
        |    INNER JOIN BatchStudentRelation 
        |    ON Batch.batchId = BatchStudentRelation.batchId 
        |    WHERE BatchStudentRelation.batchStudentRelationId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: BatchEntity?
        if (_stmt.step()) {
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = BatchEntity(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBasicStudentDataProfileByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student?> {
    val _sql: String = """
        |
        |    SELECT 
        |      s.*
        |    FROM Student s
        |    INNER JOIN BatchStudentRelation 
        |    ON s.studentId = BatchStudentRelation.studentId 
        |    WHERE BatchStudentRelation.batchStudentRelationId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: Student?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: Map<String, JsonElement>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCustomFields)
          }
          _tmpCustomFields = __customFieldsMapConverter.toMap(_tmp_4)
          _result = Student(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceByBatchStudentRelationId(batchStudentRelationId: Int, month: String): Flow<List<Attendance>> {
    val _sql: String = "SELECT * FROM Attendance WHERE  batchStudentRelationId = ? AND strftime('%m-%Y', datetime(attendanceDate, 'unixepoch', 'localtime')) = ?"
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfAttendanceId: Int = getColumnIndexOrThrow(_stmt, "attendanceId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfAttendanceStatus: Int = getColumnIndexOrThrow(_stmt, "attendanceStatus")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _result: MutableList<Attendance> = mutableListOf()
        while (_stmt.step()) {
          val _item: Attendance
          val _tmpAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceId)) {
            _tmpAttendanceId = null
          } else {
            _tmpAttendanceId = _stmt.getLong(_columnIndexOfAttendanceId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpAttendanceStatus: StudentAttendanceStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_1: StudentAttendanceStatus? = StudentAttendanceStatusTypeConverter.toStatus(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StudentAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_1
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          _item = Attendance(_tmpAttendanceId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpAttendanceStatus,_tmpAttendanceDate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime,_tmpRemark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceHistoryByStudentId(studentId: Int, sinceDate: LocalDate): Flow<List<Attendance>> {
    val _sql: String = "SELECT * FROM Attendance WHERE studentId = ? AND attendanceDate >= ? ORDER BY attendanceDate DESC"
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(sinceDate)
        _stmt.bindLong(_argIndex, _tmp)
        val _columnIndexOfAttendanceId: Int = getColumnIndexOrThrow(_stmt, "attendanceId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfAttendanceStatus: Int = getColumnIndexOrThrow(_stmt, "attendanceStatus")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _result: MutableList<Attendance> = mutableListOf()
        while (_stmt.step()) {
          val _item: Attendance
          val _tmpAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceId)) {
            _tmpAttendanceId = null
          } else {
            _tmpAttendanceId = _stmt.getLong(_columnIndexOfAttendanceId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpAttendanceStatus: StudentAttendanceStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_2: StudentAttendanceStatus? = StudentAttendanceStatusTypeConverter.toStatus(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StudentAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_2
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          _item = Attendance(_tmpAttendanceId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpAttendanceStatus,_tmpAttendanceDate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime,_tmpRemark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceDaysByRelation(ids: List<Int>): Flow<List<RelationAttendanceDays>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT batchStudentRelationId, COUNT(*) AS days FROM Attendance WHERE batchStudentRelationId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") GROUP BY batchStudentRelationId")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in ids) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfBatchStudentRelationId: Int = 0
        val _columnIndexOfDays: Int = 1
        val _result: MutableList<RelationAttendanceDays> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: RelationAttendanceDays
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpDays: Int
          _tmpDays = _stmt.getLong(_columnIndexOfDays).toInt()
          _item_1 = RelationAttendanceDays(_tmpBatchStudentRelationId,_tmpDays)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceHistoryByBatchStudentRelationId(batchStudentRelationId: Int, sinceDate: LocalDate): Flow<List<Attendance>> {
    val _sql: String = "SELECT * FROM Attendance WHERE batchStudentRelationId = ? AND attendanceDate >= ? ORDER BY attendanceDate DESC"
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(sinceDate)
        _stmt.bindLong(_argIndex, _tmp)
        val _columnIndexOfAttendanceId: Int = getColumnIndexOrThrow(_stmt, "attendanceId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfAttendanceStatus: Int = getColumnIndexOrThrow(_stmt, "attendanceStatus")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _result: MutableList<Attendance> = mutableListOf()
        while (_stmt.step()) {
          val _item: Attendance
          val _tmpAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceId)) {
            _tmpAttendanceId = null
          } else {
            _tmpAttendanceId = _stmt.getLong(_columnIndexOfAttendanceId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpAttendanceStatus: StudentAttendanceStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_2: StudentAttendanceStatus? = StudentAttendanceStatusTypeConverter.toStatus(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StudentAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_2
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          _item = Attendance(_tmpAttendanceId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpAttendanceStatus,_tmpAttendanceDate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime,_tmpRemark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectRecentBatchAttendance(
    batchId: Int,
    beforeDate: LocalDate,
    sinceDate: LocalDate,
  ): Flow<List<Attendance>> {
    val _sql: String = """
        |
        |    SELECT * FROM Attendance
        |    WHERE batchId = ?
        |      AND attendanceDate < ?
        |      AND attendanceDate >= ?
        |    ORDER BY batchStudentRelationId ASC, attendanceDate DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(beforeDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(sinceDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfAttendanceId: Int = getColumnIndexOrThrow(_stmt, "attendanceId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfAttendanceStatus: Int = getColumnIndexOrThrow(_stmt, "attendanceStatus")
        val _columnIndexOfAttendanceDate: Int = getColumnIndexOrThrow(_stmt, "attendanceDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _result: MutableList<Attendance> = mutableListOf()
        while (_stmt.step()) {
          val _item: Attendance
          val _tmpAttendanceId: Int?
          if (_stmt.isNull(_columnIndexOfAttendanceId)) {
            _tmpAttendanceId = null
          } else {
            _tmpAttendanceId = _stmt.getLong(_columnIndexOfAttendanceId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpAttendanceStatus: StudentAttendanceStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_3: StudentAttendanceStatus? = StudentAttendanceStatusTypeConverter.toStatus(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StudentAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_3
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          _item = Attendance(_tmpAttendanceId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpAttendanceStatus,_tmpAttendanceDate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime,_tmpRemark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentAttendanceSummeryForReport(
    startDate: LocalDate,
    endDate: LocalDate,
    studentId: Int,
  ): List<StudentReportCardAttendanceModel> {
    val _sql: String = """
        |
        |    SELECT 
        |      b.batchName,
        |      SUM(CASE WHEN a.attendanceStatus = 1 THEN 1 ELSE 0 END) AS presentCount,
        |      SUM(CASE WHEN a.attendanceStatus = 2 THEN 1 ELSE 0 END) AS absentCount,
        |      SUM(CASE WHEN a.attendanceStatus = 3 THEN 1 ELSE 0 END) AS leaveCount,
        |      SUM(CASE WHEN a.attendanceStatus = 4 THEN 1 ELSE 0 END) AS holidayCount
        |    FROM Attendance a 
        |    LEFT JOIN Batch b ON b.batchId = a.batchId
        |    WHERE a.attendanceDate >= ? AND a.attendanceDate <= ? AND a.studentId = ? GROUP BY b.batchName
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfBatchName: Int = 0
        val _columnIndexOfPresentCount: Int = 1
        val _columnIndexOfAbsentCount: Int = 2
        val _columnIndexOfLeaveCount: Int = 3
        val _columnIndexOfHolidayCount: Int = 4
        val _result: MutableList<StudentReportCardAttendanceModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentReportCardAttendanceModel
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpAbsentCount: Int
          _tmpAbsentCount = _stmt.getLong(_columnIndexOfAbsentCount).toInt()
          val _tmpLeaveCount: Int
          _tmpLeaveCount = _stmt.getLong(_columnIndexOfLeaveCount).toInt()
          val _tmpHolidayCount: Int
          _tmpHolidayCount = _stmt.getLong(_columnIndexOfHolidayCount).toInt()
          _item = StudentReportCardAttendanceModel(_tmpBatchName,_tmpPresentCount,_tmpAbsentCount,_tmpLeaveCount,_tmpHolidayCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentExamsForReport(
    startDate: LocalDate,
    endDate: LocalDate,
    studentId: Int,
  ): List<StudentReportCardExamModel> {
    val _sql: String = """
        |
        |    SELECT 
        |      ec.examDate AS date,
        |      b.batchName,
        |      ec.examTopic AS topic,
        |      ec.examMaxMarks AS totalMarks,
        |      e.examMarks AS gainMarks,
        |      e.remarks,
        |      COALESCE(e.isPresent, 1) AS isPresent
        |    FROM Exam e
        |    INNER JOIN ExamContainer ec ON ec.examContainerId = e.examContainerId AND ec.examDate >= ? AND ec.examDate <= ?
        |    INNER JOIN Batch b ON b.batchId = e.batchId
        |    INNER JOIN Student s ON s.studentId = e.studentId AND s.studentId = ?
        |    ORDER BY ec.examDate DESC
        |  
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfBatchName: Int = 1
        val _columnIndexOfTopic: Int = 2
        val _columnIndexOfTotalMarks: Int = 3
        val _columnIndexOfGainMarks: Int = 4
        val _columnIndexOfRemarks: Int = 5
        val _columnIndexOfIsPresent: Int = 6
        val _result: MutableList<StudentReportCardExamModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentReportCardExamModel
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpTotalMarks: Double
          _tmpTotalMarks = _stmt.getDouble(_columnIndexOfTotalMarks)
          val _tmpGainMarks: Double
          _tmpGainMarks = _stmt.getDouble(_columnIndexOfGainMarks)
          val _tmpRemarks: String
          _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          val _tmpIsPresent: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsPresent).toInt()
          _tmpIsPresent = _tmp_3 != 0
          _item = StudentReportCardExamModel(_tmpDate,_tmpBatchName,_tmpTopic,_tmpTotalMarks,_tmpGainMarks,_tmpRemarks,_tmpIsPresent)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentListFromIds(ids: List<Int>): List<Student> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Student WHERE studentId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in ids) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: MutableList<Student> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: Student
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: Map<String, JsonElement>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCustomFields)
          }
          _tmpCustomFields = __customFieldsMapConverter.toMap(_tmp_4)
          _item_1 = Student(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTotalClassWorkCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM ClassWork"
    return createFlow(__db, false, arrayOf("ClassWork")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  public override fun collectTotalHomeWorkCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM HomeWorkContainer"
    return createFlow(__db, false, arrayOf("HomeWorkContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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

  public override fun collectClassWorkModels(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int,
  ): Flow<List<ClassWorkModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        c.classWorkId,
        |        c.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        c.classWorkInfo,
        |        c.date,
        |        c.teacherName,
        |        c.attachmentFileIds,
        |        c.subjectId,
        |        sub.name AS subjectName
        |    FROM ClassWork c
        |    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
        |    LEFT JOIN Batch b ON b.batchId = c.batchId AND b.batchId = ?
        |    WHERE c.date >= ? AND c.date <= ? AND c.batchId = ? ORDER BY c.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ClassWork", "Subject", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfClassWorkId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfClassWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfTeacherName: Int = 6
        val _columnIndexOfAttachmentFileIds: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _result: MutableList<ClassWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassWorkModel
          val _tmpClassWorkId: Int
          _tmpClassWorkId = _stmt.getLong(_columnIndexOfClassWorkId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpClassWorkInfo: String
          _tmpClassWorkInfo = _stmt.getText(_columnIndexOfClassWorkInfo)
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_3)
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          _item = ClassWorkModel(_tmpClassWorkId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpClassWorkInfo,_tmpDate,_tmpTeacherName,_tmpAttachmentFileIds,_tmpSubjectId,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectClassWorkModels(
    startDate: LocalDate,
    endDate: LocalDate,
    staffId: Int?,
  ): Flow<List<ClassWorkModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        c.classWorkId,
        |        c.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        c.classWorkInfo,
        |        c.date,
        |        c.teacherName,
        |        c.attachmentFileIds,
        |        c.subjectId,
        |        sub.name AS subjectName
        |    FROM ClassWork c
        |    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
        |    LEFT JOIN Batch b ON b.batchId = c.batchId
        |    WHERE c.date >= ? AND c.date <= ?
        |    AND (? IS NULL OR c.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ORDER BY c.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ClassWork", "Subject", "Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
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
        val _columnIndexOfClassWorkId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfClassWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfTeacherName: Int = 6
        val _columnIndexOfAttachmentFileIds: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _result: MutableList<ClassWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassWorkModel
          val _tmpClassWorkId: Int
          _tmpClassWorkId = _stmt.getLong(_columnIndexOfClassWorkId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpClassWorkInfo: String
          _tmpClassWorkInfo = _stmt.getText(_columnIndexOfClassWorkInfo)
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_3)
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          _item = ClassWorkModel(_tmpClassWorkId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpClassWorkInfo,_tmpDate,_tmpTeacherName,_tmpAttachmentFileIds,_tmpSubjectId,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectClassWorkModels(batchId: Int): Flow<List<ClassWorkModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        c.classWorkId,
        |        c.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        c.classWorkInfo,
        |        c.date,
        |        c.teacherName,
        |        c.attachmentFileIds,
        |        c.subjectId,
        |        sub.name AS subjectName
        |    FROM ClassWork c
        |    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
        |    LEFT JOIN Batch b ON b.batchId = c.batchId AND b.batchId = ?
        |    WHERE c.batchId = ? ORDER BY c.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ClassWork", "Subject", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfClassWorkId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfClassWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfTeacherName: Int = 6
        val _columnIndexOfAttachmentFileIds: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _result: MutableList<ClassWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassWorkModel
          val _tmpClassWorkId: Int
          _tmpClassWorkId = _stmt.getLong(_columnIndexOfClassWorkId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpClassWorkInfo: String
          _tmpClassWorkInfo = _stmt.getText(_columnIndexOfClassWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_1)
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          _item = ClassWorkModel(_tmpClassWorkId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpClassWorkInfo,_tmpDate,_tmpTeacherName,_tmpAttachmentFileIds,_tmpSubjectId,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectClassWorkByStudentId(studentId: Int): Flow<List<ClassWorkModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        c.classWorkId,
        |        c.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        c.classWorkInfo,
        |        c.date,
        |        c.teacherName,
        |        c.attachmentFileIds,
        |        c.subjectId,
        |        sub.name AS subjectName
        |    FROM ClassWork c
        |    LEFT JOIN Subject sub ON sub.subjectId = c.subjectId
        |    INNER JOIN Batch b ON b.batchId = c.batchId
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchId = c.batchId
        |    WHERE bsr.studentId = ? 
        |    AND bsr.joinDate <= c.date
        |    AND (bsr.endDate IS NULL OR bsr.endDate >= c.date)
        |    ORDER BY c.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ClassWork", "Subject", "Batch", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfClassWorkId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfClassWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfTeacherName: Int = 6
        val _columnIndexOfAttachmentFileIds: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _result: MutableList<ClassWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassWorkModel
          val _tmpClassWorkId: Int
          _tmpClassWorkId = _stmt.getLong(_columnIndexOfClassWorkId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpClassWorkInfo: String
          _tmpClassWorkInfo = _stmt.getText(_columnIndexOfClassWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_1)
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          _item = ClassWorkModel(_tmpClassWorkId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpClassWorkInfo,_tmpDate,_tmpTeacherName,_tmpAttachmentFileIds,_tmpSubjectId,_tmpSubjectName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getHomeworkCountByBatch(batchId: Int): Flow<Int> {
    val _sql: String = """
        |
        |    SELECT COUNT(*) FROM HomeWorkContainer WHERE batchId = ?
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWorkContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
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

  public override fun getClassWorkCountByBatch(batchId: Int): Flow<Int> {
    val _sql: String = """
        |
        |    SELECT COUNT(*) FROM ClassWork WHERE batchId = ?
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ClassWork")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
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

  public override fun collectHomeWorkModels(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int,
  ): Flow<List<HomeWorkModel>> {
    val _sql: String = """
        |
        |    SELECT
        |        hw.homeWorkContainerId,
        |        hw.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        hw.homeWorkInfo,
        |        hw.date,
        |        hw.attachmentFileIds,
        |        hw.dueDate,
        |        hw.subjectId,
        |        sub.name AS subjectName,
        |        hw.sectionId,
        |        sec.name AS sectionName,
        |        COALESCE(hws.submittedCount, 0) AS submittedCount,
        |        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        |        COALESCE(hws.assignedCount, 0) AS assignedCount
        |    FROM HomeWorkContainer hw
        |    LEFT JOIN Batch b ON b.batchId = hw.batchId AND b.batchId = ?
        |    LEFT JOIN (
        |        SELECT
        |            homeWorkContainerId,
        |            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
        |            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
        |            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        |        FROM HomeWork
        |        GROUP BY homeWorkContainerId
        |    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
        |    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
        |    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
        |    WHERE hw.date >= ? AND hw.date <= ? AND hw.batchId = ? ORDER BY hw.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWorkContainer", "Batch", "HomeWork", "Subject", "Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfHomeWorkContainerId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfHomeWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfAttachmentFileIds: Int = 6
        val _columnIndexOfDueDate: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _columnIndexOfSectionId: Int = 10
        val _columnIndexOfSectionName: Int = 11
        val _columnIndexOfSubmittedCount: Int = 12
        val _columnIndexOfNotSubmittedCount: Int = 13
        val _columnIndexOfAssignedCount: Int = 14
        val _result: MutableList<HomeWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeWorkModel
          val _tmpHomeWorkContainerId: Int
          _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_3)
          val _tmpDueDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDueDate)
          }
          if (_tmp_4 == null) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          val _tmpSubmittedCount: Int
          _tmpSubmittedCount = _stmt.getLong(_columnIndexOfSubmittedCount).toInt()
          val _tmpNotSubmittedCount: Int
          _tmpNotSubmittedCount = _stmt.getLong(_columnIndexOfNotSubmittedCount).toInt()
          val _tmpAssignedCount: Int
          _tmpAssignedCount = _stmt.getLong(_columnIndexOfAssignedCount).toInt()
          _item = HomeWorkModel(_tmpHomeWorkContainerId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpHomeWorkInfo,_tmpDate,_tmpAttachmentFileIds,_tmpDueDate,_tmpSubjectId,_tmpSubjectName,_tmpSectionId,_tmpSectionName,_tmpSubmittedCount,_tmpNotSubmittedCount,_tmpAssignedCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectHomeWorkModels(batchId: Int): Flow<List<HomeWorkModel>> {
    val _sql: String = """
        |
        |    SELECT
        |        hw.homeWorkContainerId,
        |        hw.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        hw.homeWorkInfo,
        |        hw.date,
        |        hw.attachmentFileIds,
        |        hw.dueDate,
        |        hw.subjectId,
        |        sub.name AS subjectName,
        |        hw.sectionId,
        |        sec.name AS sectionName,
        |        COALESCE(hws.submittedCount, 0) AS submittedCount,
        |        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        |        COALESCE(hws.assignedCount, 0) AS assignedCount
        |    FROM HomeWorkContainer hw
        |    LEFT JOIN Batch b ON b.batchId = hw.batchId AND b.batchId = ?
        |    LEFT JOIN (
        |        SELECT
        |            homeWorkContainerId,
        |            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
        |            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
        |            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        |        FROM HomeWork
        |        GROUP BY homeWorkContainerId
        |    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
        |    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
        |    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
        |    WHERE  hw.batchId = ? ORDER BY hw.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWorkContainer", "Batch", "HomeWork", "Subject", "Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfHomeWorkContainerId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfHomeWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfAttachmentFileIds: Int = 6
        val _columnIndexOfDueDate: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _columnIndexOfSectionId: Int = 10
        val _columnIndexOfSectionName: Int = 11
        val _columnIndexOfSubmittedCount: Int = 12
        val _columnIndexOfNotSubmittedCount: Int = 13
        val _columnIndexOfAssignedCount: Int = 14
        val _result: MutableList<HomeWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeWorkModel
          val _tmpHomeWorkContainerId: Int
          _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_1)
          val _tmpDueDate: LocalDate?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDueDate)
          }
          if (_tmp_2 == null) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = __roomTypeConvertor.longToDate(_tmp_2)
          }
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          val _tmpSubmittedCount: Int
          _tmpSubmittedCount = _stmt.getLong(_columnIndexOfSubmittedCount).toInt()
          val _tmpNotSubmittedCount: Int
          _tmpNotSubmittedCount = _stmt.getLong(_columnIndexOfNotSubmittedCount).toInt()
          val _tmpAssignedCount: Int
          _tmpAssignedCount = _stmt.getLong(_columnIndexOfAssignedCount).toInt()
          _item = HomeWorkModel(_tmpHomeWorkContainerId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpHomeWorkInfo,_tmpDate,_tmpAttachmentFileIds,_tmpDueDate,_tmpSubjectId,_tmpSubjectName,_tmpSectionId,_tmpSectionName,_tmpSubmittedCount,_tmpNotSubmittedCount,_tmpAssignedCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectHomeWorkModels(
    startDate: LocalDate,
    endDate: LocalDate,
    staffId: Int?,
  ): Flow<List<HomeWorkModel>> {
    val _sql: String = """
        |
        |    SELECT
        |        hw.homeWorkContainerId,
        |        hw.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        hw.homeWorkInfo,
        |        hw.date,
        |        hw.attachmentFileIds,
        |        hw.dueDate,
        |        hw.subjectId,
        |        sub.name AS subjectName,
        |        hw.sectionId,
        |        sec.name AS sectionName,
        |        COALESCE(hws.submittedCount, 0) AS submittedCount,
        |        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        |        COALESCE(hws.assignedCount, 0) AS assignedCount
        |    FROM HomeWorkContainer hw
        |    LEFT JOIN Batch b ON b.batchId = hw.batchId
        |    LEFT JOIN (
        |        SELECT
        |            homeWorkContainerId,
        |            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
        |            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
        |            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        |        FROM HomeWork
        |        GROUP BY homeWorkContainerId
        |    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
        |    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
        |    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
        |    WHERE hw.date >= ? AND hw.date <= ?
        |    AND (? IS NULL OR hw.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |    ORDER BY hw.date DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWorkContainer", "Batch", "HomeWork", "Subject", "Section", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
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
        val _columnIndexOfHomeWorkContainerId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfHomeWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfAttachmentFileIds: Int = 6
        val _columnIndexOfDueDate: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _columnIndexOfSectionId: Int = 10
        val _columnIndexOfSectionName: Int = 11
        val _columnIndexOfSubmittedCount: Int = 12
        val _columnIndexOfNotSubmittedCount: Int = 13
        val _columnIndexOfAssignedCount: Int = 14
        val _result: MutableList<HomeWorkModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeWorkModel
          val _tmpHomeWorkContainerId: Int
          _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_3)
          val _tmpDueDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDueDate)
          }
          if (_tmp_4 == null) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          val _tmpSubmittedCount: Int
          _tmpSubmittedCount = _stmt.getLong(_columnIndexOfSubmittedCount).toInt()
          val _tmpNotSubmittedCount: Int
          _tmpNotSubmittedCount = _stmt.getLong(_columnIndexOfNotSubmittedCount).toInt()
          val _tmpAssignedCount: Int
          _tmpAssignedCount = _stmt.getLong(_columnIndexOfAssignedCount).toInt()
          _item = HomeWorkModel(_tmpHomeWorkContainerId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpHomeWorkInfo,_tmpDate,_tmpAttachmentFileIds,_tmpDueDate,_tmpSubjectId,_tmpSubjectName,_tmpSectionId,_tmpSectionName,_tmpSubmittedCount,_tmpNotSubmittedCount,_tmpAssignedCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStaffPermission(staffId: Int): Flow<StaffPermissionEntity?> {
    val _sql: String = "SELECT * FROM StaffPermission WHERE staffId =?"
    return createFlow(__db, false, arrayOf("StaffPermission")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfPermissionId: Int = getColumnIndexOrThrow(_stmt, "permissionId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "permissions")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: StaffPermissionEntity?
        if (_stmt.step()) {
          val _tmpPermissionId: Int?
          if (_stmt.isNull(_columnIndexOfPermissionId)) {
            _tmpPermissionId = null
          } else {
            _tmpPermissionId = _stmt.getLong(_columnIndexOfPermissionId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPermissions: PermissionHolder
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPermissions)
          _tmpPermissions = __roomTypeConvertor.stringToPermissionHolder(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = StaffPermissionEntity(_tmpPermissionId,_tmpStaffId,_tmpPermissions,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllowedBatches(staffId: Int): Flow<List<StaffBatchRelation>> {
    val _sql: String = "SELECT * FROM StaffBatchRelation WHERE staffId =?"
    return createFlow(__db, false, arrayOf("StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfRelationId: Int = getColumnIndexOrThrow(_stmt, "relationId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<StaffBatchRelation> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffBatchRelation
          val _tmpRelationId: Int?
          if (_stmt.isNull(_columnIndexOfRelationId)) {
            _tmpRelationId = null
          } else {
            _tmpRelationId = _stmt.getLong(_columnIndexOfRelationId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = StaffBatchRelation(_tmpRelationId,_tmpStaffId,_tmpBatchId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffPermission(staffId: Int): StaffPermissionEntity? {
    val _sql: String = "SELECT * FROM StaffPermission WHERE staffId =?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfPermissionId: Int = getColumnIndexOrThrow(_stmt, "permissionId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "permissions")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: StaffPermissionEntity?
        if (_stmt.step()) {
          val _tmpPermissionId: Int?
          if (_stmt.isNull(_columnIndexOfPermissionId)) {
            _tmpPermissionId = null
          } else {
            _tmpPermissionId = _stmt.getLong(_columnIndexOfPermissionId).toInt()
          }
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPermissions: PermissionHolder
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPermissions)
          _tmpPermissions = __roomTypeConvertor.stringToPermissionHolder(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = StaffPermissionEntity(_tmpPermissionId,_tmpStaffId,_tmpPermissions,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getHomeWorkModels(homeWorkContainerId: Int): Flow<HomeWorkModel?> {
    val _sql: String = """
        |
        |    SELECT
        |        hw.homeWorkContainerId,
        |        hw.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        hw.homeWorkInfo,
        |        hw.date,
        |        hw.attachmentFileIds,
        |        hw.dueDate,
        |        hw.subjectId,
        |        sub.name AS subjectName,
        |        hw.sectionId,
        |        sec.name AS sectionName,
        |        COALESCE(hws.submittedCount, 0) AS submittedCount,
        |        COALESCE(hws.notSubmittedCount, 0) AS notSubmittedCount,
        |        COALESCE(hws.assignedCount, 0) AS assignedCount
        |    FROM HomeWorkContainer hw
        |    INNER JOIN Batch b ON b.batchId = hw.batchId
        |    LEFT JOIN (
        |        SELECT
        |            homeWorkContainerId,
        |            SUM(CASE WHEN status = 1 THEN 1 ELSE 0 END) AS submittedCount,
        |            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS notSubmittedCount,
        |            SUM(CASE WHEN status = 0 THEN 1 ELSE 0 END) AS assignedCount
        |        FROM HomeWork
        |        GROUP BY homeWorkContainerId
        |    ) hws ON hws.homeWorkContainerId = hw.homeWorkContainerId
        |    LEFT JOIN Subject sub ON sub.subjectId = hw.subjectId
        |    LEFT JOIN Section sec ON sec.sectionId = hw.sectionId
        |    WHERE hw.homeWorkContainerId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("HomeWorkContainer", "Batch", "HomeWork", "Subject", "Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, homeWorkContainerId.toLong())
        val _columnIndexOfHomeWorkContainerId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchImage: Int = 3
        val _columnIndexOfHomeWorkInfo: Int = 4
        val _columnIndexOfDate: Int = 5
        val _columnIndexOfAttachmentFileIds: Int = 6
        val _columnIndexOfDueDate: Int = 7
        val _columnIndexOfSubjectId: Int = 8
        val _columnIndexOfSubjectName: Int = 9
        val _columnIndexOfSectionId: Int = 10
        val _columnIndexOfSectionName: Int = 11
        val _columnIndexOfSubmittedCount: Int = 12
        val _columnIndexOfNotSubmittedCount: Int = 13
        val _columnIndexOfAssignedCount: Int = 14
        val _result: HomeWorkModel?
        if (_stmt.step()) {
          val _tmpHomeWorkContainerId: Int
          _tmpHomeWorkContainerId = _stmt.getLong(_columnIndexOfHomeWorkContainerId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpAttachmentFileIds: List<AttachmentFileInfo>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfAttachmentFileIds)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfAttachmentFileIds)
          }
          _tmpAttachmentFileIds = __roomTypeConvertor.stringToAttachmentFileInfoList(_tmp_1)
          val _tmpDueDate: LocalDate?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDueDate)
          }
          if (_tmp_2 == null) {
            _tmpDueDate = null
          } else {
            _tmpDueDate = __roomTypeConvertor.longToDate(_tmp_2)
          }
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpSectionName: String?
          if (_stmt.isNull(_columnIndexOfSectionName)) {
            _tmpSectionName = null
          } else {
            _tmpSectionName = _stmt.getText(_columnIndexOfSectionName)
          }
          val _tmpSubmittedCount: Int
          _tmpSubmittedCount = _stmt.getLong(_columnIndexOfSubmittedCount).toInt()
          val _tmpNotSubmittedCount: Int
          _tmpNotSubmittedCount = _stmt.getLong(_columnIndexOfNotSubmittedCount).toInt()
          val _tmpAssignedCount: Int
          _tmpAssignedCount = _stmt.getLong(_columnIndexOfAssignedCount).toInt()
          _result = HomeWorkModel(_tmpHomeWorkContainerId,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpHomeWorkInfo,_tmpDate,_tmpAttachmentFileIds,_tmpDueDate,_tmpSubjectId,_tmpSubjectName,_tmpSectionId,_tmpSectionName,_tmpSubmittedCount,_tmpNotSubmittedCount,_tmpAssignedCount)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchesListByStaffId(staffId: Int, todayDate: LocalDate): Flow<List<BatchListItem>> {
    val _sql: String = """
        |
        |    SELECT 
        |        b.batchId, 
        |        b.batchImage, 
        |        b.batchName,
        |        b.batchStatus,
        |        SUM(CASE WHEN r.batchId IS NOT NULL AND r.endDate IS NULL OR r.endDate > ? THEN 1 ELSE 0 END) AS active,
        |        SUM(CASE WHEN r.batchId IS NOT NULL AND r.endDate IS NOT NULL AND r.endDate < ? THEN 1 ELSE 0 END) AS close
        |    FROM Batch b
        |    INNER JOIN StaffBatchRelation sbr ON sbr.batchId = b.batchId AND sbr.staffId = ?
        |    LEFT JOIN BatchStudentRelation r ON b.batchId = r.batchId
        |    GROUP BY b.batchId
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Batch", "StaffBatchRelation", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(todayDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 3
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfBatchImage: Int = 1
        val _columnIndexOfBatchName: Int = 2
        val _columnIndexOfBatchStatus: Int = 3
        val _columnIndexOfActive: Int = 4
        val _columnIndexOfClose: Int = 5
        val _result: MutableList<BatchListItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchListItem
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpActive: Int
          _tmpActive = _stmt.getLong(_columnIndexOfActive).toInt()
          val _tmpClose: Int
          _tmpClose = _stmt.getLong(_columnIndexOfClose).toInt()
          _item = BatchListItem(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpActive,_tmpClose)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectSalaryDataList(startDate: LocalDate, endDate: LocalDate): Flow<List<SalaryDataModel>> {
    val _sql: String = """
        |
        |    SELECT
        |     sl.salaryId,
        |     s.staffId,
        |     s.name AS staffName,
        |     s.pic AS profilePic,
        |     sl.paymentDate,
        |     sl.startDate,
        |     sl.endDate,
        |     sl.paidAmount,
        |     sl.deduction,
        |     sl.paymentMode,
        |     sl.remarks
        |    FROM Salary sl
        |    INNER JOIN Staff s
        |    ON s.staffId = sl.staffId
        |    WHERE sl.paymentDate >= ? AND sl.paymentDate <= ? ORDER BY sl.paymentDate DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Salary", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfSalaryId: Int = 0
        val _columnIndexOfStaffId: Int = 1
        val _columnIndexOfStaffName: Int = 2
        val _columnIndexOfProfilePic: Int = 3
        val _columnIndexOfPaymentDate: Int = 4
        val _columnIndexOfStartDate: Int = 5
        val _columnIndexOfEndDate: Int = 6
        val _columnIndexOfPaidAmount: Int = 7
        val _columnIndexOfDeduction: Int = 8
        val _columnIndexOfPaymentMode: Int = 9
        val _columnIndexOfRemarks: Int = 10
        val _result: MutableList<SalaryDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalaryDataModel
          val _tmpSalaryId: Int
          _tmpSalaryId = _stmt.getLong(_columnIndexOfSalaryId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpProfilePic: String?
          if (_stmt.isNull(_columnIndexOfProfilePic)) {
            _tmpProfilePic = null
          } else {
            _tmpProfilePic = _stmt.getText(_columnIndexOfProfilePic)
          }
          val _tmpPaymentDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpStartDate: LocalDate
          val _tmp_3: Long
          _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_3)
          val _tmpEndDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfEndDate)
          _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDeduction: Double
          _tmpDeduction = _stmt.getDouble(_columnIndexOfDeduction)
          val _tmpPaymentMode: String?
          if (_stmt.isNull(_columnIndexOfPaymentMode)) {
            _tmpPaymentMode = null
          } else {
            _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          }
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          _item = SalaryDataModel(_tmpSalaryId,_tmpStaffId,_tmpStaffName,_tmpProfilePic,_tmpPaymentDate,_tmpStartDate,_tmpEndDate,_tmpPaidAmount,_tmpDeduction,_tmpPaymentMode,_tmpRemarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamDataListForStaff(
    startDate: LocalDate,
    endDate: LocalDate,
    batchId: Int,
    staffId: Int,
  ): Flow<List<ExamListItemDataModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        e.examDate AS date,
        |        e.examContainerId,
        |        e.examTopic AS subject,
        |        e.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        e.examMaxMarks AS maxMarks
        |    FROM ExamContainer AS e
        |    INNER JOIN Batch AS b ON b.batchId = e.batchId
        |    INNER JOIN StaffBatchRelation AS sbr ON b.batchId = sbr.batchId AND sbr.staffId = ?
        |    WHERE e.examDate >= ? AND e.examDate <= ? AND e.batchId = ? ORDER BY e.examDate DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 4
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfExamContainerId: Int = 1
        val _columnIndexOfSubject: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfBatchImage: Int = 5
        val _columnIndexOfMaxMarks: Int = 6
        val _result: MutableList<ExamListItemDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamListItemDataModel
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpMaxMarks: Double
          _tmpMaxMarks = _stmt.getDouble(_columnIndexOfMaxMarks)
          _item = ExamListItemDataModel(_tmpDate,_tmpExamContainerId,_tmpSubject,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpMaxMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamDataListForStaff(
    startDate: LocalDate,
    endDate: LocalDate,
    staffId: Int,
    batchId: Int?,
  ): Flow<List<ExamListItemDataModel>> {
    val _sql: String = """
        |
        |    SELECT 
        |        e.examDate AS date,
        |        e.examContainerId,
        |        e.examTopic AS subject,
        |        e.batchId,
        |        b.batchName,
        |        b.batchImage,
        |        e.examMaxMarks AS maxMarks
        |    FROM ExamContainer AS e
        |    INNER JOIN Batch AS b ON b.batchId = e.batchId
        |    INNER JOIN StaffBatchRelation AS sbr ON b.batchId = sbr.batchId AND sbr.staffId = ?
        |    WHERE e.examDate >= ? AND e.examDate <= ? 
        |    AND (? IS NULL OR e.batchId = ?)
        |    ORDER BY e.examDate DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        _argIndex = 4
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        _argIndex = 5
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        val _columnIndexOfDate: Int = 0
        val _columnIndexOfExamContainerId: Int = 1
        val _columnIndexOfSubject: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchName: Int = 4
        val _columnIndexOfBatchImage: Int = 5
        val _columnIndexOfMaxMarks: Int = 6
        val _result: MutableList<ExamListItemDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamListItemDataModel
          val _tmpDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpMaxMarks: Double
          _tmpMaxMarks = _stmt.getDouble(_columnIndexOfMaxMarks)
          _item = ExamListItemDataModel(_tmpDate,_tmpExamContainerId,_tmpSubject,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpMaxMarks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamCardItems(batchId: Int?): Flow<List<ExamCardItem>> {
    val _sql: String = """
        |
        |    SELECT
        |      ec.examContainerId,
        |      ec.examTopic,
        |      ec.batchId,
        |      b.batchName,
        |      b.batchImage,
        |      ec.examDate,
        |      ec.examMaxMarks,
        |      ec.passingMarks,
        |      ec.examTime,
        |      ec.examDuration,
        |      ec.examSeriesId,
        |      es.name AS seriesName,
        |      COUNT(DISTINCT bsr.studentId) AS studentCount,
        |      COUNT(DISTINCT CASE WHEN e.examId IS NOT NULL THEN e.studentId END) AS markedCount,
        |      COUNT(DISTINCT CASE WHEN e.isPresent = 1 THEN e.studentId END) AS presentCount,
        |      COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL THEN e.studentId END) AS marksEnteredCount,
        |      CAST(AVG(CASE WHEN e.isPresent = 1 THEN e.examMarks ELSE NULL END) AS REAL) AS avgMarks,
        |      CAST(COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL AND ec.passingMarks IS NOT NULL AND e.examMarks >= ec.passingMarks THEN e.studentId END) AS INT) AS passCount
        |    FROM ExamContainer ec
        |    LEFT JOIN Batch b ON ec.batchId = b.batchId
        |    LEFT JOIN ExamSeries es ON ec.examSeriesId = es.examSeriesId
        |    LEFT JOIN BatchStudentRelation bsr ON ec.batchId = bsr.batchId AND bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
        |    LEFT JOIN Exam e ON ec.examContainerId = e.examContainerId
        |    WHERE (? IS NULL OR ec.batchId = ?)
        |    GROUP BY ec.examContainerId
        |    ORDER BY ec.examDate DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch", "ExamSeries", "BatchStudentRelation", "Exam")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        _argIndex = 2
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        val _columnIndexOfExamContainerId: Int = 0
        val _columnIndexOfExamTopic: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfBatchImage: Int = 4
        val _columnIndexOfExamDate: Int = 5
        val _columnIndexOfExamMaxMarks: Int = 6
        val _columnIndexOfPassingMarks: Int = 7
        val _columnIndexOfExamTime: Int = 8
        val _columnIndexOfExamDuration: Int = 9
        val _columnIndexOfExamSeriesId: Int = 10
        val _columnIndexOfSeriesName: Int = 11
        val _columnIndexOfStudentCount: Int = 12
        val _columnIndexOfMarkedCount: Int = 13
        val _columnIndexOfPresentCount: Int = 14
        val _columnIndexOfMarksEnteredCount: Int = 15
        val _columnIndexOfAvgMarks: Int = 16
        val _columnIndexOfPassCount: Int = 17
        val _result: MutableList<ExamCardItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamCardItem
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpPassingMarks: Double?
          if (_stmt.isNull(_columnIndexOfPassingMarks)) {
            _tmpPassingMarks = null
          } else {
            _tmpPassingMarks = _stmt.getDouble(_columnIndexOfPassingMarks)
          }
          val _tmpExamTime: String?
          if (_stmt.isNull(_columnIndexOfExamTime)) {
            _tmpExamTime = null
          } else {
            _tmpExamTime = _stmt.getText(_columnIndexOfExamTime)
          }
          val _tmpExamDuration: Int?
          if (_stmt.isNull(_columnIndexOfExamDuration)) {
            _tmpExamDuration = null
          } else {
            _tmpExamDuration = _stmt.getLong(_columnIndexOfExamDuration).toInt()
          }
          val _tmpExamSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfExamSeriesId)) {
            _tmpExamSeriesId = null
          } else {
            _tmpExamSeriesId = _stmt.getLong(_columnIndexOfExamSeriesId).toInt()
          }
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpStudentCount: Int
          _tmpStudentCount = _stmt.getLong(_columnIndexOfStudentCount).toInt()
          val _tmpMarkedCount: Int
          _tmpMarkedCount = _stmt.getLong(_columnIndexOfMarkedCount).toInt()
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpMarksEnteredCount: Int
          _tmpMarksEnteredCount = _stmt.getLong(_columnIndexOfMarksEnteredCount).toInt()
          val _tmpAvgMarks: Double?
          if (_stmt.isNull(_columnIndexOfAvgMarks)) {
            _tmpAvgMarks = null
          } else {
            _tmpAvgMarks = _stmt.getDouble(_columnIndexOfAvgMarks)
          }
          val _tmpPassCount: Int?
          if (_stmt.isNull(_columnIndexOfPassCount)) {
            _tmpPassCount = null
          } else {
            _tmpPassCount = _stmt.getLong(_columnIndexOfPassCount).toInt()
          }
          _item = ExamCardItem(_tmpExamContainerId,_tmpExamTopic,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpExamDate,_tmpExamMaxMarks,_tmpPassingMarks,_tmpExamTime,_tmpExamDuration,_tmpExamSeriesId,_tmpSeriesName,_tmpStudentCount,_tmpMarkedCount,_tmpPresentCount,_tmpMarksEnteredCount,_tmpAvgMarks,_tmpPassCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectExamCardItemsForStaff(batchId: Int?, staffId: Int): Flow<List<ExamCardItem>> {
    val _sql: String = """
        |
        |    SELECT
        |      ec.examContainerId,
        |      ec.examTopic,
        |      ec.batchId,
        |      b.batchName,
        |      b.batchImage,
        |      ec.examDate,
        |      ec.examMaxMarks,
        |      ec.passingMarks,
        |      ec.examTime,
        |      ec.examDuration,
        |      ec.examSeriesId,
        |      es.name AS seriesName,
        |      COUNT(DISTINCT bsr.studentId) AS studentCount,
        |      COUNT(DISTINCT CASE WHEN e.examId IS NOT NULL THEN e.studentId END) AS markedCount,
        |      COUNT(DISTINCT CASE WHEN e.isPresent = 1 THEN e.studentId END) AS presentCount,
        |      COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL THEN e.studentId END) AS marksEnteredCount,
        |      CAST(AVG(CASE WHEN e.isPresent = 1 THEN e.examMarks ELSE NULL END) AS REAL) AS avgMarks,
        |      CAST(COUNT(DISTINCT CASE WHEN e.examMarks IS NOT NULL AND ec.passingMarks IS NOT NULL AND e.examMarks >= ec.passingMarks THEN e.studentId END) AS INT) AS passCount
        |    FROM ExamContainer ec
        |    INNER JOIN Batch b ON ec.batchId = b.batchId
        |    INNER JOIN StaffBatchRelation sbr ON b.batchId = sbr.batchId AND sbr.staffId = ?
        |    LEFT JOIN ExamSeries es ON ec.examSeriesId = es.examSeriesId
        |    LEFT JOIN BatchStudentRelation bsr ON ec.batchId = bsr.batchId AND bsr.joinDate <= ec.examDate AND (bsr.endDate IS NULL OR bsr.endDate >= ec.examDate)
        |    LEFT JOIN Exam e ON ec.examContainerId = e.examContainerId
        |    WHERE (? IS NULL OR ec.batchId = ?)
        |    GROUP BY ec.examContainerId
        |    ORDER BY ec.examDate DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ExamContainer", "Batch", "StaffBatchRelation", "ExamSeries", "BatchStudentRelation", "Exam")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        _argIndex = 2
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        _argIndex = 3
        if (batchId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, batchId.toLong())
        }
        val _columnIndexOfExamContainerId: Int = 0
        val _columnIndexOfExamTopic: Int = 1
        val _columnIndexOfBatchId: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfBatchImage: Int = 4
        val _columnIndexOfExamDate: Int = 5
        val _columnIndexOfExamMaxMarks: Int = 6
        val _columnIndexOfPassingMarks: Int = 7
        val _columnIndexOfExamTime: Int = 8
        val _columnIndexOfExamDuration: Int = 9
        val _columnIndexOfExamSeriesId: Int = 10
        val _columnIndexOfSeriesName: Int = 11
        val _columnIndexOfStudentCount: Int = 12
        val _columnIndexOfMarkedCount: Int = 13
        val _columnIndexOfPresentCount: Int = 14
        val _columnIndexOfMarksEnteredCount: Int = 15
        val _columnIndexOfAvgMarks: Int = 16
        val _columnIndexOfPassCount: Int = 17
        val _result: MutableList<ExamCardItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamCardItem
          val _tmpExamContainerId: Int
          _tmpExamContainerId = _stmt.getLong(_columnIndexOfExamContainerId).toInt()
          val _tmpExamTopic: String
          _tmpExamTopic = _stmt.getText(_columnIndexOfExamTopic)
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpExamDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfExamDate)
          _tmpExamDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpExamMaxMarks: Double
          _tmpExamMaxMarks = _stmt.getDouble(_columnIndexOfExamMaxMarks)
          val _tmpPassingMarks: Double?
          if (_stmt.isNull(_columnIndexOfPassingMarks)) {
            _tmpPassingMarks = null
          } else {
            _tmpPassingMarks = _stmt.getDouble(_columnIndexOfPassingMarks)
          }
          val _tmpExamTime: String?
          if (_stmt.isNull(_columnIndexOfExamTime)) {
            _tmpExamTime = null
          } else {
            _tmpExamTime = _stmt.getText(_columnIndexOfExamTime)
          }
          val _tmpExamDuration: Int?
          if (_stmt.isNull(_columnIndexOfExamDuration)) {
            _tmpExamDuration = null
          } else {
            _tmpExamDuration = _stmt.getLong(_columnIndexOfExamDuration).toInt()
          }
          val _tmpExamSeriesId: Int?
          if (_stmt.isNull(_columnIndexOfExamSeriesId)) {
            _tmpExamSeriesId = null
          } else {
            _tmpExamSeriesId = _stmt.getLong(_columnIndexOfExamSeriesId).toInt()
          }
          val _tmpSeriesName: String?
          if (_stmt.isNull(_columnIndexOfSeriesName)) {
            _tmpSeriesName = null
          } else {
            _tmpSeriesName = _stmt.getText(_columnIndexOfSeriesName)
          }
          val _tmpStudentCount: Int
          _tmpStudentCount = _stmt.getLong(_columnIndexOfStudentCount).toInt()
          val _tmpMarkedCount: Int
          _tmpMarkedCount = _stmt.getLong(_columnIndexOfMarkedCount).toInt()
          val _tmpPresentCount: Int
          _tmpPresentCount = _stmt.getLong(_columnIndexOfPresentCount).toInt()
          val _tmpMarksEnteredCount: Int
          _tmpMarksEnteredCount = _stmt.getLong(_columnIndexOfMarksEnteredCount).toInt()
          val _tmpAvgMarks: Double?
          if (_stmt.isNull(_columnIndexOfAvgMarks)) {
            _tmpAvgMarks = null
          } else {
            _tmpAvgMarks = _stmt.getDouble(_columnIndexOfAvgMarks)
          }
          val _tmpPassCount: Int?
          if (_stmt.isNull(_columnIndexOfPassCount)) {
            _tmpPassCount = null
          } else {
            _tmpPassCount = _stmt.getLong(_columnIndexOfPassCount).toInt()
          }
          _item = ExamCardItem(_tmpExamContainerId,_tmpExamTopic,_tmpBatchId,_tmpBatchName,_tmpBatchImage,_tmpExamDate,_tmpExamMaxMarks,_tmpPassingMarks,_tmpExamTime,_tmpExamDuration,_tmpExamSeriesId,_tmpSeriesName,_tmpStudentCount,_tmpMarkedCount,_tmpPresentCount,_tmpMarksEnteredCount,_tmpAvgMarks,_tmpPassCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectRunningStudentsByBatchId(batchId: Int): Flow<List<BatchShiftStudentDataModel>> {
    val _sql: String = """
        |SELECT
        |     s.studentId,
        |     s.name,
        |     s.pic,
        |     bsr.batchId,
        |     bsr.batchStudentRelationId,
        |     bsr.joinDate,
        |     bsr.endDate
        |    FROM Student AS s INNER JOIN BatchStudentRelation AS bsr ON bsr.studentId = s.studentId AND bsr.batchId = ? AND bsr.endDate IS NULL
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfPic: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfBatchStudentRelationId: Int = 4
        val _columnIndexOfJoinDate: Int = 5
        val _columnIndexOfEndDate: Int = 6
        val _result: MutableList<BatchShiftStudentDataModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchShiftStudentDataModel
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          _item = BatchShiftStudentDataModel(_tmpStudentId,_tmpName,_tmpPic,_tmpBatchId,_tmpBatchStudentRelationId,_tmpJoinDate,_tmpEndDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentByBatchStudentRelationId(batchStudentRelationId: Int): Flow<StudentEntity?> {
    val _sql: String = """
        |
        |    SELECT s.* 
        |    FROM Student s
        |    INNER JOIN BatchStudentRelation bsr ON s.studentId = bsr.studentId
        |    WHERE bsr.batchStudentRelationId = ?
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          _result = StudentEntity(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectMonthlySummeryChartData(
    month: String,
    staffId: Int?,
    includeIncome: Boolean,
  ): Flow<List<ProfitLossDailySummary>> {
    val _sql: String = """
        |
        |    SELECT
        |    SUM(income) AS income,
        |    SUM(expense) AS expense,
        |    date
        |    FROM (
        |        -- Fees income = paid + late fee, the receipt's grand total as Revenue -> Collected shows it
        |        -- (filtered by staff batches if staffId is not null)
        |        SELECT
        |            SUM(fp.paidAmount + fp.lateFee) AS income,
        |            0 AS expense,
        |            fr.paymentDate AS date
        |        FROM
        |            FeePayment AS fp
        |            LEFT JOIN FeeReceipt AS fr ON fr.feeReceiptId = fp.feeReceiptId
        |        WHERE (? IS NULL OR fp.batchId IN (SELECT sbr.batchId FROM StaffBatchRelation sbr WHERE sbr.staffId = ?))
        |        GROUP BY fr.paymentDate
        |
        |        UNION ALL
        |        -- Other income (institute-wide only, no batch association)
        |        SELECT
        |            SUM(i.incomeAmount) AS income,
        |            0 AS expense,
        |            i.incomeDate AS date
        |        FROM Income AS i
        |        WHERE ? AND ? IS NULL
        |        GROUP BY i.incomeDate
        |
        |        UNION ALL
        |        -- Expenses
        |        SELECT
        |            0 AS income,
        |            SUM(e.expenseAmount) AS expense,
        |            e.expenseDate AS date
        |        FROM Expense AS e
        |        GROUP BY e.expenseDate
        |        UNION ALL
        |        -- Salary as expense
        |        SELECT
        |            0 AS income,
        |            SUM(s.paidAmount) AS expense,
        |            s.paymentDate AS date
        |        FROM Salary AS s GROUP BY s.paymentDate )
        |    WHERE strftime('%m-%Y', datetime(date, 'unixepoch','localtime')) = ?
        |    GROUP BY date
        |    ORDER BY date ASC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeReceipt", "StaffBatchRelation", "Income", "Expense", "Salary")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        _argIndex = 3
        val _tmp: Int = if (includeIncome) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 4
        if (staffId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, staffId.toLong())
        }
        _argIndex = 5
        _stmt.bindText(_argIndex, month)
        val _columnIndexOfIncome: Int = 0
        val _columnIndexOfExpense: Int = 1
        val _columnIndexOfDate: Int = 2
        val _result: MutableList<ProfitLossDailySummary> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProfitLossDailySummary
          val _tmpIncome: Double
          _tmpIncome = _stmt.getDouble(_columnIndexOfIncome)
          val _tmpExpense: Double
          _tmpExpense = _stmt.getDouble(_columnIndexOfExpense)
          val _tmpDate: LocalDate
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp_1)
          _item = ProfitLossDailySummary(_tmpIncome,_tmpExpense,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllFeeCategory(): Flow<List<FeeCategoryEntity>> {
    val _sql: String = """
        |
        |    SELECT * FROM FeeCategory
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFeeCategoryId: Int = getColumnIndexOrThrow(_stmt, "feeCategoryId")
        val _columnIndexOfFeeCategoryName: Int = getColumnIndexOrThrow(_stmt, "feeCategoryName")
        val _columnIndexOfDefaultFeeType: Int = getColumnIndexOrThrow(_stmt, "defaultFeeType")
        val _columnIndexOfDefaultAmount: Int = getColumnIndexOrThrow(_stmt, "defaultAmount")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeCategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeCategoryEntity
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String
          _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          val _tmpDefaultFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDefaultFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpDefaultFeeType = _tmp_2
          }
          val _tmpDefaultAmount: Double
          _tmpDefaultAmount = _stmt.getDouble(_columnIndexOfDefaultAmount)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeCategoryEntity(_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpDefaultFeeType,_tmpDefaultAmount,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllStudents(): Flow<List<Student>> {
    val _sql: String = "SELECT * FROM Student"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: MutableList<Student> = mutableListOf()
        while (_stmt.step()) {
          val _item: Student
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: Map<String, JsonElement>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCustomFields)
          }
          _tmpCustomFields = __customFieldsMapConverter.toMap(_tmp_4)
          _item = Student(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatch(): Flow<List<Batch>> {
    val _sql: String = "SELECT * FROM Batch"
    return createFlow(__db, false, arrayOf("Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<Batch> = mutableListOf()
        while (_stmt.step()) {
          val _item: Batch
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = Batch(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeeReceipts(): Flow<List<FeeReceipt>> {
    val _sql: String = "SELECT * FROM FeeReceipt"
    return createFlow(__db, false, arrayOf("FeeReceipt")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFeeReceiptId: Int = getColumnIndexOrThrow(_stmt, "feeReceiptId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfReceiptNo: Int = getColumnIndexOrThrow(_stmt, "receiptNo")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeReceipt> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeReceipt
          val _tmpFeeReceiptId: Int?
          if (_stmt.isNull(_columnIndexOfFeeReceiptId)) {
            _tmpFeeReceiptId = null
          } else {
            _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpReceiptNo: String
          _tmpReceiptNo = _stmt.getText(_columnIndexOfReceiptNo)
          val _tmpPaymentDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPaymentMode).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: PaymentMode? = PaymentModeConverter.intToPaymentMode(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.PaymentMode', but it was NULL.")
          } else {
            _tmpPaymentMode = _tmp_3
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeReceipt(_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpReceiptNo,_tmpPaymentDate,_tmpPaymentMode,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchStudentRelationEntitiesByStudentId(studentId: Int): Flow<List<BatchStudentRelation>> {
    val _sql: String = "SELECT * FROM BatchStudentRelation WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfDuplicateOk: Int = getColumnIndexOrThrow(_stmt, "duplicateOk")
        val _result: MutableList<BatchStudentRelation> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchStudentRelation
          val _tmpBatchStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfBatchStudentRelationId)) {
            _tmpBatchStudentRelationId = null
          } else {
            _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDuplicateOk: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDuplicateOk).toInt()
          _tmpDuplicateOk = _tmp_2 != 0
          _item = BatchStudentRelation(_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpJoinDate,_tmpEndDate,_tmpSectionId,_tmpLastModified,_tmpDuplicateOk)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeePayments(studentId: Int?): Flow<List<FeePaymentItem>> {
    val _sql: String = """
        |
        |    SELECT 
        |        fp.feePaymentId ,
        |        fp.feeReceiptId,
        |        fp.batchStudentRelationId,
        |        fp.batchId,
        |        fp.studentId,
        |        fp.feeStudentRelationId,
        |        fsr.feeType,
        |        fsr.feeAmount,
        |        fsr.isAdvance,
        |        fsr.partialFeeSupport,
        |        fsr.feeStartFromDate,
        |        fsr.feeEndOnDate,
        |        fsr.ignoreDueTill,
        |        fc.feeCategoryId,
        |        fc.feeCategoryName,
        |        fp.installmentId,
        |        fp.installmentAsString,
        |        fp.fromDate,
        |        fp.toDate,
        |        fp.paidAmount,
        |        fp.discount,
        |        fp.lateFee,
        |        fr.paymentDate
        |    FROM FeePayment fp
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
        |    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
        |    WHERE (? IS NULL OR fp.studentId = ?)
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeStudentRelation", "FeeReceipt", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        _argIndex = 2
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        val _columnIndexOfFeePaymentId: Int = 0
        val _columnIndexOfFeeReceiptId: Int = 1
        val _columnIndexOfBatchStudentRelationId: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfStudentId: Int = 4
        val _columnIndexOfFeeStudentRelationId: Int = 5
        val _columnIndexOfFeeType: Int = 6
        val _columnIndexOfFeeAmount: Int = 7
        val _columnIndexOfIsAdvance: Int = 8
        val _columnIndexOfPartialFeeSupport: Int = 9
        val _columnIndexOfFeeStartFromDate: Int = 10
        val _columnIndexOfFeeEndOnDate: Int = 11
        val _columnIndexOfIgnoreDueTill: Int = 12
        val _columnIndexOfFeeCategoryId: Int = 13
        val _columnIndexOfFeeCategoryName: Int = 14
        val _columnIndexOfInstallmentId: Int = 15
        val _columnIndexOfInstallmentAsString: Int = 16
        val _columnIndexOfFromDate: Int = 17
        val _columnIndexOfToDate: Int = 18
        val _columnIndexOfPaidAmount: Int = 19
        val _columnIndexOfDiscount: Int = 20
        val _columnIndexOfLateFee: Int = 21
        val _columnIndexOfPaymentDate: Int = 22
        val _result: MutableList<FeePaymentItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeePaymentItem
          val _tmpFeePaymentId: Int?
          if (_stmt.isNull(_columnIndexOfFeePaymentId)) {
            _tmpFeePaymentId = null
          } else {
            _tmpFeePaymentId = _stmt.getLong(_columnIndexOfFeePaymentId).toInt()
          }
          val _tmpFeeReceiptId: Int
          _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpInstallmentAsString: String?
          if (_stmt.isNull(_columnIndexOfInstallmentAsString)) {
            _tmpInstallmentAsString = null
          } else {
            _tmpInstallmentAsString = _stmt.getText(_columnIndexOfInstallmentAsString)
          }
          val _tmpFromDate: LocalDate?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfFromDate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfFromDate)
          }
          if (_tmp_8 == null) {
            _tmpFromDate = null
          } else {
            _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_8)
          }
          val _tmpToDate: LocalDate?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfToDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfToDate)
          }
          if (_tmp_9 == null) {
            _tmpToDate = null
          } else {
            _tmpToDate = __roomTypeConvertor.longToDate(_tmp_9)
          }
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpLateFee: Double
          _tmpLateFee = _stmt.getDouble(_columnIndexOfLateFee)
          val _tmpPaymentDate: LocalDate?
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfPaymentDate)
          }
          if (_tmp_10 == null) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_10)
          }
          _item = FeePaymentItem(_tmpFeePaymentId,_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpInstallmentId,_tmpInstallmentAsString,_tmpFromDate,_tmpToDate,_tmpPaidAmount,_tmpDiscount,_tmpLateFee,_tmpPaymentDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectDueItemDataList(studentId: Int?): Flow<List<DueItemDataForQuery>> {
    val _sql: String = """
        |
        |    SELECT 
        |     fsr.studentId,
        |     b.batchId,
        |     b.batchImage,
        |     b.batchName,
        |     bsr.batchStudentRelationId,
        |     bsr.joinDate,
        |     bsr.endDate,
        |     fsr.feeStudentRelationId,
        |     fsr.feeCategoryId,
        |     fsr.isAdvance,
        |     fc.feeCategoryName,
        |     fsr.feeStartFromDate,
        |     fsr.feeEndOnDate,
        |     fsr.feeType,
        |     fsr.feeAmount,
        |     fsr.partialFeeSupport
        |    FROM FeeStudentRelation fsr
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = fsr.batchStudentRelationId
        |    INNER JOIN Batch b ON b.batchId = fsr.batchId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
        |    WHERE (? IS NULL OR fsr.studentId = ?)
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeStudentRelation", "BatchStudentRelation", "Batch", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        _argIndex = 2
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchImage: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfBatchStudentRelationId: Int = 4
        val _columnIndexOfJoinDate: Int = 5
        val _columnIndexOfEndDate: Int = 6
        val _columnIndexOfFeeStudentRelationId: Int = 7
        val _columnIndexOfFeeCategoryId: Int = 8
        val _columnIndexOfIsAdvance: Int = 9
        val _columnIndexOfFeeCategoryName: Int = 10
        val _columnIndexOfFeeStartFromDate: Int = 11
        val _columnIndexOfFeeEndOnDate: Int = 12
        val _columnIndexOfFeeType: Int = 13
        val _columnIndexOfFeeAmount: Int = 14
        val _columnIndexOfPartialFeeSupport: Int = 15
        val _result: MutableList<DueItemDataForQuery> = mutableListOf()
        while (_stmt.step()) {
          val _item: DueItemDataForQuery
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpIsAdvance: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_2 != 0
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpFeeStartFromDate: LocalDate?
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfFeeStartFromDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          }
          if (_tmp_3 == null) {
            _tmpFeeStartFromDate = null
          } else {
            _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_3)
          }
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_4 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpFeeType: FeeType
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_6: Int?
          _tmp_6 = _tmp_5
          val _tmp_7: FeeType? = FeeTypeConverter.toFeeType(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_7
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpPartialFeeSupport: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_8 != 0
          _item = DueItemDataForQuery(_tmpStudentId,_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStudentRelationId,_tmpJoinDate,_tmpEndDate,_tmpFeeStudentRelationId,_tmpFeeCategoryId,_tmpIsAdvance,_tmpFeeCategoryName,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpFeeType,_tmpFeeAmount,_tmpPartialFeeSupport)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectDueItemInstallmentDataList(studentId: Int?): Flow<List<DueItemInstallmentDataForQuery>> {
    val _sql: String = """
        |
        |    SELECT 
        |     istm.installmentId,
        |     fsr.feeStudentRelationId,
        |     fsr.studentId,
        |     istm.label,
        |     istm.installmentDueDate,
        |     istm.installmentAmount
        |    FROM Installment istm
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = istm.feeStudentRelationId 
        |    WHERE (? IS NULL OR fsr.studentId = ?)
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Installment", "FeeStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        _argIndex = 2
        if (studentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, studentId.toLong())
        }
        val _columnIndexOfInstallmentId: Int = 0
        val _columnIndexOfFeeStudentRelationId: Int = 1
        val _columnIndexOfStudentId: Int = 2
        val _columnIndexOfLabel: Int = 3
        val _columnIndexOfInstallmentDueDate: Int = 4
        val _columnIndexOfInstallmentAmount: Int = 5
        val _result: MutableList<DueItemInstallmentDataForQuery> = mutableListOf()
        while (_stmt.step()) {
          val _item: DueItemInstallmentDataForQuery
          val _tmpInstallmentId: Int
          _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpInstallmentDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfInstallmentDueDate)
          _tmpInstallmentDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpInstallmentAmount: Double
          _tmpInstallmentAmount = _stmt.getDouble(_columnIndexOfInstallmentAmount)
          _item = DueItemInstallmentDataForQuery(_tmpInstallmentId,_tmpFeeStudentRelationId,_tmpStudentId,_tmpLabel,_tmpInstallmentDueDate,_tmpInstallmentAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeePaymentsByStudentId(studentId: Int): Flow<List<FeePaymentItem>> {
    val _sql: String = """
        |
        |    SELECT 
        |        fp.feePaymentId ,
        |        fp.feeReceiptId,
        |        fp.batchStudentRelationId,
        |        fp.batchId,
        |        fp.studentId,
        |        fp.feeStudentRelationId,
        |        fsr.feeType,
        |        fsr.feeAmount,
        |        fsr.isAdvance,
        |        fsr.partialFeeSupport,
        |        fsr.feeStartFromDate,
        |        fsr.feeEndOnDate,
        |        fsr.ignoreDueTill,
        |        fc.feeCategoryId,
        |        fc.feeCategoryName,
        |        fp.installmentId,
        |        fp.installmentAsString,
        |        fp.fromDate,
        |        fp.toDate,
        |        fp.paidAmount,
        |        fp.discount,
        |        fp.lateFee,
        |        fr.paymentDate
        |    FROM FeePayment fp
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
        |    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
        |    WHERE fp.studentId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeStudentRelation", "FeeReceipt", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfFeePaymentId: Int = 0
        val _columnIndexOfFeeReceiptId: Int = 1
        val _columnIndexOfBatchStudentRelationId: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfStudentId: Int = 4
        val _columnIndexOfFeeStudentRelationId: Int = 5
        val _columnIndexOfFeeType: Int = 6
        val _columnIndexOfFeeAmount: Int = 7
        val _columnIndexOfIsAdvance: Int = 8
        val _columnIndexOfPartialFeeSupport: Int = 9
        val _columnIndexOfFeeStartFromDate: Int = 10
        val _columnIndexOfFeeEndOnDate: Int = 11
        val _columnIndexOfIgnoreDueTill: Int = 12
        val _columnIndexOfFeeCategoryId: Int = 13
        val _columnIndexOfFeeCategoryName: Int = 14
        val _columnIndexOfInstallmentId: Int = 15
        val _columnIndexOfInstallmentAsString: Int = 16
        val _columnIndexOfFromDate: Int = 17
        val _columnIndexOfToDate: Int = 18
        val _columnIndexOfPaidAmount: Int = 19
        val _columnIndexOfDiscount: Int = 20
        val _columnIndexOfLateFee: Int = 21
        val _columnIndexOfPaymentDate: Int = 22
        val _result: MutableList<FeePaymentItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeePaymentItem
          val _tmpFeePaymentId: Int?
          if (_stmt.isNull(_columnIndexOfFeePaymentId)) {
            _tmpFeePaymentId = null
          } else {
            _tmpFeePaymentId = _stmt.getLong(_columnIndexOfFeePaymentId).toInt()
          }
          val _tmpFeeReceiptId: Int
          _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpInstallmentAsString: String?
          if (_stmt.isNull(_columnIndexOfInstallmentAsString)) {
            _tmpInstallmentAsString = null
          } else {
            _tmpInstallmentAsString = _stmt.getText(_columnIndexOfInstallmentAsString)
          }
          val _tmpFromDate: LocalDate?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfFromDate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfFromDate)
          }
          if (_tmp_8 == null) {
            _tmpFromDate = null
          } else {
            _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_8)
          }
          val _tmpToDate: LocalDate?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfToDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfToDate)
          }
          if (_tmp_9 == null) {
            _tmpToDate = null
          } else {
            _tmpToDate = __roomTypeConvertor.longToDate(_tmp_9)
          }
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpLateFee: Double
          _tmpLateFee = _stmt.getDouble(_columnIndexOfLateFee)
          val _tmpPaymentDate: LocalDate?
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfPaymentDate)
          }
          if (_tmp_10 == null) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_10)
          }
          _item = FeePaymentItem(_tmpFeePaymentId,_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpInstallmentId,_tmpInstallmentAsString,_tmpFromDate,_tmpToDate,_tmpPaidAmount,_tmpDiscount,_tmpLateFee,_tmpPaymentDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectDueItemDataListByStudentId(studentId: Int): Flow<List<DueItemDataForQuery>> {
    val _sql: String = """
        |
        |    SELECT 
        |     fsr.studentId,
        |     b.batchId,
        |     b.batchImage,
        |     b.batchName,
        |     bsr.batchStudentRelationId,
        |     bsr.joinDate,
        |     bsr.endDate,
        |     fsr.feeStudentRelationId,
        |     fsr.feeCategoryId,
        |     fc.feeCategoryName,
        |     fsr.feeStartFromDate,
        |     fsr.isAdvance,
        |     fsr.feeEndOnDate,
        |     fsr.feeType,
        |     fsr.feeAmount,
        |     fsr.partialFeeSupport
        |    FROM FeeStudentRelation fsr
        |    INNER JOIN BatchStudentRelation bsr ON bsr.batchStudentRelationId = fsr.batchStudentRelationId
        |    INNER JOIN Batch b ON b.batchId = fsr.batchId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
        |    WHERE fsr.studentId = ?
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeeStudentRelation", "BatchStudentRelation", "Batch", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfBatchImage: Int = 2
        val _columnIndexOfBatchName: Int = 3
        val _columnIndexOfBatchStudentRelationId: Int = 4
        val _columnIndexOfJoinDate: Int = 5
        val _columnIndexOfEndDate: Int = 6
        val _columnIndexOfFeeStudentRelationId: Int = 7
        val _columnIndexOfFeeCategoryId: Int = 8
        val _columnIndexOfFeeCategoryName: Int = 9
        val _columnIndexOfFeeStartFromDate: Int = 10
        val _columnIndexOfIsAdvance: Int = 11
        val _columnIndexOfFeeEndOnDate: Int = 12
        val _columnIndexOfFeeType: Int = 13
        val _columnIndexOfFeeAmount: Int = 14
        val _columnIndexOfPartialFeeSupport: Int = 15
        val _result: MutableList<DueItemDataForQuery> = mutableListOf()
        while (_stmt.step()) {
          val _item: DueItemDataForQuery
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpFeeStartFromDate: LocalDate?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfFeeStartFromDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          }
          if (_tmp_2 == null) {
            _tmpFeeStartFromDate = null
          } else {
            _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_2)
          }
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_4 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_4)
          }
          val _tmpFeeType: FeeType
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_6: Int?
          _tmp_6 = _tmp_5
          val _tmp_7: FeeType? = FeeTypeConverter.toFeeType(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_7
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpPartialFeeSupport: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_8 != 0
          _item = DueItemDataForQuery(_tmpStudentId,_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStudentRelationId,_tmpJoinDate,_tmpEndDate,_tmpFeeStudentRelationId,_tmpFeeCategoryId,_tmpIsAdvance,_tmpFeeCategoryName,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpFeeType,_tmpFeeAmount,_tmpPartialFeeSupport)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectDueItemInstallmentDataListByStudentId(studentId: Int): Flow<List<DueItemInstallmentDataForQuery>> {
    val _sql: String = """
        |
        |    SELECT 
        |     istm.installmentId,
        |     fsr.feeStudentRelationId,
        |     fsr.studentId,
        |     istm.label,
        |     istm.installmentDueDate,
        |     istm.installmentAmount
        |    FROM Installment istm
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = istm.feeStudentRelationId
        |    WHERE fsr.studentId = ?
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Installment", "FeeStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfInstallmentId: Int = 0
        val _columnIndexOfFeeStudentRelationId: Int = 1
        val _columnIndexOfStudentId: Int = 2
        val _columnIndexOfLabel: Int = 3
        val _columnIndexOfInstallmentDueDate: Int = 4
        val _columnIndexOfInstallmentAmount: Int = 5
        val _result: MutableList<DueItemInstallmentDataForQuery> = mutableListOf()
        while (_stmt.step()) {
          val _item: DueItemInstallmentDataForQuery
          val _tmpInstallmentId: Int
          _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpInstallmentDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfInstallmentDueDate)
          _tmpInstallmentDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpInstallmentAmount: Double
          _tmpInstallmentAmount = _stmt.getDouble(_columnIndexOfInstallmentAmount)
          _item = DueItemInstallmentDataForQuery(_tmpInstallmentId,_tmpFeeStudentRelationId,_tmpStudentId,_tmpLabel,_tmpInstallmentDueDate,_tmpInstallmentAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getBatchStudentRelationById(batchStudentRelationId: Int): BatchStudentRelation? {
    val _sql: String = "SELECT * FROM BatchStudentRelation WHERE batchStudentRelationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfDuplicateOk: Int = getColumnIndexOrThrow(_stmt, "duplicateOk")
        val _result: BatchStudentRelation?
        if (_stmt.step()) {
          val _tmpBatchStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfBatchStudentRelationId)) {
            _tmpBatchStudentRelationId = null
          } else {
            _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpJoinDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpEndDate: LocalDate?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_1 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_1)
          }
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpDuplicateOk: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDuplicateOk).toInt()
          _tmpDuplicateOk = _tmp_2 != 0
          _result = BatchStudentRelation(_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpJoinDate,_tmpEndDate,_tmpSectionId,_tmpLastModified,_tmpDuplicateOk)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeeReceiptsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeeReceipt>> {
    val _sql: String = "SELECT * FROM FeeReceipt WHERE batchStudentRelationId = ?"
    return createFlow(__db, false, arrayOf("FeeReceipt")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfFeeReceiptId: Int = getColumnIndexOrThrow(_stmt, "feeReceiptId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfReceiptNo: Int = getColumnIndexOrThrow(_stmt, "receiptNo")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeReceipt> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeReceipt
          val _tmpFeeReceiptId: Int?
          if (_stmt.isNull(_columnIndexOfFeeReceiptId)) {
            _tmpFeeReceiptId = null
          } else {
            _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpReceiptNo: String
          _tmpReceiptNo = _stmt.getText(_columnIndexOfReceiptNo)
          val _tmpPaymentDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPaymentMode).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: PaymentMode? = PaymentModeConverter.intToPaymentMode(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.PaymentMode', but it was NULL.")
          } else {
            _tmpPaymentMode = _tmp_3
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeReceipt(_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpReceiptNo,_tmpPaymentDate,_tmpPaymentMode,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeeReceiptsByStudentId(studentId: Int): Flow<List<FeeReceipt>> {
    val _sql: String = "SELECT * FROM FeeReceipt WHERE studentId = ?"
    return createFlow(__db, false, arrayOf("FeeReceipt")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfFeeReceiptId: Int = getColumnIndexOrThrow(_stmt, "feeReceiptId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfReceiptNo: Int = getColumnIndexOrThrow(_stmt, "receiptNo")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeReceipt> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeReceipt
          val _tmpFeeReceiptId: Int?
          if (_stmt.isNull(_columnIndexOfFeeReceiptId)) {
            _tmpFeeReceiptId = null
          } else {
            _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpReceiptNo: String
          _tmpReceiptNo = _stmt.getText(_columnIndexOfReceiptNo)
          val _tmpPaymentDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPaymentMode).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: PaymentMode? = PaymentModeConverter.intToPaymentMode(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.PaymentMode', but it was NULL.")
          } else {
            _tmpPaymentMode = _tmp_3
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeReceipt(_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpReceiptNo,_tmpPaymentDate,_tmpPaymentMode,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeePaymentsByBatchStudentRelationId(batchStudentRelationId: Int): Flow<List<FeePaymentItem>> {
    val _sql: String = """
        |
        |    SELECT 
        |        fp.feePaymentId ,
        |        fp.feeReceiptId,
        |        fp.batchStudentRelationId,
        |        fp.batchId,
        |        fp.studentId,
        |        fp.feeStudentRelationId,
        |        fsr.feeType,
        |        fsr.feeAmount,
        |        fsr.isAdvance,
        |        fsr.partialFeeSupport,
        |        fsr.feeStartFromDate,
        |        fsr.feeEndOnDate,
        |        fsr.ignoreDueTill,
        |        fc.feeCategoryId,
        |        fc.feeCategoryName,
        |        fp.installmentId,
        |        fp.installmentAsString,
        |        fp.fromDate,
        |        fp.toDate,
        |        fp.paidAmount,
        |        fp.discount,
        |        fp.lateFee,
        |        fr.paymentDate
        |    FROM FeePayment fp
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
        |    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId 
        |    WHERE fp.batchStudentRelationId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("FeePayment", "FeeStudentRelation", "FeeReceipt", "FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfFeePaymentId: Int = 0
        val _columnIndexOfFeeReceiptId: Int = 1
        val _columnIndexOfBatchStudentRelationId: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfStudentId: Int = 4
        val _columnIndexOfFeeStudentRelationId: Int = 5
        val _columnIndexOfFeeType: Int = 6
        val _columnIndexOfFeeAmount: Int = 7
        val _columnIndexOfIsAdvance: Int = 8
        val _columnIndexOfPartialFeeSupport: Int = 9
        val _columnIndexOfFeeStartFromDate: Int = 10
        val _columnIndexOfFeeEndOnDate: Int = 11
        val _columnIndexOfIgnoreDueTill: Int = 12
        val _columnIndexOfFeeCategoryId: Int = 13
        val _columnIndexOfFeeCategoryName: Int = 14
        val _columnIndexOfInstallmentId: Int = 15
        val _columnIndexOfInstallmentAsString: Int = 16
        val _columnIndexOfFromDate: Int = 17
        val _columnIndexOfToDate: Int = 18
        val _columnIndexOfPaidAmount: Int = 19
        val _columnIndexOfDiscount: Int = 20
        val _columnIndexOfLateFee: Int = 21
        val _columnIndexOfPaymentDate: Int = 22
        val _result: MutableList<FeePaymentItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeePaymentItem
          val _tmpFeePaymentId: Int?
          if (_stmt.isNull(_columnIndexOfFeePaymentId)) {
            _tmpFeePaymentId = null
          } else {
            _tmpFeePaymentId = _stmt.getLong(_columnIndexOfFeePaymentId).toInt()
          }
          val _tmpFeeReceiptId: Int
          _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpInstallmentAsString: String?
          if (_stmt.isNull(_columnIndexOfInstallmentAsString)) {
            _tmpInstallmentAsString = null
          } else {
            _tmpInstallmentAsString = _stmt.getText(_columnIndexOfInstallmentAsString)
          }
          val _tmpFromDate: LocalDate?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfFromDate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfFromDate)
          }
          if (_tmp_8 == null) {
            _tmpFromDate = null
          } else {
            _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_8)
          }
          val _tmpToDate: LocalDate?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfToDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfToDate)
          }
          if (_tmp_9 == null) {
            _tmpToDate = null
          } else {
            _tmpToDate = __roomTypeConvertor.longToDate(_tmp_9)
          }
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpLateFee: Double
          _tmpLateFee = _stmt.getDouble(_columnIndexOfLateFee)
          val _tmpPaymentDate: LocalDate?
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfPaymentDate)
          }
          if (_tmp_10 == null) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_10)
          }
          _item = FeePaymentItem(_tmpFeePaymentId,_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpInstallmentId,_tmpInstallmentAsString,_tmpFromDate,_tmpToDate,_tmpPaidAmount,_tmpDiscount,_tmpLateFee,_tmpPaymentDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllFeeCategories(): List<FeeCategory>? {
    val _sql: String = "SELECT * FROM FeeCategory"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFeeCategoryId: Int = getColumnIndexOrThrow(_stmt, "feeCategoryId")
        val _columnIndexOfFeeCategoryName: Int = getColumnIndexOrThrow(_stmt, "feeCategoryName")
        val _columnIndexOfDefaultFeeType: Int = getColumnIndexOrThrow(_stmt, "defaultFeeType")
        val _columnIndexOfDefaultAmount: Int = getColumnIndexOrThrow(_stmt, "defaultAmount")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeCategory
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String
          _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          val _tmpDefaultFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDefaultFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpDefaultFeeType = _tmp_2
          }
          val _tmpDefaultAmount: Double
          _tmpDefaultAmount = _stmt.getDouble(_columnIndexOfDefaultAmount)
          val _tmpLastModified: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmpLastModified = null
          } else {
            _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          }
          _item = FeeCategory(_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpDefaultFeeType,_tmpDefaultAmount,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentProfileByBatchStudentRelationId(batchStudentRelationId: Int): Flow<Student?> {
    val _sql: String = """
        |
        |    SELECT 
        |      s.*
        |    FROM Student s
        |    INNER JOIN BatchStudentRelation 
        |    ON s.studentId = BatchStudentRelation.studentId 
        |    WHERE BatchStudentRelation.batchStudentRelationId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Student", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: Student?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: Map<String, JsonElement>
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCustomFields)
          }
          _tmpCustomFields = __customFieldsMapConverter.toMap(_tmp_4)
          _result = Student(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getFeeStudentRelations(batchStudentRelationId: Int): List<FeeStudentRelation>? {
    val _sql: String = "SELECT * FROM FeeStudentRelation WHERE batchStudentRelationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfFeeCategoryId: Int = getColumnIndexOrThrow(_stmt, "feeCategoryId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfFeeType: Int = getColumnIndexOrThrow(_stmt, "feeType")
        val _columnIndexOfFeeAmount: Int = getColumnIndexOrThrow(_stmt, "feeAmount")
        val _columnIndexOfIsAdvance: Int = getColumnIndexOrThrow(_stmt, "isAdvance")
        val _columnIndexOfPartialFeeSupport: Int = getColumnIndexOrThrow(_stmt, "partialFeeSupport")
        val _columnIndexOfFeeStartFromDate: Int = getColumnIndexOrThrow(_stmt, "feeStartFromDate")
        val _columnIndexOfFeeEndOnDate: Int = getColumnIndexOrThrow(_stmt, "feeEndOnDate")
        val _columnIndexOfIgnoreDueTill: Int = getColumnIndexOrThrow(_stmt, "ignoreDueTill")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeStudentRelation> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeStudentRelation
          val _tmpFeeStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfFeeStudentRelationId)) {
            _tmpFeeStudentRelationId = null
          } else {
            _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          }
          val _tmpFeeCategoryId: Int
          _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeStudentRelation(_tmpFeeStudentRelationId,_tmpFeeCategoryId,_tmpStudentId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getInstallments(feeStudentRelationId: Int): List<Installment>? {
    val _sql: String = "SELECT * FROM Installment WHERE feeStudentRelationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, feeStudentRelationId.toLong())
        val _columnIndexOfInstallmentId: Int = getColumnIndexOrThrow(_stmt, "installmentId")
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfInstallmentAmount: Int = getColumnIndexOrThrow(_stmt, "installmentAmount")
        val _columnIndexOfInstallmentDueDate: Int = getColumnIndexOrThrow(_stmt, "installmentDueDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<Installment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Installment
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpInstallmentAmount: Double
          _tmpInstallmentAmount = _stmt.getDouble(_columnIndexOfInstallmentAmount)
          val _tmpInstallmentDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfInstallmentDueDate)
          _tmpInstallmentDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = Installment(_tmpInstallmentId,_tmpFeeStudentRelationId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpLabel,_tmpInstallmentAmount,_tmpInstallmentDueDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeeCategories(): Flow<List<FeeCategory>> {
    val _sql: String = "SELECT * FROM FeeCategory"
    return createFlow(__db, false, arrayOf("FeeCategory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFeeCategoryId: Int = getColumnIndexOrThrow(_stmt, "feeCategoryId")
        val _columnIndexOfFeeCategoryName: Int = getColumnIndexOrThrow(_stmt, "feeCategoryName")
        val _columnIndexOfDefaultFeeType: Int = getColumnIndexOrThrow(_stmt, "defaultFeeType")
        val _columnIndexOfDefaultAmount: Int = getColumnIndexOrThrow(_stmt, "defaultAmount")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeCategory
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String
          _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          val _tmpDefaultFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDefaultFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpDefaultFeeType = _tmp_2
          }
          val _tmpDefaultAmount: Double
          _tmpDefaultAmount = _stmt.getDouble(_columnIndexOfDefaultAmount)
          val _tmpLastModified: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmpLastModified = null
          } else {
            _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          }
          _item = FeeCategory(_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpDefaultFeeType,_tmpDefaultAmount,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentFeeStudentRelations(studentId: Int, batchStudentRelationId: Int): List<FeeStudentRelationEntity>? {
    val _sql: String = "SELECT * FROM FeeStudentRelation WHERE studentId = ? AND batchStudentRelationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfFeeCategoryId: Int = getColumnIndexOrThrow(_stmt, "feeCategoryId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfFeeType: Int = getColumnIndexOrThrow(_stmt, "feeType")
        val _columnIndexOfFeeAmount: Int = getColumnIndexOrThrow(_stmt, "feeAmount")
        val _columnIndexOfIsAdvance: Int = getColumnIndexOrThrow(_stmt, "isAdvance")
        val _columnIndexOfPartialFeeSupport: Int = getColumnIndexOrThrow(_stmt, "partialFeeSupport")
        val _columnIndexOfFeeStartFromDate: Int = getColumnIndexOrThrow(_stmt, "feeStartFromDate")
        val _columnIndexOfFeeEndOnDate: Int = getColumnIndexOrThrow(_stmt, "feeEndOnDate")
        val _columnIndexOfIgnoreDueTill: Int = getColumnIndexOrThrow(_stmt, "ignoreDueTill")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeStudentRelationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeStudentRelationEntity
          val _tmpFeeStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfFeeStudentRelationId)) {
            _tmpFeeStudentRelationId = null
          } else {
            _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          }
          val _tmpFeeCategoryId: Int
          _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeStudentRelationEntity(_tmpFeeStudentRelationId,_tmpFeeCategoryId,_tmpStudentId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentInstallments(feeStudentRelationIds: List<Int>): List<Installment>? {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Installment WHERE feeStudentRelationId IN (")
    val _inputSize: Int = feeStudentRelationIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in feeStudentRelationIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfInstallmentId: Int = getColumnIndexOrThrow(_stmt, "installmentId")
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfInstallmentAmount: Int = getColumnIndexOrThrow(_stmt, "installmentAmount")
        val _columnIndexOfInstallmentDueDate: Int = getColumnIndexOrThrow(_stmt, "installmentDueDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<Installment> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: Installment
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpInstallmentAmount: Double
          _tmpInstallmentAmount = _stmt.getDouble(_columnIndexOfInstallmentAmount)
          val _tmpInstallmentDueDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfInstallmentDueDate)
          _tmpInstallmentDueDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = Installment(_tmpInstallmentId,_tmpFeeStudentRelationId,_tmpStudentId,_tmpBatchId,_tmpBatchStudentRelationId,_tmpLabel,_tmpInstallmentAmount,_tmpInstallmentDueDate,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getFeeReceipt(it: Int): FeeReceipt? {
    val _sql: String = "SELECT * FROM FeeReceipt WHERE feeReceiptId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, it.toLong())
        val _columnIndexOfFeeReceiptId: Int = getColumnIndexOrThrow(_stmt, "feeReceiptId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfReceiptNo: Int = getColumnIndexOrThrow(_stmt, "receiptNo")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: FeeReceipt?
        if (_stmt.step()) {
          val _tmpFeeReceiptId: Int?
          if (_stmt.isNull(_columnIndexOfFeeReceiptId)) {
            _tmpFeeReceiptId = null
          } else {
            _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpReceiptNo: String
          _tmpReceiptNo = _stmt.getText(_columnIndexOfReceiptNo)
          val _tmpPaymentDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpPaymentMode: PaymentMode
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfPaymentMode).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: PaymentMode? = PaymentModeConverter.intToPaymentMode(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.PaymentMode', but it was NULL.")
          } else {
            _tmpPaymentMode = _tmp_3
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = FeeReceipt(_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpReceiptNo,_tmpPaymentDate,_tmpPaymentMode,_tmpDescription,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllReceiptNumbers(): List<String>? {
    val _sql: String = "SELECT receiptNo FROM FeeReceipt ORDER BY feeReceiptId"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getFeePaymentsByStudentId(studentId: Int): List<FeePaymentItem>? {
    val _sql: String = """
        |
        |    SELECT 
        |        fp.feePaymentId ,
        |        fp.feeReceiptId,
        |        fp.batchStudentRelationId,
        |        fp.batchId,
        |        fp.studentId,
        |        fp.feeStudentRelationId,
        |        fsr.feeType,
        |        fsr.feeAmount,
        |        fsr.isAdvance,
        |        fsr.partialFeeSupport,
        |        fsr.feeStartFromDate,
        |        fsr.feeEndOnDate,
        |        fsr.ignoreDueTill,
        |        fc.feeCategoryId,
        |        fc.feeCategoryName,
        |        fp.installmentId,
        |        fp.installmentAsString,
        |        fp.fromDate,
        |        fp.toDate,
        |        fp.paidAmount,
        |        fp.discount,
        |        fp.lateFee,
        |        fr.paymentDate
        |    FROM FeePayment fp
        |    INNER JOIN FeeStudentRelation fsr ON fsr.feeStudentRelationId = fp.feeStudentRelationId
        |    LEFT JOIN FeeReceipt fr ON fr.feeReceiptId = fp.feeReceiptId
        |    LEFT JOIN FeeCategory fc ON fc.feeCategoryId = fsr.feeCategoryId
        |    WHERE fp.studentId = ?
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfFeePaymentId: Int = 0
        val _columnIndexOfFeeReceiptId: Int = 1
        val _columnIndexOfBatchStudentRelationId: Int = 2
        val _columnIndexOfBatchId: Int = 3
        val _columnIndexOfStudentId: Int = 4
        val _columnIndexOfFeeStudentRelationId: Int = 5
        val _columnIndexOfFeeType: Int = 6
        val _columnIndexOfFeeAmount: Int = 7
        val _columnIndexOfIsAdvance: Int = 8
        val _columnIndexOfPartialFeeSupport: Int = 9
        val _columnIndexOfFeeStartFromDate: Int = 10
        val _columnIndexOfFeeEndOnDate: Int = 11
        val _columnIndexOfIgnoreDueTill: Int = 12
        val _columnIndexOfFeeCategoryId: Int = 13
        val _columnIndexOfFeeCategoryName: Int = 14
        val _columnIndexOfInstallmentId: Int = 15
        val _columnIndexOfInstallmentAsString: Int = 16
        val _columnIndexOfFromDate: Int = 17
        val _columnIndexOfToDate: Int = 18
        val _columnIndexOfPaidAmount: Int = 19
        val _columnIndexOfDiscount: Int = 20
        val _columnIndexOfLateFee: Int = 21
        val _columnIndexOfPaymentDate: Int = 22
        val _result: MutableList<FeePaymentItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeePaymentItem
          val _tmpFeePaymentId: Int?
          if (_stmt.isNull(_columnIndexOfFeePaymentId)) {
            _tmpFeePaymentId = null
          } else {
            _tmpFeePaymentId = _stmt.getLong(_columnIndexOfFeePaymentId).toInt()
          }
          val _tmpFeeReceiptId: Int
          _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int
          _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          val _tmpFeeType: FeeType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFeeType).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          val _tmp_2: FeeType? = FeeTypeConverter.toFeeType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.FeeType', but it was NULL.")
          } else {
            _tmpFeeType = _tmp_2
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpIsAdvance: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsAdvance).toInt()
          _tmpIsAdvance = _tmp_3 != 0
          val _tmpPartialFeeSupport: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfPartialFeeSupport).toInt()
          _tmpPartialFeeSupport = _tmp_4 != 0
          val _tmpFeeStartFromDate: LocalDate
          val _tmp_5: Long
          _tmp_5 = _stmt.getLong(_columnIndexOfFeeStartFromDate)
          _tmpFeeStartFromDate = __roomTypeConvertor.longToDate(_tmp_5)
          val _tmpFeeEndOnDate: LocalDate?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfFeeEndOnDate)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfFeeEndOnDate)
          }
          if (_tmp_6 == null) {
            _tmpFeeEndOnDate = null
          } else {
            _tmpFeeEndOnDate = __roomTypeConvertor.longToDate(_tmp_6)
          }
          val _tmpIgnoreDueTill: LocalDate?
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfIgnoreDueTill)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIgnoreDueTill)
          }
          if (_tmp_7 == null) {
            _tmpIgnoreDueTill = null
          } else {
            _tmpIgnoreDueTill = __roomTypeConvertor.longToDate(_tmp_7)
          }
          val _tmpFeeCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfFeeCategoryId)) {
            _tmpFeeCategoryId = null
          } else {
            _tmpFeeCategoryId = _stmt.getLong(_columnIndexOfFeeCategoryId).toInt()
          }
          val _tmpFeeCategoryName: String?
          if (_stmt.isNull(_columnIndexOfFeeCategoryName)) {
            _tmpFeeCategoryName = null
          } else {
            _tmpFeeCategoryName = _stmt.getText(_columnIndexOfFeeCategoryName)
          }
          val _tmpInstallmentId: Int?
          if (_stmt.isNull(_columnIndexOfInstallmentId)) {
            _tmpInstallmentId = null
          } else {
            _tmpInstallmentId = _stmt.getLong(_columnIndexOfInstallmentId).toInt()
          }
          val _tmpInstallmentAsString: String?
          if (_stmt.isNull(_columnIndexOfInstallmentAsString)) {
            _tmpInstallmentAsString = null
          } else {
            _tmpInstallmentAsString = _stmt.getText(_columnIndexOfInstallmentAsString)
          }
          val _tmpFromDate: LocalDate?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfFromDate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfFromDate)
          }
          if (_tmp_8 == null) {
            _tmpFromDate = null
          } else {
            _tmpFromDate = __roomTypeConvertor.longToDate(_tmp_8)
          }
          val _tmpToDate: LocalDate?
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfToDate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfToDate)
          }
          if (_tmp_9 == null) {
            _tmpToDate = null
          } else {
            _tmpToDate = __roomTypeConvertor.longToDate(_tmp_9)
          }
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpLateFee: Double
          _tmpLateFee = _stmt.getDouble(_columnIndexOfLateFee)
          val _tmpPaymentDate: LocalDate?
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfPaymentDate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfPaymentDate)
          }
          if (_tmp_10 == null) {
            _tmpPaymentDate = null
          } else {
            _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_10)
          }
          _item = FeePaymentItem(_tmpFeePaymentId,_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeType,_tmpFeeAmount,_tmpIsAdvance,_tmpPartialFeeSupport,_tmpFeeStartFromDate,_tmpFeeEndOnDate,_tmpIgnoreDueTill,_tmpFeeCategoryId,_tmpFeeCategoryName,_tmpInstallmentId,_tmpInstallmentAsString,_tmpFromDate,_tmpToDate,_tmpPaidAmount,_tmpDiscount,_tmpLateFee,_tmpPaymentDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFeeReceiptsByDateRange(startDate: LocalDate, endDate: LocalDate): Flow<List<FeeReceiptEntity>> {
    val _sql: String = "SELECT * FROM FeeReceipt WHERE paymentDate BETWEEN ? AND ?"
    return createFlow(__db, false, arrayOf("FeeReceipt")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long = __roomTypeConvertor.dateToLong(startDate)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 2
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(endDate)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfFeeReceiptId: Int = getColumnIndexOrThrow(_stmt, "feeReceiptId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfReceiptNo: Int = getColumnIndexOrThrow(_stmt, "receiptNo")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FeeReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeeReceiptEntity
          val _tmpFeeReceiptId: Int?
          if (_stmt.isNull(_columnIndexOfFeeReceiptId)) {
            _tmpFeeReceiptId = null
          } else {
            _tmpFeeReceiptId = _stmt.getLong(_columnIndexOfFeeReceiptId).toInt()
          }
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpReceiptNo: String
          _tmpReceiptNo = _stmt.getText(_columnIndexOfReceiptNo)
          val _tmpPaymentDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfPaymentDate)
          _tmpPaymentDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpPaymentMode: PaymentMode
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPaymentMode).toInt()
          val _tmp_4: Int?
          _tmp_4 = _tmp_3
          val _tmp_5: PaymentMode? = PaymentModeConverter.intToPaymentMode(_tmp_4)
          if (_tmp_5 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.PaymentMode', but it was NULL.")
          } else {
            _tmpPaymentMode = _tmp_5
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FeeReceiptEntity(_tmpFeeReceiptId,_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpReceiptNo,_tmpPaymentDate,_tmpPaymentMode,_tmpDescription,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAttendanceDataForMonth(monthName: String, batchId: Int): Flow<List<AttendanceMonthlySummary>> {
    val _sql: String = """
        |SELECT
        |    a.attendanceStatus, a.attendanceDate, s.studentId, s.name, s.pic, a.checkInTime, a.checkOutTime
        |    FROM Attendance AS a
        |    LEFT JOIN Student AS s ON s.studentId = a.studentId
        |    WHERE strftime('%m-%Y', attendanceDate , 'unixepoch', 'localtime') = ? AND batchId = ?
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Attendance", "Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, monthName)
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfAttendanceStatus: Int = 0
        val _columnIndexOfAttendanceDate: Int = 1
        val _columnIndexOfStudentId: Int = 2
        val _columnIndexOfName: Int = 3
        val _columnIndexOfPic: Int = 4
        val _columnIndexOfCheckInTime: Int = 5
        val _columnIndexOfCheckOutTime: Int = 6
        val _result: MutableList<AttendanceMonthlySummary> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceMonthlySummary
          val _tmpAttendanceStatus: StudentAttendanceStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAttendanceStatus).toInt()
          val _tmp_1: StudentAttendanceStatus? = StudentAttendanceStatusTypeConverter.toStatus(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.StudentAttendanceStatus', but it was NULL.")
          } else {
            _tmpAttendanceStatus = _tmp_1
          }
          val _tmpAttendanceDate: LocalDate
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfAttendanceDate)
          _tmpAttendanceDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpCheckInTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckInTime)) {
            _tmpCheckInTime = null
          } else {
            _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          }
          val _tmpCheckOutTime: Long?
          if (_stmt.isNull(_columnIndexOfCheckOutTime)) {
            _tmpCheckOutTime = null
          } else {
            _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          }
          _item = AttendanceMonthlySummary(_tmpAttendanceStatus,_tmpAttendanceDate,_tmpStudentId,_tmpName,_tmpPic,_tmpCheckInTime,_tmpCheckOutTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getBatchByExamContainerId(examContainerId: Int): Flow<BatchEntity?> {
    val _sql: String = "SELECT * FROM Batch WHERE batchId = (SELECT batchId FROM ExamContainer WHERE examContainerId= ?)"
    return createFlow(__db, false, arrayOf("Batch", "ExamContainer")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, examContainerId.toLong())
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchImage: Int = getColumnIndexOrThrow(_stmt, "batchImage")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfBatchStatus: Int = getColumnIndexOrThrow(_stmt, "batchStatus")
        val _columnIndexOfDayStartTime: Int = getColumnIndexOrThrow(_stmt, "dayStartTime")
        val _columnIndexOfActiveDays: Int = getColumnIndexOrThrow(_stmt, "activeDays")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: BatchEntity?
        if (_stmt.step()) {
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchImage: Int
          _tmpBatchImage = _stmt.getLong(_columnIndexOfBatchImage).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpBatchStatus: ActiveCloseStatus
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBatchStatus).toInt()
          val _tmp_1: Int?
          _tmp_1 = _tmp
          _tmpBatchStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_1)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = BatchEntity(_tmpBatchId,_tmpBatchImage,_tmpBatchName,_tmpBatchStatus,_tmpDayStartTime,_tmpActiveDays,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllStaffLog(): Flow<List<StaffLogDataItem>> {
    val _sql: String = "SELECT sel.*, s.name, s.pic FROM StaffEntryLog AS sel INNER JOIN Staff AS s ON s.staffId = sel.staffId ORDER BY sel.lastModified DESC"
    return createFlow(__db, false, arrayOf("StaffEntryLog", "Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEntryLogId: Int = getColumnIndexOrThrow(_stmt, "entryLogId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
        val _columnIndexOfIsBefore: Int = getColumnIndexOrThrow(_stmt, "isBefore")
        val _columnIndexOfIsAfter: Int = getColumnIndexOrThrow(_stmt, "isAfter")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _result: MutableList<StaffLogDataItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffLogDataItem
          val _tmpEntryLogId: Int
          _tmpEntryLogId = _stmt.getLong(_columnIndexOfEntryLogId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpEvent: StaffEntryType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEvent).toInt()
          _tmpEvent = StaffEntryLogTypeConverter.toStaffEntryType(_tmp)
          val _tmpIsBefore: String?
          if (_stmt.isNull(_columnIndexOfIsBefore)) {
            _tmpIsBefore = null
          } else {
            _tmpIsBefore = _stmt.getText(_columnIndexOfIsBefore)
          }
          val _tmpIsAfter: String?
          if (_stmt.isNull(_columnIndexOfIsAfter)) {
            _tmpIsAfter = null
          } else {
            _tmpIsAfter = _stmt.getText(_columnIndexOfIsAfter)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          _item = StaffLogDataItem(_tmpEntryLogId,_tmpStaffId,_tmpName,_tmpPic,_tmpEvent,_tmpIsBefore,_tmpIsAfter,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllStudentNameAndImagesItem(): Flow<List<UserNameImageDataItem>> {
    val _sql: String = "SELECT studentId as id, name as name, pic as image FROM Student"
    return createFlow(__db, false, arrayOf("Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfImage: Int = 2
        val _result: MutableList<UserNameImageDataItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserNameImageDataItem
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          _item = UserNameImageDataItem(_tmpId,_tmpName,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllStaffNameAndImagesItem(): Flow<List<UserNameImageDataItem>> {
    val _sql: String = "SELECT staffId as id, name as name, pic as image FROM Staff"
    return createFlow(__db, false, arrayOf("Staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = 0
        val _columnIndexOfName: Int = 1
        val _columnIndexOfImage: Int = 2
        val _result: MutableList<UserNameImageDataItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserNameImageDataItem
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          _item = UserNameImageDataItem(_tmpId,_tmpName,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectConversations(): Flow<List<ConversationEntity>> {
    val _sql: String = "SELECT * FROM ChatConversation WHERE isDeleted = 0 ORDER BY lastMessageAt DESC"
    return createFlow(__db, false, arrayOf("ChatConversation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfConversationType: Int = getColumnIndexOrThrow(_stmt, "conversationType")
        val _columnIndexOfOtherUserType: Int = getColumnIndexOrThrow(_stmt, "otherUserType")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfOtherUserName: Int = getColumnIndexOrThrow(_stmt, "otherUserName")
        val _columnIndexOfOtherUserPic: Int = getColumnIndexOrThrow(_stmt, "otherUserPic")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfAllowStudentReply: Int = getColumnIndexOrThrow(_stmt, "allowStudentReply")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ConversationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConversationEntity
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpConversationType: String
          _tmpConversationType = _stmt.getText(_columnIndexOfConversationType)
          val _tmpOtherUserType: String?
          if (_stmt.isNull(_columnIndexOfOtherUserType)) {
            _tmpOtherUserType = null
          } else {
            _tmpOtherUserType = _stmt.getText(_columnIndexOfOtherUserType)
          }
          val _tmpOtherUserId: Int?
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _tmpOtherUserId = null
          } else {
            _tmpOtherUserId = _stmt.getLong(_columnIndexOfOtherUserId).toInt()
          }
          val _tmpOtherUserName: String?
          if (_stmt.isNull(_columnIndexOfOtherUserName)) {
            _tmpOtherUserName = null
          } else {
            _tmpOtherUserName = _stmt.getText(_columnIndexOfOtherUserName)
          }
          val _tmpOtherUserPic: String?
          if (_stmt.isNull(_columnIndexOfOtherUserPic)) {
            _tmpOtherUserPic = null
          } else {
            _tmpOtherUserPic = _stmt.getText(_columnIndexOfOtherUserPic)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpAllowStudentReply: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAllowStudentReply).toInt()
          _tmpAllowStudentReply = _tmp != 0
          val _tmpLastMessageText: String?
          if (_stmt.isNull(_columnIndexOfLastMessageText)) {
            _tmpLastMessageText = null
          } else {
            _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          }
          val _tmpLastMessageAt: Long
          _tmpLastMessageAt = _stmt.getLong(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ConversationEntity(_tmpConversationId,_tmpAdminId,_tmpConversationType,_tmpOtherUserType,_tmpOtherUserId,_tmpOtherUserName,_tmpOtherUserPic,_tmpBatchId,_tmpBatchName,_tmpAllowStudentReply,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpIsDeleted,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectConversationsForStudent(studentId: Int): Flow<List<ConversationEntity>> {
    val _sql: String = """
        |
        |    SELECT * FROM ChatConversation
        |    WHERE isDeleted = 0
        |    AND (
        |        conversationType = 'direct'
        |        OR (conversationType = 'batch' AND batchId IN (
        |            SELECT batchId FROM BatchStudentRelation
        |            WHERE studentId = ? AND endDate IS NULL
        |        ))
        |        -- Custom groups: the server sends only the ones this user is in.
        |        OR conversationType = 'group'
        |    )
        |    ORDER BY lastMessageAt DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ChatConversation", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfConversationType: Int = getColumnIndexOrThrow(_stmt, "conversationType")
        val _columnIndexOfOtherUserType: Int = getColumnIndexOrThrow(_stmt, "otherUserType")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfOtherUserName: Int = getColumnIndexOrThrow(_stmt, "otherUserName")
        val _columnIndexOfOtherUserPic: Int = getColumnIndexOrThrow(_stmt, "otherUserPic")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfAllowStudentReply: Int = getColumnIndexOrThrow(_stmt, "allowStudentReply")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ConversationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConversationEntity
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpConversationType: String
          _tmpConversationType = _stmt.getText(_columnIndexOfConversationType)
          val _tmpOtherUserType: String?
          if (_stmt.isNull(_columnIndexOfOtherUserType)) {
            _tmpOtherUserType = null
          } else {
            _tmpOtherUserType = _stmt.getText(_columnIndexOfOtherUserType)
          }
          val _tmpOtherUserId: Int?
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _tmpOtherUserId = null
          } else {
            _tmpOtherUserId = _stmt.getLong(_columnIndexOfOtherUserId).toInt()
          }
          val _tmpOtherUserName: String?
          if (_stmt.isNull(_columnIndexOfOtherUserName)) {
            _tmpOtherUserName = null
          } else {
            _tmpOtherUserName = _stmt.getText(_columnIndexOfOtherUserName)
          }
          val _tmpOtherUserPic: String?
          if (_stmt.isNull(_columnIndexOfOtherUserPic)) {
            _tmpOtherUserPic = null
          } else {
            _tmpOtherUserPic = _stmt.getText(_columnIndexOfOtherUserPic)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpAllowStudentReply: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAllowStudentReply).toInt()
          _tmpAllowStudentReply = _tmp != 0
          val _tmpLastMessageText: String?
          if (_stmt.isNull(_columnIndexOfLastMessageText)) {
            _tmpLastMessageText = null
          } else {
            _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          }
          val _tmpLastMessageAt: Long
          _tmpLastMessageAt = _stmt.getLong(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ConversationEntity(_tmpConversationId,_tmpAdminId,_tmpConversationType,_tmpOtherUserType,_tmpOtherUserId,_tmpOtherUserName,_tmpOtherUserPic,_tmpBatchId,_tmpBatchName,_tmpAllowStudentReply,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpIsDeleted,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectConversationsForStaff(staffId: Int): Flow<List<ConversationEntity>> {
    val _sql: String = """
        |
        |    SELECT * FROM ChatConversation
        |    WHERE isDeleted = 0
        |    AND (
        |        conversationType = 'direct'
        |        OR (conversationType = 'batch' AND batchId IN (
        |            SELECT batchId FROM StaffBatchRelation
        |            WHERE staffId = ?
        |        ))
        |        -- Custom groups: the server sends only the ones this user is in.
        |        OR conversationType = 'group'
        |    )
        |    ORDER BY lastMessageAt DESC
        |  
        """.trimMargin()
    return createFlow(__db, false, arrayOf("ChatConversation", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfConversationType: Int = getColumnIndexOrThrow(_stmt, "conversationType")
        val _columnIndexOfOtherUserType: Int = getColumnIndexOrThrow(_stmt, "otherUserType")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfOtherUserName: Int = getColumnIndexOrThrow(_stmt, "otherUserName")
        val _columnIndexOfOtherUserPic: Int = getColumnIndexOrThrow(_stmt, "otherUserPic")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfAllowStudentReply: Int = getColumnIndexOrThrow(_stmt, "allowStudentReply")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ConversationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConversationEntity
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpConversationType: String
          _tmpConversationType = _stmt.getText(_columnIndexOfConversationType)
          val _tmpOtherUserType: String?
          if (_stmt.isNull(_columnIndexOfOtherUserType)) {
            _tmpOtherUserType = null
          } else {
            _tmpOtherUserType = _stmt.getText(_columnIndexOfOtherUserType)
          }
          val _tmpOtherUserId: Int?
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _tmpOtherUserId = null
          } else {
            _tmpOtherUserId = _stmt.getLong(_columnIndexOfOtherUserId).toInt()
          }
          val _tmpOtherUserName: String?
          if (_stmt.isNull(_columnIndexOfOtherUserName)) {
            _tmpOtherUserName = null
          } else {
            _tmpOtherUserName = _stmt.getText(_columnIndexOfOtherUserName)
          }
          val _tmpOtherUserPic: String?
          if (_stmt.isNull(_columnIndexOfOtherUserPic)) {
            _tmpOtherUserPic = null
          } else {
            _tmpOtherUserPic = _stmt.getText(_columnIndexOfOtherUserPic)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpAllowStudentReply: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAllowStudentReply).toInt()
          _tmpAllowStudentReply = _tmp != 0
          val _tmpLastMessageText: String?
          if (_stmt.isNull(_columnIndexOfLastMessageText)) {
            _tmpLastMessageText = null
          } else {
            _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          }
          val _tmpLastMessageAt: Long
          _tmpLastMessageAt = _stmt.getLong(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ConversationEntity(_tmpConversationId,_tmpAdminId,_tmpConversationType,_tmpOtherUserType,_tmpOtherUserId,_tmpOtherUserName,_tmpOtherUserPic,_tmpBatchId,_tmpBatchName,_tmpAllowStudentReply,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpIsDeleted,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectMessages(conversationId: Int): Flow<List<ChatMessageEntity>> {
    val _sql: String = "SELECT * FROM ChatMessage WHERE conversationId = ? ORDER BY sentAt ASC"
    return createFlow(__db, false, arrayOf("ChatMessage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
        val _columnIndexOfTextContent: Int = getColumnIndexOrThrow(_stmt, "textContent")
        val _columnIndexOfAttachmentUrl: Int = getColumnIndexOrThrow(_stmt, "attachmentUrl")
        val _columnIndexOfAttachmentName: Int = getColumnIndexOrThrow(_stmt, "attachmentName")
        val _columnIndexOfAttachmentSize: Int = getColumnIndexOrThrow(_stmt, "attachmentSize")
        val _columnIndexOfAttachmentMimeType: Int = getColumnIndexOrThrow(_stmt, "attachmentMimeType")
        val _columnIndexOfAttachmentThumbUrl: Int = getColumnIndexOrThrow(_stmt, "attachmentThumbUrl")
        val _columnIndexOfReplyToMessageId: Int = getColumnIndexOrThrow(_stmt, "replyToMessageId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderPic: Int = getColumnIndexOrThrow(_stmt, "senderPic")
        val _columnIndexOfSenderGender: Int = getColumnIndexOrThrow(_stmt, "senderGender")
        val _columnIndexOfSentAt: Int = getColumnIndexOrThrow(_stmt, "sentAt")
        val _columnIndexOfDeliveredAt: Int = getColumnIndexOrThrow(_stmt, "deliveredAt")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocalError: Int = getColumnIndexOrThrow(_stmt, "localError")
        val _result: MutableList<ChatMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageEntity
          val _tmpMessageId: Long
          _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId)
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpSenderType: String
          _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
          val _tmpSenderId: Int
          _tmpSenderId = _stmt.getLong(_columnIndexOfSenderId).toInt()
          val _tmpMessageType: String
          _tmpMessageType = _stmt.getText(_columnIndexOfMessageType)
          val _tmpTextContent: String?
          if (_stmt.isNull(_columnIndexOfTextContent)) {
            _tmpTextContent = null
          } else {
            _tmpTextContent = _stmt.getText(_columnIndexOfTextContent)
          }
          val _tmpAttachmentUrl: String?
          if (_stmt.isNull(_columnIndexOfAttachmentUrl)) {
            _tmpAttachmentUrl = null
          } else {
            _tmpAttachmentUrl = _stmt.getText(_columnIndexOfAttachmentUrl)
          }
          val _tmpAttachmentName: String?
          if (_stmt.isNull(_columnIndexOfAttachmentName)) {
            _tmpAttachmentName = null
          } else {
            _tmpAttachmentName = _stmt.getText(_columnIndexOfAttachmentName)
          }
          val _tmpAttachmentSize: Long?
          if (_stmt.isNull(_columnIndexOfAttachmentSize)) {
            _tmpAttachmentSize = null
          } else {
            _tmpAttachmentSize = _stmt.getLong(_columnIndexOfAttachmentSize)
          }
          val _tmpAttachmentMimeType: String?
          if (_stmt.isNull(_columnIndexOfAttachmentMimeType)) {
            _tmpAttachmentMimeType = null
          } else {
            _tmpAttachmentMimeType = _stmt.getText(_columnIndexOfAttachmentMimeType)
          }
          val _tmpAttachmentThumbUrl: String?
          if (_stmt.isNull(_columnIndexOfAttachmentThumbUrl)) {
            _tmpAttachmentThumbUrl = null
          } else {
            _tmpAttachmentThumbUrl = _stmt.getText(_columnIndexOfAttachmentThumbUrl)
          }
          val _tmpReplyToMessageId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToMessageId)) {
            _tmpReplyToMessageId = null
          } else {
            _tmpReplyToMessageId = _stmt.getLong(_columnIndexOfReplyToMessageId)
          }
          val _tmpSenderName: String?
          if (_stmt.isNull(_columnIndexOfSenderName)) {
            _tmpSenderName = null
          } else {
            _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          }
          val _tmpSenderPic: String?
          if (_stmt.isNull(_columnIndexOfSenderPic)) {
            _tmpSenderPic = null
          } else {
            _tmpSenderPic = _stmt.getText(_columnIndexOfSenderPic)
          }
          val _tmpSenderGender: Int?
          if (_stmt.isNull(_columnIndexOfSenderGender)) {
            _tmpSenderGender = null
          } else {
            _tmpSenderGender = _stmt.getLong(_columnIndexOfSenderGender).toInt()
          }
          val _tmpSentAt: Long
          _tmpSentAt = _stmt.getLong(_columnIndexOfSentAt)
          val _tmpDeliveredAt: Long?
          if (_stmt.isNull(_columnIndexOfDeliveredAt)) {
            _tmpDeliveredAt = null
          } else {
            _tmpDeliveredAt = _stmt.getLong(_columnIndexOfDeliveredAt)
          }
          val _tmpIsRead: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocalError: String?
          if (_stmt.isNull(_columnIndexOfLocalError)) {
            _tmpLocalError = null
          } else {
            _tmpLocalError = _stmt.getText(_columnIndexOfLocalError)
          }
          _item = ChatMessageEntity(_tmpMessageId,_tmpConversationId,_tmpSenderType,_tmpSenderId,_tmpMessageType,_tmpTextContent,_tmpAttachmentUrl,_tmpAttachmentName,_tmpAttachmentSize,_tmpAttachmentMimeType,_tmpAttachmentThumbUrl,_tmpReplyToMessageId,_tmpSenderName,_tmpSenderPic,_tmpSenderGender,_tmpSentAt,_tmpDeliveredAt,_tmpIsRead,_tmpLastModified,_tmpStatus,_tmpLocalError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getConversationById(conversationId: Int): ConversationEntity? {
    val _sql: String = "SELECT * FROM ChatConversation WHERE conversationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfConversationType: Int = getColumnIndexOrThrow(_stmt, "conversationType")
        val _columnIndexOfOtherUserType: Int = getColumnIndexOrThrow(_stmt, "otherUserType")
        val _columnIndexOfOtherUserId: Int = getColumnIndexOrThrow(_stmt, "otherUserId")
        val _columnIndexOfOtherUserName: Int = getColumnIndexOrThrow(_stmt, "otherUserName")
        val _columnIndexOfOtherUserPic: Int = getColumnIndexOrThrow(_stmt, "otherUserPic")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfAllowStudentReply: Int = getColumnIndexOrThrow(_stmt, "allowStudentReply")
        val _columnIndexOfLastMessageText: Int = getColumnIndexOrThrow(_stmt, "lastMessageText")
        val _columnIndexOfLastMessageAt: Int = getColumnIndexOrThrow(_stmt, "lastMessageAt")
        val _columnIndexOfUnreadCount: Int = getColumnIndexOrThrow(_stmt, "unreadCount")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: ConversationEntity?
        if (_stmt.step()) {
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpConversationType: String
          _tmpConversationType = _stmt.getText(_columnIndexOfConversationType)
          val _tmpOtherUserType: String?
          if (_stmt.isNull(_columnIndexOfOtherUserType)) {
            _tmpOtherUserType = null
          } else {
            _tmpOtherUserType = _stmt.getText(_columnIndexOfOtherUserType)
          }
          val _tmpOtherUserId: Int?
          if (_stmt.isNull(_columnIndexOfOtherUserId)) {
            _tmpOtherUserId = null
          } else {
            _tmpOtherUserId = _stmt.getLong(_columnIndexOfOtherUserId).toInt()
          }
          val _tmpOtherUserName: String?
          if (_stmt.isNull(_columnIndexOfOtherUserName)) {
            _tmpOtherUserName = null
          } else {
            _tmpOtherUserName = _stmt.getText(_columnIndexOfOtherUserName)
          }
          val _tmpOtherUserPic: String?
          if (_stmt.isNull(_columnIndexOfOtherUserPic)) {
            _tmpOtherUserPic = null
          } else {
            _tmpOtherUserPic = _stmt.getText(_columnIndexOfOtherUserPic)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpAllowStudentReply: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAllowStudentReply).toInt()
          _tmpAllowStudentReply = _tmp != 0
          val _tmpLastMessageText: String?
          if (_stmt.isNull(_columnIndexOfLastMessageText)) {
            _tmpLastMessageText = null
          } else {
            _tmpLastMessageText = _stmt.getText(_columnIndexOfLastMessageText)
          }
          val _tmpLastMessageAt: Long
          _tmpLastMessageAt = _stmt.getLong(_columnIndexOfLastMessageAt)
          val _tmpUnreadCount: Int
          _tmpUnreadCount = _stmt.getLong(_columnIndexOfUnreadCount).toInt()
          val _tmpIsDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp_1 != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = ConversationEntity(_tmpConversationId,_tmpAdminId,_tmpConversationType,_tmpOtherUserType,_tmpOtherUserId,_tmpOtherUserName,_tmpOtherUserPic,_tmpBatchId,_tmpBatchName,_tmpAllowStudentReply,_tmpLastMessageText,_tmpLastMessageAt,_tmpUnreadCount,_tmpIsDeleted,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMaxMessageIdForConversation(conversationId: Int): Long? {
    val _sql: String = "SELECT MAX(messageId) FROM ChatMessage WHERE conversationId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMessageById(messageId: Long): ChatMessageEntity? {
    val _sql: String = "SELECT * FROM ChatMessage WHERE messageId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, messageId)
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfMessageType: Int = getColumnIndexOrThrow(_stmt, "messageType")
        val _columnIndexOfTextContent: Int = getColumnIndexOrThrow(_stmt, "textContent")
        val _columnIndexOfAttachmentUrl: Int = getColumnIndexOrThrow(_stmt, "attachmentUrl")
        val _columnIndexOfAttachmentName: Int = getColumnIndexOrThrow(_stmt, "attachmentName")
        val _columnIndexOfAttachmentSize: Int = getColumnIndexOrThrow(_stmt, "attachmentSize")
        val _columnIndexOfAttachmentMimeType: Int = getColumnIndexOrThrow(_stmt, "attachmentMimeType")
        val _columnIndexOfAttachmentThumbUrl: Int = getColumnIndexOrThrow(_stmt, "attachmentThumbUrl")
        val _columnIndexOfReplyToMessageId: Int = getColumnIndexOrThrow(_stmt, "replyToMessageId")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfSenderPic: Int = getColumnIndexOrThrow(_stmt, "senderPic")
        val _columnIndexOfSenderGender: Int = getColumnIndexOrThrow(_stmt, "senderGender")
        val _columnIndexOfSentAt: Int = getColumnIndexOrThrow(_stmt, "sentAt")
        val _columnIndexOfDeliveredAt: Int = getColumnIndexOrThrow(_stmt, "deliveredAt")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLocalError: Int = getColumnIndexOrThrow(_stmt, "localError")
        val _result: ChatMessageEntity?
        if (_stmt.step()) {
          val _tmpMessageId: Long
          _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId)
          val _tmpConversationId: Int
          _tmpConversationId = _stmt.getLong(_columnIndexOfConversationId).toInt()
          val _tmpSenderType: String
          _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
          val _tmpSenderId: Int
          _tmpSenderId = _stmt.getLong(_columnIndexOfSenderId).toInt()
          val _tmpMessageType: String
          _tmpMessageType = _stmt.getText(_columnIndexOfMessageType)
          val _tmpTextContent: String?
          if (_stmt.isNull(_columnIndexOfTextContent)) {
            _tmpTextContent = null
          } else {
            _tmpTextContent = _stmt.getText(_columnIndexOfTextContent)
          }
          val _tmpAttachmentUrl: String?
          if (_stmt.isNull(_columnIndexOfAttachmentUrl)) {
            _tmpAttachmentUrl = null
          } else {
            _tmpAttachmentUrl = _stmt.getText(_columnIndexOfAttachmentUrl)
          }
          val _tmpAttachmentName: String?
          if (_stmt.isNull(_columnIndexOfAttachmentName)) {
            _tmpAttachmentName = null
          } else {
            _tmpAttachmentName = _stmt.getText(_columnIndexOfAttachmentName)
          }
          val _tmpAttachmentSize: Long?
          if (_stmt.isNull(_columnIndexOfAttachmentSize)) {
            _tmpAttachmentSize = null
          } else {
            _tmpAttachmentSize = _stmt.getLong(_columnIndexOfAttachmentSize)
          }
          val _tmpAttachmentMimeType: String?
          if (_stmt.isNull(_columnIndexOfAttachmentMimeType)) {
            _tmpAttachmentMimeType = null
          } else {
            _tmpAttachmentMimeType = _stmt.getText(_columnIndexOfAttachmentMimeType)
          }
          val _tmpAttachmentThumbUrl: String?
          if (_stmt.isNull(_columnIndexOfAttachmentThumbUrl)) {
            _tmpAttachmentThumbUrl = null
          } else {
            _tmpAttachmentThumbUrl = _stmt.getText(_columnIndexOfAttachmentThumbUrl)
          }
          val _tmpReplyToMessageId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToMessageId)) {
            _tmpReplyToMessageId = null
          } else {
            _tmpReplyToMessageId = _stmt.getLong(_columnIndexOfReplyToMessageId)
          }
          val _tmpSenderName: String?
          if (_stmt.isNull(_columnIndexOfSenderName)) {
            _tmpSenderName = null
          } else {
            _tmpSenderName = _stmt.getText(_columnIndexOfSenderName)
          }
          val _tmpSenderPic: String?
          if (_stmt.isNull(_columnIndexOfSenderPic)) {
            _tmpSenderPic = null
          } else {
            _tmpSenderPic = _stmt.getText(_columnIndexOfSenderPic)
          }
          val _tmpSenderGender: Int?
          if (_stmt.isNull(_columnIndexOfSenderGender)) {
            _tmpSenderGender = null
          } else {
            _tmpSenderGender = _stmt.getLong(_columnIndexOfSenderGender).toInt()
          }
          val _tmpSentAt: Long
          _tmpSentAt = _stmt.getLong(_columnIndexOfSentAt)
          val _tmpDeliveredAt: Long?
          if (_stmt.isNull(_columnIndexOfDeliveredAt)) {
            _tmpDeliveredAt = null
          } else {
            _tmpDeliveredAt = _stmt.getLong(_columnIndexOfDeliveredAt)
          }
          val _tmpIsRead: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLocalError: String?
          if (_stmt.isNull(_columnIndexOfLocalError)) {
            _tmpLocalError = null
          } else {
            _tmpLocalError = _stmt.getText(_columnIndexOfLocalError)
          }
          _result = ChatMessageEntity(_tmpMessageId,_tmpConversationId,_tmpSenderType,_tmpSenderId,_tmpMessageType,_tmpTextContent,_tmpAttachmentUrl,_tmpAttachmentName,_tmpAttachmentSize,_tmpAttachmentMimeType,_tmpAttachmentThumbUrl,_tmpReplyToMessageId,_tmpSenderName,_tmpSenderPic,_tmpSenderGender,_tmpSentAt,_tmpDeliveredAt,_tmpIsRead,_tmpLastModified,_tmpStatus,_tmpLocalError)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllConversationIds(): List<Int> {
    val _sql: String = "SELECT conversationId FROM ChatConversation"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getConversationIdsWithServerMessages(): List<Int> {
    val _sql: String = "SELECT DISTINCT conversationId FROM ChatMessage WHERE messageId > 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMaxServerMessageId(conversationId: Int): Long? {
    val _sql: String = "SELECT MAX(messageId) FROM ChatMessage WHERE conversationId = ? AND messageId > 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffById(staffId: Int): StaffEntity? {
    val _sql: String = "SELECT * FROM Staff WHERE staffId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfMobile2: Int = getColumnIndexOrThrow(_stmt, "mobile2")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfSalary: Int = getColumnIndexOrThrow(_stmt, "salary")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfQualification: Int = getColumnIndexOrThrow(_stmt, "qualification")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfPaidLeaveDays: Int = getColumnIndexOrThrow(_stmt, "paidLeaveDays")
        val _columnIndexOfPaidLeavePer: Int = getColumnIndexOrThrow(_stmt, "paidLeavePer")
        val _result: StaffEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Int?
          if (_stmt.isNull(_columnIndexOfStaffId)) {
            _tmpStaffId = null
          } else {
            _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpMobile: String
          _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          val _tmpMobile2: String
          _tmpMobile2 = _stmt.getText(_columnIndexOfMobile2)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpGender: Gender
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp)
          val _tmpPosition: String?
          if (_stmt.isNull(_columnIndexOfPosition)) {
            _tmpPosition = null
          } else {
            _tmpPosition = _stmt.getText(_columnIndexOfPosition)
          }
          val _tmpSalaryType: SalaryType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSalaryType).toInt()
          val _tmp_2: Int?
          _tmp_2 = _tmp_1
          val _tmp_3: SalaryType? = SalaryTypeConverter.toSalaryType(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL '`data`.localDb.enumPackage.SalaryType', but it was NULL.")
          } else {
            _tmpSalaryType = _tmp_3
          }
          val _tmpSalary: Double
          _tmpSalary = _stmt.getDouble(_columnIndexOfSalary)
          val _tmpStartDate: LocalDate
          val _tmp_4: Long
          _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          _tmpStartDate = __roomTypeConvertor.longToDate(_tmp_4)
          val _tmpEndDate: LocalDate?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_5 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_5)
          }
          val _tmpQualification: String?
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _tmpQualification = null
          } else {
            _tmpQualification = _stmt.getText(_columnIndexOfQualification)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_7: Int?
          _tmp_7 = _tmp_6
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_7)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpPaidLeaveDays: Double?
          if (_stmt.isNull(_columnIndexOfPaidLeaveDays)) {
            _tmpPaidLeaveDays = null
          } else {
            _tmpPaidLeaveDays = _stmt.getDouble(_columnIndexOfPaidLeaveDays)
          }
          val _tmpPaidLeavePer: String?
          if (_stmt.isNull(_columnIndexOfPaidLeavePer)) {
            _tmpPaidLeavePer = null
          } else {
            _tmpPaidLeavePer = _stmt.getText(_columnIndexOfPaidLeavePer)
          }
          _result = StaffEntity(_tmpStaffId,_tmpName,_tmpPic,_tmpMobile,_tmpMobile2,_tmpAddress,_tmpGender,_tmpPosition,_tmpSalaryType,_tmpSalary,_tmpStartDate,_tmpEndDate,_tmpQualification,_tmpStatus,_tmpPassword,_tmpLastModified,_tmpCustomFields,_tmpPaidLeaveDays,_tmpPaidLeavePer)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentById(studentId: Int): StudentEntity? {
    val _sql: String = "SELECT * FROM Student WHERE studentId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfRollNumber: Int = getColumnIndexOrThrow(_stmt, "rollNumber")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFather: String
          _tmpFather = _stmt.getText(_columnIndexOfFather)
          val _tmpMother: String?
          if (_stmt.isNull(_columnIndexOfMother)) {
            _tmpMother = null
          } else {
            _tmpMother = _stmt.getText(_columnIndexOfMother)
          }
          val _tmpDob: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          if (_tmp == null) {
            _tmpDob = null
          } else {
            _tmpDob = __roomTypeConvertor.longToDate(_tmp)
          }
          val _tmpGender: Gender
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = GenderTypeConvertor.intToGender(_tmp_1)
          val _tmpMobileW: String
          _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpAadharNumber: String?
          if (_stmt.isNull(_columnIndexOfAadharNumber)) {
            _tmpAadharNumber = null
          } else {
            _tmpAadharNumber = _stmt.getText(_columnIndexOfAadharNumber)
          }
          val _tmpCaste: String?
          if (_stmt.isNull(_columnIndexOfCaste)) {
            _tmpCaste = null
          } else {
            _tmpCaste = _stmt.getText(_columnIndexOfCaste)
          }
          val _tmpSchoolName: String?
          if (_stmt.isNull(_columnIndexOfSchoolName)) {
            _tmpSchoolName = null
          } else {
            _tmpSchoolName = _stmt.getText(_columnIndexOfSchoolName)
          }
          val _tmpRollNumber: Int?
          if (_stmt.isNull(_columnIndexOfRollNumber)) {
            _tmpRollNumber = null
          } else {
            _tmpRollNumber = _stmt.getLong(_columnIndexOfRollNumber).toInt()
          }
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpStatus: ActiveCloseStatus
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmp_3: Int?
          _tmp_3 = _tmp_2
          _tmpStatus = ActiveCloseStatusTypeConverter.toStatus(_tmp_3)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpLastSeen: Long?
          if (_stmt.isNull(_columnIndexOfLastSeen)) {
            _tmpLastSeen = null
          } else {
            _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          _result = StudentEntity(_tmpStudentId,_tmpPic,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileW,_tmpMobileT,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpRollNumber,_tmpStandard,_tmpStatus,_tmpPassword,_tmpLastSeen,_tmpLastModified,_tmpCustomFields)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLectures(adminId: Int): Flow<List<OnlineLectureEntity>> {
    val _sql: String = "SELECT * FROM OnlineLecture WHERE adminId = ? ORDER BY scheduledAt ASC"
    return createFlow(__db, false, arrayOf("OnlineLecture")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, adminId.toLong())
        val _columnIndexOfLectureId: Int = getColumnIndexOrThrow(_stmt, "lectureId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTeacherId: Int = getColumnIndexOrThrow(_stmt, "teacherId")
        val _columnIndexOfTeacherName: Int = getColumnIndexOrThrow(_stmt, "teacherName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfEstimatedDuration: Int = getColumnIndexOrThrow(_stmt, "estimatedDuration")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRoomName: Int = getColumnIndexOrThrow(_stmt, "roomName")
        val _columnIndexOfActualStartAt: Int = getColumnIndexOrThrow(_stmt, "actualStartAt")
        val _columnIndexOfActualEndAt: Int = getColumnIndexOrThrow(_stmt, "actualEndAt")
        val _columnIndexOfCancelledReason: Int = getColumnIndexOrThrow(_stmt, "cancelledReason")
        val _columnIndexOfOriginalScheduledAt: Int = getColumnIndexOrThrow(_stmt, "originalScheduledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfExternalUrl: Int = getColumnIndexOrThrow(_stmt, "externalUrl")
        val _columnIndexOfExternalProvider: Int = getColumnIndexOrThrow(_stmt, "externalProvider")
        val _result: MutableList<OnlineLectureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OnlineLectureEntity
          val _tmpLectureId: Int?
          if (_stmt.isNull(_columnIndexOfLectureId)) {
            _tmpLectureId = null
          } else {
            _tmpLectureId = _stmt.getLong(_columnIndexOfLectureId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTeacherId: Int
          _tmpTeacherId = _stmt.getLong(_columnIndexOfTeacherId).toInt()
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpScheduledAt: Long
          _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
          val _tmpEstimatedDuration: Int
          _tmpEstimatedDuration = _stmt.getLong(_columnIndexOfEstimatedDuration).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRoomName: String
          _tmpRoomName = _stmt.getText(_columnIndexOfRoomName)
          val _tmpActualStartAt: Long?
          if (_stmt.isNull(_columnIndexOfActualStartAt)) {
            _tmpActualStartAt = null
          } else {
            _tmpActualStartAt = _stmt.getLong(_columnIndexOfActualStartAt)
          }
          val _tmpActualEndAt: Long?
          if (_stmt.isNull(_columnIndexOfActualEndAt)) {
            _tmpActualEndAt = null
          } else {
            _tmpActualEndAt = _stmt.getLong(_columnIndexOfActualEndAt)
          }
          val _tmpCancelledReason: String?
          if (_stmt.isNull(_columnIndexOfCancelledReason)) {
            _tmpCancelledReason = null
          } else {
            _tmpCancelledReason = _stmt.getText(_columnIndexOfCancelledReason)
          }
          val _tmpOriginalScheduledAt: Long?
          if (_stmt.isNull(_columnIndexOfOriginalScheduledAt)) {
            _tmpOriginalScheduledAt = null
          } else {
            _tmpOriginalScheduledAt = _stmt.getLong(_columnIndexOfOriginalScheduledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpExternalUrl: String?
          if (_stmt.isNull(_columnIndexOfExternalUrl)) {
            _tmpExternalUrl = null
          } else {
            _tmpExternalUrl = _stmt.getText(_columnIndexOfExternalUrl)
          }
          val _tmpExternalProvider: String?
          if (_stmt.isNull(_columnIndexOfExternalProvider)) {
            _tmpExternalProvider = null
          } else {
            _tmpExternalProvider = _stmt.getText(_columnIndexOfExternalProvider)
          }
          _item = OnlineLectureEntity(_tmpLectureId,_tmpAdminId,_tmpTeacherId,_tmpTeacherName,_tmpBatchId,_tmpStudentId,_tmpTitle,_tmpDescription,_tmpType,_tmpScheduledAt,_tmpEstimatedDuration,_tmpStatus,_tmpRoomName,_tmpActualStartAt,_tmpActualEndAt,_tmpCancelledReason,_tmpOriginalScheduledAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastModified,_tmpExternalUrl,_tmpExternalProvider)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLecturesByTeacher(adminId: Int, teacherId: Int): Flow<List<OnlineLectureEntity>> {
    val _sql: String = "SELECT * FROM OnlineLecture WHERE adminId = ? AND teacherId = ? ORDER BY scheduledAt ASC"
    return createFlow(__db, false, arrayOf("OnlineLecture")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, adminId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, teacherId.toLong())
        val _columnIndexOfLectureId: Int = getColumnIndexOrThrow(_stmt, "lectureId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTeacherId: Int = getColumnIndexOrThrow(_stmt, "teacherId")
        val _columnIndexOfTeacherName: Int = getColumnIndexOrThrow(_stmt, "teacherName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfEstimatedDuration: Int = getColumnIndexOrThrow(_stmt, "estimatedDuration")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRoomName: Int = getColumnIndexOrThrow(_stmt, "roomName")
        val _columnIndexOfActualStartAt: Int = getColumnIndexOrThrow(_stmt, "actualStartAt")
        val _columnIndexOfActualEndAt: Int = getColumnIndexOrThrow(_stmt, "actualEndAt")
        val _columnIndexOfCancelledReason: Int = getColumnIndexOrThrow(_stmt, "cancelledReason")
        val _columnIndexOfOriginalScheduledAt: Int = getColumnIndexOrThrow(_stmt, "originalScheduledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfExternalUrl: Int = getColumnIndexOrThrow(_stmt, "externalUrl")
        val _columnIndexOfExternalProvider: Int = getColumnIndexOrThrow(_stmt, "externalProvider")
        val _result: MutableList<OnlineLectureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OnlineLectureEntity
          val _tmpLectureId: Int?
          if (_stmt.isNull(_columnIndexOfLectureId)) {
            _tmpLectureId = null
          } else {
            _tmpLectureId = _stmt.getLong(_columnIndexOfLectureId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTeacherId: Int
          _tmpTeacherId = _stmt.getLong(_columnIndexOfTeacherId).toInt()
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpScheduledAt: Long
          _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
          val _tmpEstimatedDuration: Int
          _tmpEstimatedDuration = _stmt.getLong(_columnIndexOfEstimatedDuration).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRoomName: String
          _tmpRoomName = _stmt.getText(_columnIndexOfRoomName)
          val _tmpActualStartAt: Long?
          if (_stmt.isNull(_columnIndexOfActualStartAt)) {
            _tmpActualStartAt = null
          } else {
            _tmpActualStartAt = _stmt.getLong(_columnIndexOfActualStartAt)
          }
          val _tmpActualEndAt: Long?
          if (_stmt.isNull(_columnIndexOfActualEndAt)) {
            _tmpActualEndAt = null
          } else {
            _tmpActualEndAt = _stmt.getLong(_columnIndexOfActualEndAt)
          }
          val _tmpCancelledReason: String?
          if (_stmt.isNull(_columnIndexOfCancelledReason)) {
            _tmpCancelledReason = null
          } else {
            _tmpCancelledReason = _stmt.getText(_columnIndexOfCancelledReason)
          }
          val _tmpOriginalScheduledAt: Long?
          if (_stmt.isNull(_columnIndexOfOriginalScheduledAt)) {
            _tmpOriginalScheduledAt = null
          } else {
            _tmpOriginalScheduledAt = _stmt.getLong(_columnIndexOfOriginalScheduledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpExternalUrl: String?
          if (_stmt.isNull(_columnIndexOfExternalUrl)) {
            _tmpExternalUrl = null
          } else {
            _tmpExternalUrl = _stmt.getText(_columnIndexOfExternalUrl)
          }
          val _tmpExternalProvider: String?
          if (_stmt.isNull(_columnIndexOfExternalProvider)) {
            _tmpExternalProvider = null
          } else {
            _tmpExternalProvider = _stmt.getText(_columnIndexOfExternalProvider)
          }
          _item = OnlineLectureEntity(_tmpLectureId,_tmpAdminId,_tmpTeacherId,_tmpTeacherName,_tmpBatchId,_tmpStudentId,_tmpTitle,_tmpDescription,_tmpType,_tmpScheduledAt,_tmpEstimatedDuration,_tmpStatus,_tmpRoomName,_tmpActualStartAt,_tmpActualEndAt,_tmpCancelledReason,_tmpOriginalScheduledAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastModified,_tmpExternalUrl,_tmpExternalProvider)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLectureById(lectureId: Int): OnlineLectureEntity? {
    val _sql: String = "SELECT * FROM OnlineLecture WHERE lectureId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, lectureId.toLong())
        val _columnIndexOfLectureId: Int = getColumnIndexOrThrow(_stmt, "lectureId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTeacherId: Int = getColumnIndexOrThrow(_stmt, "teacherId")
        val _columnIndexOfTeacherName: Int = getColumnIndexOrThrow(_stmt, "teacherName")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfScheduledAt: Int = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfEstimatedDuration: Int = getColumnIndexOrThrow(_stmt, "estimatedDuration")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRoomName: Int = getColumnIndexOrThrow(_stmt, "roomName")
        val _columnIndexOfActualStartAt: Int = getColumnIndexOrThrow(_stmt, "actualStartAt")
        val _columnIndexOfActualEndAt: Int = getColumnIndexOrThrow(_stmt, "actualEndAt")
        val _columnIndexOfCancelledReason: Int = getColumnIndexOrThrow(_stmt, "cancelledReason")
        val _columnIndexOfOriginalScheduledAt: Int = getColumnIndexOrThrow(_stmt, "originalScheduledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfExternalUrl: Int = getColumnIndexOrThrow(_stmt, "externalUrl")
        val _columnIndexOfExternalProvider: Int = getColumnIndexOrThrow(_stmt, "externalProvider")
        val _result: OnlineLectureEntity?
        if (_stmt.step()) {
          val _tmpLectureId: Int?
          if (_stmt.isNull(_columnIndexOfLectureId)) {
            _tmpLectureId = null
          } else {
            _tmpLectureId = _stmt.getLong(_columnIndexOfLectureId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTeacherId: Int
          _tmpTeacherId = _stmt.getLong(_columnIndexOfTeacherId).toInt()
          val _tmpTeacherName: String
          _tmpTeacherName = _stmt.getText(_columnIndexOfTeacherName)
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpScheduledAt: Long
          _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
          val _tmpEstimatedDuration: Int
          _tmpEstimatedDuration = _stmt.getLong(_columnIndexOfEstimatedDuration).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRoomName: String
          _tmpRoomName = _stmt.getText(_columnIndexOfRoomName)
          val _tmpActualStartAt: Long?
          if (_stmt.isNull(_columnIndexOfActualStartAt)) {
            _tmpActualStartAt = null
          } else {
            _tmpActualStartAt = _stmt.getLong(_columnIndexOfActualStartAt)
          }
          val _tmpActualEndAt: Long?
          if (_stmt.isNull(_columnIndexOfActualEndAt)) {
            _tmpActualEndAt = null
          } else {
            _tmpActualEndAt = _stmt.getLong(_columnIndexOfActualEndAt)
          }
          val _tmpCancelledReason: String?
          if (_stmt.isNull(_columnIndexOfCancelledReason)) {
            _tmpCancelledReason = null
          } else {
            _tmpCancelledReason = _stmt.getText(_columnIndexOfCancelledReason)
          }
          val _tmpOriginalScheduledAt: Long?
          if (_stmt.isNull(_columnIndexOfOriginalScheduledAt)) {
            _tmpOriginalScheduledAt = null
          } else {
            _tmpOriginalScheduledAt = _stmt.getLong(_columnIndexOfOriginalScheduledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          val _tmpExternalUrl: String?
          if (_stmt.isNull(_columnIndexOfExternalUrl)) {
            _tmpExternalUrl = null
          } else {
            _tmpExternalUrl = _stmt.getText(_columnIndexOfExternalUrl)
          }
          val _tmpExternalProvider: String?
          if (_stmt.isNull(_columnIndexOfExternalProvider)) {
            _tmpExternalProvider = null
          } else {
            _tmpExternalProvider = _stmt.getText(_columnIndexOfExternalProvider)
          }
          _result = OnlineLectureEntity(_tmpLectureId,_tmpAdminId,_tmpTeacherId,_tmpTeacherName,_tmpBatchId,_tmpStudentId,_tmpTitle,_tmpDescription,_tmpType,_tmpScheduledAt,_tmpEstimatedDuration,_tmpStatus,_tmpRoomName,_tmpActualStartAt,_tmpActualEndAt,_tmpCancelledReason,_tmpOriginalScheduledAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastModified,_tmpExternalUrl,_tmpExternalProvider)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMaxLectureLastModified(adminId: Int): Long? {
    val _sql: String = "SELECT MAX(lastModified) FROM OnlineLecture WHERE adminId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, adminId.toLong())
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeeStudentRelationById(it: Int) {
    val _sql: String = "DELETE FROM FeeStudentRelation WHERE feeStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, it.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeePaymentByFeeReceiptId(feeReceiptId: Int) {
    val _sql: String = "DELETE FROM FeePayment WHERE feeReceiptId =?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, feeReceiptId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markConversationRead(conversationId: Int) {
    val _sql: String = "UPDATE ChatConversation SET unreadCount = 0 WHERE conversationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateConversationLastMessage(
    conversationId: Int,
    text: String,
    sentAt: Long,
  ) {
    val _sql: String = "UPDATE ChatConversation SET lastMessageText = ?, lastMessageAt = ? WHERE conversationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, text)
        _argIndex = 2
        _stmt.bindLong(_argIndex, sentAt)
        _argIndex = 3
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markMessagesReadUpTo(conversationId: Int, lastReadMessageId: Long) {
    val _sql: String = "UPDATE ChatMessage SET isRead = 1 WHERE conversationId = ? AND messageId > 0 AND messageId <= ? AND isRead = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastReadMessageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteMessageById(messageId: Long) {
    val _sql: String = "DELETE FROM ChatMessage WHERE messageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, messageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markMessagesDeliveredById(messageIds: List<Long>, deliveredAt: Long) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE ChatMessage SET deliveredAt = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" WHERE messageId IN (")
    val _inputSize: Int = messageIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND deliveredAt IS NULL")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, deliveredAt)
        _argIndex = 2
        for (_item: Long in messageIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateConversationAllowStudentReply(conversationId: Int, allowStudentReply: Boolean) {
    val _sql: String = "UPDATE ChatConversation SET allowStudentReply = ? WHERE conversationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (allowStudentReply) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteConversationById(conversationId: Int) {
    val _sql: String = "DELETE FROM ChatConversation WHERE conversationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteMessagesByConversationId(conversationId: Int) {
    val _sql: String = "DELETE FROM ChatMessage WHERE conversationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteServerMessages(conversationId: Int) {
    val _sql: String = "DELETE FROM ChatMessage WHERE conversationId = ? AND messageId > 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteServerMessagesBetweenExcept(
    conversationId: Int,
    fromId: Long,
    toId: Long,
    keep: List<Long>,
  ) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM ChatMessage WHERE conversationId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId >= ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId <= ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId > 0 AND messageId NOT IN (")
    val _inputSize: Int = keep.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, toId)
        _argIndex = 4
        for (_item: Long in keep) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteServerMessagesBetween(
    conversationId: Int,
    fromId: Long,
    toId: Long,
  ) {
    val _sql: String = "DELETE FROM ChatMessage WHERE conversationId = ? AND messageId >= ? AND messageId <= ? AND messageId > 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, conversationId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, toId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateLectureStatus(lectureId: Int, status: String) {
    val _sql: String = "UPDATE OnlineLecture SET status = ? WHERE lectureId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, lectureId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateAttendanceBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE Attendance SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateFeeReceiptBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE FeeReceipt SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateFeePaymentBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE FeePayment SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateHomeWorkBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE HomeWork SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateFeeStudentRelationBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE FeeStudentRelation SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateInstallmentBatchIdByBatchStudentRelationId(
    batchStudentRelationId: Int,
    batchId: Int,
    lastModified: Long,
  ) {
    val _sql: String = "UPDATE Installment SET batchId = ?, lastModified = ? WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, batchStudentRelationId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExamsByStudentIdAndBatchId(studentId: Int, batchId: Int) {
    val _sql: String = "DELETE FROM Exam WHERE studentId = ? AND batchId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
