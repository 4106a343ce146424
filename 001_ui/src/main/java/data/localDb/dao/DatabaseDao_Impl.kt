// Room's compiler (androidx.room:room-compiler 2.8.4, run under KSP) generated this file from DatabaseDao;
// it is kept as source like the other *_Impl files. Regenerate it rather than edit it.
package `data`.localDb.dao

import `data`.domain.model.AttachmentFileInfo
import `data`.domain.model.LateFeeSlab
import `data`.domain.useCaseModel.PaymentConfirmationWithDetails
import `data`.domain.useCaseModel.PollVoteWithStudentName
import `data`.localDb.ActiveCloseStatusTypeConverter
import `data`.localDb.CalendarEntryCategoryConverter
import `data`.localDb.CalendarEntryTypeConverter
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
import `data`.localDb.entity.AdmissionFormEntity
import `data`.localDb.entity.AnnouncementEntity
import `data`.localDb.entity.AttendanceEntity
import `data`.localDb.entity.BatchEntity
import `data`.localDb.entity.BatchStudentRelationEntity
import `data`.localDb.entity.BatchSubjectAssignmentEntity
import `data`.localDb.entity.CalendarEntryEntity
import `data`.localDb.entity.ClassWorkEntity
import `data`.localDb.entity.CustomFieldEntity
import `data`.localDb.entity.DeletedRowEntity
import `data`.localDb.entity.EnquiryEntity
import `data`.localDb.entity.EnquiryNoteEntity
import `data`.localDb.entity.ExamContainerEntity
import `data`.localDb.entity.ExamEntity
import `data`.localDb.entity.ExamSeriesEntity
import `data`.localDb.entity.ExpenseCategoryEntity
import `data`.localDb.entity.ExpenseEntity
import `data`.localDb.entity.FeeCategoryEntity
import `data`.localDb.entity.FeePaymentEntity
import `data`.localDb.entity.FeeReceiptEntity
import `data`.localDb.entity.FeeStudentRelationEntity
import `data`.localDb.entity.FitnessTestEntity
import `data`.localDb.entity.GalleryAlbumEntity
import `data`.localDb.entity.GalleryImageEntity
import `data`.localDb.entity.HomeWorkContainerEntity
import `data`.localDb.entity.HomeWorkEntity
import `data`.localDb.entity.IncomeCategoryEntity
import `data`.localDb.entity.IncomeEntity
import `data`.localDb.entity.InstallmentEntity
import `data`.localDb.entity.LateFeeRuleEntity
import `data`.localDb.entity.LeaveEntity
import `data`.localDb.entity.LessonPlanEntity
import `data`.localDb.entity.LessonPlanPick
import `data`.localDb.entity.LessonPlanRow
import `data`.localDb.entity.OnlinePaymentEntity
import `data`.localDb.entity.PaymentConfirmationEntity
import `data`.localDb.entity.PeriodDefinitionEntity
import `data`.localDb.entity.PollEntity
import `data`.localDb.entity.PollOptionEntity
import `data`.localDb.entity.PollVoteEntity
import `data`.localDb.entity.ProductEntity
import `data`.localDb.entity.ProductOrderEntity
import `data`.localDb.entity.SalaryEntity
import `data`.localDb.entity.SectionEntity
import `data`.localDb.entity.StaffAttendanceEntity
import `data`.localDb.entity.StaffBatchRelationEntity
import `data`.localDb.entity.StaffEntity
import `data`.localDb.entity.StaffEntryLogEntity
import `data`.localDb.entity.StaffPermissionEntity
import `data`.localDb.entity.StaffTaskEntity
import `data`.localDb.entity.StudentEntity
import `data`.localDb.entity.StudentNoteEntity
import `data`.localDb.entity.StudyMaterialEntity
import `data`.localDb.entity.SubjectEntity
import `data`.localDb.entity.TimetableSlotEntity
import `data`.localDb.enumPackage.HomeWorkStatus
import `data`.localDb.enumPackage.StudentAttendanceStatus
import `data`.network.dto.LastModifiedDto
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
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
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlin.text.StringBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DatabaseDao_Impl(
  __db: RoomDatabase,
) : DatabaseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAnnouncementEntity: EntityInsertAdapter<AnnouncementEntity>

  private val __insertAdapterOfGalleryAlbumEntity: EntityInsertAdapter<GalleryAlbumEntity>

  private val __roomTypeConvertor: RoomTypeConvertor = RoomTypeConvertor()

  private val __insertAdapterOfGalleryImageEntity: EntityInsertAdapter<GalleryImageEntity>

  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  private val __insertAdapterOfProductOrderEntity: EntityInsertAdapter<ProductOrderEntity>

  private val __insertAdapterOfFitnessTestEntity: EntityInsertAdapter<FitnessTestEntity>

  private val __upsertAdapterOfAnnouncementEntity: EntityUpsertAdapter<AnnouncementEntity>

  private val __upsertAdapterOfAttendanceEntity: EntityUpsertAdapter<AttendanceEntity>

  private val __upsertAdapterOfBatchEntity: EntityUpsertAdapter<BatchEntity>

  private val __upsertAdapterOfBatchStudentRelationEntity:
      EntityUpsertAdapter<BatchStudentRelationEntity>

  private val __upsertAdapterOfCalendarEntryEntity: EntityUpsertAdapter<CalendarEntryEntity>

  private val __upsertAdapterOfClassWorkEntity: EntityUpsertAdapter<ClassWorkEntity>

  private val __upsertAdapterOfCustomFieldEntity: EntityUpsertAdapter<CustomFieldEntity>

  private val __upsertAdapterOfDeletedRowEntity: EntityUpsertAdapter<DeletedRowEntity>

  private val __upsertAdapterOfExamEntity: EntityUpsertAdapter<ExamEntity>

  private val __upsertAdapterOfExamContainerEntity: EntityUpsertAdapter<ExamContainerEntity>

  private val __upsertAdapterOfExamSeriesEntity: EntityUpsertAdapter<ExamSeriesEntity>

  private val __upsertAdapterOfFeeCategoryEntity: EntityUpsertAdapter<FeeCategoryEntity>

  private val __upsertAdapterOfFeePaymentEntity: EntityUpsertAdapter<FeePaymentEntity>

  private val __upsertAdapterOfFeeReceiptEntity: EntityUpsertAdapter<FeeReceiptEntity>

  private val __upsertAdapterOfFeeStudentRelationEntity:
      EntityUpsertAdapter<FeeStudentRelationEntity>

  private val __upsertAdapterOfHomeWorkEntity: EntityUpsertAdapter<HomeWorkEntity>

  private val __upsertAdapterOfHomeWorkContainerEntity: EntityUpsertAdapter<HomeWorkContainerEntity>

  private val __upsertAdapterOfInstallmentEntity: EntityUpsertAdapter<InstallmentEntity>

  private val __upsertAdapterOfLateFeeRuleEntity: EntityUpsertAdapter<LateFeeRuleEntity>

  private val __upsertAdapterOfLeaveEntity: EntityUpsertAdapter<LeaveEntity>

  private val __upsertAdapterOfPaymentConfirmationEntity:
      EntityUpsertAdapter<PaymentConfirmationEntity>

  private val __upsertAdapterOfPeriodDefinitionEntity: EntityUpsertAdapter<PeriodDefinitionEntity>

  private val __upsertAdapterOfPollEntity: EntityUpsertAdapter<PollEntity>

  private val __upsertAdapterOfPollOptionEntity: EntityUpsertAdapter<PollOptionEntity>

  private val __upsertAdapterOfPollVoteEntity: EntityUpsertAdapter<PollVoteEntity>

  private val __upsertAdapterOfSectionEntity: EntityUpsertAdapter<SectionEntity>

  private val __upsertAdapterOfStaffEntity: EntityUpsertAdapter<StaffEntity>

  private val __upsertAdapterOfStudentEntity: EntityUpsertAdapter<StudentEntity>

  private val __upsertAdapterOfStudyMaterialEntity: EntityUpsertAdapter<StudyMaterialEntity>

  private val __upsertAdapterOfSubjectEntity: EntityUpsertAdapter<SubjectEntity>

  private val __upsertAdapterOfTimetableSlotEntity: EntityUpsertAdapter<TimetableSlotEntity>

  private val __upsertAdapterOfAdmissionFormEntity: EntityUpsertAdapter<AdmissionFormEntity>

  private val __upsertAdapterOfEnquiryEntity: EntityUpsertAdapter<EnquiryEntity>

  private val __upsertAdapterOfEnquiryNoteEntity: EntityUpsertAdapter<EnquiryNoteEntity>

  private val __upsertAdapterOfExpenseEntity: EntityUpsertAdapter<ExpenseEntity>

  private val __upsertAdapterOfExpenseCategoryEntity: EntityUpsertAdapter<ExpenseCategoryEntity>

  private val __upsertAdapterOfIncomeEntity: EntityUpsertAdapter<IncomeEntity>

  private val __upsertAdapterOfIncomeCategoryEntity: EntityUpsertAdapter<IncomeCategoryEntity>

  private val __upsertAdapterOfLessonPlanEntity: EntityUpsertAdapter<LessonPlanEntity>

  private val __upsertAdapterOfOnlinePaymentEntity: EntityUpsertAdapter<OnlinePaymentEntity>

  private val __upsertAdapterOfSalaryEntity: EntityUpsertAdapter<SalaryEntity>

  private val __upsertAdapterOfStaffAttendanceEntity: EntityUpsertAdapter<StaffAttendanceEntity>

  private val __upsertAdapterOfStaffBatchRelationEntity:
      EntityUpsertAdapter<StaffBatchRelationEntity>

  private val __upsertAdapterOfStaffEntryLogEntity: EntityUpsertAdapter<StaffEntryLogEntity>

  private val __upsertAdapterOfStaffPermissionEntity: EntityUpsertAdapter<StaffPermissionEntity>

  private val __upsertAdapterOfStaffTaskEntity: EntityUpsertAdapter<StaffTaskEntity>

  private val __upsertAdapterOfStudentNoteEntity: EntityUpsertAdapter<StudentNoteEntity>

  private val __upsertAdapterOfBatchSubjectAssignmentEntity:
      EntityUpsertAdapter<BatchSubjectAssignmentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAnnouncementEntity = object : EntityInsertAdapter<AnnouncementEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Announcement` (`announcementId`,`adminId`,`title`,`message`,`imageFileId`,`targetType`,`targetBatchIds`,`createdAt`,`isActive`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AnnouncementEntity) {
        statement.bindLong(1, entity.announcementId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.message)
        val _tmpImageFileId: String? = entity.imageFileId
        if (_tmpImageFileId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageFileId)
        }
        statement.bindText(6, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTargetBatchIds)
        }
        statement.bindLong(8, entity.createdAt)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.lastModified)
      }
    }
    this.__insertAdapterOfGalleryAlbumEntity = object : EntityInsertAdapter<GalleryAlbumEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GalleryAlbum` (`albumId`,`adminId`,`title`,`description`,`date`,`coverImageId`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GalleryAlbumEntity) {
        statement.bindLong(1, entity.albumId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(5, _tmp)
        val _tmpCoverImageId: String? = entity.coverImageId
        if (_tmpCoverImageId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCoverImageId)
        }
        statement.bindLong(7, entity.lastModified)
      }
    }
    this.__insertAdapterOfGalleryImageEntity = object : EntityInsertAdapter<GalleryImageEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GalleryImage` (`imageId`,`adminId`,`albumId`,`fileId`,`caption`,`uploadDate`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GalleryImageEntity) {
        statement.bindLong(1, entity.imageId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.albumId.toLong())
        statement.bindText(4, entity.fileId)
        val _tmpCaption: String? = entity.caption
        if (_tmpCaption == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCaption)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.uploadDate)
        statement.bindLong(6, _tmp)
        statement.bindLong(7, entity.lastModified)
      }
    }
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Product` (`productId`,`adminId`,`name`,`description`,`price`,`stockQuantity`,`category`,`imageIds`,`isActive`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.productId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        statement.bindDouble(5, entity.price)
        statement.bindLong(6, entity.stockQuantity.toLong())
        statement.bindText(7, entity.category)
        val _tmpImageIds: String? = entity.imageIds
        if (_tmpImageIds == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpImageIds)
        }
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.lastModified)
      }
    }
    this.__insertAdapterOfProductOrderEntity = object : EntityInsertAdapter<ProductOrderEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ProductOrder` (`orderId`,`adminId`,`studentId`,`productId`,`quantity`,`totalAmount`,`orderDate`,`status`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProductOrderEntity) {
        statement.bindLong(1, entity.orderId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.productId.toLong())
        statement.bindLong(5, entity.quantity.toLong())
        statement.bindDouble(6, entity.totalAmount)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.orderDate)
        statement.bindLong(7, _tmp)
        statement.bindText(8, entity.status)
        statement.bindLong(9, entity.lastModified)
      }
    }
    this.__insertAdapterOfFitnessTestEntity = object : EntityInsertAdapter<FitnessTestEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FitnessTest` (`fitnessTestId`,`adminId`,`studentId`,`date`,`height`,`weight`,`bmi`,`bloodO2`,`endurance`,`flexibility`,`strength`,`fat`,`rating`,`remarks`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FitnessTestEntity) {
        statement.bindLong(1, entity.fitnessTestId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(4, _tmp)
        statement.bindDouble(5, entity.height)
        statement.bindDouble(6, entity.weight)
        statement.bindText(7, entity.bmi)
        statement.bindDouble(8, entity.bloodO2)
        statement.bindDouble(9, entity.endurance)
        statement.bindDouble(10, entity.flexibility)
        statement.bindDouble(11, entity.strength)
        statement.bindDouble(12, entity.fat)
        statement.bindLong(13, entity.rating.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemarks)
        }
        statement.bindLong(15, entity.lastModified)
      }
    }
    this.__upsertAdapterOfAnnouncementEntity = EntityUpsertAdapter<AnnouncementEntity>(object : EntityInsertAdapter<AnnouncementEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Announcement` (`announcementId`,`adminId`,`title`,`message`,`imageFileId`,`targetType`,`targetBatchIds`,`createdAt`,`isActive`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AnnouncementEntity) {
        statement.bindLong(1, entity.announcementId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.message)
        val _tmpImageFileId: String? = entity.imageFileId
        if (_tmpImageFileId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageFileId)
        }
        statement.bindText(6, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTargetBatchIds)
        }
        statement.bindLong(8, entity.createdAt)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<AnnouncementEntity>() {
      protected override fun createQuery(): String = "UPDATE `Announcement` SET `announcementId` = ?,`adminId` = ?,`title` = ?,`message` = ?,`imageFileId` = ?,`targetType` = ?,`targetBatchIds` = ?,`createdAt` = ?,`isActive` = ?,`lastModified` = ? WHERE `announcementId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AnnouncementEntity) {
        statement.bindLong(1, entity.announcementId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.message)
        val _tmpImageFileId: String? = entity.imageFileId
        if (_tmpImageFileId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageFileId)
        }
        statement.bindText(6, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTargetBatchIds)
        }
        statement.bindLong(8, entity.createdAt)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.lastModified)
        statement.bindLong(11, entity.announcementId.toLong())
      }
    })
    this.__upsertAdapterOfAttendanceEntity = EntityUpsertAdapter<AttendanceEntity>(object : EntityInsertAdapter<AttendanceEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Attendance` (`attendanceId`,`batchStudentRelationId`,`studentId`,`batchId`,`attendanceStatus`,`attendanceDate`,`lastModified`,`checkInTime`,`checkOutTime`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AttendanceEntity) {
        val _tmpAttendanceId: Int? = entity.attendanceId
        if (_tmpAttendanceId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpAttendanceId.toLong())
        }
        statement.bindLong(2, entity.batchStudentRelationId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        val _tmp: Int = StudentAttendanceStatusTypeConverter.toInt(entity.attendanceStatus)
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.attendanceDate)
        statement.bindLong(6, _tmp_1)
        statement.bindLong(7, entity.lastModified)
        val _tmpCheckInTime: Long? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCheckInTime)
        }
        val _tmpCheckOutTime: Long? = entity.checkOutTime
        if (_tmpCheckOutTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCheckOutTime)
        }
        val _tmpRemark: String? = entity.remark
        if (_tmpRemark == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemark)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<AttendanceEntity>() {
      protected override fun createQuery(): String = "UPDATE `Attendance` SET `attendanceId` = ?,`batchStudentRelationId` = ?,`studentId` = ?,`batchId` = ?,`attendanceStatus` = ?,`attendanceDate` = ?,`lastModified` = ?,`checkInTime` = ?,`checkOutTime` = ?,`remark` = ? WHERE `attendanceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AttendanceEntity) {
        val _tmpAttendanceId: Int? = entity.attendanceId
        if (_tmpAttendanceId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpAttendanceId.toLong())
        }
        statement.bindLong(2, entity.batchStudentRelationId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        val _tmp: Int = StudentAttendanceStatusTypeConverter.toInt(entity.attendanceStatus)
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.attendanceDate)
        statement.bindLong(6, _tmp_1)
        statement.bindLong(7, entity.lastModified)
        val _tmpCheckInTime: Long? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCheckInTime)
        }
        val _tmpCheckOutTime: Long? = entity.checkOutTime
        if (_tmpCheckOutTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpCheckOutTime)
        }
        val _tmpRemark: String? = entity.remark
        if (_tmpRemark == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemark)
        }
        val _tmpAttendanceId_1: Int? = entity.attendanceId
        if (_tmpAttendanceId_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAttendanceId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfBatchEntity = EntityUpsertAdapter<BatchEntity>(object : EntityInsertAdapter<BatchEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Batch` (`batchId`,`batchImage`,`batchName`,`batchStatus`,`dayStartTime`,`activeDays`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BatchEntity) {
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpBatchId.toLong())
        }
        statement.bindLong(2, entity.batchImage.toLong())
        statement.bindText(3, entity.batchName)
        val _tmp: Int = ActiveCloseStatusTypeConverter.toInt(entity.batchStatus)
        statement.bindLong(4, _tmp.toLong())
        val _tmpDayStartTime: Int? = entity.dayStartTime
        if (_tmpDayStartTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpDayStartTime.toLong())
        }
        val _tmpActiveDays: Int? = entity.activeDays
        if (_tmpActiveDays == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpActiveDays.toLong())
        }
        statement.bindLong(7, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<BatchEntity>() {
      protected override fun createQuery(): String = "UPDATE `Batch` SET `batchId` = ?,`batchImage` = ?,`batchName` = ?,`batchStatus` = ?,`dayStartTime` = ?,`activeDays` = ?,`lastModified` = ? WHERE `batchId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BatchEntity) {
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpBatchId.toLong())
        }
        statement.bindLong(2, entity.batchImage.toLong())
        statement.bindText(3, entity.batchName)
        val _tmp: Int = ActiveCloseStatusTypeConverter.toInt(entity.batchStatus)
        statement.bindLong(4, _tmp.toLong())
        val _tmpDayStartTime: Int? = entity.dayStartTime
        if (_tmpDayStartTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpDayStartTime.toLong())
        }
        val _tmpActiveDays: Int? = entity.activeDays
        if (_tmpActiveDays == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpActiveDays.toLong())
        }
        statement.bindLong(7, entity.lastModified)
        val _tmpBatchId_1: Int? = entity.batchId
        if (_tmpBatchId_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpBatchId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfBatchStudentRelationEntity = EntityUpsertAdapter<BatchStudentRelationEntity>(object : EntityInsertAdapter<BatchStudentRelationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `BatchStudentRelation` (`batchStudentRelationId`,`batchId`,`studentId`,`joinDate`,`endDate`,`sectionId`,`lastModified`,`duplicateOk`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BatchStudentRelationEntity) {
        val _tmpBatchStudentRelationId: Int? = entity.batchStudentRelationId
        if (_tmpBatchStudentRelationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpBatchStudentRelationId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.joinDate)
        statement.bindLong(4, _tmp)
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_1)
        }
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpSectionId.toLong())
        }
        statement.bindLong(7, entity.lastModified)
        val _tmp_2: Int = if (entity.duplicateOk) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<BatchStudentRelationEntity>() {
      protected override fun createQuery(): String = "UPDATE `BatchStudentRelation` SET `batchStudentRelationId` = ?,`batchId` = ?,`studentId` = ?,`joinDate` = ?,`endDate` = ?,`sectionId` = ?,`lastModified` = ?,`duplicateOk` = ? WHERE `batchStudentRelationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BatchStudentRelationEntity) {
        val _tmpBatchStudentRelationId: Int? = entity.batchStudentRelationId
        if (_tmpBatchStudentRelationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpBatchStudentRelationId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.joinDate)
        statement.bindLong(4, _tmp)
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_1)
        }
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpSectionId.toLong())
        }
        statement.bindLong(7, entity.lastModified)
        val _tmp_2: Int = if (entity.duplicateOk) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        val _tmpBatchStudentRelationId_1: Int? = entity.batchStudentRelationId
        if (_tmpBatchStudentRelationId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpBatchStudentRelationId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfCalendarEntryEntity = EntityUpsertAdapter<CalendarEntryEntity>(object : EntityInsertAdapter<CalendarEntryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `CalendarEntry` (`calendarEntryId`,`entryType`,`title`,`description`,`category`,`fromDate`,`toDate`,`startTime`,`endTime`,`appliesToAllBatches`,`visibleToStudents`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CalendarEntryEntity) {
        statement.bindLong(1, entity.calendarEntryId.toLong())
        val _tmp: Int = CalendarEntryTypeConverter.toInt(entity.entryType)
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmp_1: Int = CalendarEntryCategoryConverter.toInt(entity.category)
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.fromDate)
        statement.bindLong(6, _tmp_2)
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(entity.toDate)
        statement.bindLong(7, _tmp_3)
        val _tmpStartTime: String? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpStartTime)
        }
        val _tmpEndTime: String? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEndTime)
        }
        val _tmp_4: Int = if (entity.appliesToAllBatches) 1 else 0
        statement.bindLong(10, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.visibleToStudents) 1 else 0
        statement.bindLong(11, _tmp_5.toLong())
        statement.bindLong(12, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<CalendarEntryEntity>() {
      protected override fun createQuery(): String = "UPDATE `CalendarEntry` SET `calendarEntryId` = ?,`entryType` = ?,`title` = ?,`description` = ?,`category` = ?,`fromDate` = ?,`toDate` = ?,`startTime` = ?,`endTime` = ?,`appliesToAllBatches` = ?,`visibleToStudents` = ?,`lastModified` = ? WHERE `calendarEntryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CalendarEntryEntity) {
        statement.bindLong(1, entity.calendarEntryId.toLong())
        val _tmp: Int = CalendarEntryTypeConverter.toInt(entity.entryType)
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmp_1: Int = CalendarEntryCategoryConverter.toInt(entity.category)
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.fromDate)
        statement.bindLong(6, _tmp_2)
        val _tmp_3: Long = __roomTypeConvertor.dateToLong(entity.toDate)
        statement.bindLong(7, _tmp_3)
        val _tmpStartTime: String? = entity.startTime
        if (_tmpStartTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpStartTime)
        }
        val _tmpEndTime: String? = entity.endTime
        if (_tmpEndTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEndTime)
        }
        val _tmp_4: Int = if (entity.appliesToAllBatches) 1 else 0
        statement.bindLong(10, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.visibleToStudents) 1 else 0
        statement.bindLong(11, _tmp_5.toLong())
        statement.bindLong(12, entity.lastModified)
        statement.bindLong(13, entity.calendarEntryId.toLong())
      }
    })
    this.__upsertAdapterOfClassWorkEntity = EntityUpsertAdapter<ClassWorkEntity>(object : EntityInsertAdapter<ClassWorkEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `ClassWork` (`classWorkId`,`batchId`,`classWorkInfo`,`date`,`teacherName`,`attachmentFileIds`,`lastModified`,`subjectId`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassWorkEntity) {
        val _tmpClassWorkId: Int? = entity.classWorkId
        if (_tmpClassWorkId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpClassWorkId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        statement.bindText(3, entity.classWorkInfo)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(4, _tmp)
        statement.bindText(5, entity.teacherName)
        val _tmpAttachmentFileIds: List<AttachmentFileInfo>? = entity.attachmentFileIds
        val _tmp_1: String? = __roomTypeConvertor.attachmentFileInfoListToString(_tmpAttachmentFileIds)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_1)
        }
        statement.bindLong(7, entity.lastModified)
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSubjectId.toLong())
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ClassWorkEntity>() {
      protected override fun createQuery(): String = "UPDATE `ClassWork` SET `classWorkId` = ?,`batchId` = ?,`classWorkInfo` = ?,`date` = ?,`teacherName` = ?,`attachmentFileIds` = ?,`lastModified` = ?,`subjectId` = ? WHERE `classWorkId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ClassWorkEntity) {
        val _tmpClassWorkId: Int? = entity.classWorkId
        if (_tmpClassWorkId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpClassWorkId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        statement.bindText(3, entity.classWorkInfo)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(4, _tmp)
        statement.bindText(5, entity.teacherName)
        val _tmpAttachmentFileIds: List<AttachmentFileInfo>? = entity.attachmentFileIds
        val _tmp_1: String? = __roomTypeConvertor.attachmentFileInfoListToString(_tmpAttachmentFileIds)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_1)
        }
        statement.bindLong(7, entity.lastModified)
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSubjectId.toLong())
        }
        val _tmpClassWorkId_1: Int? = entity.classWorkId
        if (_tmpClassWorkId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpClassWorkId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfCustomFieldEntity = EntityUpsertAdapter<CustomFieldEntity>(object : EntityInsertAdapter<CustomFieldEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `CustomField` (`fieldId`,`adminId`,`entityType`,`fieldKey`,`label`,`fieldType`,`options`,`required`,`isUnique`,`defaultValue`,`validationRegex`,`minVal`,`maxVal`,`sortOrder`,`showInList`,`status`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CustomFieldEntity) {
        val _tmpFieldId: Int? = entity.fieldId
        if (_tmpFieldId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFieldId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.entityType.toLong())
        statement.bindText(4, entity.fieldKey)
        statement.bindText(5, entity.label)
        statement.bindLong(6, entity.fieldType.toLong())
        val _tmpOptions: String? = entity.options
        if (_tmpOptions == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpOptions)
        }
        statement.bindLong(8, entity.required.toLong())
        statement.bindLong(9, entity.isUnique.toLong())
        val _tmpDefaultValue: String? = entity.defaultValue
        if (_tmpDefaultValue == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDefaultValue)
        }
        val _tmpValidationRegex: String? = entity.validationRegex
        if (_tmpValidationRegex == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpValidationRegex)
        }
        val _tmpMinVal: String? = entity.minVal
        if (_tmpMinVal == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMinVal)
        }
        val _tmpMaxVal: String? = entity.maxVal
        if (_tmpMaxVal == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMaxVal)
        }
        statement.bindLong(14, entity.sortOrder.toLong())
        statement.bindLong(15, entity.showInList.toLong())
        statement.bindLong(16, entity.status.toLong())
        statement.bindLong(17, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<CustomFieldEntity>() {
      protected override fun createQuery(): String = "UPDATE `CustomField` SET `fieldId` = ?,`adminId` = ?,`entityType` = ?,`fieldKey` = ?,`label` = ?,`fieldType` = ?,`options` = ?,`required` = ?,`isUnique` = ?,`defaultValue` = ?,`validationRegex` = ?,`minVal` = ?,`maxVal` = ?,`sortOrder` = ?,`showInList` = ?,`status` = ?,`lastModified` = ? WHERE `fieldId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomFieldEntity) {
        val _tmpFieldId: Int? = entity.fieldId
        if (_tmpFieldId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFieldId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.entityType.toLong())
        statement.bindText(4, entity.fieldKey)
        statement.bindText(5, entity.label)
        statement.bindLong(6, entity.fieldType.toLong())
        val _tmpOptions: String? = entity.options
        if (_tmpOptions == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpOptions)
        }
        statement.bindLong(8, entity.required.toLong())
        statement.bindLong(9, entity.isUnique.toLong())
        val _tmpDefaultValue: String? = entity.defaultValue
        if (_tmpDefaultValue == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDefaultValue)
        }
        val _tmpValidationRegex: String? = entity.validationRegex
        if (_tmpValidationRegex == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpValidationRegex)
        }
        val _tmpMinVal: String? = entity.minVal
        if (_tmpMinVal == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMinVal)
        }
        val _tmpMaxVal: String? = entity.maxVal
        if (_tmpMaxVal == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMaxVal)
        }
        statement.bindLong(14, entity.sortOrder.toLong())
        statement.bindLong(15, entity.showInList.toLong())
        statement.bindLong(16, entity.status.toLong())
        statement.bindLong(17, entity.lastModified)
        val _tmpFieldId_1: Int? = entity.fieldId
        if (_tmpFieldId_1 == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpFieldId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfDeletedRowEntity = EntityUpsertAdapter<DeletedRowEntity>(object : EntityInsertAdapter<DeletedRowEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `DeletedRow` (`rowId`,`rowType`,`lastModified`,`roomId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DeletedRowEntity) {
        statement.bindLong(1, entity.rowId.toLong())
        statement.bindLong(2, entity.rowType.toLong())
        statement.bindLong(3, entity.lastModified)
        val _tmpRoomId: Int? = entity.roomId
        if (_tmpRoomId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpRoomId.toLong())
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<DeletedRowEntity>() {
      protected override fun createQuery(): String = "UPDATE `DeletedRow` SET `rowId` = ?,`rowType` = ?,`lastModified` = ?,`roomId` = ? WHERE `roomId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DeletedRowEntity) {
        statement.bindLong(1, entity.rowId.toLong())
        statement.bindLong(2, entity.rowType.toLong())
        statement.bindLong(3, entity.lastModified)
        val _tmpRoomId: Int? = entity.roomId
        if (_tmpRoomId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpRoomId.toLong())
        }
        val _tmpRoomId_1: Int? = entity.roomId
        if (_tmpRoomId_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpRoomId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfExamEntity = EntityUpsertAdapter<ExamEntity>(object : EntityInsertAdapter<ExamEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Exam` (`examId`,`examContainerId`,`batchId`,`studentId`,`examMarks`,`isPresent`,`remarks`,`lastModified`,`componentMarks`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExamEntity) {
        val _tmpExamId: Int? = entity.examId
        if (_tmpExamId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExamId.toLong())
        }
        statement.bindLong(2, entity.examContainerId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        statement.bindDouble(5, entity.examMarks)
        val _tmp: Int = if (entity.isPresent) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRemarks)
        }
        statement.bindLong(8, entity.lastModified)
        val _tmpComponentMarks: String? = entity.componentMarks
        if (_tmpComponentMarks == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpComponentMarks)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ExamEntity>() {
      protected override fun createQuery(): String = "UPDATE `Exam` SET `examId` = ?,`examContainerId` = ?,`batchId` = ?,`studentId` = ?,`examMarks` = ?,`isPresent` = ?,`remarks` = ?,`lastModified` = ?,`componentMarks` = ? WHERE `examId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExamEntity) {
        val _tmpExamId: Int? = entity.examId
        if (_tmpExamId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExamId.toLong())
        }
        statement.bindLong(2, entity.examContainerId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        statement.bindDouble(5, entity.examMarks)
        val _tmp: Int = if (entity.isPresent) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRemarks)
        }
        statement.bindLong(8, entity.lastModified)
        val _tmpComponentMarks: String? = entity.componentMarks
        if (_tmpComponentMarks == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpComponentMarks)
        }
        val _tmpExamId_1: Int? = entity.examId
        if (_tmpExamId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpExamId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfExamContainerEntity = EntityUpsertAdapter<ExamContainerEntity>(object : EntityInsertAdapter<ExamContainerEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `ExamContainer` (`examContainerId`,`batchId`,`examDate`,`examTopic`,`examMaxMarks`,`passingMarks`,`examSeriesId`,`examTime`,`examDuration`,`subjectId`,`lastModified`,`components`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExamContainerEntity) {
        val _tmpExamContainerId: Int? = entity.examContainerId
        if (_tmpExamContainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExamContainerId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.examDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.examTopic)
        statement.bindDouble(5, entity.examMaxMarks)
        val _tmpPassingMarks: Double? = entity.passingMarks
        if (_tmpPassingMarks == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpPassingMarks)
        }
        val _tmpExamSeriesId: Int? = entity.examSeriesId
        if (_tmpExamSeriesId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpExamSeriesId.toLong())
        }
        val _tmpExamTime: String? = entity.examTime
        if (_tmpExamTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpExamTime)
        }
        val _tmpExamDuration: Int? = entity.examDuration
        if (_tmpExamDuration == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpExamDuration.toLong())
        }
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpSubjectId.toLong())
        }
        statement.bindLong(11, entity.lastModified)
        val _tmpComponents: String? = entity.components
        if (_tmpComponents == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpComponents)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ExamContainerEntity>() {
      protected override fun createQuery(): String = "UPDATE `ExamContainer` SET `examContainerId` = ?,`batchId` = ?,`examDate` = ?,`examTopic` = ?,`examMaxMarks` = ?,`passingMarks` = ?,`examSeriesId` = ?,`examTime` = ?,`examDuration` = ?,`subjectId` = ?,`lastModified` = ?,`components` = ? WHERE `examContainerId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExamContainerEntity) {
        val _tmpExamContainerId: Int? = entity.examContainerId
        if (_tmpExamContainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExamContainerId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.examDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.examTopic)
        statement.bindDouble(5, entity.examMaxMarks)
        val _tmpPassingMarks: Double? = entity.passingMarks
        if (_tmpPassingMarks == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpPassingMarks)
        }
        val _tmpExamSeriesId: Int? = entity.examSeriesId
        if (_tmpExamSeriesId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpExamSeriesId.toLong())
        }
        val _tmpExamTime: String? = entity.examTime
        if (_tmpExamTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpExamTime)
        }
        val _tmpExamDuration: Int? = entity.examDuration
        if (_tmpExamDuration == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpExamDuration.toLong())
        }
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpSubjectId.toLong())
        }
        statement.bindLong(11, entity.lastModified)
        val _tmpComponents: String? = entity.components
        if (_tmpComponents == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpComponents)
        }
        val _tmpExamContainerId_1: Int? = entity.examContainerId
        if (_tmpExamContainerId_1 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpExamContainerId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfExamSeriesEntity = EntityUpsertAdapter<ExamSeriesEntity>(object : EntityInsertAdapter<ExamSeriesEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `ExamSeries` (`examSeriesId`,`adminId`,`name`,`startDate`,`endDate`,`lastModified`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExamSeriesEntity) {
        statement.bindLong(1, entity.examSeriesId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.name)
        val _tmpStartDate: LocalDate? = entity.startDate
        val _tmp: Long?
        if (_tmpStartDate == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpStartDate)
        }
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp)
        }
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_1)
        }
        statement.bindLong(6, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<ExamSeriesEntity>() {
      protected override fun createQuery(): String = "UPDATE `ExamSeries` SET `examSeriesId` = ?,`adminId` = ?,`name` = ?,`startDate` = ?,`endDate` = ?,`lastModified` = ? WHERE `examSeriesId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExamSeriesEntity) {
        statement.bindLong(1, entity.examSeriesId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.name)
        val _tmpStartDate: LocalDate? = entity.startDate
        val _tmp: Long?
        if (_tmpStartDate == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpStartDate)
        }
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp)
        }
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_1)
        }
        statement.bindLong(6, entity.lastModified)
        statement.bindLong(7, entity.examSeriesId.toLong())
      }
    })
    this.__upsertAdapterOfFeeCategoryEntity = EntityUpsertAdapter<FeeCategoryEntity>(object : EntityInsertAdapter<FeeCategoryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FeeCategory` (`feeCategoryId`,`feeCategoryName`,`defaultFeeType`,`defaultAmount`,`lastModified`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeeCategoryEntity) {
        val _tmpFeeCategoryId: Int? = entity.feeCategoryId
        if (_tmpFeeCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeeCategoryId.toLong())
        }
        statement.bindText(2, entity.feeCategoryName)
        val _tmp: Int = FeeTypeConverter.toInt(entity.defaultFeeType)
        statement.bindLong(3, _tmp.toLong())
        statement.bindDouble(4, entity.defaultAmount)
        statement.bindLong(5, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<FeeCategoryEntity>() {
      protected override fun createQuery(): String = "UPDATE `FeeCategory` SET `feeCategoryId` = ?,`feeCategoryName` = ?,`defaultFeeType` = ?,`defaultAmount` = ?,`lastModified` = ? WHERE `feeCategoryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FeeCategoryEntity) {
        val _tmpFeeCategoryId: Int? = entity.feeCategoryId
        if (_tmpFeeCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeeCategoryId.toLong())
        }
        statement.bindText(2, entity.feeCategoryName)
        val _tmp: Int = FeeTypeConverter.toInt(entity.defaultFeeType)
        statement.bindLong(3, _tmp.toLong())
        statement.bindDouble(4, entity.defaultAmount)
        statement.bindLong(5, entity.lastModified)
        val _tmpFeeCategoryId_1: Int? = entity.feeCategoryId
        if (_tmpFeeCategoryId_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpFeeCategoryId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfFeePaymentEntity = EntityUpsertAdapter<FeePaymentEntity>(object : EntityInsertAdapter<FeePaymentEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FeePayment` (`feePaymentId`,`feeReceiptId`,`batchStudentRelationId`,`batchId`,`studentId`,`feeStudentRelationId`,`installmentId`,`installmentAsString`,`fromDate`,`toDate`,`paidAmount`,`discount`,`lateFee`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FeePaymentEntity) {
        val _tmpFeePaymentId: Int? = entity.feePaymentId
        if (_tmpFeePaymentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeePaymentId.toLong())
        }
        statement.bindLong(2, entity.feeReceiptId.toLong())
        statement.bindLong(3, entity.batchStudentRelationId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        statement.bindLong(5, entity.studentId.toLong())
        statement.bindLong(6, entity.feeStudentRelationId.toLong())
        val _tmpInstallmentId: Int? = entity.installmentId
        if (_tmpInstallmentId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpInstallmentId.toLong())
        }
        val _tmpInstallmentAsString: String? = entity.installmentAsString
        if (_tmpInstallmentAsString == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpInstallmentAsString)
        }
        val _tmpFromDate: LocalDate? = entity.fromDate
        val _tmp: Long?
        if (_tmpFromDate == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpFromDate)
        }
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp)
        }
        val _tmpToDate: LocalDate? = entity.toDate
        val _tmp_1: Long?
        if (_tmpToDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpToDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1)
        }
        statement.bindDouble(11, entity.paidAmount)
        statement.bindDouble(12, entity.discount)
        statement.bindDouble(13, entity.lateFee)
        statement.bindLong(14, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<FeePaymentEntity>() {
      protected override fun createQuery(): String = "UPDATE `FeePayment` SET `feePaymentId` = ?,`feeReceiptId` = ?,`batchStudentRelationId` = ?,`batchId` = ?,`studentId` = ?,`feeStudentRelationId` = ?,`installmentId` = ?,`installmentAsString` = ?,`fromDate` = ?,`toDate` = ?,`paidAmount` = ?,`discount` = ?,`lateFee` = ?,`lastModified` = ? WHERE `feePaymentId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FeePaymentEntity) {
        val _tmpFeePaymentId: Int? = entity.feePaymentId
        if (_tmpFeePaymentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpFeePaymentId.toLong())
        }
        statement.bindLong(2, entity.feeReceiptId.toLong())
        statement.bindLong(3, entity.batchStudentRelationId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        statement.bindLong(5, entity.studentId.toLong())
        statement.bindLong(6, entity.feeStudentRelationId.toLong())
        val _tmpInstallmentId: Int? = entity.installmentId
        if (_tmpInstallmentId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpInstallmentId.toLong())
        }
        val _tmpInstallmentAsString: String? = entity.installmentAsString
        if (_tmpInstallmentAsString == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpInstallmentAsString)
        }
        val _tmpFromDate: LocalDate? = entity.fromDate
        val _tmp: Long?
        if (_tmpFromDate == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpFromDate)
        }
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp)
        }
        val _tmpToDate: LocalDate? = entity.toDate
        val _tmp_1: Long?
        if (_tmpToDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpToDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1)
        }
        statement.bindDouble(11, entity.paidAmount)
        statement.bindDouble(12, entity.discount)
        statement.bindDouble(13, entity.lateFee)
        statement.bindLong(14, entity.lastModified)
        val _tmpFeePaymentId_1: Int? = entity.feePaymentId
        if (_tmpFeePaymentId_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpFeePaymentId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfFeeReceiptEntity = EntityUpsertAdapter<FeeReceiptEntity>(object : EntityInsertAdapter<FeeReceiptEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FeeReceipt` (`feeReceiptId`,`batchStudentRelationId`,`batchId`,`studentId`,`receiptNo`,`paymentDate`,`paymentMode`,`description`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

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
    }, object : EntityDeleteOrUpdateAdapter<FeeReceiptEntity>() {
      protected override fun createQuery(): String = "UPDATE `FeeReceipt` SET `feeReceiptId` = ?,`batchStudentRelationId` = ?,`batchId` = ?,`studentId` = ?,`receiptNo` = ?,`paymentDate` = ?,`paymentMode` = ?,`description` = ?,`lastModified` = ? WHERE `feeReceiptId` = ?"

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
        val _tmpFeeReceiptId_1: Int? = entity.feeReceiptId
        if (_tmpFeeReceiptId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpFeeReceiptId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfFeeStudentRelationEntity = EntityUpsertAdapter<FeeStudentRelationEntity>(object : EntityInsertAdapter<FeeStudentRelationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `FeeStudentRelation` (`feeStudentRelationId`,`feeCategoryId`,`studentId`,`batchStudentRelationId`,`batchId`,`feeType`,`feeAmount`,`isAdvance`,`partialFeeSupport`,`feeStartFromDate`,`feeEndOnDate`,`ignoreDueTill`,`description`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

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
    }, object : EntityDeleteOrUpdateAdapter<FeeStudentRelationEntity>() {
      protected override fun createQuery(): String = "UPDATE `FeeStudentRelation` SET `feeStudentRelationId` = ?,`feeCategoryId` = ?,`studentId` = ?,`batchStudentRelationId` = ?,`batchId` = ?,`feeType` = ?,`feeAmount` = ?,`isAdvance` = ?,`partialFeeSupport` = ?,`feeStartFromDate` = ?,`feeEndOnDate` = ?,`ignoreDueTill` = ?,`description` = ?,`lastModified` = ? WHERE `feeStudentRelationId` = ?"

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
        val _tmpFeeStudentRelationId_1: Int? = entity.feeStudentRelationId
        if (_tmpFeeStudentRelationId_1 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpFeeStudentRelationId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfHomeWorkEntity = EntityUpsertAdapter<HomeWorkEntity>(object : EntityInsertAdapter<HomeWorkEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `HomeWork` (`homeWorkId`,`homeWorkContainerId`,`batchId`,`studentId`,`batchStudentRelationId`,`date`,`status`,`homeWorkInfo`,`teacherRemark`,`parentRemark`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HomeWorkEntity) {
        val _tmpHomeWorkId: Int? = entity.homeWorkId
        if (_tmpHomeWorkId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpHomeWorkId.toLong())
        }
        val _tmpHomeWorkContainerId: Int? = entity.homeWorkContainerId
        if (_tmpHomeWorkContainerId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpHomeWorkContainerId.toLong())
        }
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        statement.bindLong(5, entity.batchStudentRelationId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(6, _tmp)
        val _tmp_1: Int = HomeWorkStatusTypeConvertor.toInt(entity.status)
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindText(8, entity.homeWorkInfo)
        val _tmpTeacherRemark: String? = entity.teacherRemark
        if (_tmpTeacherRemark == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTeacherRemark)
        }
        val _tmpParentRemark: String? = entity.parentRemark
        if (_tmpParentRemark == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpParentRemark)
        }
        statement.bindLong(11, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<HomeWorkEntity>() {
      protected override fun createQuery(): String = "UPDATE `HomeWork` SET `homeWorkId` = ?,`homeWorkContainerId` = ?,`batchId` = ?,`studentId` = ?,`batchStudentRelationId` = ?,`date` = ?,`status` = ?,`homeWorkInfo` = ?,`teacherRemark` = ?,`parentRemark` = ?,`lastModified` = ? WHERE `homeWorkId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HomeWorkEntity) {
        val _tmpHomeWorkId: Int? = entity.homeWorkId
        if (_tmpHomeWorkId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpHomeWorkId.toLong())
        }
        val _tmpHomeWorkContainerId: Int? = entity.homeWorkContainerId
        if (_tmpHomeWorkContainerId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpHomeWorkContainerId.toLong())
        }
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        statement.bindLong(5, entity.batchStudentRelationId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(6, _tmp)
        val _tmp_1: Int = HomeWorkStatusTypeConvertor.toInt(entity.status)
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindText(8, entity.homeWorkInfo)
        val _tmpTeacherRemark: String? = entity.teacherRemark
        if (_tmpTeacherRemark == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTeacherRemark)
        }
        val _tmpParentRemark: String? = entity.parentRemark
        if (_tmpParentRemark == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpParentRemark)
        }
        statement.bindLong(11, entity.lastModified)
        val _tmpHomeWorkId_1: Int? = entity.homeWorkId
        if (_tmpHomeWorkId_1 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpHomeWorkId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfHomeWorkContainerEntity = EntityUpsertAdapter<HomeWorkContainerEntity>(object : EntityInsertAdapter<HomeWorkContainerEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `HomeWorkContainer` (`homeWorkContainerId`,`batchId`,`date`,`homeWorkInfo`,`attachmentFileIds`,`lastModified`,`dueDate`,`subjectId`,`sectionId`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HomeWorkContainerEntity) {
        val _tmpHomeWorkContainerId: Int? = entity.homeWorkContainerId
        if (_tmpHomeWorkContainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpHomeWorkContainerId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(3, _tmp)
        val _tmpHomeWorkInfo: String? = entity.homeWorkInfo
        if (_tmpHomeWorkInfo == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpHomeWorkInfo)
        }
        val _tmpAttachmentFileIds: List<AttachmentFileInfo>? = entity.attachmentFileIds
        val _tmp_1: String? = __roomTypeConvertor.attachmentFileInfoListToString(_tmpAttachmentFileIds)
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_1)
        }
        statement.bindLong(6, entity.lastModified)
        val _tmpDueDate: LocalDate? = entity.dueDate
        val _tmp_2: Long?
        if (_tmpDueDate == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = __roomTypeConvertor.dateToLong(_tmpDueDate)
        }
        if (_tmp_2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_2)
        }
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSubjectId.toLong())
        }
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpSectionId.toLong())
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<HomeWorkContainerEntity>() {
      protected override fun createQuery(): String = "UPDATE `HomeWorkContainer` SET `homeWorkContainerId` = ?,`batchId` = ?,`date` = ?,`homeWorkInfo` = ?,`attachmentFileIds` = ?,`lastModified` = ?,`dueDate` = ?,`subjectId` = ?,`sectionId` = ? WHERE `homeWorkContainerId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HomeWorkContainerEntity) {
        val _tmpHomeWorkContainerId: Int? = entity.homeWorkContainerId
        if (_tmpHomeWorkContainerId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpHomeWorkContainerId.toLong())
        }
        statement.bindLong(2, entity.batchId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.date)
        statement.bindLong(3, _tmp)
        val _tmpHomeWorkInfo: String? = entity.homeWorkInfo
        if (_tmpHomeWorkInfo == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpHomeWorkInfo)
        }
        val _tmpAttachmentFileIds: List<AttachmentFileInfo>? = entity.attachmentFileIds
        val _tmp_1: String? = __roomTypeConvertor.attachmentFileInfoListToString(_tmpAttachmentFileIds)
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_1)
        }
        statement.bindLong(6, entity.lastModified)
        val _tmpDueDate: LocalDate? = entity.dueDate
        val _tmp_2: Long?
        if (_tmpDueDate == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = __roomTypeConvertor.dateToLong(_tmpDueDate)
        }
        if (_tmp_2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_2)
        }
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSubjectId.toLong())
        }
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpSectionId.toLong())
        }
        val _tmpHomeWorkContainerId_1: Int? = entity.homeWorkContainerId
        if (_tmpHomeWorkContainerId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpHomeWorkContainerId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfInstallmentEntity = EntityUpsertAdapter<InstallmentEntity>(object : EntityInsertAdapter<InstallmentEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Installment` (`installmentId`,`feeStudentRelationId`,`studentId`,`batchStudentRelationId`,`batchId`,`label`,`installmentAmount`,`installmentDueDate`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: InstallmentEntity) {
        val _tmpInstallmentId: Int? = entity.installmentId
        if (_tmpInstallmentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpInstallmentId.toLong())
        }
        statement.bindLong(2, entity.feeStudentRelationId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchStudentRelationId.toLong())
        statement.bindLong(5, entity.batchId.toLong())
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLabel)
        }
        statement.bindDouble(7, entity.installmentAmount)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.installmentDueDate)
        statement.bindLong(8, _tmp)
        statement.bindLong(9, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<InstallmentEntity>() {
      protected override fun createQuery(): String = "UPDATE `Installment` SET `installmentId` = ?,`feeStudentRelationId` = ?,`studentId` = ?,`batchStudentRelationId` = ?,`batchId` = ?,`label` = ?,`installmentAmount` = ?,`installmentDueDate` = ?,`lastModified` = ? WHERE `installmentId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: InstallmentEntity) {
        val _tmpInstallmentId: Int? = entity.installmentId
        if (_tmpInstallmentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpInstallmentId.toLong())
        }
        statement.bindLong(2, entity.feeStudentRelationId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchStudentRelationId.toLong())
        statement.bindLong(5, entity.batchId.toLong())
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLabel)
        }
        statement.bindDouble(7, entity.installmentAmount)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.installmentDueDate)
        statement.bindLong(8, _tmp)
        statement.bindLong(9, entity.lastModified)
        val _tmpInstallmentId_1: Int? = entity.installmentId
        if (_tmpInstallmentId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpInstallmentId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfLateFeeRuleEntity = EntityUpsertAdapter<LateFeeRuleEntity>(object : EntityInsertAdapter<LateFeeRuleEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `LateFeeRule` (`lateFeeRuleId`,`mode`,`amount`,`percent`,`graceDays`,`maxCap`,`slabs`,`lastModified`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LateFeeRuleEntity) {
        val _tmpLateFeeRuleId: Int? = entity.lateFeeRuleId
        if (_tmpLateFeeRuleId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLateFeeRuleId.toLong())
        }
        val _tmp: Int = LateFeeModeConverter.toInt(entity.mode)
        statement.bindLong(2, _tmp.toLong())
        statement.bindDouble(3, entity.amount)
        statement.bindDouble(4, entity.percent)
        statement.bindLong(5, entity.graceDays.toLong())
        val _tmpMaxCap: Double? = entity.maxCap
        if (_tmpMaxCap == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpMaxCap)
        }
        val _tmpSlabs: List<LateFeeSlab>? = entity.slabs
        val _tmp_1: String? = __roomTypeConvertor.lateFeeSlabListToString(_tmpSlabs)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        statement.bindLong(8, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<LateFeeRuleEntity>() {
      protected override fun createQuery(): String = "UPDATE `LateFeeRule` SET `lateFeeRuleId` = ?,`mode` = ?,`amount` = ?,`percent` = ?,`graceDays` = ?,`maxCap` = ?,`slabs` = ?,`lastModified` = ? WHERE `lateFeeRuleId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LateFeeRuleEntity) {
        val _tmpLateFeeRuleId: Int? = entity.lateFeeRuleId
        if (_tmpLateFeeRuleId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLateFeeRuleId.toLong())
        }
        val _tmp: Int = LateFeeModeConverter.toInt(entity.mode)
        statement.bindLong(2, _tmp.toLong())
        statement.bindDouble(3, entity.amount)
        statement.bindDouble(4, entity.percent)
        statement.bindLong(5, entity.graceDays.toLong())
        val _tmpMaxCap: Double? = entity.maxCap
        if (_tmpMaxCap == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpMaxCap)
        }
        val _tmpSlabs: List<LateFeeSlab>? = entity.slabs
        val _tmp_1: String? = __roomTypeConvertor.lateFeeSlabListToString(_tmpSlabs)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        statement.bindLong(8, entity.lastModified)
        val _tmpLateFeeRuleId_1: Int? = entity.lateFeeRuleId
        if (_tmpLateFeeRuleId_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLateFeeRuleId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfLeaveEntity = EntityUpsertAdapter<LeaveEntity>(object : EntityInsertAdapter<LeaveEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `LeaveRequest` (`leaveId`,`subjectType`,`subjectId`,`fromDate`,`toDate`,`reason`,`leaveType`,`status`,`appliedByStaffId`,`reviewedByStaffId`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LeaveEntity) {
        val _tmpLeaveId: Int? = entity.leaveId
        if (_tmpLeaveId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLeaveId.toLong())
        }
        val _tmp: Int = LeaveSubjectTypeConverter.toInt(entity.subjectType)
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.subjectId.toLong())
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.fromDate)
        statement.bindLong(4, _tmp_1)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.toDate)
        statement.bindLong(5, _tmp_2)
        val _tmpReason: String? = entity.reason
        if (_tmpReason == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpReason)
        }
        val _tmp_3: Int = LeaveTypeConverter.toInt(entity.leaveType)
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = LeaveStatusConverter.toInt(entity.status)
        statement.bindLong(8, _tmp_4.toLong())
        val _tmpAppliedByStaffId: Int? = entity.appliedByStaffId
        if (_tmpAppliedByStaffId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpAppliedByStaffId.toLong())
        }
        val _tmpReviewedByStaffId: Int? = entity.reviewedByStaffId
        if (_tmpReviewedByStaffId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReviewedByStaffId.toLong())
        }
        statement.bindLong(11, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<LeaveEntity>() {
      protected override fun createQuery(): String = "UPDATE `LeaveRequest` SET `leaveId` = ?,`subjectType` = ?,`subjectId` = ?,`fromDate` = ?,`toDate` = ?,`reason` = ?,`leaveType` = ?,`status` = ?,`appliedByStaffId` = ?,`reviewedByStaffId` = ?,`lastModified` = ? WHERE `leaveId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LeaveEntity) {
        val _tmpLeaveId: Int? = entity.leaveId
        if (_tmpLeaveId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLeaveId.toLong())
        }
        val _tmp: Int = LeaveSubjectTypeConverter.toInt(entity.subjectType)
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.subjectId.toLong())
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.fromDate)
        statement.bindLong(4, _tmp_1)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.toDate)
        statement.bindLong(5, _tmp_2)
        val _tmpReason: String? = entity.reason
        if (_tmpReason == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpReason)
        }
        val _tmp_3: Int = LeaveTypeConverter.toInt(entity.leaveType)
        statement.bindLong(7, _tmp_3.toLong())
        val _tmp_4: Int = LeaveStatusConverter.toInt(entity.status)
        statement.bindLong(8, _tmp_4.toLong())
        val _tmpAppliedByStaffId: Int? = entity.appliedByStaffId
        if (_tmpAppliedByStaffId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpAppliedByStaffId.toLong())
        }
        val _tmpReviewedByStaffId: Int? = entity.reviewedByStaffId
        if (_tmpReviewedByStaffId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpReviewedByStaffId.toLong())
        }
        statement.bindLong(11, entity.lastModified)
        val _tmpLeaveId_1: Int? = entity.leaveId
        if (_tmpLeaveId_1 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLeaveId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfPaymentConfirmationEntity = EntityUpsertAdapter<PaymentConfirmationEntity>(object : EntityInsertAdapter<PaymentConfirmationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `PaymentConfirmation` (`confirmationId`,`adminId`,`studentId`,`batchId`,`screenshotFileId`,`verifiedStatus`,`uploadDate`,`reviewedDate`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentConfirmationEntity) {
        val _tmpConfirmationId: Int? = entity.confirmationId
        if (_tmpConfirmationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpConfirmationId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        statement.bindText(5, entity.screenshotFileId)
        statement.bindLong(6, entity.verifiedStatus.toLong())
        val _tmpUploadDate: Long? = entity.uploadDate
        if (_tmpUploadDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUploadDate)
        }
        val _tmpReviewedDate: Long? = entity.reviewedDate
        if (_tmpReviewedDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpReviewedDate)
        }
        statement.bindLong(9, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<PaymentConfirmationEntity>() {
      protected override fun createQuery(): String = "UPDATE `PaymentConfirmation` SET `confirmationId` = ?,`adminId` = ?,`studentId` = ?,`batchId` = ?,`screenshotFileId` = ?,`verifiedStatus` = ?,`uploadDate` = ?,`reviewedDate` = ?,`lastModified` = ? WHERE `confirmationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentConfirmationEntity) {
        val _tmpConfirmationId: Int? = entity.confirmationId
        if (_tmpConfirmationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpConfirmationId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        statement.bindLong(4, entity.batchId.toLong())
        statement.bindText(5, entity.screenshotFileId)
        statement.bindLong(6, entity.verifiedStatus.toLong())
        val _tmpUploadDate: Long? = entity.uploadDate
        if (_tmpUploadDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpUploadDate)
        }
        val _tmpReviewedDate: Long? = entity.reviewedDate
        if (_tmpReviewedDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpReviewedDate)
        }
        statement.bindLong(9, entity.lastModified)
        val _tmpConfirmationId_1: Int? = entity.confirmationId
        if (_tmpConfirmationId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpConfirmationId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfPeriodDefinitionEntity = EntityUpsertAdapter<PeriodDefinitionEntity>(object : EntityInsertAdapter<PeriodDefinitionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `PeriodDefinition` (`periodDefinitionId`,`adminId`,`batchId`,`label`,`duration`,`isBreak`,`sortOrder`,`lastModified`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PeriodDefinitionEntity) {
        statement.bindLong(1, entity.periodDefinitionId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.label)
        statement.bindLong(5, entity.duration.toLong())
        val _tmp: Int = if (entity.isBreak) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.sortOrder.toLong())
        statement.bindLong(8, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<PeriodDefinitionEntity>() {
      protected override fun createQuery(): String = "UPDATE `PeriodDefinition` SET `periodDefinitionId` = ?,`adminId` = ?,`batchId` = ?,`label` = ?,`duration` = ?,`isBreak` = ?,`sortOrder` = ?,`lastModified` = ? WHERE `periodDefinitionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PeriodDefinitionEntity) {
        statement.bindLong(1, entity.periodDefinitionId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.label)
        statement.bindLong(5, entity.duration.toLong())
        val _tmp: Int = if (entity.isBreak) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.sortOrder.toLong())
        statement.bindLong(8, entity.lastModified)
        statement.bindLong(9, entity.periodDefinitionId.toLong())
      }
    })
    this.__upsertAdapterOfPollEntity = EntityUpsertAdapter<PollEntity>(object : EntityInsertAdapter<PollEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Poll` (`pollId`,`adminId`,`question`,`targetType`,`targetBatchIds`,`showResultsToStudents`,`endDate`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PollEntity) {
        val _tmpPollId: Int? = entity.pollId
        if (_tmpPollId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.question)
        statement.bindText(4, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTargetBatchIds)
        }
        val _tmp: Int = if (entity.showResultsToStudents) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<PollEntity>() {
      protected override fun createQuery(): String = "UPDATE `Poll` SET `pollId` = ?,`adminId` = ?,`question` = ?,`targetType` = ?,`targetBatchIds` = ?,`showResultsToStudents` = ?,`endDate` = ?,`createdAt` = ?,`lastModified` = ? WHERE `pollId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PollEntity) {
        val _tmpPollId: Int? = entity.pollId
        if (_tmpPollId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.question)
        statement.bindText(4, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTargetBatchIds)
        }
        val _tmp: Int = if (entity.showResultsToStudents) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_1: Long?
        if (_tmpEndDate == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.lastModified)
        val _tmpPollId_1: Int? = entity.pollId
        if (_tmpPollId_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpPollId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfPollOptionEntity = EntityUpsertAdapter<PollOptionEntity>(object : EntityInsertAdapter<PollOptionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `PollOption` (`pollOptionId`,`adminId`,`pollId`,`optionText`,`sortOrder`,`lastModified`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PollOptionEntity) {
        val _tmpPollOptionId: Int? = entity.pollOptionId
        if (_tmpPollOptionId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollOptionId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.pollId.toLong())
        statement.bindText(4, entity.optionText)
        statement.bindLong(5, entity.sortOrder.toLong())
        statement.bindLong(6, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<PollOptionEntity>() {
      protected override fun createQuery(): String = "UPDATE `PollOption` SET `pollOptionId` = ?,`adminId` = ?,`pollId` = ?,`optionText` = ?,`sortOrder` = ?,`lastModified` = ? WHERE `pollOptionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PollOptionEntity) {
        val _tmpPollOptionId: Int? = entity.pollOptionId
        if (_tmpPollOptionId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollOptionId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.pollId.toLong())
        statement.bindText(4, entity.optionText)
        statement.bindLong(5, entity.sortOrder.toLong())
        statement.bindLong(6, entity.lastModified)
        val _tmpPollOptionId_1: Int? = entity.pollOptionId
        if (_tmpPollOptionId_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPollOptionId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfPollVoteEntity = EntityUpsertAdapter<PollVoteEntity>(object : EntityInsertAdapter<PollVoteEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `PollVote` (`pollVoteId`,`adminId`,`pollId`,`studentId`,`selectedPollOptionId`,`votedAt`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PollVoteEntity) {
        val _tmpPollVoteId: Int? = entity.pollVoteId
        if (_tmpPollVoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollVoteId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.pollId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        val _tmpSelectedPollOptionId: Int? = entity.selectedPollOptionId
        if (_tmpSelectedPollOptionId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpSelectedPollOptionId.toLong())
        }
        val _tmpVotedAt: Long? = entity.votedAt
        if (_tmpVotedAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpVotedAt)
        }
        statement.bindLong(7, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<PollVoteEntity>() {
      protected override fun createQuery(): String = "UPDATE `PollVote` SET `pollVoteId` = ?,`adminId` = ?,`pollId` = ?,`studentId` = ?,`selectedPollOptionId` = ?,`votedAt` = ?,`lastModified` = ? WHERE `pollVoteId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PollVoteEntity) {
        val _tmpPollVoteId: Int? = entity.pollVoteId
        if (_tmpPollVoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPollVoteId.toLong())
        }
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.pollId.toLong())
        statement.bindLong(4, entity.studentId.toLong())
        val _tmpSelectedPollOptionId: Int? = entity.selectedPollOptionId
        if (_tmpSelectedPollOptionId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpSelectedPollOptionId.toLong())
        }
        val _tmpVotedAt: Long? = entity.votedAt
        if (_tmpVotedAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpVotedAt)
        }
        statement.bindLong(7, entity.lastModified)
        val _tmpPollVoteId_1: Int? = entity.pollVoteId
        if (_tmpPollVoteId_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpPollVoteId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfSectionEntity = EntityUpsertAdapter<SectionEntity>(object : EntityInsertAdapter<SectionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Section` (`sectionId`,`adminId`,`batchId`,`name`,`classTeacherId`,`lastModified`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
        statement.bindLong(1, entity.sectionId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.name)
        val _tmpClassTeacherId: Int? = entity.classTeacherId
        if (_tmpClassTeacherId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpClassTeacherId.toLong())
        }
        statement.bindLong(6, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<SectionEntity>() {
      protected override fun createQuery(): String = "UPDATE `Section` SET `sectionId` = ?,`adminId` = ?,`batchId` = ?,`name` = ?,`classTeacherId` = ?,`lastModified` = ? WHERE `sectionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SectionEntity) {
        statement.bindLong(1, entity.sectionId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.name)
        val _tmpClassTeacherId: Int? = entity.classTeacherId
        if (_tmpClassTeacherId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpClassTeacherId.toLong())
        }
        statement.bindLong(6, entity.lastModified)
        statement.bindLong(7, entity.sectionId.toLong())
      }
    })
    this.__upsertAdapterOfStaffEntity = EntityUpsertAdapter<StaffEntity>(object : EntityInsertAdapter<StaffEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Staff` (`staffId`,`name`,`pic`,`mobile`,`mobile2`,`address`,`gender`,`position`,`salaryType`,`salary`,`startDate`,`endDate`,`qualification`,`status`,`password`,`lastModified`,`customFields`,`paidLeaveDays`,`paidLeavePer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffEntity) {
        val _tmpStaffId: Int? = entity.staffId
        if (_tmpStaffId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStaffId.toLong())
        }
        statement.bindText(2, entity.name)
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPic)
        }
        statement.bindText(4, entity.mobile)
        statement.bindText(5, entity.mobile2)
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAddress)
        }
        val _tmp: Int = GenderTypeConvertor.genderToInt(entity.gender)
        statement.bindLong(7, _tmp.toLong())
        val _tmpPosition: String? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPosition)
        }
        val _tmp_1: Int = SalaryTypeConverter.toInt(entity.salaryType)
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindDouble(10, entity.salary)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.startDate)
        statement.bindLong(11, _tmp_2)
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_3: Long?
        if (_tmpEndDate == null) {
          _tmp_3 = null
        } else {
          _tmp_3 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_3)
        }
        val _tmpQualification: String? = entity.qualification
        if (_tmpQualification == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpQualification)
        }
        val _tmp_4: Int = ActiveCloseStatusTypeConverter.toInt(entity.status)
        statement.bindLong(14, _tmp_4.toLong())
        statement.bindText(15, entity.password)
        statement.bindLong(16, entity.lastModified)
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpCustomFields)
        }
        val _tmpPaidLeaveDays: Double? = entity.paidLeaveDays
        if (_tmpPaidLeaveDays == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpPaidLeaveDays)
        }
        val _tmpPaidLeavePer: String? = entity.paidLeavePer
        if (_tmpPaidLeavePer == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPaidLeavePer)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffEntity>() {
      protected override fun createQuery(): String = "UPDATE `Staff` SET `staffId` = ?,`name` = ?,`pic` = ?,`mobile` = ?,`mobile2` = ?,`address` = ?,`gender` = ?,`position` = ?,`salaryType` = ?,`salary` = ?,`startDate` = ?,`endDate` = ?,`qualification` = ?,`status` = ?,`password` = ?,`lastModified` = ?,`customFields` = ?,`paidLeaveDays` = ?,`paidLeavePer` = ? WHERE `staffId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffEntity) {
        val _tmpStaffId: Int? = entity.staffId
        if (_tmpStaffId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStaffId.toLong())
        }
        statement.bindText(2, entity.name)
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPic)
        }
        statement.bindText(4, entity.mobile)
        statement.bindText(5, entity.mobile2)
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAddress)
        }
        val _tmp: Int = GenderTypeConvertor.genderToInt(entity.gender)
        statement.bindLong(7, _tmp.toLong())
        val _tmpPosition: String? = entity.position
        if (_tmpPosition == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPosition)
        }
        val _tmp_1: Int = SalaryTypeConverter.toInt(entity.salaryType)
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindDouble(10, entity.salary)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.startDate)
        statement.bindLong(11, _tmp_2)
        val _tmpEndDate: LocalDate? = entity.endDate
        val _tmp_3: Long?
        if (_tmpEndDate == null) {
          _tmp_3 = null
        } else {
          _tmp_3 = __roomTypeConvertor.dateToLong(_tmpEndDate)
        }
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_3)
        }
        val _tmpQualification: String? = entity.qualification
        if (_tmpQualification == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpQualification)
        }
        val _tmp_4: Int = ActiveCloseStatusTypeConverter.toInt(entity.status)
        statement.bindLong(14, _tmp_4.toLong())
        statement.bindText(15, entity.password)
        statement.bindLong(16, entity.lastModified)
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpCustomFields)
        }
        val _tmpPaidLeaveDays: Double? = entity.paidLeaveDays
        if (_tmpPaidLeaveDays == null) {
          statement.bindNull(18)
        } else {
          statement.bindDouble(18, _tmpPaidLeaveDays)
        }
        val _tmpPaidLeavePer: String? = entity.paidLeavePer
        if (_tmpPaidLeavePer == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPaidLeavePer)
        }
        val _tmpStaffId_1: Int? = entity.staffId
        if (_tmpStaffId_1 == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpStaffId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStudentEntity = EntityUpsertAdapter<StudentEntity>(object : EntityInsertAdapter<StudentEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Student` (`studentId`,`pic`,`name`,`father`,`mother`,`dob`,`gender`,`mobileW`,`mobileT`,`address`,`aadharNumber`,`caste`,`schoolName`,`rollNumber`,`standard`,`status`,`password`,`lastSeen`,`lastModified`,`customFields`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEntity) {
        val _tmpStudentId: Int? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStudentId.toLong())
        }
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPic)
        }
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.father)
        val _tmpMother: String? = entity.mother
        if (_tmpMother == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMother)
        }
        val _tmpDob: LocalDate? = entity.dob
        val _tmp: Long?
        if (_tmpDob == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpDob)
        }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        val _tmp_1: Int = GenderTypeConvertor.genderToInt(entity.gender)
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindText(8, entity.mobileW)
        statement.bindText(9, entity.mobileT)
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAddress)
        }
        val _tmpAadharNumber: String? = entity.aadharNumber
        if (_tmpAadharNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAadharNumber)
        }
        val _tmpCaste: String? = entity.caste
        if (_tmpCaste == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCaste)
        }
        val _tmpSchoolName: String? = entity.schoolName
        if (_tmpSchoolName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSchoolName)
        }
        val _tmpRollNumber: Int? = entity.rollNumber
        if (_tmpRollNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpRollNumber.toLong())
        }
        val _tmpStandard: String? = entity.standard
        if (_tmpStandard == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpStandard)
        }
        val _tmp_2: Int = ActiveCloseStatusTypeConverter.toInt(entity.status)
        statement.bindLong(16, _tmp_2.toLong())
        statement.bindText(17, entity.password)
        val _tmpLastSeen: Long? = entity.lastSeen
        if (_tmpLastSeen == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpLastSeen)
        }
        statement.bindLong(19, entity.lastModified)
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCustomFields)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<StudentEntity>() {
      protected override fun createQuery(): String = "UPDATE `Student` SET `studentId` = ?,`pic` = ?,`name` = ?,`father` = ?,`mother` = ?,`dob` = ?,`gender` = ?,`mobileW` = ?,`mobileT` = ?,`address` = ?,`aadharNumber` = ?,`caste` = ?,`schoolName` = ?,`rollNumber` = ?,`standard` = ?,`status` = ?,`password` = ?,`lastSeen` = ?,`lastModified` = ?,`customFields` = ? WHERE `studentId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEntity) {
        val _tmpStudentId: Int? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStudentId.toLong())
        }
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPic)
        }
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.father)
        val _tmpMother: String? = entity.mother
        if (_tmpMother == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMother)
        }
        val _tmpDob: LocalDate? = entity.dob
        val _tmp: Long?
        if (_tmpDob == null) {
          _tmp = null
        } else {
          _tmp = __roomTypeConvertor.dateToLong(_tmpDob)
        }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        val _tmp_1: Int = GenderTypeConvertor.genderToInt(entity.gender)
        statement.bindLong(7, _tmp_1.toLong())
        statement.bindText(8, entity.mobileW)
        statement.bindText(9, entity.mobileT)
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAddress)
        }
        val _tmpAadharNumber: String? = entity.aadharNumber
        if (_tmpAadharNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAadharNumber)
        }
        val _tmpCaste: String? = entity.caste
        if (_tmpCaste == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCaste)
        }
        val _tmpSchoolName: String? = entity.schoolName
        if (_tmpSchoolName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSchoolName)
        }
        val _tmpRollNumber: Int? = entity.rollNumber
        if (_tmpRollNumber == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpRollNumber.toLong())
        }
        val _tmpStandard: String? = entity.standard
        if (_tmpStandard == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpStandard)
        }
        val _tmp_2: Int = ActiveCloseStatusTypeConverter.toInt(entity.status)
        statement.bindLong(16, _tmp_2.toLong())
        statement.bindText(17, entity.password)
        val _tmpLastSeen: Long? = entity.lastSeen
        if (_tmpLastSeen == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpLastSeen)
        }
        statement.bindLong(19, entity.lastModified)
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCustomFields)
        }
        val _tmpStudentId_1: Int? = entity.studentId
        if (_tmpStudentId_1 == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpStudentId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStudyMaterialEntity = EntityUpsertAdapter<StudyMaterialEntity>(object : EntityInsertAdapter<StudyMaterialEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StudyMaterial` (`materialId`,`adminId`,`title`,`description`,`fileId`,`fileName`,`mimeType`,`sizeBytes`,`subject`,`targetType`,`targetBatchIds`,`uploadedByStaffId`,`isActive`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudyMaterialEntity) {
        statement.bindLong(1, entity.materialId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        statement.bindText(5, entity.fileId)
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFileName)
        }
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMimeType)
        }
        statement.bindLong(8, entity.sizeBytes)
        val _tmpSubject: String? = entity.subject
        if (_tmpSubject == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSubject)
        }
        statement.bindText(10, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTargetBatchIds)
        }
        val _tmpUploadedByStaffId: Int? = entity.uploadedByStaffId
        if (_tmpUploadedByStaffId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpUploadedByStaffId.toLong())
        }
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<StudyMaterialEntity>() {
      protected override fun createQuery(): String = "UPDATE `StudyMaterial` SET `materialId` = ?,`adminId` = ?,`title` = ?,`description` = ?,`fileId` = ?,`fileName` = ?,`mimeType` = ?,`sizeBytes` = ?,`subject` = ?,`targetType` = ?,`targetBatchIds` = ?,`uploadedByStaffId` = ?,`isActive` = ?,`createdAt` = ?,`lastModified` = ? WHERE `materialId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StudyMaterialEntity) {
        statement.bindLong(1, entity.materialId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindText(3, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        statement.bindText(5, entity.fileId)
        val _tmpFileName: String? = entity.fileName
        if (_tmpFileName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpFileName)
        }
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMimeType)
        }
        statement.bindLong(8, entity.sizeBytes)
        val _tmpSubject: String? = entity.subject
        if (_tmpSubject == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSubject)
        }
        statement.bindText(10, entity.targetType)
        val _tmpTargetBatchIds: String? = entity.targetBatchIds
        if (_tmpTargetBatchIds == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTargetBatchIds)
        }
        val _tmpUploadedByStaffId: Int? = entity.uploadedByStaffId
        if (_tmpUploadedByStaffId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpUploadedByStaffId.toLong())
        }
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.lastModified)
        statement.bindLong(16, entity.materialId.toLong())
      }
    })
    this.__upsertAdapterOfSubjectEntity = EntityUpsertAdapter<SubjectEntity>(object : EntityInsertAdapter<SubjectEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Subject` (`subjectId`,`adminId`,`batchId`,`name`,`lastModified`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SubjectEntity) {
        statement.bindLong(1, entity.subjectId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<SubjectEntity>() {
      protected override fun createQuery(): String = "UPDATE `Subject` SET `subjectId` = ?,`adminId` = ?,`batchId` = ?,`name` = ?,`lastModified` = ? WHERE `subjectId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SubjectEntity) {
        statement.bindLong(1, entity.subjectId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.lastModified)
        statement.bindLong(6, entity.subjectId.toLong())
      }
    })
    this.__upsertAdapterOfTimetableSlotEntity = EntityUpsertAdapter<TimetableSlotEntity>(object : EntityInsertAdapter<TimetableSlotEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `TimetableSlot` (`timetableSlotId`,`adminId`,`periodDefinitionId`,`sectionId`,`dayOfWeek`,`subjectId`,`staffId`,`lastModified`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TimetableSlotEntity) {
        statement.bindLong(1, entity.timetableSlotId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.periodDefinitionId.toLong())
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpSectionId.toLong())
        }
        statement.bindLong(5, entity.dayOfWeek.toLong())
        statement.bindLong(6, entity.subjectId.toLong())
        statement.bindLong(7, entity.staffId.toLong())
        statement.bindLong(8, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<TimetableSlotEntity>() {
      protected override fun createQuery(): String = "UPDATE `TimetableSlot` SET `timetableSlotId` = ?,`adminId` = ?,`periodDefinitionId` = ?,`sectionId` = ?,`dayOfWeek` = ?,`subjectId` = ?,`staffId` = ?,`lastModified` = ? WHERE `timetableSlotId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TimetableSlotEntity) {
        statement.bindLong(1, entity.timetableSlotId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.periodDefinitionId.toLong())
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpSectionId.toLong())
        }
        statement.bindLong(5, entity.dayOfWeek.toLong())
        statement.bindLong(6, entity.subjectId.toLong())
        statement.bindLong(7, entity.staffId.toLong())
        statement.bindLong(8, entity.lastModified)
        statement.bindLong(9, entity.timetableSlotId.toLong())
      }
    })
    this.__upsertAdapterOfAdmissionFormEntity = EntityUpsertAdapter<AdmissionFormEntity>(object : EntityInsertAdapter<AdmissionFormEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `AdmissionForm` (`formId`,`adminId`,`status`,`name`,`father`,`mother`,`dob`,`gender`,`mobileT`,`mobileW`,`address`,`aadharNumber`,`caste`,`schoolName`,`standard`,`pic`,`batchId`,`customFields`,`submittedAt`,`reviewedAt`,`reviewedBy`,`studentId`,`rejectReason`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AdmissionFormEntity) {
        statement.bindLong(1, entity.formId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.status.toLong())
        statement.bindText(4, entity.name)
        val _tmpFather: String? = entity.father
        if (_tmpFather == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFather)
        }
        val _tmpMother: String? = entity.mother
        if (_tmpMother == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMother)
        }
        val _tmpDob: String? = entity.dob
        if (_tmpDob == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDob)
        }
        val _tmpGender: Int? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpGender.toLong())
        }
        statement.bindText(9, entity.mobileT)
        val _tmpMobileW: String? = entity.mobileW
        if (_tmpMobileW == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpMobileW)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddress)
        }
        val _tmpAadharNumber: String? = entity.aadharNumber
        if (_tmpAadharNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAadharNumber)
        }
        val _tmpCaste: String? = entity.caste
        if (_tmpCaste == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCaste)
        }
        val _tmpSchoolName: String? = entity.schoolName
        if (_tmpSchoolName == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpSchoolName)
        }
        val _tmpStandard: String? = entity.standard
        if (_tmpStandard == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpStandard)
        }
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPic)
        }
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpBatchId.toLong())
        }
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpCustomFields)
        }
        statement.bindLong(19, entity.submittedAt)
        val _tmpReviewedAt: Long? = entity.reviewedAt
        if (_tmpReviewedAt == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpReviewedAt)
        }
        val _tmpReviewedBy: String? = entity.reviewedBy
        if (_tmpReviewedBy == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpReviewedBy)
        }
        val _tmpStudentId: Int? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpStudentId.toLong())
        }
        val _tmpRejectReason: String? = entity.rejectReason
        if (_tmpRejectReason == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRejectReason)
        }
        statement.bindLong(24, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<AdmissionFormEntity>() {
      protected override fun createQuery(): String = "UPDATE `AdmissionForm` SET `formId` = ?,`adminId` = ?,`status` = ?,`name` = ?,`father` = ?,`mother` = ?,`dob` = ?,`gender` = ?,`mobileT` = ?,`mobileW` = ?,`address` = ?,`aadharNumber` = ?,`caste` = ?,`schoolName` = ?,`standard` = ?,`pic` = ?,`batchId` = ?,`customFields` = ?,`submittedAt` = ?,`reviewedAt` = ?,`reviewedBy` = ?,`studentId` = ?,`rejectReason` = ?,`lastModified` = ? WHERE `formId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AdmissionFormEntity) {
        statement.bindLong(1, entity.formId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.status.toLong())
        statement.bindText(4, entity.name)
        val _tmpFather: String? = entity.father
        if (_tmpFather == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFather)
        }
        val _tmpMother: String? = entity.mother
        if (_tmpMother == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMother)
        }
        val _tmpDob: String? = entity.dob
        if (_tmpDob == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDob)
        }
        val _tmpGender: Int? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpGender.toLong())
        }
        statement.bindText(9, entity.mobileT)
        val _tmpMobileW: String? = entity.mobileW
        if (_tmpMobileW == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpMobileW)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddress)
        }
        val _tmpAadharNumber: String? = entity.aadharNumber
        if (_tmpAadharNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAadharNumber)
        }
        val _tmpCaste: String? = entity.caste
        if (_tmpCaste == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCaste)
        }
        val _tmpSchoolName: String? = entity.schoolName
        if (_tmpSchoolName == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpSchoolName)
        }
        val _tmpStandard: String? = entity.standard
        if (_tmpStandard == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpStandard)
        }
        val _tmpPic: String? = entity.pic
        if (_tmpPic == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPic)
        }
        val _tmpBatchId: Int? = entity.batchId
        if (_tmpBatchId == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpBatchId.toLong())
        }
        val _tmpCustomFields: String? = entity.customFields
        if (_tmpCustomFields == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpCustomFields)
        }
        statement.bindLong(19, entity.submittedAt)
        val _tmpReviewedAt: Long? = entity.reviewedAt
        if (_tmpReviewedAt == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpReviewedAt)
        }
        val _tmpReviewedBy: String? = entity.reviewedBy
        if (_tmpReviewedBy == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpReviewedBy)
        }
        val _tmpStudentId: Int? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpStudentId.toLong())
        }
        val _tmpRejectReason: String? = entity.rejectReason
        if (_tmpRejectReason == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpRejectReason)
        }
        statement.bindLong(24, entity.lastModified)
        statement.bindLong(25, entity.formId.toLong())
      }
    })
    this.__upsertAdapterOfEnquiryEntity = EntityUpsertAdapter<EnquiryEntity>(object : EntityInsertAdapter<EnquiryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Enquiry` (`enquiryId`,`studentName`,`studentNumber`,`studentAddress`,`topic`,`email`,`dateOfEnquiry`,`followUpDate`,`enquiryStatus`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EnquiryEntity) {
        val _tmpEnquiryId: Int? = entity.enquiryId
        if (_tmpEnquiryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpEnquiryId.toLong())
        }
        statement.bindText(2, entity.studentName)
        statement.bindText(3, entity.studentNumber)
        val _tmpStudentAddress: String? = entity.studentAddress
        if (_tmpStudentAddress == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpStudentAddress)
        }
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTopic)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEmail)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.dateOfEnquiry)
        statement.bindLong(7, _tmp)
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.followUpDate)
        statement.bindLong(8, _tmp_1)
        val _tmp_2: Int = ActiveCloseStatusTypeConverter.toInt(entity.enquiryStatus)
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindLong(10, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<EnquiryEntity>() {
      protected override fun createQuery(): String = "UPDATE `Enquiry` SET `enquiryId` = ?,`studentName` = ?,`studentNumber` = ?,`studentAddress` = ?,`topic` = ?,`email` = ?,`dateOfEnquiry` = ?,`followUpDate` = ?,`enquiryStatus` = ?,`lastModified` = ? WHERE `enquiryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EnquiryEntity) {
        val _tmpEnquiryId: Int? = entity.enquiryId
        if (_tmpEnquiryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpEnquiryId.toLong())
        }
        statement.bindText(2, entity.studentName)
        statement.bindText(3, entity.studentNumber)
        val _tmpStudentAddress: String? = entity.studentAddress
        if (_tmpStudentAddress == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpStudentAddress)
        }
        val _tmpTopic: String? = entity.topic
        if (_tmpTopic == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTopic)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEmail)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.dateOfEnquiry)
        statement.bindLong(7, _tmp)
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.followUpDate)
        statement.bindLong(8, _tmp_1)
        val _tmp_2: Int = ActiveCloseStatusTypeConverter.toInt(entity.enquiryStatus)
        statement.bindLong(9, _tmp_2.toLong())
        statement.bindLong(10, entity.lastModified)
        val _tmpEnquiryId_1: Int? = entity.enquiryId
        if (_tmpEnquiryId_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpEnquiryId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfEnquiryNoteEntity = EntityUpsertAdapter<EnquiryNoteEntity>(object : EntityInsertAdapter<EnquiryNoteEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `EnquiryNote` (`enquiryNoteId`,`enquiryId`,`note`,`noteDate`,`lastModified`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EnquiryNoteEntity) {
        val _tmpEnquiryNoteId: Int? = entity.enquiryNoteId
        if (_tmpEnquiryNoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpEnquiryNoteId.toLong())
        }
        statement.bindLong(2, entity.enquiryId.toLong())
        statement.bindText(3, entity.note)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.noteDate)
        statement.bindLong(4, _tmp)
        statement.bindLong(5, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<EnquiryNoteEntity>() {
      protected override fun createQuery(): String = "UPDATE `EnquiryNote` SET `enquiryNoteId` = ?,`enquiryId` = ?,`note` = ?,`noteDate` = ?,`lastModified` = ? WHERE `enquiryNoteId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EnquiryNoteEntity) {
        val _tmpEnquiryNoteId: Int? = entity.enquiryNoteId
        if (_tmpEnquiryNoteId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpEnquiryNoteId.toLong())
        }
        statement.bindLong(2, entity.enquiryId.toLong())
        statement.bindText(3, entity.note)
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.noteDate)
        statement.bindLong(4, _tmp)
        statement.bindLong(5, entity.lastModified)
        val _tmpEnquiryNoteId_1: Int? = entity.enquiryNoteId
        if (_tmpEnquiryNoteId_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpEnquiryNoteId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfExpenseEntity = EntityUpsertAdapter<ExpenseEntity>(object : EntityInsertAdapter<ExpenseEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Expense` (`expenseId`,`expenseCategoryId`,`expenseDate`,`expenseName`,`expenseAmount`,`remarks`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        val _tmpExpenseId: Int? = entity.expenseId
        if (_tmpExpenseId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExpenseId.toLong())
        }
        statement.bindLong(2, entity.expenseCategoryId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.expenseDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.expenseName)
        statement.bindDouble(5, entity.expenseAmount)
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRemarks)
        }
        statement.bindLong(7, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<ExpenseEntity>() {
      protected override fun createQuery(): String = "UPDATE `Expense` SET `expenseId` = ?,`expenseCategoryId` = ?,`expenseDate` = ?,`expenseName` = ?,`expenseAmount` = ?,`remarks` = ?,`lastModified` = ? WHERE `expenseId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        val _tmpExpenseId: Int? = entity.expenseId
        if (_tmpExpenseId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExpenseId.toLong())
        }
        statement.bindLong(2, entity.expenseCategoryId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.expenseDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.expenseName)
        statement.bindDouble(5, entity.expenseAmount)
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRemarks)
        }
        statement.bindLong(7, entity.lastModified)
        val _tmpExpenseId_1: Int? = entity.expenseId
        if (_tmpExpenseId_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpExpenseId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfExpenseCategoryEntity = EntityUpsertAdapter<ExpenseCategoryEntity>(object : EntityInsertAdapter<ExpenseCategoryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `ExpenseCategory` (`expenseCategoryId`,`expenseCategoryName`,`lastModified`,`icon`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseCategoryEntity) {
        val _tmpExpenseCategoryId: Int? = entity.expenseCategoryId
        if (_tmpExpenseCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExpenseCategoryId.toLong())
        }
        statement.bindText(2, entity.expenseCategoryName)
        statement.bindLong(3, entity.lastModified)
        val _tmpIcon: String? = entity.icon
        if (_tmpIcon == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpIcon)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ExpenseCategoryEntity>() {
      protected override fun createQuery(): String = "UPDATE `ExpenseCategory` SET `expenseCategoryId` = ?,`expenseCategoryName` = ?,`lastModified` = ?,`icon` = ? WHERE `expenseCategoryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseCategoryEntity) {
        val _tmpExpenseCategoryId: Int? = entity.expenseCategoryId
        if (_tmpExpenseCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpExpenseCategoryId.toLong())
        }
        statement.bindText(2, entity.expenseCategoryName)
        statement.bindLong(3, entity.lastModified)
        val _tmpIcon: String? = entity.icon
        if (_tmpIcon == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpIcon)
        }
        val _tmpExpenseCategoryId_1: Int? = entity.expenseCategoryId
        if (_tmpExpenseCategoryId_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpExpenseCategoryId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfIncomeEntity = EntityUpsertAdapter<IncomeEntity>(object : EntityInsertAdapter<IncomeEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Income` (`incomeId`,`incomeCategoryId`,`incomeDate`,`incomeName`,`incomeAmount`,`lastModified`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: IncomeEntity) {
        val _tmpIncomeId: Int? = entity.incomeId
        if (_tmpIncomeId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpIncomeId.toLong())
        }
        statement.bindLong(2, entity.incomeCategoryId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.incomeDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.incomeName)
        statement.bindDouble(5, entity.incomeAmount)
        statement.bindLong(6, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<IncomeEntity>() {
      protected override fun createQuery(): String = "UPDATE `Income` SET `incomeId` = ?,`incomeCategoryId` = ?,`incomeDate` = ?,`incomeName` = ?,`incomeAmount` = ?,`lastModified` = ? WHERE `incomeId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IncomeEntity) {
        val _tmpIncomeId: Int? = entity.incomeId
        if (_tmpIncomeId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpIncomeId.toLong())
        }
        statement.bindLong(2, entity.incomeCategoryId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.incomeDate)
        statement.bindLong(3, _tmp)
        statement.bindText(4, entity.incomeName)
        statement.bindDouble(5, entity.incomeAmount)
        statement.bindLong(6, entity.lastModified)
        val _tmpIncomeId_1: Int? = entity.incomeId
        if (_tmpIncomeId_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpIncomeId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfIncomeCategoryEntity = EntityUpsertAdapter<IncomeCategoryEntity>(object : EntityInsertAdapter<IncomeCategoryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `IncomeCategory` (`incomeCategoryId`,`incomeCategoryName`,`lastModified`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: IncomeCategoryEntity) {
        val _tmpIncomeCategoryId: Int? = entity.incomeCategoryId
        if (_tmpIncomeCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpIncomeCategoryId.toLong())
        }
        statement.bindText(2, entity.incomeCategoryName)
        statement.bindLong(3, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<IncomeCategoryEntity>() {
      protected override fun createQuery(): String = "UPDATE `IncomeCategory` SET `incomeCategoryId` = ?,`incomeCategoryName` = ?,`lastModified` = ? WHERE `incomeCategoryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IncomeCategoryEntity) {
        val _tmpIncomeCategoryId: Int? = entity.incomeCategoryId
        if (_tmpIncomeCategoryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpIncomeCategoryId.toLong())
        }
        statement.bindText(2, entity.incomeCategoryName)
        statement.bindLong(3, entity.lastModified)
        val _tmpIncomeCategoryId_1: Int? = entity.incomeCategoryId
        if (_tmpIncomeCategoryId_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpIncomeCategoryId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfLessonPlanEntity = EntityUpsertAdapter<LessonPlanEntity>(object : EntityInsertAdapter<LessonPlanEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `LessonPlan` (`lessonPlanId`,`batchId`,`subjectId`,`staffId`,`planDate`,`planText`,`status`,`actualText`,`classWorkId`,`movedFromId`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LessonPlanEntity) {
        statement.bindLong(1, entity.lessonPlanId.toLong())
        statement.bindLong(2, entity.batchId.toLong())
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpSubjectId.toLong())
        }
        val _tmpStaffId: Int? = entity.staffId
        if (_tmpStaffId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStaffId.toLong())
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.planDate)
        statement.bindLong(5, _tmp)
        statement.bindText(6, entity.planText)
        statement.bindLong(7, entity.status.toLong())
        val _tmpActualText: String? = entity.actualText
        if (_tmpActualText == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpActualText)
        }
        val _tmpClassWorkId: Int? = entity.classWorkId
        if (_tmpClassWorkId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpClassWorkId.toLong())
        }
        val _tmpMovedFromId: Int? = entity.movedFromId
        if (_tmpMovedFromId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpMovedFromId.toLong())
        }
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<LessonPlanEntity>() {
      protected override fun createQuery(): String = "UPDATE `LessonPlan` SET `lessonPlanId` = ?,`batchId` = ?,`subjectId` = ?,`staffId` = ?,`planDate` = ?,`planText` = ?,`status` = ?,`actualText` = ?,`classWorkId` = ?,`movedFromId` = ?,`createdAt` = ?,`lastModified` = ? WHERE `lessonPlanId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LessonPlanEntity) {
        statement.bindLong(1, entity.lessonPlanId.toLong())
        statement.bindLong(2, entity.batchId.toLong())
        val _tmpSubjectId: Int? = entity.subjectId
        if (_tmpSubjectId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpSubjectId.toLong())
        }
        val _tmpStaffId: Int? = entity.staffId
        if (_tmpStaffId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpStaffId.toLong())
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.planDate)
        statement.bindLong(5, _tmp)
        statement.bindText(6, entity.planText)
        statement.bindLong(7, entity.status.toLong())
        val _tmpActualText: String? = entity.actualText
        if (_tmpActualText == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpActualText)
        }
        val _tmpClassWorkId: Int? = entity.classWorkId
        if (_tmpClassWorkId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpClassWorkId.toLong())
        }
        val _tmpMovedFromId: Int? = entity.movedFromId
        if (_tmpMovedFromId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpMovedFromId.toLong())
        }
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.lastModified)
        statement.bindLong(13, entity.lessonPlanId.toLong())
      }
    })
    this.__upsertAdapterOfOnlinePaymentEntity = EntityUpsertAdapter<OnlinePaymentEntity>(object : EntityInsertAdapter<OnlinePaymentEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `OnlinePayment` (`paymentId`,`adminId`,`studentId`,`feeStudentRelationId`,`feeAmount`,`chargedAmount`,`platformFee`,`feeBearerType`,`razorpayOrderId`,`razorpayPaymentId`,`status`,`razorpayTransferId`,`transferStatus`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OnlinePaymentEntity) {
        statement.bindLong(1, entity.paymentId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        val _tmpFeeStudentRelationId: Int? = entity.feeStudentRelationId
        if (_tmpFeeStudentRelationId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpFeeStudentRelationId.toLong())
        }
        statement.bindDouble(5, entity.feeAmount)
        statement.bindDouble(6, entity.chargedAmount)
        statement.bindDouble(7, entity.platformFee)
        statement.bindText(8, entity.feeBearerType)
        statement.bindText(9, entity.razorpayOrderId)
        val _tmpRazorpayPaymentId: String? = entity.razorpayPaymentId
        if (_tmpRazorpayPaymentId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRazorpayPaymentId)
        }
        statement.bindText(11, entity.status)
        val _tmpRazorpayTransferId: String? = entity.razorpayTransferId
        if (_tmpRazorpayTransferId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRazorpayTransferId)
        }
        statement.bindText(13, entity.transferStatus)
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<OnlinePaymentEntity>() {
      protected override fun createQuery(): String = "UPDATE `OnlinePayment` SET `paymentId` = ?,`adminId` = ?,`studentId` = ?,`feeStudentRelationId` = ?,`feeAmount` = ?,`chargedAmount` = ?,`platformFee` = ?,`feeBearerType` = ?,`razorpayOrderId` = ?,`razorpayPaymentId` = ?,`status` = ?,`razorpayTransferId` = ?,`transferStatus` = ?,`createdAt` = ?,`lastModified` = ? WHERE `paymentId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OnlinePaymentEntity) {
        statement.bindLong(1, entity.paymentId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.studentId.toLong())
        val _tmpFeeStudentRelationId: Int? = entity.feeStudentRelationId
        if (_tmpFeeStudentRelationId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpFeeStudentRelationId.toLong())
        }
        statement.bindDouble(5, entity.feeAmount)
        statement.bindDouble(6, entity.chargedAmount)
        statement.bindDouble(7, entity.platformFee)
        statement.bindText(8, entity.feeBearerType)
        statement.bindText(9, entity.razorpayOrderId)
        val _tmpRazorpayPaymentId: String? = entity.razorpayPaymentId
        if (_tmpRazorpayPaymentId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRazorpayPaymentId)
        }
        statement.bindText(11, entity.status)
        val _tmpRazorpayTransferId: String? = entity.razorpayTransferId
        if (_tmpRazorpayTransferId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpRazorpayTransferId)
        }
        statement.bindText(13, entity.transferStatus)
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.lastModified)
        statement.bindLong(16, entity.paymentId.toLong())
      }
    })
    this.__upsertAdapterOfSalaryEntity = EntityUpsertAdapter<SalaryEntity>(object : EntityInsertAdapter<SalaryEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `Salary` (`salaryId`,`staffId`,`paymentDate`,`startDate`,`endDate`,`paidAmount`,`deduction`,`paymentMode`,`remarks`,`lastModified`,`paidLeaveDays`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SalaryEntity) {
        val _tmpSalaryId: Int? = entity.salaryId
        if (_tmpSalaryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpSalaryId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.paymentDate)
        statement.bindLong(3, _tmp)
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.startDate)
        statement.bindLong(4, _tmp_1)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.endDate)
        statement.bindLong(5, _tmp_2)
        statement.bindDouble(6, entity.paidAmount)
        statement.bindDouble(7, entity.deduction)
        val _tmpPaymentMode: String? = entity.paymentMode
        if (_tmpPaymentMode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPaymentMode)
        }
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRemarks)
        }
        statement.bindLong(10, entity.lastModified)
        statement.bindDouble(11, entity.paidLeaveDays)
      }
    }, object : EntityDeleteOrUpdateAdapter<SalaryEntity>() {
      protected override fun createQuery(): String = "UPDATE `Salary` SET `salaryId` = ?,`staffId` = ?,`paymentDate` = ?,`startDate` = ?,`endDate` = ?,`paidAmount` = ?,`deduction` = ?,`paymentMode` = ?,`remarks` = ?,`lastModified` = ?,`paidLeaveDays` = ? WHERE `salaryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SalaryEntity) {
        val _tmpSalaryId: Int? = entity.salaryId
        if (_tmpSalaryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpSalaryId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.paymentDate)
        statement.bindLong(3, _tmp)
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.startDate)
        statement.bindLong(4, _tmp_1)
        val _tmp_2: Long = __roomTypeConvertor.dateToLong(entity.endDate)
        statement.bindLong(5, _tmp_2)
        statement.bindDouble(6, entity.paidAmount)
        statement.bindDouble(7, entity.deduction)
        val _tmpPaymentMode: String? = entity.paymentMode
        if (_tmpPaymentMode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPaymentMode)
        }
        val _tmpRemarks: String? = entity.remarks
        if (_tmpRemarks == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRemarks)
        }
        statement.bindLong(10, entity.lastModified)
        statement.bindDouble(11, entity.paidLeaveDays)
        val _tmpSalaryId_1: Int? = entity.salaryId
        if (_tmpSalaryId_1 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpSalaryId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStaffAttendanceEntity = EntityUpsertAdapter<StaffAttendanceEntity>(object : EntityInsertAdapter<StaffAttendanceEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StaffAttendance` (`staffAttendanceId`,`staffId`,`attendanceStatus`,`extraNote`,`attendanceDate`,`attendanceDaySalaryAmount`,`attendanceDayDeductionAmount`,`attendanceDayBonusAmount`,`workHours`,`workRate`,`lastModified`,`checkInTime`,`checkOutTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffAttendanceEntity) {
        val _tmpStaffAttendanceId: Int? = entity.staffAttendanceId
        if (_tmpStaffAttendanceId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStaffAttendanceId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Int = StaffAttendanceStatusTypeConverter.toInt(entity.attendanceStatus)
        statement.bindLong(3, _tmp.toLong())
        val _tmpExtraNote: String? = entity.extraNote
        if (_tmpExtraNote == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpExtraNote)
        }
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.attendanceDate)
        statement.bindLong(5, _tmp_1)
        statement.bindDouble(6, entity.attendanceDaySalaryAmount)
        statement.bindDouble(7, entity.attendanceDayDeductionAmount)
        statement.bindDouble(8, entity.attendanceDayBonusAmount)
        statement.bindDouble(9, entity.workHours)
        statement.bindDouble(10, entity.workRate)
        statement.bindLong(11, entity.lastModified)
        val _tmpCheckInTime: Long? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCheckInTime)
        }
        val _tmpCheckOutTime: Long? = entity.checkOutTime
        if (_tmpCheckOutTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCheckOutTime)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffAttendanceEntity>() {
      protected override fun createQuery(): String = "UPDATE `StaffAttendance` SET `staffAttendanceId` = ?,`staffId` = ?,`attendanceStatus` = ?,`extraNote` = ?,`attendanceDate` = ?,`attendanceDaySalaryAmount` = ?,`attendanceDayDeductionAmount` = ?,`attendanceDayBonusAmount` = ?,`workHours` = ?,`workRate` = ?,`lastModified` = ?,`checkInTime` = ?,`checkOutTime` = ? WHERE `staffAttendanceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffAttendanceEntity) {
        val _tmpStaffAttendanceId: Int? = entity.staffAttendanceId
        if (_tmpStaffAttendanceId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpStaffAttendanceId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Int = StaffAttendanceStatusTypeConverter.toInt(entity.attendanceStatus)
        statement.bindLong(3, _tmp.toLong())
        val _tmpExtraNote: String? = entity.extraNote
        if (_tmpExtraNote == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpExtraNote)
        }
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(entity.attendanceDate)
        statement.bindLong(5, _tmp_1)
        statement.bindDouble(6, entity.attendanceDaySalaryAmount)
        statement.bindDouble(7, entity.attendanceDayDeductionAmount)
        statement.bindDouble(8, entity.attendanceDayBonusAmount)
        statement.bindDouble(9, entity.workHours)
        statement.bindDouble(10, entity.workRate)
        statement.bindLong(11, entity.lastModified)
        val _tmpCheckInTime: Long? = entity.checkInTime
        if (_tmpCheckInTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCheckInTime)
        }
        val _tmpCheckOutTime: Long? = entity.checkOutTime
        if (_tmpCheckOutTime == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCheckOutTime)
        }
        val _tmpStaffAttendanceId_1: Int? = entity.staffAttendanceId
        if (_tmpStaffAttendanceId_1 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpStaffAttendanceId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStaffBatchRelationEntity = EntityUpsertAdapter<StaffBatchRelationEntity>(object : EntityInsertAdapter<StaffBatchRelationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StaffBatchRelation` (`relationId`,`staffId`,`batchId`,`lastModified`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffBatchRelationEntity) {
        val _tmpRelationId: Int? = entity.relationId
        if (_tmpRelationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpRelationId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffBatchRelationEntity>() {
      protected override fun createQuery(): String = "UPDATE `StaffBatchRelation` SET `relationId` = ?,`staffId` = ?,`batchId` = ?,`lastModified` = ? WHERE `relationId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffBatchRelationEntity) {
        val _tmpRelationId: Int? = entity.relationId
        if (_tmpRelationId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpRelationId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        statement.bindLong(4, entity.lastModified)
        val _tmpRelationId_1: Int? = entity.relationId
        if (_tmpRelationId_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpRelationId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStaffEntryLogEntity = EntityUpsertAdapter<StaffEntryLogEntity>(object : EntityInsertAdapter<StaffEntryLogEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StaffEntryLog` (`entryLogId`,`staffId`,`event`,`isBefore`,`isAfter`,`lastModified`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffEntryLogEntity) {
        statement.bindLong(1, entity.entryLogId.toLong())
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Int = StaffEntryLogTypeConverter.toInt(entity.event)
        statement.bindLong(3, _tmp.toLong())
        val _tmpIsBefore: String? = entity.isBefore
        if (_tmpIsBefore == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpIsBefore)
        }
        val _tmpIsAfter: String? = entity.isAfter
        if (_tmpIsAfter == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpIsAfter)
        }
        statement.bindLong(6, entity.lastModified.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffEntryLogEntity>() {
      protected override fun createQuery(): String = "UPDATE `StaffEntryLog` SET `entryLogId` = ?,`staffId` = ?,`event` = ?,`isBefore` = ?,`isAfter` = ?,`lastModified` = ? WHERE `entryLogId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffEntryLogEntity) {
        statement.bindLong(1, entity.entryLogId.toLong())
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: Int = StaffEntryLogTypeConverter.toInt(entity.event)
        statement.bindLong(3, _tmp.toLong())
        val _tmpIsBefore: String? = entity.isBefore
        if (_tmpIsBefore == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpIsBefore)
        }
        val _tmpIsAfter: String? = entity.isAfter
        if (_tmpIsAfter == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpIsAfter)
        }
        statement.bindLong(6, entity.lastModified.toLong())
        statement.bindLong(7, entity.entryLogId.toLong())
      }
    })
    this.__upsertAdapterOfStaffPermissionEntity = EntityUpsertAdapter<StaffPermissionEntity>(object : EntityInsertAdapter<StaffPermissionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StaffPermission` (`permissionId`,`staffId`,`permissions`,`lastModified`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffPermissionEntity) {
        val _tmpPermissionId: Int? = entity.permissionId
        if (_tmpPermissionId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPermissionId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: String = __roomTypeConvertor.permissionHolderToString(entity.permissions)
        statement.bindText(3, _tmp)
        statement.bindLong(4, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffPermissionEntity>() {
      protected override fun createQuery(): String = "UPDATE `StaffPermission` SET `permissionId` = ?,`staffId` = ?,`permissions` = ?,`lastModified` = ? WHERE `permissionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffPermissionEntity) {
        val _tmpPermissionId: Int? = entity.permissionId
        if (_tmpPermissionId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpPermissionId.toLong())
        }
        statement.bindLong(2, entity.staffId.toLong())
        val _tmp: String = __roomTypeConvertor.permissionHolderToString(entity.permissions)
        statement.bindText(3, _tmp)
        statement.bindLong(4, entity.lastModified)
        val _tmpPermissionId_1: Int? = entity.permissionId
        if (_tmpPermissionId_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPermissionId_1.toLong())
        }
      }
    })
    this.__upsertAdapterOfStaffTaskEntity = EntityUpsertAdapter<StaffTaskEntity>(object : EntityInsertAdapter<StaffTaskEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StaffTask` (`staffTaskId`,`assignedTo`,`assignedBy`,`title`,`description`,`dueDate`,`status`,`completedAt`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTaskEntity) {
        statement.bindLong(1, entity.staffTaskId.toLong())
        statement.bindLong(2, entity.assignedTo.toLong())
        val _tmpAssignedBy: Int? = entity.assignedBy
        if (_tmpAssignedBy == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpAssignedBy.toLong())
        }
        statement.bindText(4, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.dueDate)
        statement.bindLong(6, _tmp)
        val _tmp_1: Int = StaffTaskStatusConverter.toInt(entity.status)
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCompletedAt)
        }
        statement.bindLong(9, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<StaffTaskEntity>() {
      protected override fun createQuery(): String = "UPDATE `StaffTask` SET `staffTaskId` = ?,`assignedTo` = ?,`assignedBy` = ?,`title` = ?,`description` = ?,`dueDate` = ?,`status` = ?,`completedAt` = ?,`lastModified` = ? WHERE `staffTaskId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTaskEntity) {
        statement.bindLong(1, entity.staffTaskId.toLong())
        statement.bindLong(2, entity.assignedTo.toLong())
        val _tmpAssignedBy: Int? = entity.assignedBy
        if (_tmpAssignedBy == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpAssignedBy.toLong())
        }
        statement.bindText(4, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        val _tmp: Long = __roomTypeConvertor.dateToLong(entity.dueDate)
        statement.bindLong(6, _tmp)
        val _tmp_1: Int = StaffTaskStatusConverter.toInt(entity.status)
        statement.bindLong(7, _tmp_1.toLong())
        val _tmpCompletedAt: Long? = entity.completedAt
        if (_tmpCompletedAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCompletedAt)
        }
        statement.bindLong(9, entity.lastModified)
        statement.bindLong(10, entity.staffTaskId.toLong())
      }
    })
    this.__upsertAdapterOfStudentNoteEntity = EntityUpsertAdapter<StudentNoteEntity>(object : EntityInsertAdapter<StudentNoteEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `StudentNote` (`studentNoteId`,`studentId`,`note`,`noteDate`,`createdByStaffId`,`createdAt`,`lastModified`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudentNoteEntity) {
        statement.bindLong(1, entity.studentNoteId.toLong())
        statement.bindLong(2, entity.studentId.toLong())
        statement.bindText(3, entity.note)
        statement.bindLong(4, entity.noteDate)
        val _tmpCreatedByStaffId: Int? = entity.createdByStaffId
        if (_tmpCreatedByStaffId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCreatedByStaffId.toLong())
        }
        statement.bindLong(6, entity.createdAt)
        statement.bindLong(7, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<StudentNoteEntity>() {
      protected override fun createQuery(): String = "UPDATE `StudentNote` SET `studentNoteId` = ?,`studentId` = ?,`note` = ?,`noteDate` = ?,`createdByStaffId` = ?,`createdAt` = ?,`lastModified` = ? WHERE `studentNoteId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StudentNoteEntity) {
        statement.bindLong(1, entity.studentNoteId.toLong())
        statement.bindLong(2, entity.studentId.toLong())
        statement.bindText(3, entity.note)
        statement.bindLong(4, entity.noteDate)
        val _tmpCreatedByStaffId: Int? = entity.createdByStaffId
        if (_tmpCreatedByStaffId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCreatedByStaffId.toLong())
        }
        statement.bindLong(6, entity.createdAt)
        statement.bindLong(7, entity.lastModified)
        statement.bindLong(8, entity.studentNoteId.toLong())
      }
    })
    this.__upsertAdapterOfBatchSubjectAssignmentEntity = EntityUpsertAdapter<BatchSubjectAssignmentEntity>(object : EntityInsertAdapter<BatchSubjectAssignmentEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `BatchSubjectAssignment` (`batchSubjectAssignmentId`,`adminId`,`batchId`,`sectionId`,`subjectId`,`staffId`,`periodsPerWeek`,`lastModified`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BatchSubjectAssignmentEntity) {
        statement.bindLong(1, entity.batchSubjectAssignmentId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpSectionId.toLong())
        }
        statement.bindLong(5, entity.subjectId.toLong())
        statement.bindLong(6, entity.staffId.toLong())
        val _tmpPeriodsPerWeek: Int? = entity.periodsPerWeek
        if (_tmpPeriodsPerWeek == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPeriodsPerWeek.toLong())
        }
        statement.bindLong(8, entity.lastModified)
      }
    }, object : EntityDeleteOrUpdateAdapter<BatchSubjectAssignmentEntity>() {
      protected override fun createQuery(): String = "UPDATE `BatchSubjectAssignment` SET `batchSubjectAssignmentId` = ?,`adminId` = ?,`batchId` = ?,`sectionId` = ?,`subjectId` = ?,`staffId` = ?,`periodsPerWeek` = ?,`lastModified` = ? WHERE `batchSubjectAssignmentId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BatchSubjectAssignmentEntity) {
        statement.bindLong(1, entity.batchSubjectAssignmentId.toLong())
        statement.bindLong(2, entity.adminId.toLong())
        statement.bindLong(3, entity.batchId.toLong())
        val _tmpSectionId: Int? = entity.sectionId
        if (_tmpSectionId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpSectionId.toLong())
        }
        statement.bindLong(5, entity.subjectId.toLong())
        statement.bindLong(6, entity.staffId.toLong())
        val _tmpPeriodsPerWeek: Int? = entity.periodsPerWeek
        if (_tmpPeriodsPerWeek == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPeriodsPerWeek.toLong())
        }
        statement.bindLong(8, entity.lastModified)
        statement.bindLong(9, entity.batchSubjectAssignmentId.toLong())
      }
    })
  }

  public override suspend fun insertAnnouncements(announcements: List<AnnouncementEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAnnouncementEntity.insert(_connection, announcements)
  }

  public override suspend fun insertAlbums(entities: List<GalleryAlbumEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGalleryAlbumEntity.insert(_connection, entities)
  }

  public override suspend fun insertImages(entities: List<GalleryImageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGalleryImageEntity.insert(_connection, entities)
  }

  public override suspend fun insertProducts(entities: List<ProductEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, entities)
  }

  public override suspend fun insertOrders(entities: List<ProductOrderEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductOrderEntity.insert(_connection, entities)
  }

  public override suspend fun insertFitnessTests(entities: List<FitnessTestEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFitnessTestEntity.insert(_connection, entities)
  }

  public override suspend fun insertAlbum(entity: GalleryAlbumEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGalleryAlbumEntity.insert(_connection, entity)
  }

  public override suspend fun insertImage(entity: GalleryImageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGalleryImageEntity.insert(_connection, entity)
  }

  public override suspend fun insertProduct(entity: ProductEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, entity)
  }

  public override suspend fun insertOrder(entity: ProductOrderEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductOrderEntity.insert(_connection, entity)
  }

  public override suspend fun insertFitnessTest(entity: FitnessTestEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFitnessTestEntity.insert(_connection, entity)
  }

  public override suspend fun deleteAlbumWithCascade(albumId: Int): Unit = performInTransactionSuspending(__db) {
    super@DatabaseDao_Impl.deleteAlbumWithCascade(albumId)
  }

  public override suspend fun deletePollWithCascade(pollId: Int): Unit = performInTransactionSuspending(__db) {
    super@DatabaseDao_Impl.deletePollWithCascade(pollId)
  }

  public override suspend fun deleteAllDatabase(): Unit = performInTransactionSuspending(__db) {
    super@DatabaseDao_Impl.deleteAllDatabase()
  }

  public override suspend fun upsertAnnouncement(entities: List<AnnouncementEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAnnouncementEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertAttendance(entities: List<AttendanceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAttendanceEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertBatch(entities: List<BatchEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfBatchEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertBatchStudentRelation(entities: List<BatchStudentRelationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfBatchStudentRelationEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertBatchStudentRelation(entity: BatchStudentRelationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfBatchStudentRelationEntity.upsert(_connection, entity)
  }

  public override suspend fun upsertCalendarEntry(entities: List<CalendarEntryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCalendarEntryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertClassWork(entities: List<ClassWorkEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfClassWorkEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertCustomFields(entities: List<CustomFieldEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCustomFieldEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertDeletedRows(entities: List<DeletedRowEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfDeletedRowEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertExam(entities: List<ExamEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExamEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertExamContainer(entities: List<ExamContainerEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExamContainerEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertExamSeries(entities: List<ExamSeriesEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExamSeriesEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertFeeCategory(entities: List<FeeCategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFeeCategoryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertFeePayment(entities: List<FeePaymentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFeePaymentEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertFeeReceipt(entities: List<FeeReceiptEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFeeReceiptEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertFeeStudentRelation(entities: List<FeeStudentRelationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfFeeStudentRelationEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertHomeWork(entities: List<HomeWorkEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfHomeWorkEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertHomeWorkContainer(entities: List<HomeWorkContainerEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfHomeWorkContainerEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertInstallment(entities: List<InstallmentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfInstallmentEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertLateFeeRule(entities: List<LateFeeRuleEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLateFeeRuleEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertLeave(entities: List<LeaveEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLeaveEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertPaymentConfirmation(entities: List<PaymentConfirmationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPaymentConfirmationEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertPeriodDefinitions(entities: List<PeriodDefinitionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPeriodDefinitionEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertPoll(entities: List<PollEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPollEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertPollOption(entities: List<PollOptionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPollOptionEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertPollVote(entities: List<PollVoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPollVoteEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertSections(entities: List<SectionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSectionEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaff(entities: List<StaffEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStudent(entities: List<StudentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStudentEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStudyMaterial(entities: List<StudyMaterialEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStudyMaterialEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertSubjects(entities: List<SubjectEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSubjectEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertTimetableSlots(entities: List<TimetableSlotEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTimetableSlotEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertAdmissionForm(entities: List<AdmissionFormEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAdmissionFormEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertEnquiry(entities: List<EnquiryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEnquiryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertEnquiryNote(entities: List<EnquiryNoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfEnquiryNoteEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertExpense(entities: List<ExpenseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExpenseEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertExpenseCategory(entities: List<ExpenseCategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExpenseCategoryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertIncome(entities: List<IncomeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfIncomeEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertIncomeCategory(entities: List<IncomeCategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfIncomeCategoryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertLessonPlan(entities: List<LessonPlanEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLessonPlanEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertOnlinePayment(entities: List<OnlinePaymentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfOnlinePaymentEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertSalary(entities: List<SalaryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSalaryEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaffAttendance(entities: List<StaffAttendanceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffAttendanceEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaffBatchRelation(entities: List<StaffBatchRelationEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffBatchRelationEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaffEntryLog(entities: List<StaffEntryLogEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffEntryLogEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaffPermission(entities: List<StaffPermissionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffPermissionEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStaffTask(entities: List<StaffTaskEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStaffTaskEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertStudentNote(entities: List<StudentNoteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStudentNoteEntity.upsert(_connection, entities)
  }

  public override suspend fun upsertBatchSubjectAssignment(entity: BatchSubjectAssignmentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfBatchSubjectAssignmentEntity.upsert(_connection, entity)
  }

  public override suspend fun upsertPeriodDefinition(entity: PeriodDefinitionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPeriodDefinitionEntity.upsert(_connection, entity)
  }

  public override suspend fun upsertTimetableSlot(entity: TimetableSlotEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfTimetableSlotEntity.upsert(_connection, entity)
  }

  public override suspend fun getLastModifiedDto(): LastModifiedDto {
    val _sql: String = """
        |SELECT
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Student`) AS student,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Staff`) AS staff,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Batch`) AS batch,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Attendance`) AS attendance,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `BatchStudentRelation`) AS batchStudentRelation,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `ClassWork`) AS classWork,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Exam`) AS exam,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `ExamContainer`) AS examContainer,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Enquiry`) AS enquiry,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `EnquiryNote`) AS enquiryNote,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Expense`) AS expense,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `ExpenseCategory`) AS expenseCategory,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `HomeWork`) AS homeWork,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `HomeWorkContainer`) AS homeWorkContainer,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffAttendance`) AS staffAttendance,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffBatchRelation`) AS staffBatchRelation,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `StaffPermission`) AS staffPermission,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Salary`) AS salary,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeCategory`) AS feeCategory,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeStudentRelation`) AS feeStudentRelation,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeePayment`) AS feePayment,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `FeeReceipt`) AS feeReceipt,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `Installment`) AS installment,
        |        (SELECT COALESCE(MAX(lastModified), 0) FROM `DeletedRow`) AS deletedRows,
        |        (SELECT MAX(lastModified) FROM `Announcement`) AS announcement,
        |        (SELECT MAX(lastModified) FROM `ExamSeries`) AS examSeries,
        |        (SELECT MAX(lastModified) FROM `Subject`) AS subject,
        |        (SELECT MAX(lastModified) FROM `Section`) AS section,
        |        (SELECT MAX(lastModified) FROM `GalleryAlbum`) AS galleryAlbums,
        |        (SELECT MAX(lastModified) FROM `GalleryImage`) AS galleryImages,
        |        (SELECT MAX(lastModified) FROM `Product`) AS products,
        |        (SELECT MAX(lastModified) FROM `ProductOrder`) AS productOrders,
        |        (SELECT MAX(lastModified) FROM `FitnessTest`) AS fitnessTests,
        |        (SELECT MAX(lastModified) FROM `PeriodDefinition`) AS periodDefinition,
        |        (SELECT MAX(lastModified) FROM `TimetableSlot`) AS timetableSlot,
        |        (SELECT MAX(lastModified) FROM `BatchSubjectAssignment`) AS batchSubjectAssignment,
        |        (SELECT MAX(lastModified) FROM `OnlinePayment`) AS onlinePayment,
        |        (SELECT MAX(lastModified) FROM `CustomField`) AS customField,
        |        (SELECT MAX(lastModified) FROM `StudyMaterial`) AS studyMaterial,
        |        (SELECT MAX(lastModified) FROM `IncomeCategory`) AS incomeCategory,
        |        (SELECT MAX(lastModified) FROM `Income`) AS income,
        |        (SELECT MAX(lastModified) FROM `LeaveRequest`) AS leaveRequest,
        |        (SELECT MAX(lastModified) FROM `LateFeeRule`) AS lateFeeRule,
        |        (SELECT MAX(lastModified) FROM `Poll`) AS poll,
        |        (SELECT MAX(lastModified) FROM `PollOption`) AS pollOption,
        |        (SELECT MAX(lastModified) FROM `PollVote`) AS pollVote,
        |        (SELECT MAX(lastModified) FROM `PaymentConfirmation`) AS paymentConfirmation,
        |        (SELECT MAX(lastModified) FROM `AdmissionForm`) AS admissionForm,
        |        (SELECT MAX(lastModified) FROM `CalendarEntry`) AS calendarEntry,
        |        (SELECT MAX(lastModified) FROM `StaffTask`) AS staffTask,
        |        (SELECT MAX(lastModified) FROM `StudentNote`) AS studentNote,
        |        (SELECT MAX(lastModified) FROM `LessonPlan`) AS lessonPlan
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStudent: Int = 0
        val _columnIndexOfStaff: Int = 1
        val _columnIndexOfBatch: Int = 2
        val _columnIndexOfAttendance: Int = 3
        val _columnIndexOfBatchStudentRelation: Int = 4
        val _columnIndexOfClassWork: Int = 5
        val _columnIndexOfExam: Int = 6
        val _columnIndexOfExamContainer: Int = 7
        val _columnIndexOfEnquiry: Int = 8
        val _columnIndexOfEnquiryNote: Int = 9
        val _columnIndexOfExpense: Int = 10
        val _columnIndexOfExpenseCategory: Int = 11
        val _columnIndexOfHomeWork: Int = 12
        val _columnIndexOfHomeWorkContainer: Int = 13
        val _columnIndexOfStaffAttendance: Int = 14
        val _columnIndexOfStaffBatchRelation: Int = 15
        val _columnIndexOfStaffPermission: Int = 16
        val _columnIndexOfSalary: Int = 17
        val _columnIndexOfFeeCategory: Int = 18
        val _columnIndexOfFeeStudentRelation: Int = 19
        val _columnIndexOfFeePayment: Int = 20
        val _columnIndexOfFeeReceipt: Int = 21
        val _columnIndexOfInstallment: Int = 22
        val _columnIndexOfDeletedRows: Int = 23
        val _columnIndexOfAnnouncement: Int = 24
        val _columnIndexOfExamSeries: Int = 25
        val _columnIndexOfSubject: Int = 26
        val _columnIndexOfSection: Int = 27
        val _columnIndexOfGalleryAlbums: Int = 28
        val _columnIndexOfGalleryImages: Int = 29
        val _columnIndexOfProducts: Int = 30
        val _columnIndexOfProductOrders: Int = 31
        val _columnIndexOfFitnessTests: Int = 32
        val _columnIndexOfPeriodDefinition: Int = 33
        val _columnIndexOfTimetableSlot: Int = 34
        val _columnIndexOfBatchSubjectAssignment: Int = 35
        val _columnIndexOfOnlinePayment: Int = 36
        val _columnIndexOfCustomField: Int = 37
        val _columnIndexOfStudyMaterial: Int = 38
        val _columnIndexOfIncomeCategory: Int = 39
        val _columnIndexOfIncome: Int = 40
        val _columnIndexOfLeaveRequest: Int = 41
        val _columnIndexOfLateFeeRule: Int = 42
        val _columnIndexOfPoll: Int = 43
        val _columnIndexOfPollOption: Int = 44
        val _columnIndexOfPollVote: Int = 45
        val _columnIndexOfPaymentConfirmation: Int = 46
        val _columnIndexOfAdmissionForm: Int = 47
        val _columnIndexOfCalendarEntry: Int = 48
        val _columnIndexOfStaffTask: Int = 49
        val _columnIndexOfStudentNote: Int = 50
        val _columnIndexOfLessonPlan: Int = 51
        val _result: LastModifiedDto
        if (_stmt.step()) {
          val _tmpStudent: Long
          _tmpStudent = _stmt.getLong(_columnIndexOfStudent)
          val _tmpStaff: Long
          _tmpStaff = _stmt.getLong(_columnIndexOfStaff)
          val _tmpBatch: Long
          _tmpBatch = _stmt.getLong(_columnIndexOfBatch)
          val _tmpAttendance: Long
          _tmpAttendance = _stmt.getLong(_columnIndexOfAttendance)
          val _tmpBatchStudentRelation: Long
          _tmpBatchStudentRelation = _stmt.getLong(_columnIndexOfBatchStudentRelation)
          val _tmpClassWork: Long
          _tmpClassWork = _stmt.getLong(_columnIndexOfClassWork)
          val _tmpExam: Long
          _tmpExam = _stmt.getLong(_columnIndexOfExam)
          val _tmpExamContainer: Long
          _tmpExamContainer = _stmt.getLong(_columnIndexOfExamContainer)
          val _tmpEnquiry: Long
          _tmpEnquiry = _stmt.getLong(_columnIndexOfEnquiry)
          val _tmpEnquiryNote: Long
          _tmpEnquiryNote = _stmt.getLong(_columnIndexOfEnquiryNote)
          val _tmpExpense: Long
          _tmpExpense = _stmt.getLong(_columnIndexOfExpense)
          val _tmpExpenseCategory: Long
          _tmpExpenseCategory = _stmt.getLong(_columnIndexOfExpenseCategory)
          val _tmpHomeWork: Long
          _tmpHomeWork = _stmt.getLong(_columnIndexOfHomeWork)
          val _tmpHomeWorkContainer: Long
          _tmpHomeWorkContainer = _stmt.getLong(_columnIndexOfHomeWorkContainer)
          val _tmpStaffAttendance: Long
          _tmpStaffAttendance = _stmt.getLong(_columnIndexOfStaffAttendance)
          val _tmpStaffBatchRelation: Long
          _tmpStaffBatchRelation = _stmt.getLong(_columnIndexOfStaffBatchRelation)
          val _tmpStaffPermission: Long
          _tmpStaffPermission = _stmt.getLong(_columnIndexOfStaffPermission)
          val _tmpSalary: Long
          _tmpSalary = _stmt.getLong(_columnIndexOfSalary)
          val _tmpFeeCategory: Long
          _tmpFeeCategory = _stmt.getLong(_columnIndexOfFeeCategory)
          val _tmpFeeStudentRelation: Long
          _tmpFeeStudentRelation = _stmt.getLong(_columnIndexOfFeeStudentRelation)
          val _tmpFeePayment: Long
          _tmpFeePayment = _stmt.getLong(_columnIndexOfFeePayment)
          val _tmpFeeReceipt: Long
          _tmpFeeReceipt = _stmt.getLong(_columnIndexOfFeeReceipt)
          val _tmpInstallment: Long
          _tmpInstallment = _stmt.getLong(_columnIndexOfInstallment)
          val _tmpDeletedRows: Long
          _tmpDeletedRows = _stmt.getLong(_columnIndexOfDeletedRows)
          val _tmpAnnouncement: Long?
          if (_stmt.isNull(_columnIndexOfAnnouncement)) {
            _tmpAnnouncement = null
          } else {
            _tmpAnnouncement = _stmt.getLong(_columnIndexOfAnnouncement)
          }
          val _tmpExamSeries: Long?
          if (_stmt.isNull(_columnIndexOfExamSeries)) {
            _tmpExamSeries = null
          } else {
            _tmpExamSeries = _stmt.getLong(_columnIndexOfExamSeries)
          }
          val _tmpSubject: Long?
          if (_stmt.isNull(_columnIndexOfSubject)) {
            _tmpSubject = null
          } else {
            _tmpSubject = _stmt.getLong(_columnIndexOfSubject)
          }
          val _tmpSection: Long?
          if (_stmt.isNull(_columnIndexOfSection)) {
            _tmpSection = null
          } else {
            _tmpSection = _stmt.getLong(_columnIndexOfSection)
          }
          val _tmpGalleryAlbums: Long?
          if (_stmt.isNull(_columnIndexOfGalleryAlbums)) {
            _tmpGalleryAlbums = null
          } else {
            _tmpGalleryAlbums = _stmt.getLong(_columnIndexOfGalleryAlbums)
          }
          val _tmpGalleryImages: Long?
          if (_stmt.isNull(_columnIndexOfGalleryImages)) {
            _tmpGalleryImages = null
          } else {
            _tmpGalleryImages = _stmt.getLong(_columnIndexOfGalleryImages)
          }
          val _tmpProducts: Long?
          if (_stmt.isNull(_columnIndexOfProducts)) {
            _tmpProducts = null
          } else {
            _tmpProducts = _stmt.getLong(_columnIndexOfProducts)
          }
          val _tmpProductOrders: Long?
          if (_stmt.isNull(_columnIndexOfProductOrders)) {
            _tmpProductOrders = null
          } else {
            _tmpProductOrders = _stmt.getLong(_columnIndexOfProductOrders)
          }
          val _tmpFitnessTests: Long?
          if (_stmt.isNull(_columnIndexOfFitnessTests)) {
            _tmpFitnessTests = null
          } else {
            _tmpFitnessTests = _stmt.getLong(_columnIndexOfFitnessTests)
          }
          val _tmpPeriodDefinition: Long?
          if (_stmt.isNull(_columnIndexOfPeriodDefinition)) {
            _tmpPeriodDefinition = null
          } else {
            _tmpPeriodDefinition = _stmt.getLong(_columnIndexOfPeriodDefinition)
          }
          val _tmpTimetableSlot: Long?
          if (_stmt.isNull(_columnIndexOfTimetableSlot)) {
            _tmpTimetableSlot = null
          } else {
            _tmpTimetableSlot = _stmt.getLong(_columnIndexOfTimetableSlot)
          }
          val _tmpBatchSubjectAssignment: Long?
          if (_stmt.isNull(_columnIndexOfBatchSubjectAssignment)) {
            _tmpBatchSubjectAssignment = null
          } else {
            _tmpBatchSubjectAssignment = _stmt.getLong(_columnIndexOfBatchSubjectAssignment)
          }
          val _tmpOnlinePayment: Long?
          if (_stmt.isNull(_columnIndexOfOnlinePayment)) {
            _tmpOnlinePayment = null
          } else {
            _tmpOnlinePayment = _stmt.getLong(_columnIndexOfOnlinePayment)
          }
          val _tmpCustomField: Long?
          if (_stmt.isNull(_columnIndexOfCustomField)) {
            _tmpCustomField = null
          } else {
            _tmpCustomField = _stmt.getLong(_columnIndexOfCustomField)
          }
          val _tmpStudyMaterial: Long?
          if (_stmt.isNull(_columnIndexOfStudyMaterial)) {
            _tmpStudyMaterial = null
          } else {
            _tmpStudyMaterial = _stmt.getLong(_columnIndexOfStudyMaterial)
          }
          val _tmpIncomeCategory: Long?
          if (_stmt.isNull(_columnIndexOfIncomeCategory)) {
            _tmpIncomeCategory = null
          } else {
            _tmpIncomeCategory = _stmt.getLong(_columnIndexOfIncomeCategory)
          }
          val _tmpIncome: Long?
          if (_stmt.isNull(_columnIndexOfIncome)) {
            _tmpIncome = null
          } else {
            _tmpIncome = _stmt.getLong(_columnIndexOfIncome)
          }
          val _tmpLeaveRequest: Long?
          if (_stmt.isNull(_columnIndexOfLeaveRequest)) {
            _tmpLeaveRequest = null
          } else {
            _tmpLeaveRequest = _stmt.getLong(_columnIndexOfLeaveRequest)
          }
          val _tmpLateFeeRule: Long?
          if (_stmt.isNull(_columnIndexOfLateFeeRule)) {
            _tmpLateFeeRule = null
          } else {
            _tmpLateFeeRule = _stmt.getLong(_columnIndexOfLateFeeRule)
          }
          val _tmpPoll: Long?
          if (_stmt.isNull(_columnIndexOfPoll)) {
            _tmpPoll = null
          } else {
            _tmpPoll = _stmt.getLong(_columnIndexOfPoll)
          }
          val _tmpPollOption: Long?
          if (_stmt.isNull(_columnIndexOfPollOption)) {
            _tmpPollOption = null
          } else {
            _tmpPollOption = _stmt.getLong(_columnIndexOfPollOption)
          }
          val _tmpPollVote: Long?
          if (_stmt.isNull(_columnIndexOfPollVote)) {
            _tmpPollVote = null
          } else {
            _tmpPollVote = _stmt.getLong(_columnIndexOfPollVote)
          }
          val _tmpPaymentConfirmation: Long?
          if (_stmt.isNull(_columnIndexOfPaymentConfirmation)) {
            _tmpPaymentConfirmation = null
          } else {
            _tmpPaymentConfirmation = _stmt.getLong(_columnIndexOfPaymentConfirmation)
          }
          val _tmpAdmissionForm: Long?
          if (_stmt.isNull(_columnIndexOfAdmissionForm)) {
            _tmpAdmissionForm = null
          } else {
            _tmpAdmissionForm = _stmt.getLong(_columnIndexOfAdmissionForm)
          }
          val _tmpCalendarEntry: Long?
          if (_stmt.isNull(_columnIndexOfCalendarEntry)) {
            _tmpCalendarEntry = null
          } else {
            _tmpCalendarEntry = _stmt.getLong(_columnIndexOfCalendarEntry)
          }
          val _tmpStaffTask: Long?
          if (_stmt.isNull(_columnIndexOfStaffTask)) {
            _tmpStaffTask = null
          } else {
            _tmpStaffTask = _stmt.getLong(_columnIndexOfStaffTask)
          }
          val _tmpStudentNote: Long?
          if (_stmt.isNull(_columnIndexOfStudentNote)) {
            _tmpStudentNote = null
          } else {
            _tmpStudentNote = _stmt.getLong(_columnIndexOfStudentNote)
          }
          val _tmpLessonPlan: Long?
          if (_stmt.isNull(_columnIndexOfLessonPlan)) {
            _tmpLessonPlan = null
          } else {
            _tmpLessonPlan = _stmt.getLong(_columnIndexOfLessonPlan)
          }
          _result = LastModifiedDto(_tmpStudent,_tmpStaff,_tmpBatch,_tmpAttendance,_tmpBatchStudentRelation,_tmpClassWork,_tmpExam,_tmpExamContainer,_tmpEnquiry,_tmpEnquiryNote,_tmpExpense,_tmpExpenseCategory,_tmpHomeWork,_tmpHomeWorkContainer,_tmpStaffAttendance,_tmpStaffBatchRelation,_tmpStaffPermission,_tmpSalary,_tmpFeeCategory,_tmpFeeStudentRelation,_tmpFeePayment,_tmpFeeReceipt,_tmpInstallment,_tmpDeletedRows,_tmpAnnouncement,_tmpExamSeries,_tmpSubject,_tmpSection,_tmpGalleryAlbums,_tmpGalleryImages,_tmpProducts,_tmpProductOrders,_tmpFitnessTests,_tmpPeriodDefinition,_tmpTimetableSlot,_tmpBatchSubjectAssignment,_tmpOnlinePayment,_tmpCustomField,_tmpStudyMaterial,_tmpIncomeCategory,_tmpIncome,_tmpLeaveRequest,_tmpLateFeeRule,_tmpPoll,_tmpPollOption,_tmpPollVote,_tmpPaymentConfirmation,_tmpAdmissionForm,_tmpCalendarEntry,_tmpStaffTask,_tmpStudentNote,_tmpLessonPlan)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type '`data`.network.dto.LastModifiedDto'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAttendanceById(attendanceId: Int): AttendanceEntity? {
    val _sql: String = "SELECT * FROM Attendance WHERE attendanceId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, attendanceId.toLong())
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
        val _result: AttendanceEntity?
        if (_stmt.step()) {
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
          _result = AttendanceEntity(_tmpAttendanceId,_tmpBatchStudentRelationId,_tmpStudentId,_tmpBatchId,_tmpAttendanceStatus,_tmpAttendanceDate,_tmpLastModified,_tmpCheckInTime,_tmpCheckOutTime,_tmpRemark)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getHomeWorksByContainerId(homeWorkContainerId: Int): List<HomeWorkEntity> {
    val _sql: String = "SELECT * FROM HomeWork WHERE homeWorkContainerId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, homeWorkContainerId.toLong())
        val _columnIndexOfHomeWorkId: Int = getColumnIndexOrThrow(_stmt, "homeWorkId")
        val _columnIndexOfHomeWorkContainerId: Int = getColumnIndexOrThrow(_stmt, "homeWorkContainerId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfHomeWorkInfo: Int = getColumnIndexOrThrow(_stmt, "homeWorkInfo")
        val _columnIndexOfTeacherRemark: Int = getColumnIndexOrThrow(_stmt, "teacherRemark")
        val _columnIndexOfParentRemark: Int = getColumnIndexOrThrow(_stmt, "parentRemark")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<HomeWorkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HomeWorkEntity
          val _tmpHomeWorkId: Int?
          if (_stmt.isNull(_columnIndexOfHomeWorkId)) {
            _tmpHomeWorkId = null
          } else {
            _tmpHomeWorkId = _stmt.getLong(_columnIndexOfHomeWorkId).toInt()
          }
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
          val _tmpBatchStudentRelationId: Int
          _tmpBatchStudentRelationId = _stmt.getLong(_columnIndexOfBatchStudentRelationId).toInt()
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: HomeWorkStatus
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          _tmpStatus = HomeWorkStatusTypeConvertor.toHomeWorkStatus(_tmp_1)
          val _tmpHomeWorkInfo: String
          _tmpHomeWorkInfo = _stmt.getText(_columnIndexOfHomeWorkInfo)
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = HomeWorkEntity(_tmpHomeWorkId,_tmpHomeWorkContainerId,_tmpBatchId,_tmpStudentId,_tmpBatchStudentRelationId,_tmpDate,_tmpStatus,_tmpHomeWorkInfo,_tmpTeacherRemark,_tmpParentRemark,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllExamSeries(): Flow<List<ExamSeriesEntity>> {
    val _sql: String = "SELECT * FROM ExamSeries ORDER BY startDate DESC"
    return createFlow(__db, false, arrayOf("ExamSeries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfExamSeriesId: Int = getColumnIndexOrThrow(_stmt, "examSeriesId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ExamSeriesEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExamSeriesEntity
          val _tmpExamSeriesId: Int
          _tmpExamSeriesId = _stmt.getLong(_columnIndexOfExamSeriesId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStartDate: LocalDate?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfStartDate)
          }
          if (_tmp == null) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = __roomTypeConvertor.longToDate(_tmp)
          }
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
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ExamSeriesEntity(_tmpExamSeriesId,_tmpAdminId,_tmpName,_tmpStartDate,_tmpEndDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectCustomFields(entityType: Int): Flow<List<CustomFieldEntity>> {
    val _sql: String = "SELECT * FROM CustomField WHERE entityType = ? ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("CustomField")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, entityType.toLong())
        val _columnIndexOfFieldId: Int = getColumnIndexOrThrow(_stmt, "fieldId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "entityType")
        val _columnIndexOfFieldKey: Int = getColumnIndexOrThrow(_stmt, "fieldKey")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfFieldType: Int = getColumnIndexOrThrow(_stmt, "fieldType")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "required")
        val _columnIndexOfIsUnique: Int = getColumnIndexOrThrow(_stmt, "isUnique")
        val _columnIndexOfDefaultValue: Int = getColumnIndexOrThrow(_stmt, "defaultValue")
        val _columnIndexOfValidationRegex: Int = getColumnIndexOrThrow(_stmt, "validationRegex")
        val _columnIndexOfMinVal: Int = getColumnIndexOrThrow(_stmt, "minVal")
        val _columnIndexOfMaxVal: Int = getColumnIndexOrThrow(_stmt, "maxVal")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfShowInList: Int = getColumnIndexOrThrow(_stmt, "showInList")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<CustomFieldEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomFieldEntity
          val _tmpFieldId: Int?
          if (_stmt.isNull(_columnIndexOfFieldId)) {
            _tmpFieldId = null
          } else {
            _tmpFieldId = _stmt.getLong(_columnIndexOfFieldId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpEntityType: Int
          _tmpEntityType = _stmt.getLong(_columnIndexOfEntityType).toInt()
          val _tmpFieldKey: String
          _tmpFieldKey = _stmt.getText(_columnIndexOfFieldKey)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpFieldType: Int
          _tmpFieldType = _stmt.getLong(_columnIndexOfFieldType).toInt()
          val _tmpOptions: String?
          if (_stmt.isNull(_columnIndexOfOptions)) {
            _tmpOptions = null
          } else {
            _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          }
          val _tmpRequired: Int
          _tmpRequired = _stmt.getLong(_columnIndexOfRequired).toInt()
          val _tmpIsUnique: Int
          _tmpIsUnique = _stmt.getLong(_columnIndexOfIsUnique).toInt()
          val _tmpDefaultValue: String?
          if (_stmt.isNull(_columnIndexOfDefaultValue)) {
            _tmpDefaultValue = null
          } else {
            _tmpDefaultValue = _stmt.getText(_columnIndexOfDefaultValue)
          }
          val _tmpValidationRegex: String?
          if (_stmt.isNull(_columnIndexOfValidationRegex)) {
            _tmpValidationRegex = null
          } else {
            _tmpValidationRegex = _stmt.getText(_columnIndexOfValidationRegex)
          }
          val _tmpMinVal: String?
          if (_stmt.isNull(_columnIndexOfMinVal)) {
            _tmpMinVal = null
          } else {
            _tmpMinVal = _stmt.getText(_columnIndexOfMinVal)
          }
          val _tmpMaxVal: String?
          if (_stmt.isNull(_columnIndexOfMaxVal)) {
            _tmpMaxVal = null
          } else {
            _tmpMaxVal = _stmt.getText(_columnIndexOfMaxVal)
          }
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpShowInList: Int
          _tmpShowInList = _stmt.getLong(_columnIndexOfShowInList).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = CustomFieldEntity(_tmpFieldId,_tmpAdminId,_tmpEntityType,_tmpFieldKey,_tmpLabel,_tmpFieldType,_tmpOptions,_tmpRequired,_tmpIsUnique,_tmpDefaultValue,_tmpValidationRegex,_tmpMinVal,_tmpMaxVal,_tmpSortOrder,_tmpShowInList,_tmpStatus,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStudentBatchIds(studentId: Int): List<Int> {
    val _sql: String = "SELECT DISTINCT batchId FROM BatchStudentRelation WHERE studentId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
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

  public override fun collectActiveBatchRelationsByStudentId(studentId: Int, today: LocalDate): Flow<List<BatchStudentRelationEntity>> {
    val _sql: String = "SELECT * FROM BatchStudentRelation WHERE studentId = ? AND joinDate <= ? AND (endDate IS NULL OR endDate >= ?)"
    return createFlow(__db, false, arrayOf("BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        val _tmp: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 3
        val _tmp_1: Long = __roomTypeConvertor.dateToLong(today)
        _stmt.bindLong(_argIndex, _tmp_1)
        val _columnIndexOfBatchStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "batchStudentRelationId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfJoinDate: Int = getColumnIndexOrThrow(_stmt, "joinDate")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfDuplicateOk: Int = getColumnIndexOrThrow(_stmt, "duplicateOk")
        val _result: MutableList<BatchStudentRelationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchStudentRelationEntity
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
          val _tmp_2: Long
          _tmp_2 = _stmt.getLong(_columnIndexOfJoinDate)
          _tmpJoinDate = __roomTypeConvertor.longToDate(_tmp_2)
          val _tmpEndDate: LocalDate?
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate)
          }
          if (_tmp_3 == null) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = __roomTypeConvertor.longToDate(_tmp_3)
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
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDuplicateOk).toInt()
          _tmpDuplicateOk = _tmp_4 != 0
          _item = BatchStudentRelationEntity(_tmpBatchStudentRelationId,_tmpBatchId,_tmpStudentId,_tmpJoinDate,_tmpEndDate,_tmpSectionId,_tmpLastModified,_tmpDuplicateOk)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectStudentSectionId(studentId: Int, batchId: Int): Flow<Int?> {
    val _sql: String = "SELECT sectionId FROM BatchStudentRelation WHERE studentId = ? AND batchId = ? ORDER BY joinDate DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _result: Int?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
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

  public override fun collectAnnouncements(): Flow<List<AnnouncementEntity>> {
    val _sql: String = "SELECT * FROM Announcement ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("Announcement")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAnnouncementId: Int = getColumnIndexOrThrow(_stmt, "announcementId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfImageFileId: Int = getColumnIndexOrThrow(_stmt, "imageFileId")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<AnnouncementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AnnouncementEntity
          val _tmpAnnouncementId: Int
          _tmpAnnouncementId = _stmt.getLong(_columnIndexOfAnnouncementId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpImageFileId: String?
          if (_stmt.isNull(_columnIndexOfImageFileId)) {
            _tmpImageFileId = null
          } else {
            _tmpImageFileId = _stmt.getText(_columnIndexOfImageFileId)
          }
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = AnnouncementEntity(_tmpAnnouncementId,_tmpAdminId,_tmpTitle,_tmpMessage,_tmpImageFileId,_tmpTargetType,_tmpTargetBatchIds,_tmpCreatedAt,_tmpIsActive,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestAnnouncementId(): Int {
    val _sql: String = "SELECT COALESCE(MAX(announcementId), 0) FROM Announcement"
    return performSuspending(__db, true, false) { _connection ->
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

  public override fun collectPolls(): Flow<List<PollEntity>> {
    val _sql: String = "SELECT * FROM Poll ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("Poll")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfQuestion: Int = getColumnIndexOrThrow(_stmt, "question")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfShowResultsToStudents: Int = getColumnIndexOrThrow(_stmt, "showResultsToStudents")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PollEntity
          val _tmpPollId: Int?
          if (_stmt.isNull(_columnIndexOfPollId)) {
            _tmpPollId = null
          } else {
            _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpQuestion: String
          _tmpQuestion = _stmt.getText(_columnIndexOfQuestion)
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpShowResultsToStudents: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShowResultsToStudents).toInt()
          _tmpShowResultsToStudents = _tmp != 0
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
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PollEntity(_tmpPollId,_tmpAdminId,_tmpQuestion,_tmpTargetType,_tmpTargetBatchIds,_tmpShowResultsToStudents,_tmpEndDate,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollsForStudent(studentId: Int): Flow<List<PollEntity>> {
    val _sql: String = """
        |SELECT * FROM Poll WHERE targetType = 'all'
        |        OR EXISTS (SELECT 1 FROM BatchStudentRelation b WHERE b.studentId = ?
        |          AND (',' || REPLACE(Poll.targetBatchIds, ' ', '') || ',') LIKE ('%,' || b.batchId || ',%'))
        |        ORDER BY createdAt DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Poll", "BatchStudentRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfQuestion: Int = getColumnIndexOrThrow(_stmt, "question")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfShowResultsToStudents: Int = getColumnIndexOrThrow(_stmt, "showResultsToStudents")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PollEntity
          val _tmpPollId: Int?
          if (_stmt.isNull(_columnIndexOfPollId)) {
            _tmpPollId = null
          } else {
            _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpQuestion: String
          _tmpQuestion = _stmt.getText(_columnIndexOfQuestion)
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpShowResultsToStudents: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShowResultsToStudents).toInt()
          _tmpShowResultsToStudents = _tmp != 0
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
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PollEntity(_tmpPollId,_tmpAdminId,_tmpQuestion,_tmpTargetType,_tmpTargetBatchIds,_tmpShowResultsToStudents,_tmpEndDate,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollById(pollId: Int): Flow<PollEntity?> {
    val _sql: String = "SELECT * FROM Poll WHERE pollId = ?"
    return createFlow(__db, false, arrayOf("Poll")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfQuestion: Int = getColumnIndexOrThrow(_stmt, "question")
        val _columnIndexOfTargetType: Int = getColumnIndexOrThrow(_stmt, "targetType")
        val _columnIndexOfTargetBatchIds: Int = getColumnIndexOrThrow(_stmt, "targetBatchIds")
        val _columnIndexOfShowResultsToStudents: Int = getColumnIndexOrThrow(_stmt, "showResultsToStudents")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "endDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: PollEntity?
        if (_stmt.step()) {
          val _tmpPollId: Int?
          if (_stmt.isNull(_columnIndexOfPollId)) {
            _tmpPollId = null
          } else {
            _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpQuestion: String
          _tmpQuestion = _stmt.getText(_columnIndexOfQuestion)
          val _tmpTargetType: String
          _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          val _tmpTargetBatchIds: String?
          if (_stmt.isNull(_columnIndexOfTargetBatchIds)) {
            _tmpTargetBatchIds = null
          } else {
            _tmpTargetBatchIds = _stmt.getText(_columnIndexOfTargetBatchIds)
          }
          val _tmpShowResultsToStudents: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShowResultsToStudents).toInt()
          _tmpShowResultsToStudents = _tmp != 0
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
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = PollEntity(_tmpPollId,_tmpAdminId,_tmpQuestion,_tmpTargetType,_tmpTargetBatchIds,_tmpShowResultsToStudents,_tmpEndDate,_tmpCreatedAt,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollOptionsByPollId(pollId: Int): Flow<List<PollOptionEntity>> {
    val _sql: String = "SELECT * FROM PollOption WHERE pollId = ? ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("PollOption")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        val _columnIndexOfPollOptionId: Int = getColumnIndexOrThrow(_stmt, "pollOptionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfOptionText: Int = getColumnIndexOrThrow(_stmt, "optionText")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollOptionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PollOptionEntity
          val _tmpPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfPollOptionId)) {
            _tmpPollOptionId = null
          } else {
            _tmpPollOptionId = _stmt.getLong(_columnIndexOfPollOptionId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPollId: Int
          _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          val _tmpOptionText: String
          _tmpOptionText = _stmt.getText(_columnIndexOfOptionText)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PollOptionEntity(_tmpPollOptionId,_tmpAdminId,_tmpPollId,_tmpOptionText,_tmpSortOrder,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollOptions(pollIds: List<Int?>): Flow<List<PollOptionEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM PollOption WHERE pollId IN (")
    val _inputSize: Int = pollIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY sortOrder")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("PollOption")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int? in pollIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item.toLong())
          }
          _argIndex++
        }
        val _columnIndexOfPollOptionId: Int = getColumnIndexOrThrow(_stmt, "pollOptionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfOptionText: Int = getColumnIndexOrThrow(_stmt, "optionText")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollOptionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PollOptionEntity
          val _tmpPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfPollOptionId)) {
            _tmpPollOptionId = null
          } else {
            _tmpPollOptionId = _stmt.getLong(_columnIndexOfPollOptionId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPollId: Int
          _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          val _tmpOptionText: String
          _tmpOptionText = _stmt.getText(_columnIndexOfOptionText)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = PollOptionEntity(_tmpPollOptionId,_tmpAdminId,_tmpPollId,_tmpOptionText,_tmpSortOrder,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollOptionsForPolls(pollIds: List<Int?>): Flow<List<PollOptionEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM PollOption WHERE pollId IN (")
    val _inputSize: Int = pollIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY sortOrder")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("PollOption")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int? in pollIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item.toLong())
          }
          _argIndex++
        }
        val _columnIndexOfPollOptionId: Int = getColumnIndexOrThrow(_stmt, "pollOptionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfOptionText: Int = getColumnIndexOrThrow(_stmt, "optionText")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollOptionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PollOptionEntity
          val _tmpPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfPollOptionId)) {
            _tmpPollOptionId = null
          } else {
            _tmpPollOptionId = _stmt.getLong(_columnIndexOfPollOptionId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPollId: Int
          _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          val _tmpOptionText: String
          _tmpOptionText = _stmt.getText(_columnIndexOfOptionText)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = PollOptionEntity(_tmpPollOptionId,_tmpAdminId,_tmpPollId,_tmpOptionText,_tmpSortOrder,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollVotes(pollIds: List<Int?>): Flow<List<PollVoteEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM PollVote WHERE pollId IN (")
    val _inputSize: Int = pollIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("PollVote")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int? in pollIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item.toLong())
          }
          _argIndex++
        }
        val _columnIndexOfPollVoteId: Int = getColumnIndexOrThrow(_stmt, "pollVoteId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSelectedPollOptionId: Int = getColumnIndexOrThrow(_stmt, "selectedPollOptionId")
        val _columnIndexOfVotedAt: Int = getColumnIndexOrThrow(_stmt, "votedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollVoteEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PollVoteEntity
          val _tmpPollVoteId: Int?
          if (_stmt.isNull(_columnIndexOfPollVoteId)) {
            _tmpPollVoteId = null
          } else {
            _tmpPollVoteId = _stmt.getLong(_columnIndexOfPollVoteId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPollId: Int
          _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpSelectedPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfSelectedPollOptionId)) {
            _tmpSelectedPollOptionId = null
          } else {
            _tmpSelectedPollOptionId = _stmt.getLong(_columnIndexOfSelectedPollOptionId).toInt()
          }
          val _tmpVotedAt: Long?
          if (_stmt.isNull(_columnIndexOfVotedAt)) {
            _tmpVotedAt = null
          } else {
            _tmpVotedAt = _stmt.getLong(_columnIndexOfVotedAt)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = PollVoteEntity(_tmpPollVoteId,_tmpAdminId,_tmpPollId,_tmpStudentId,_tmpSelectedPollOptionId,_tmpVotedAt,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollVotesForPolls(pollIds: List<Int?>): Flow<List<PollVoteEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM PollVote WHERE pollId IN (")
    val _inputSize: Int = pollIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("PollVote")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int? in pollIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item.toLong())
          }
          _argIndex++
        }
        val _columnIndexOfPollVoteId: Int = getColumnIndexOrThrow(_stmt, "pollVoteId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPollId: Int = getColumnIndexOrThrow(_stmt, "pollId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfSelectedPollOptionId: Int = getColumnIndexOrThrow(_stmt, "selectedPollOptionId")
        val _columnIndexOfVotedAt: Int = getColumnIndexOrThrow(_stmt, "votedAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PollVoteEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PollVoteEntity
          val _tmpPollVoteId: Int?
          if (_stmt.isNull(_columnIndexOfPollVoteId)) {
            _tmpPollVoteId = null
          } else {
            _tmpPollVoteId = _stmt.getLong(_columnIndexOfPollVoteId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPollId: Int
          _tmpPollId = _stmt.getLong(_columnIndexOfPollId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpSelectedPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfSelectedPollOptionId)) {
            _tmpSelectedPollOptionId = null
          } else {
            _tmpSelectedPollOptionId = _stmt.getLong(_columnIndexOfSelectedPollOptionId).toInt()
          }
          val _tmpVotedAt: Long?
          if (_stmt.isNull(_columnIndexOfVotedAt)) {
            _tmpVotedAt = null
          } else {
            _tmpVotedAt = _stmt.getLong(_columnIndexOfVotedAt)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = PollVoteEntity(_tmpPollVoteId,_tmpAdminId,_tmpPollId,_tmpStudentId,_tmpSelectedPollOptionId,_tmpVotedAt,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPollVotesWithStudentName(pollId: Int): Flow<List<PollVoteWithStudentName>> {
    val _sql: String = """
        |SELECT v.studentId, COALESCE(s.name, '') AS studentName, v.selectedPollOptionId
        |        FROM PollVote v LEFT JOIN Student s ON s.studentId = v.studentId
        |        WHERE v.pollId = ? ORDER BY studentName
        """.trimMargin()
    return createFlow(__db, false, arrayOf("PollVote", "Student")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        val _columnIndexOfStudentId: Int = 0
        val _columnIndexOfStudentName: Int = 1
        val _columnIndexOfSelectedPollOptionId: Int = 2
        val _result: MutableList<PollVoteWithStudentName> = mutableListOf()
        while (_stmt.step()) {
          val _item: PollVoteWithStudentName
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpSelectedPollOptionId: Int?
          if (_stmt.isNull(_columnIndexOfSelectedPollOptionId)) {
            _tmpSelectedPollOptionId = null
          } else {
            _tmpSelectedPollOptionId = _stmt.getLong(_columnIndexOfSelectedPollOptionId).toInt()
          }
          _item = PollVoteWithStudentName(_tmpStudentId,_tmpStudentName,_tmpSelectedPollOptionId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllPeriodDefinitions(): Flow<List<PeriodDefinitionEntity>> {
    val _sql: String = "SELECT * FROM PeriodDefinition ORDER BY batchId, sortOrder"
    return createFlow(__db, false, arrayOf("PeriodDefinition")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPeriodDefinitionId: Int = getColumnIndexOrThrow(_stmt, "periodDefinitionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfIsBreak: Int = getColumnIndexOrThrow(_stmt, "isBreak")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PeriodDefinitionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PeriodDefinitionEntity
          val _tmpPeriodDefinitionId: Int
          _tmpPeriodDefinitionId = _stmt.getLong(_columnIndexOfPeriodDefinitionId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpIsBreak: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBreak).toInt()
          _tmpIsBreak = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PeriodDefinitionEntity(_tmpPeriodDefinitionId,_tmpAdminId,_tmpBatchId,_tmpLabel,_tmpDuration,_tmpIsBreak,_tmpSortOrder,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPeriodDefinitionsByBatchId(batchId: Int): Flow<List<PeriodDefinitionEntity>> {
    val _sql: String = "SELECT * FROM PeriodDefinition WHERE batchId = ? ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("PeriodDefinition")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfPeriodDefinitionId: Int = getColumnIndexOrThrow(_stmt, "periodDefinitionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfIsBreak: Int = getColumnIndexOrThrow(_stmt, "isBreak")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PeriodDefinitionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PeriodDefinitionEntity
          val _tmpPeriodDefinitionId: Int
          _tmpPeriodDefinitionId = _stmt.getLong(_columnIndexOfPeriodDefinitionId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpDuration: Int
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpIsBreak: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBreak).toInt()
          _tmpIsBreak = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PeriodDefinitionEntity(_tmpPeriodDefinitionId,_tmpAdminId,_tmpBatchId,_tmpLabel,_tmpDuration,_tmpIsBreak,_tmpSortOrder,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllSubjects(): Flow<List<SubjectEntity>> {
    val _sql: String = "SELECT * FROM Subject ORDER BY name"
    return createFlow(__db, false, arrayOf("Subject")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<SubjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SubjectEntity
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = SubjectEntity(_tmpSubjectId,_tmpAdminId,_tmpBatchId,_tmpName,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllSections(): Flow<List<SectionEntity>> {
    val _sql: String = "SELECT * FROM Section ORDER BY batchId, name"
    return createFlow(__db, false, arrayOf("Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfClassTeacherId: Int = getColumnIndexOrThrow(_stmt, "classTeacherId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<SectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SectionEntity
          val _tmpSectionId: Int
          _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpClassTeacherId: Int?
          if (_stmt.isNull(_columnIndexOfClassTeacherId)) {
            _tmpClassTeacherId = null
          } else {
            _tmpClassTeacherId = _stmt.getLong(_columnIndexOfClassTeacherId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = SectionEntity(_tmpSectionId,_tmpAdminId,_tmpBatchId,_tmpName,_tmpClassTeacherId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectSectionsByBatchId(batchId: Int): Flow<List<SectionEntity>> {
    val _sql: String = "SELECT * FROM Section WHERE batchId = ? ORDER BY name"
    return createFlow(__db, false, arrayOf("Section")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfClassTeacherId: Int = getColumnIndexOrThrow(_stmt, "classTeacherId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<SectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SectionEntity
          val _tmpSectionId: Int
          _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpClassTeacherId: Int?
          if (_stmt.isNull(_columnIndexOfClassTeacherId)) {
            _tmpClassTeacherId = null
          } else {
            _tmpClassTeacherId = _stmt.getLong(_columnIndexOfClassTeacherId).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = SectionEntity(_tmpSectionId,_tmpAdminId,_tmpBatchId,_tmpName,_tmpClassTeacherId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllTimetableSlots(): Flow<List<TimetableSlotEntity>> {
    val _sql: String = "SELECT * FROM TimetableSlot ORDER BY dayOfWeek"
    return createFlow(__db, false, arrayOf("TimetableSlot")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTimetableSlotId: Int = getColumnIndexOrThrow(_stmt, "timetableSlotId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPeriodDefinitionId: Int = getColumnIndexOrThrow(_stmt, "periodDefinitionId")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<TimetableSlotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TimetableSlotEntity
          val _tmpTimetableSlotId: Int
          _tmpTimetableSlotId = _stmt.getLong(_columnIndexOfTimetableSlotId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPeriodDefinitionId: Int
          _tmpPeriodDefinitionId = _stmt.getLong(_columnIndexOfPeriodDefinitionId).toInt()
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpDayOfWeek: Int
          _tmpDayOfWeek = _stmt.getLong(_columnIndexOfDayOfWeek).toInt()
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = TimetableSlotEntity(_tmpTimetableSlotId,_tmpAdminId,_tmpPeriodDefinitionId,_tmpSectionId,_tmpDayOfWeek,_tmpSubjectId,_tmpStaffId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTimetableSlotsByPeriodIds(periodIds: List<Int>): Flow<List<TimetableSlotEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM TimetableSlot WHERE periodDefinitionId IN (")
    val _inputSize: Int = periodIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY dayOfWeek")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("TimetableSlot")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in periodIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfTimetableSlotId: Int = getColumnIndexOrThrow(_stmt, "timetableSlotId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPeriodDefinitionId: Int = getColumnIndexOrThrow(_stmt, "periodDefinitionId")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<TimetableSlotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: TimetableSlotEntity
          val _tmpTimetableSlotId: Int
          _tmpTimetableSlotId = _stmt.getLong(_columnIndexOfTimetableSlotId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPeriodDefinitionId: Int
          _tmpPeriodDefinitionId = _stmt.getLong(_columnIndexOfPeriodDefinitionId).toInt()
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpDayOfWeek: Int
          _tmpDayOfWeek = _stmt.getLong(_columnIndexOfDayOfWeek).toInt()
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item_1 = TimetableSlotEntity(_tmpTimetableSlotId,_tmpAdminId,_tmpPeriodDefinitionId,_tmpSectionId,_tmpDayOfWeek,_tmpSubjectId,_tmpStaffId,_tmpLastModified)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectTimetableSlotsByStaffId(staffId: Int): Flow<List<TimetableSlotEntity>> {
    val _sql: String = "SELECT * FROM TimetableSlot WHERE staffId = ? ORDER BY dayOfWeek"
    return createFlow(__db, false, arrayOf("TimetableSlot")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId.toLong())
        val _columnIndexOfTimetableSlotId: Int = getColumnIndexOrThrow(_stmt, "timetableSlotId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfPeriodDefinitionId: Int = getColumnIndexOrThrow(_stmt, "periodDefinitionId")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfDayOfWeek: Int = getColumnIndexOrThrow(_stmt, "dayOfWeek")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<TimetableSlotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TimetableSlotEntity
          val _tmpTimetableSlotId: Int
          _tmpTimetableSlotId = _stmt.getLong(_columnIndexOfTimetableSlotId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpPeriodDefinitionId: Int
          _tmpPeriodDefinitionId = _stmt.getLong(_columnIndexOfPeriodDefinitionId).toInt()
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpDayOfWeek: Int
          _tmpDayOfWeek = _stmt.getLong(_columnIndexOfDayOfWeek).toInt()
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = TimetableSlotEntity(_tmpTimetableSlotId,_tmpAdminId,_tmpPeriodDefinitionId,_tmpSectionId,_tmpDayOfWeek,_tmpSubjectId,_tmpStaffId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectBatchSubjectAssignmentsByBatchId(batchId: Int): Flow<List<BatchSubjectAssignmentEntity>> {
    val _sql: String = "SELECT * FROM BatchSubjectAssignment WHERE batchId = ?"
    return createFlow(__db, false, arrayOf("BatchSubjectAssignment")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, batchId.toLong())
        val _columnIndexOfBatchSubjectAssignmentId: Int = getColumnIndexOrThrow(_stmt, "batchSubjectAssignmentId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfSectionId: Int = getColumnIndexOrThrow(_stmt, "sectionId")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfPeriodsPerWeek: Int = getColumnIndexOrThrow(_stmt, "periodsPerWeek")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<BatchSubjectAssignmentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchSubjectAssignmentEntity
          val _tmpBatchSubjectAssignmentId: Int
          _tmpBatchSubjectAssignmentId = _stmt.getLong(_columnIndexOfBatchSubjectAssignmentId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpSectionId: Int?
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null
          } else {
            _tmpSectionId = _stmt.getLong(_columnIndexOfSectionId).toInt()
          }
          val _tmpSubjectId: Int
          _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          val _tmpStaffId: Int
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          val _tmpPeriodsPerWeek: Int?
          if (_stmt.isNull(_columnIndexOfPeriodsPerWeek)) {
            _tmpPeriodsPerWeek = null
          } else {
            _tmpPeriodsPerWeek = _stmt.getLong(_columnIndexOfPeriodsPerWeek).toInt()
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = BatchSubjectAssignmentEntity(_tmpBatchSubjectAssignmentId,_tmpAdminId,_tmpBatchId,_tmpSectionId,_tmpSubjectId,_tmpStaffId,_tmpPeriodsPerWeek,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllBatchEntities(): Flow<List<BatchDayStartRow>> {
    val _sql: String = "SELECT batchId, dayStartTime AS dayStart FROM Batch WHERE batchId IS NOT NULL AND dayStartTime IS NOT NULL"
    return createFlow(__db, false, arrayOf("Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfBatchId: Int = 0
        val _columnIndexOfDayStart: Int = 1
        val _result: MutableList<BatchDayStartRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BatchDayStartRow
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpDayStart: Int
          _tmpDayStart = _stmt.getLong(_columnIndexOfDayStart).toInt()
          _item = BatchDayStartRow(_tmpBatchId,_tmpDayStart)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllAlbums(): Flow<List<GalleryAlbumEntity>> {
    val _sql: String = "SELECT * FROM GalleryAlbum ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("GalleryAlbum")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCoverImageId: Int = getColumnIndexOrThrow(_stmt, "coverImageId")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<GalleryAlbumEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GalleryAlbumEntity
          val _tmpAlbumId: Int
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId).toInt()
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
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_columnIndexOfCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_columnIndexOfCoverImageId)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = GalleryAlbumEntity(_tmpAlbumId,_tmpAdminId,_tmpTitle,_tmpDescription,_tmpDate,_tmpCoverImageId,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllImages(): Flow<List<GalleryImageEntity>> {
    val _sql: String = "SELECT * FROM GalleryImage ORDER BY uploadDate DESC"
    return createFlow(__db, false, arrayOf("GalleryImage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
        val _columnIndexOfUploadDate: Int = getColumnIndexOrThrow(_stmt, "uploadDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<GalleryImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GalleryImageEntity
          val _tmpImageId: Int
          _tmpImageId = _stmt.getLong(_columnIndexOfImageId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpAlbumId: Int
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId).toInt()
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpCaption: String?
          if (_stmt.isNull(_columnIndexOfCaption)) {
            _tmpCaption = null
          } else {
            _tmpCaption = _stmt.getText(_columnIndexOfCaption)
          }
          val _tmpUploadDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfUploadDate)
          _tmpUploadDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = GalleryImageEntity(_tmpImageId,_tmpAdminId,_tmpAlbumId,_tmpFileId,_tmpCaption,_tmpUploadDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectImagesForAlbum(albumId: Int): Flow<List<GalleryImageEntity>> {
    val _sql: String = "SELECT * FROM GalleryImage WHERE albumId = ? ORDER BY uploadDate DESC"
    return createFlow(__db, false, arrayOf("GalleryImage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, albumId.toLong())
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "albumId")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
        val _columnIndexOfUploadDate: Int = getColumnIndexOrThrow(_stmt, "uploadDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<GalleryImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GalleryImageEntity
          val _tmpImageId: Int
          _tmpImageId = _stmt.getLong(_columnIndexOfImageId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpAlbumId: Int
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId).toInt()
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpCaption: String?
          if (_stmt.isNull(_columnIndexOfCaption)) {
            _tmpCaption = null
          } else {
            _tmpCaption = _stmt.getText(_columnIndexOfCaption)
          }
          val _tmpUploadDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfUploadDate)
          _tmpUploadDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = GalleryImageEntity(_tmpImageId,_tmpAdminId,_tmpAlbumId,_tmpFileId,_tmpCaption,_tmpUploadDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllProducts(): Flow<List<ProductEntity>> {
    val _sql: String = "SELECT * FROM Product ORDER BY name"
    return createFlow(__db, false, arrayOf("Product")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfImageIds: Int = getColumnIndexOrThrow(_stmt, "imageIds")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpProductId: Int
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPrice: Double
          _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpImageIds: String?
          if (_stmt.isNull(_columnIndexOfImageIds)) {
            _tmpImageIds = null
          } else {
            _tmpImageIds = _stmt.getText(_columnIndexOfImageIds)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ProductEntity(_tmpProductId,_tmpAdminId,_tmpName,_tmpDescription,_tmpPrice,_tmpStockQuantity,_tmpCategory,_tmpImageIds,_tmpIsActive,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllOrders(): Flow<List<ProductOrderEntity>> {
    val _sql: String = "SELECT * FROM ProductOrder ORDER BY orderDate DESC"
    return createFlow(__db, false, arrayOf("ProductOrder")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfOrderDate: Int = getColumnIndexOrThrow(_stmt, "orderDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<ProductOrderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductOrderEntity
          val _tmpOrderId: Int
          _tmpOrderId = _stmt.getLong(_columnIndexOfOrderId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpProductId: Int
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId).toInt()
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpOrderDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfOrderDate)
          _tmpOrderDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = ProductOrderEntity(_tmpOrderId,_tmpAdminId,_tmpStudentId,_tmpProductId,_tmpQuantity,_tmpTotalAmount,_tmpOrderDate,_tmpStatus,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAllFitnessTests(): Flow<List<FitnessTestEntity>> {
    val _sql: String = "SELECT * FROM FitnessTest ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("FitnessTest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFitnessTestId: Int = getColumnIndexOrThrow(_stmt, "fitnessTestId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfBmi: Int = getColumnIndexOrThrow(_stmt, "bmi")
        val _columnIndexOfBloodO2: Int = getColumnIndexOrThrow(_stmt, "bloodO2")
        val _columnIndexOfEndurance: Int = getColumnIndexOrThrow(_stmt, "endurance")
        val _columnIndexOfFlexibility: Int = getColumnIndexOrThrow(_stmt, "flexibility")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfFat: Int = getColumnIndexOrThrow(_stmt, "fat")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FitnessTestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FitnessTestEntity
          val _tmpFitnessTestId: Int
          _tmpFitnessTestId = _stmt.getLong(_columnIndexOfFitnessTestId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpWeight: Double
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight)
          val _tmpBmi: String
          _tmpBmi = _stmt.getText(_columnIndexOfBmi)
          val _tmpBloodO2: Double
          _tmpBloodO2 = _stmt.getDouble(_columnIndexOfBloodO2)
          val _tmpEndurance: Double
          _tmpEndurance = _stmt.getDouble(_columnIndexOfEndurance)
          val _tmpFlexibility: Double
          _tmpFlexibility = _stmt.getDouble(_columnIndexOfFlexibility)
          val _tmpStrength: Double
          _tmpStrength = _stmt.getDouble(_columnIndexOfStrength)
          val _tmpFat: Double
          _tmpFat = _stmt.getDouble(_columnIndexOfFat)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FitnessTestEntity(_tmpFitnessTestId,_tmpAdminId,_tmpStudentId,_tmpDate,_tmpHeight,_tmpWeight,_tmpBmi,_tmpBloodO2,_tmpEndurance,_tmpFlexibility,_tmpStrength,_tmpFat,_tmpRating,_tmpRemarks,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectFitnessTestsForStudent(studentId: Int): Flow<List<FitnessTestEntity>> {
    val _sql: String = "SELECT * FROM FitnessTest WHERE studentId = ? ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("FitnessTest")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfFitnessTestId: Int = getColumnIndexOrThrow(_stmt, "fitnessTestId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfBmi: Int = getColumnIndexOrThrow(_stmt, "bmi")
        val _columnIndexOfBloodO2: Int = getColumnIndexOrThrow(_stmt, "bloodO2")
        val _columnIndexOfEndurance: Int = getColumnIndexOrThrow(_stmt, "endurance")
        val _columnIndexOfFlexibility: Int = getColumnIndexOrThrow(_stmt, "flexibility")
        val _columnIndexOfStrength: Int = getColumnIndexOrThrow(_stmt, "strength")
        val _columnIndexOfFat: Int = getColumnIndexOrThrow(_stmt, "fat")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfRemarks: Int = getColumnIndexOrThrow(_stmt, "remarks")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<FitnessTestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FitnessTestEntity
          val _tmpFitnessTestId: Int
          _tmpFitnessTestId = _stmt.getLong(_columnIndexOfFitnessTestId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpHeight: Double
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight)
          val _tmpWeight: Double
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight)
          val _tmpBmi: String
          _tmpBmi = _stmt.getText(_columnIndexOfBmi)
          val _tmpBloodO2: Double
          _tmpBloodO2 = _stmt.getDouble(_columnIndexOfBloodO2)
          val _tmpEndurance: Double
          _tmpEndurance = _stmt.getDouble(_columnIndexOfEndurance)
          val _tmpFlexibility: Double
          _tmpFlexibility = _stmt.getDouble(_columnIndexOfFlexibility)
          val _tmpStrength: Double
          _tmpStrength = _stmt.getDouble(_columnIndexOfStrength)
          val _tmpFat: Double
          _tmpFat = _stmt.getDouble(_columnIndexOfFat)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpRemarks: String?
          if (_stmt.isNull(_columnIndexOfRemarks)) {
            _tmpRemarks = null
          } else {
            _tmpRemarks = _stmt.getText(_columnIndexOfRemarks)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = FitnessTestEntity(_tmpFitnessTestId,_tmpAdminId,_tmpStudentId,_tmpDate,_tmpHeight,_tmpWeight,_tmpBmi,_tmpBloodO2,_tmpEndurance,_tmpFlexibility,_tmpStrength,_tmpFat,_tmpRating,_tmpRemarks,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectOnlinePaymentsByAdmin(adminId: Int): Flow<List<OnlinePaymentEntity>> {
    val _sql: String = "SELECT * FROM OnlinePayment WHERE adminId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("OnlinePayment")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, adminId.toLong())
        val _columnIndexOfPaymentId: Int = getColumnIndexOrThrow(_stmt, "paymentId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfFeeAmount: Int = getColumnIndexOrThrow(_stmt, "feeAmount")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfPlatformFee: Int = getColumnIndexOrThrow(_stmt, "platformFee")
        val _columnIndexOfFeeBearerType: Int = getColumnIndexOrThrow(_stmt, "feeBearerType")
        val _columnIndexOfRazorpayOrderId: Int = getColumnIndexOrThrow(_stmt, "razorpayOrderId")
        val _columnIndexOfRazorpayPaymentId: Int = getColumnIndexOrThrow(_stmt, "razorpayPaymentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRazorpayTransferId: Int = getColumnIndexOrThrow(_stmt, "razorpayTransferId")
        val _columnIndexOfTransferStatus: Int = getColumnIndexOrThrow(_stmt, "transferStatus")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<OnlinePaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OnlinePaymentEntity
          val _tmpPaymentId: Int
          _tmpPaymentId = _stmt.getLong(_columnIndexOfPaymentId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfFeeStudentRelationId)) {
            _tmpFeeStudentRelationId = null
          } else {
            _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpChargedAmount: Double
          _tmpChargedAmount = _stmt.getDouble(_columnIndexOfChargedAmount)
          val _tmpPlatformFee: Double
          _tmpPlatformFee = _stmt.getDouble(_columnIndexOfPlatformFee)
          val _tmpFeeBearerType: String
          _tmpFeeBearerType = _stmt.getText(_columnIndexOfFeeBearerType)
          val _tmpRazorpayOrderId: String
          _tmpRazorpayOrderId = _stmt.getText(_columnIndexOfRazorpayOrderId)
          val _tmpRazorpayPaymentId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayPaymentId)) {
            _tmpRazorpayPaymentId = null
          } else {
            _tmpRazorpayPaymentId = _stmt.getText(_columnIndexOfRazorpayPaymentId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRazorpayTransferId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayTransferId)) {
            _tmpRazorpayTransferId = null
          } else {
            _tmpRazorpayTransferId = _stmt.getText(_columnIndexOfRazorpayTransferId)
          }
          val _tmpTransferStatus: String
          _tmpTransferStatus = _stmt.getText(_columnIndexOfTransferStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = OnlinePaymentEntity(_tmpPaymentId,_tmpAdminId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeAmount,_tmpChargedAmount,_tmpPlatformFee,_tmpFeeBearerType,_tmpRazorpayOrderId,_tmpRazorpayPaymentId,_tmpStatus,_tmpRazorpayTransferId,_tmpTransferStatus,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectOnlinePaymentsByStudent(adminId: Int, studentId: Int): Flow<List<OnlinePaymentEntity>> {
    val _sql: String = "SELECT * FROM OnlinePayment WHERE adminId = ? AND studentId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("OnlinePayment")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, adminId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfPaymentId: Int = getColumnIndexOrThrow(_stmt, "paymentId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfFeeAmount: Int = getColumnIndexOrThrow(_stmt, "feeAmount")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfPlatformFee: Int = getColumnIndexOrThrow(_stmt, "platformFee")
        val _columnIndexOfFeeBearerType: Int = getColumnIndexOrThrow(_stmt, "feeBearerType")
        val _columnIndexOfRazorpayOrderId: Int = getColumnIndexOrThrow(_stmt, "razorpayOrderId")
        val _columnIndexOfRazorpayPaymentId: Int = getColumnIndexOrThrow(_stmt, "razorpayPaymentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRazorpayTransferId: Int = getColumnIndexOrThrow(_stmt, "razorpayTransferId")
        val _columnIndexOfTransferStatus: Int = getColumnIndexOrThrow(_stmt, "transferStatus")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<OnlinePaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OnlinePaymentEntity
          val _tmpPaymentId: Int
          _tmpPaymentId = _stmt.getLong(_columnIndexOfPaymentId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfFeeStudentRelationId)) {
            _tmpFeeStudentRelationId = null
          } else {
            _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpChargedAmount: Double
          _tmpChargedAmount = _stmt.getDouble(_columnIndexOfChargedAmount)
          val _tmpPlatformFee: Double
          _tmpPlatformFee = _stmt.getDouble(_columnIndexOfPlatformFee)
          val _tmpFeeBearerType: String
          _tmpFeeBearerType = _stmt.getText(_columnIndexOfFeeBearerType)
          val _tmpRazorpayOrderId: String
          _tmpRazorpayOrderId = _stmt.getText(_columnIndexOfRazorpayOrderId)
          val _tmpRazorpayPaymentId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayPaymentId)) {
            _tmpRazorpayPaymentId = null
          } else {
            _tmpRazorpayPaymentId = _stmt.getText(_columnIndexOfRazorpayPaymentId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRazorpayTransferId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayTransferId)) {
            _tmpRazorpayTransferId = null
          } else {
            _tmpRazorpayTransferId = _stmt.getText(_columnIndexOfRazorpayTransferId)
          }
          val _tmpTransferStatus: String
          _tmpTransferStatus = _stmt.getText(_columnIndexOfTransferStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = OnlinePaymentEntity(_tmpPaymentId,_tmpAdminId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeAmount,_tmpChargedAmount,_tmpPlatformFee,_tmpFeeBearerType,_tmpRazorpayOrderId,_tmpRazorpayPaymentId,_tmpStatus,_tmpRazorpayTransferId,_tmpTransferStatus,_tmpCreatedAt,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectOnlinePaymentById(paymentId: Int): Flow<OnlinePaymentEntity?> {
    val _sql: String = "SELECT * FROM OnlinePayment WHERE paymentId = ?"
    return createFlow(__db, false, arrayOf("OnlinePayment")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, paymentId.toLong())
        val _columnIndexOfPaymentId: Int = getColumnIndexOrThrow(_stmt, "paymentId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfFeeStudentRelationId: Int = getColumnIndexOrThrow(_stmt, "feeStudentRelationId")
        val _columnIndexOfFeeAmount: Int = getColumnIndexOrThrow(_stmt, "feeAmount")
        val _columnIndexOfChargedAmount: Int = getColumnIndexOrThrow(_stmt, "chargedAmount")
        val _columnIndexOfPlatformFee: Int = getColumnIndexOrThrow(_stmt, "platformFee")
        val _columnIndexOfFeeBearerType: Int = getColumnIndexOrThrow(_stmt, "feeBearerType")
        val _columnIndexOfRazorpayOrderId: Int = getColumnIndexOrThrow(_stmt, "razorpayOrderId")
        val _columnIndexOfRazorpayPaymentId: Int = getColumnIndexOrThrow(_stmt, "razorpayPaymentId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRazorpayTransferId: Int = getColumnIndexOrThrow(_stmt, "razorpayTransferId")
        val _columnIndexOfTransferStatus: Int = getColumnIndexOrThrow(_stmt, "transferStatus")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: OnlinePaymentEntity?
        if (_stmt.step()) {
          val _tmpPaymentId: Int
          _tmpPaymentId = _stmt.getLong(_columnIndexOfPaymentId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpFeeStudentRelationId: Int?
          if (_stmt.isNull(_columnIndexOfFeeStudentRelationId)) {
            _tmpFeeStudentRelationId = null
          } else {
            _tmpFeeStudentRelationId = _stmt.getLong(_columnIndexOfFeeStudentRelationId).toInt()
          }
          val _tmpFeeAmount: Double
          _tmpFeeAmount = _stmt.getDouble(_columnIndexOfFeeAmount)
          val _tmpChargedAmount: Double
          _tmpChargedAmount = _stmt.getDouble(_columnIndexOfChargedAmount)
          val _tmpPlatformFee: Double
          _tmpPlatformFee = _stmt.getDouble(_columnIndexOfPlatformFee)
          val _tmpFeeBearerType: String
          _tmpFeeBearerType = _stmt.getText(_columnIndexOfFeeBearerType)
          val _tmpRazorpayOrderId: String
          _tmpRazorpayOrderId = _stmt.getText(_columnIndexOfRazorpayOrderId)
          val _tmpRazorpayPaymentId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayPaymentId)) {
            _tmpRazorpayPaymentId = null
          } else {
            _tmpRazorpayPaymentId = _stmt.getText(_columnIndexOfRazorpayPaymentId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRazorpayTransferId: String?
          if (_stmt.isNull(_columnIndexOfRazorpayTransferId)) {
            _tmpRazorpayTransferId = null
          } else {
            _tmpRazorpayTransferId = _stmt.getText(_columnIndexOfRazorpayTransferId)
          }
          val _tmpTransferStatus: String
          _tmpTransferStatus = _stmt.getText(_columnIndexOfTransferStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _result = OnlinePaymentEntity(_tmpPaymentId,_tmpAdminId,_tmpStudentId,_tmpFeeStudentRelationId,_tmpFeeAmount,_tmpChargedAmount,_tmpPlatformFee,_tmpFeeBearerType,_tmpRazorpayOrderId,_tmpRazorpayPaymentId,_tmpStatus,_tmpRazorpayTransferId,_tmpTransferStatus,_tmpCreatedAt,_tmpLastModified)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPaymentConfirmations(): Flow<List<PaymentConfirmationEntity>> {
    val _sql: String = "SELECT * FROM PaymentConfirmation ORDER BY uploadDate DESC"
    return createFlow(__db, false, arrayOf("PaymentConfirmation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfConfirmationId: Int = getColumnIndexOrThrow(_stmt, "confirmationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfScreenshotFileId: Int = getColumnIndexOrThrow(_stmt, "screenshotFileId")
        val _columnIndexOfVerifiedStatus: Int = getColumnIndexOrThrow(_stmt, "verifiedStatus")
        val _columnIndexOfUploadDate: Int = getColumnIndexOrThrow(_stmt, "uploadDate")
        val _columnIndexOfReviewedDate: Int = getColumnIndexOrThrow(_stmt, "reviewedDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PaymentConfirmationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentConfirmationEntity
          val _tmpConfirmationId: Int?
          if (_stmt.isNull(_columnIndexOfConfirmationId)) {
            _tmpConfirmationId = null
          } else {
            _tmpConfirmationId = _stmt.getLong(_columnIndexOfConfirmationId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpScreenshotFileId: String
          _tmpScreenshotFileId = _stmt.getText(_columnIndexOfScreenshotFileId)
          val _tmpVerifiedStatus: Int
          _tmpVerifiedStatus = _stmt.getLong(_columnIndexOfVerifiedStatus).toInt()
          val _tmpUploadDate: Long?
          if (_stmt.isNull(_columnIndexOfUploadDate)) {
            _tmpUploadDate = null
          } else {
            _tmpUploadDate = _stmt.getLong(_columnIndexOfUploadDate)
          }
          val _tmpReviewedDate: Long?
          if (_stmt.isNull(_columnIndexOfReviewedDate)) {
            _tmpReviewedDate = null
          } else {
            _tmpReviewedDate = _stmt.getLong(_columnIndexOfReviewedDate)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PaymentConfirmationEntity(_tmpConfirmationId,_tmpAdminId,_tmpStudentId,_tmpBatchId,_tmpScreenshotFileId,_tmpVerifiedStatus,_tmpUploadDate,_tmpReviewedDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPaymentConfirmationsForStudent(studentId: Int): Flow<List<PaymentConfirmationEntity>> {
    val _sql: String = "SELECT * FROM PaymentConfirmation WHERE studentId = ? ORDER BY uploadDate DESC"
    return createFlow(__db, false, arrayOf("PaymentConfirmation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, studentId.toLong())
        val _columnIndexOfConfirmationId: Int = getColumnIndexOrThrow(_stmt, "confirmationId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfScreenshotFileId: Int = getColumnIndexOrThrow(_stmt, "screenshotFileId")
        val _columnIndexOfVerifiedStatus: Int = getColumnIndexOrThrow(_stmt, "verifiedStatus")
        val _columnIndexOfUploadDate: Int = getColumnIndexOrThrow(_stmt, "uploadDate")
        val _columnIndexOfReviewedDate: Int = getColumnIndexOrThrow(_stmt, "reviewedDate")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<PaymentConfirmationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentConfirmationEntity
          val _tmpConfirmationId: Int?
          if (_stmt.isNull(_columnIndexOfConfirmationId)) {
            _tmpConfirmationId = null
          } else {
            _tmpConfirmationId = _stmt.getLong(_columnIndexOfConfirmationId).toInt()
          }
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpScreenshotFileId: String
          _tmpScreenshotFileId = _stmt.getText(_columnIndexOfScreenshotFileId)
          val _tmpVerifiedStatus: Int
          _tmpVerifiedStatus = _stmt.getLong(_columnIndexOfVerifiedStatus).toInt()
          val _tmpUploadDate: Long?
          if (_stmt.isNull(_columnIndexOfUploadDate)) {
            _tmpUploadDate = null
          } else {
            _tmpUploadDate = _stmt.getLong(_columnIndexOfUploadDate)
          }
          val _tmpReviewedDate: Long?
          if (_stmt.isNull(_columnIndexOfReviewedDate)) {
            _tmpReviewedDate = null
          } else {
            _tmpReviewedDate = _stmt.getLong(_columnIndexOfReviewedDate)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = PaymentConfirmationEntity(_tmpConfirmationId,_tmpAdminId,_tmpStudentId,_tmpBatchId,_tmpScreenshotFileId,_tmpVerifiedStatus,_tmpUploadDate,_tmpReviewedDate,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectPaymentConfirmationsWithDetails(): Flow<List<PaymentConfirmationWithDetails>> {
    val _sql: String = """
        |SELECT p.confirmationId, p.studentId, COALESCE(s.name, '') AS studentName, s.pic AS studentPic,
        |        p.batchId, COALESCE(b.batchName, '') AS batchName, p.screenshotFileId, p.verifiedStatus, p.uploadDate
        |        FROM PaymentConfirmation p
        |        LEFT JOIN Student s ON s.studentId = p.studentId
        |        LEFT JOIN Batch b ON b.batchId = p.batchId
        |        ORDER BY p.uploadDate DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("PaymentConfirmation", "Student", "Batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfConfirmationId: Int = 0
        val _columnIndexOfStudentId: Int = 1
        val _columnIndexOfStudentName: Int = 2
        val _columnIndexOfStudentPic: Int = 3
        val _columnIndexOfBatchId: Int = 4
        val _columnIndexOfBatchName: Int = 5
        val _columnIndexOfScreenshotFileId: Int = 6
        val _columnIndexOfVerifiedStatus: Int = 7
        val _columnIndexOfUploadDate: Int = 8
        val _result: MutableList<PaymentConfirmationWithDetails> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentConfirmationWithDetails
          val _tmpConfirmationId: Int
          _tmpConfirmationId = _stmt.getLong(_columnIndexOfConfirmationId).toInt()
          val _tmpStudentId: Int
          _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          val _tmpStudentName: String
          _tmpStudentName = _stmt.getText(_columnIndexOfStudentName)
          val _tmpStudentPic: String?
          if (_stmt.isNull(_columnIndexOfStudentPic)) {
            _tmpStudentPic = null
          } else {
            _tmpStudentPic = _stmt.getText(_columnIndexOfStudentPic)
          }
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpBatchName: String
          _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          val _tmpScreenshotFileId: String
          _tmpScreenshotFileId = _stmt.getText(_columnIndexOfScreenshotFileId)
          val _tmpVerifiedStatus: Int
          _tmpVerifiedStatus = _stmt.getLong(_columnIndexOfVerifiedStatus).toInt()
          val _tmpUploadDate: Long?
          if (_stmt.isNull(_columnIndexOfUploadDate)) {
            _tmpUploadDate = null
          } else {
            _tmpUploadDate = _stmt.getLong(_columnIndexOfUploadDate)
          }
          _item = PaymentConfirmationWithDetails(_tmpConfirmationId,_tmpStudentId,_tmpStudentName,_tmpStudentPic,_tmpBatchId,_tmpBatchName,_tmpScreenshotFileId,_tmpVerifiedStatus,_tmpUploadDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAdmissionForms(): Flow<List<AdmissionFormEntity>> {
    val _sql: String = "SELECT * FROM AdmissionForm ORDER BY submittedAt DESC"
    return createFlow(__db, false, arrayOf("AdmissionForm")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFormId: Int = getColumnIndexOrThrow(_stmt, "formId")
        val _columnIndexOfAdminId: Int = getColumnIndexOrThrow(_stmt, "adminId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFather: Int = getColumnIndexOrThrow(_stmt, "father")
        val _columnIndexOfMother: Int = getColumnIndexOrThrow(_stmt, "mother")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfMobileT: Int = getColumnIndexOrThrow(_stmt, "mobileT")
        val _columnIndexOfMobileW: Int = getColumnIndexOrThrow(_stmt, "mobileW")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAadharNumber: Int = getColumnIndexOrThrow(_stmt, "aadharNumber")
        val _columnIndexOfCaste: Int = getColumnIndexOrThrow(_stmt, "caste")
        val _columnIndexOfSchoolName: Int = getColumnIndexOrThrow(_stmt, "schoolName")
        val _columnIndexOfStandard: Int = getColumnIndexOrThrow(_stmt, "standard")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfCustomFields: Int = getColumnIndexOrThrow(_stmt, "customFields")
        val _columnIndexOfSubmittedAt: Int = getColumnIndexOrThrow(_stmt, "submittedAt")
        val _columnIndexOfReviewedAt: Int = getColumnIndexOrThrow(_stmt, "reviewedAt")
        val _columnIndexOfReviewedBy: Int = getColumnIndexOrThrow(_stmt, "reviewedBy")
        val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
        val _columnIndexOfRejectReason: Int = getColumnIndexOrThrow(_stmt, "rejectReason")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _result: MutableList<AdmissionFormEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdmissionFormEntity
          val _tmpFormId: Int
          _tmpFormId = _stmt.getLong(_columnIndexOfFormId).toInt()
          val _tmpAdminId: Int
          _tmpAdminId = _stmt.getLong(_columnIndexOfAdminId).toInt()
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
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
          val _tmpDob: String?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmpDob = null
          } else {
            _tmpDob = _stmt.getText(_columnIndexOfDob)
          }
          val _tmpGender: Int?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getLong(_columnIndexOfGender).toInt()
          }
          val _tmpMobileT: String
          _tmpMobileT = _stmt.getText(_columnIndexOfMobileT)
          val _tmpMobileW: String?
          if (_stmt.isNull(_columnIndexOfMobileW)) {
            _tmpMobileW = null
          } else {
            _tmpMobileW = _stmt.getText(_columnIndexOfMobileW)
          }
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
          val _tmpStandard: String?
          if (_stmt.isNull(_columnIndexOfStandard)) {
            _tmpStandard = null
          } else {
            _tmpStandard = _stmt.getText(_columnIndexOfStandard)
          }
          val _tmpPic: String?
          if (_stmt.isNull(_columnIndexOfPic)) {
            _tmpPic = null
          } else {
            _tmpPic = _stmt.getText(_columnIndexOfPic)
          }
          val _tmpBatchId: Int?
          if (_stmt.isNull(_columnIndexOfBatchId)) {
            _tmpBatchId = null
          } else {
            _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          }
          val _tmpCustomFields: String?
          if (_stmt.isNull(_columnIndexOfCustomFields)) {
            _tmpCustomFields = null
          } else {
            _tmpCustomFields = _stmt.getText(_columnIndexOfCustomFields)
          }
          val _tmpSubmittedAt: Long
          _tmpSubmittedAt = _stmt.getLong(_columnIndexOfSubmittedAt)
          val _tmpReviewedAt: Long?
          if (_stmt.isNull(_columnIndexOfReviewedAt)) {
            _tmpReviewedAt = null
          } else {
            _tmpReviewedAt = _stmt.getLong(_columnIndexOfReviewedAt)
          }
          val _tmpReviewedBy: String?
          if (_stmt.isNull(_columnIndexOfReviewedBy)) {
            _tmpReviewedBy = null
          } else {
            _tmpReviewedBy = _stmt.getText(_columnIndexOfReviewedBy)
          }
          val _tmpStudentId: Int?
          if (_stmt.isNull(_columnIndexOfStudentId)) {
            _tmpStudentId = null
          } else {
            _tmpStudentId = _stmt.getLong(_columnIndexOfStudentId).toInt()
          }
          val _tmpRejectReason: String?
          if (_stmt.isNull(_columnIndexOfRejectReason)) {
            _tmpRejectReason = null
          } else {
            _tmpRejectReason = _stmt.getText(_columnIndexOfRejectReason)
          }
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _item = AdmissionFormEntity(_tmpFormId,_tmpAdminId,_tmpStatus,_tmpName,_tmpFather,_tmpMother,_tmpDob,_tmpGender,_tmpMobileT,_tmpMobileW,_tmpAddress,_tmpAadharNumber,_tmpCaste,_tmpSchoolName,_tmpStandard,_tmpPic,_tmpBatchId,_tmpCustomFields,_tmpSubmittedAt,_tmpReviewedAt,_tmpReviewedBy,_tmpStudentId,_tmpRejectReason,_tmpLastModified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectAdmissionFormsWaiting(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM AdmissionForm WHERE status = 0"
    return createFlow(__db, false, arrayOf("AdmissionForm")) { _connection ->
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

  public override fun lessonPlanRows(scope: Int?): Flow<List<LessonPlanRow>> {
    val _sql: String = """
        |SELECT lp.*, b.batchName AS batchName, sj.name AS subjectName, st.name AS staffName
        |        FROM LessonPlan lp
        |        LEFT JOIN Batch b ON b.batchId = lp.batchId
        |        LEFT JOIN Subject sj ON sj.subjectId = lp.subjectId
        |        LEFT JOIN Staff st ON st.staffId = lp.staffId
        |        WHERE ? IS NULL OR lp.staffId = ?
        |          OR lp.batchId IN (SELECT batchId FROM StaffBatchRelation WHERE staffId = ?)
        |        ORDER BY lp.planDate DESC, lp.lessonPlanId DESC
        """.trimMargin()
    return createFlow(__db, false, arrayOf("LessonPlan", "Batch", "Subject", "Staff", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (scope == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, scope.toLong())
        }
        _argIndex = 2
        if (scope == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, scope.toLong())
        }
        _argIndex = 3
        if (scope == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, scope.toLong())
        }
        val _columnIndexOfLessonPlanId: Int = getColumnIndexOrThrow(_stmt, "lessonPlanId")
        val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batchId")
        val _columnIndexOfSubjectId: Int = getColumnIndexOrThrow(_stmt, "subjectId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfPlanDate: Int = getColumnIndexOrThrow(_stmt, "planDate")
        val _columnIndexOfPlanText: Int = getColumnIndexOrThrow(_stmt, "planText")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfActualText: Int = getColumnIndexOrThrow(_stmt, "actualText")
        val _columnIndexOfClassWorkId: Int = getColumnIndexOrThrow(_stmt, "classWorkId")
        val _columnIndexOfMovedFromId: Int = getColumnIndexOrThrow(_stmt, "movedFromId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
        val _columnIndexOfBatchName: Int = getColumnIndexOrThrow(_stmt, "batchName")
        val _columnIndexOfSubjectName: Int = getColumnIndexOrThrow(_stmt, "subjectName")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _result: MutableList<LessonPlanRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonPlanRow
          val _tmpBatchName: String?
          if (_stmt.isNull(_columnIndexOfBatchName)) {
            _tmpBatchName = null
          } else {
            _tmpBatchName = _stmt.getText(_columnIndexOfBatchName)
          }
          val _tmpSubjectName: String?
          if (_stmt.isNull(_columnIndexOfSubjectName)) {
            _tmpSubjectName = null
          } else {
            _tmpSubjectName = _stmt.getText(_columnIndexOfSubjectName)
          }
          val _tmpStaffName: String?
          if (_stmt.isNull(_columnIndexOfStaffName)) {
            _tmpStaffName = null
          } else {
            _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          }
          val _tmpPlan: LessonPlanEntity
          val _tmpLessonPlanId: Int
          _tmpLessonPlanId = _stmt.getLong(_columnIndexOfLessonPlanId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpSubjectId: Int?
          if (_stmt.isNull(_columnIndexOfSubjectId)) {
            _tmpSubjectId = null
          } else {
            _tmpSubjectId = _stmt.getLong(_columnIndexOfSubjectId).toInt()
          }
          val _tmpStaffId: Int?
          if (_stmt.isNull(_columnIndexOfStaffId)) {
            _tmpStaffId = null
          } else {
            _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId).toInt()
          }
          val _tmpPlanDate: LocalDate
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfPlanDate)
          _tmpPlanDate = __roomTypeConvertor.longToDate(_tmp)
          val _tmpPlanText: String
          _tmpPlanText = _stmt.getText(_columnIndexOfPlanText)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpActualText: String?
          if (_stmt.isNull(_columnIndexOfActualText)) {
            _tmpActualText = null
          } else {
            _tmpActualText = _stmt.getText(_columnIndexOfActualText)
          }
          val _tmpClassWorkId: Int?
          if (_stmt.isNull(_columnIndexOfClassWorkId)) {
            _tmpClassWorkId = null
          } else {
            _tmpClassWorkId = _stmt.getLong(_columnIndexOfClassWorkId).toInt()
          }
          val _tmpMovedFromId: Int?
          if (_stmt.isNull(_columnIndexOfMovedFromId)) {
            _tmpMovedFromId = null
          } else {
            _tmpMovedFromId = _stmt.getLong(_columnIndexOfMovedFromId).toInt()
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastModified: Long
          _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
          _tmpPlan = LessonPlanEntity(_tmpLessonPlanId,_tmpBatchId,_tmpSubjectId,_tmpStaffId,_tmpPlanDate,_tmpPlanText,_tmpStatus,_tmpActualText,_tmpClassWorkId,_tmpMovedFromId,_tmpCreatedAt,_tmpLastModified)
          _item = LessonPlanRow(_tmpPlan,_tmpBatchName,_tmpSubjectName,_tmpStaffName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun collectLessonPlanStaff(): Flow<List<LessonPlanPick>> {
    val _sql: String = """
        |SELECT st.staffId AS id, IFNULL(sbr.batchId, 0) AS batchId, st.name AS name
        |        FROM Staff st LEFT JOIN StaffBatchRelation sbr ON sbr.staffId = st.staffId ORDER BY st.name
        """.trimMargin()
    return createFlow(__db, false, arrayOf("Staff", "StaffBatchRelation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = 0
        val _columnIndexOfBatchId: Int = 1
        val _columnIndexOfName: Int = 2
        val _result: MutableList<LessonPlanPick> = mutableListOf()
        while (_stmt.step()) {
          val _item: LessonPlanPick
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpBatchId: Int
          _tmpBatchId = _stmt.getLong(_columnIndexOfBatchId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = LessonPlanPick(_tmpId,_tmpBatchId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAttendance(id: Int) {
    val _sql: String = "DELETE FROM `Attendance` WHERE attendanceId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteBatch(id: Int) {
    val _sql: String = "DELETE FROM `Batch` WHERE batchId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteBatchStudentRelation(id: Int) {
    val _sql: String = "DELETE FROM `BatchStudentRelation` WHERE batchStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteClassWork(id: Int) {
    val _sql: String = "DELETE FROM `ClassWork` WHERE classWorkId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExam(id: Int) {
    val _sql: String = "DELETE FROM `Exam` WHERE examId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExamContainer(id: Int) {
    val _sql: String = "DELETE FROM `ExamContainer` WHERE examContainerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteHomeWork(id: Int) {
    val _sql: String = "DELETE FROM `HomeWork` WHERE homeWorkId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteHomeWorkContainer(id: Int) {
    val _sql: String = "DELETE FROM `HomeWorkContainer` WHERE homeWorkContainerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaff(id: Int) {
    val _sql: String = "DELETE FROM `Staff` WHERE staffId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStudent(id: Int) {
    val _sql: String = "DELETE FROM `Student` WHERE studentId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeeCategory(id: Int) {
    val _sql: String = "DELETE FROM `FeeCategory` WHERE feeCategoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeeStudentRelation(id: Int) {
    val _sql: String = "DELETE FROM `FeeStudentRelation` WHERE feeStudentRelationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeeReceipt(id: Int) {
    val _sql: String = "DELETE FROM `FeeReceipt` WHERE feeReceiptId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFeePayment(id: Int) {
    val _sql: String = "DELETE FROM `FeePayment` WHERE feePaymentId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteInstallment(id: Int) {
    val _sql: String = "DELETE FROM `Installment` WHERE installmentId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAnnouncement(id: Int) {
    val _sql: String = "DELETE FROM `Announcement` WHERE announcementId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExamSeries(id: Int) {
    val _sql: String = "DELETE FROM `ExamSeries` WHERE examSeriesId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSubject(id: Int) {
    val _sql: String = "DELETE FROM `Subject` WHERE subjectId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteImage(id: Int) {
    val _sql: String = "DELETE FROM `GalleryImage` WHERE imageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteProduct(id: Int) {
    val _sql: String = "DELETE FROM `Product` WHERE productId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOrder(id: Int) {
    val _sql: String = "DELETE FROM `ProductOrder` WHERE orderId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSection(id: Int) {
    val _sql: String = "DELETE FROM `Section` WHERE sectionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFitnessTest(id: Int) {
    val _sql: String = "DELETE FROM `FitnessTest` WHERE fitnessTestId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePeriodDefinition(id: Int) {
    val _sql: String = "DELETE FROM `PeriodDefinition` WHERE periodDefinitionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTimetableSlot(id: Int) {
    val _sql: String = "DELETE FROM `TimetableSlot` WHERE timetableSlotId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteBatchSubjectAssignment(id: Int) {
    val _sql: String = "DELETE FROM `BatchSubjectAssignment` WHERE batchSubjectAssignmentId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteLeave(id: Int) {
    val _sql: String = "DELETE FROM `LeaveRequest` WHERE leaveId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteLateFeeRule(id: Int) {
    val _sql: String = "DELETE FROM `LateFeeRule` WHERE lateFeeRuleId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePollOption(id: Int) {
    val _sql: String = "DELETE FROM `PollOption` WHERE pollOptionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePollVote(id: Int) {
    val _sql: String = "DELETE FROM `PollVote` WHERE pollVoteId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCalendarEntry(id: Int) {
    val _sql: String = "DELETE FROM `CalendarEntry` WHERE calendarEntryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStudyMaterial(id: Int) {
    val _sql: String = "DELETE FROM `StudyMaterial` WHERE materialId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCustomField(id: Int) {
    val _sql: String = "DELETE FROM `CustomField` WHERE fieldId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteEnquiry(id: Int) {
    val _sql: String = "DELETE FROM `Enquiry` WHERE enquiryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteEnquiryNote(id: Int) {
    val _sql: String = "DELETE FROM `EnquiryNote` WHERE enquiryNoteId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExpense(id: Int) {
    val _sql: String = "DELETE FROM `Expense` WHERE expenseId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExpenseCategory(id: Int) {
    val _sql: String = "DELETE FROM `ExpenseCategory` WHERE expenseCategoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteIncome(id: Int) {
    val _sql: String = "DELETE FROM `Income` WHERE incomeId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteIncomeCategory(id: Int) {
    val _sql: String = "DELETE FROM `IncomeCategory` WHERE incomeCategoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteLessonPlan(id: Int) {
    val _sql: String = "DELETE FROM `LessonPlan` WHERE lessonPlanId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSalary(id: Int) {
    val _sql: String = "DELETE FROM `Salary` WHERE salaryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaffAttendance(id: Int) {
    val _sql: String = "DELETE FROM `StaffAttendance` WHERE staffAttendanceId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaffBatchRelation(id: Int) {
    val _sql: String = "DELETE FROM `StaffBatchRelation` WHERE relationId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaffTask(id: Int) {
    val _sql: String = "DELETE FROM `StaffTask` WHERE staffTaskId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStudentNote(id: Int) {
    val _sql: String = "DELETE FROM `StudentNote` WHERE studentNoteId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTimetableSlotsBySectionId(sectionId: Int) {
    val _sql: String = "DELETE FROM TimetableSlot WHERE sectionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sectionId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteImagesOfAlbum(albumId: Int) {
    val _sql: String = "DELETE FROM GalleryImage WHERE albumId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, albumId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAlbum(albumId: Int) {
    val _sql: String = "DELETE FROM GalleryAlbum WHERE albumId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, albumId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteVotesOfPoll(pollId: Int) {
    val _sql: String = "DELETE FROM PollVote WHERE pollId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOptionsOfPoll(pollId: Int) {
    val _sql: String = "DELETE FROM PollOption WHERE pollId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deletePoll(pollId: Int) {
    val _sql: String = "DELETE FROM Poll WHERE pollId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pollId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateMultipleHomeWorkStatus(
    homeWorkContainerId: Int,
    lastModified: Long,
    homeWorkStatus: HomeWorkStatus,
  ) {
    val _sql: String = "UPDATE HomeWork SET status = ?, lastModified = ? WHERE homeWorkContainerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = HomeWorkStatusTypeConvertor.toInt(homeWorkStatus)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, homeWorkContainerId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateHomeWorkStatusFrom(
    homeWorkContainerId: Int,
    lastModified: Long,
    fromStatus: HomeWorkStatus,
    homeWorkStatus: HomeWorkStatus,
  ) {
    val _sql: String = "UPDATE HomeWork SET status = ?, lastModified = ? WHERE homeWorkContainerId = ? AND status = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = HomeWorkStatusTypeConvertor.toInt(homeWorkStatus)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastModified)
        _argIndex = 3
        _stmt.bindLong(_argIndex, homeWorkContainerId.toLong())
        _argIndex = 4
        val _tmp_1: Int = HomeWorkStatusTypeConvertor.toInt(fromStatus)
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setAdmissionFormStatus(
    formId: Int,
    status: Int,
    linkedStudentId: Int?,
    rejectReason: String?,
  ) {
    val _sql: String = "UPDATE AdmissionForm SET status = ?, studentId = ?, rejectReason = ? WHERE formId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        if (linkedStudentId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, linkedStudentId.toLong())
        }
        _argIndex = 3
        if (rejectReason == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, rejectReason)
        }
        _argIndex = 4
        _stmt.bindLong(_argIndex, formId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAnnouncement() {
    val _sql: String = "DELETE FROM `Announcement`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAttendance() {
    val _sql: String = "DELETE FROM `Attendance`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearBatch() {
    val _sql: String = "DELETE FROM `Batch`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearBatchStudentRelation() {
    val _sql: String = "DELETE FROM `BatchStudentRelation`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearEnquiry() {
    val _sql: String = "DELETE FROM `Enquiry`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearEnquiryNote() {
    val _sql: String = "DELETE FROM `EnquiryNote`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearExamContainer() {
    val _sql: String = "DELETE FROM `ExamContainer`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearExam() {
    val _sql: String = "DELETE FROM `Exam`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearExpenseCategory() {
    val _sql: String = "DELETE FROM `ExpenseCategory`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearExpense() {
    val _sql: String = "DELETE FROM `Expense`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFee() {
    val _sql: String = "DELETE FROM `Fee`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFeeCategory() {
    val _sql: String = "DELETE FROM `FeeCategory`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFeePayment() {
    val _sql: String = "DELETE FROM `FeePayment`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFeeReceipt() {
    val _sql: String = "DELETE FROM `FeeReceipt`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFeeStudentRelation() {
    val _sql: String = "DELETE FROM `FeeStudentRelation`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearInstallment() {
    val _sql: String = "DELETE FROM `Installment`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSalary() {
    val _sql: String = "DELETE FROM `Salary`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaffAttendance() {
    val _sql: String = "DELETE FROM `StaffAttendance`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaff() {
    val _sql: String = "DELETE FROM `Staff`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStudent() {
    val _sql: String = "DELETE FROM `Student`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearClassWork() {
    val _sql: String = "DELETE FROM `ClassWork`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearHomeWorkContainer() {
    val _sql: String = "DELETE FROM `HomeWorkContainer`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearHomeWork() {
    val _sql: String = "DELETE FROM `HomeWork`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearDeletedRow() {
    val _sql: String = "DELETE FROM `DeletedRow`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaffBatchRelation() {
    val _sql: String = "DELETE FROM `StaffBatchRelation`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaffPermission() {
    val _sql: String = "DELETE FROM `StaffPermission`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaffEntryLog() {
    val _sql: String = "DELETE FROM `StaffEntryLog`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearChatConversation() {
    val _sql: String = "DELETE FROM `ChatConversation`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearChatMessage() {
    val _sql: String = "DELETE FROM `ChatMessage`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearOnlineLecture() {
    val _sql: String = "DELETE FROM `OnlineLecture`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearExamSeries() {
    val _sql: String = "DELETE FROM `ExamSeries`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSubject() {
    val _sql: String = "DELETE FROM `Subject`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSection() {
    val _sql: String = "DELETE FROM `Section`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearGalleryAlbum() {
    val _sql: String = "DELETE FROM `GalleryAlbum`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearGalleryImage() {
    val _sql: String = "DELETE FROM `GalleryImage`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearProduct() {
    val _sql: String = "DELETE FROM `Product`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearProductOrder() {
    val _sql: String = "DELETE FROM `ProductOrder`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearFitnessTest() {
    val _sql: String = "DELETE FROM `FitnessTest`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPeriodDefinition() {
    val _sql: String = "DELETE FROM `PeriodDefinition`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearTimetableSlot() {
    val _sql: String = "DELETE FROM `TimetableSlot`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearBatchSubjectAssignment() {
    val _sql: String = "DELETE FROM `BatchSubjectAssignment`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearOnlinePayment() {
    val _sql: String = "DELETE FROM `OnlinePayment`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCustomField() {
    val _sql: String = "DELETE FROM `CustomField`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStudyMaterial() {
    val _sql: String = "DELETE FROM `StudyMaterial`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearIncomeCategory() {
    val _sql: String = "DELETE FROM `IncomeCategory`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearIncome() {
    val _sql: String = "DELETE FROM `Income`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearLeaveRequest() {
    val _sql: String = "DELETE FROM `LeaveRequest`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearLateFeeRule() {
    val _sql: String = "DELETE FROM `LateFeeRule`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPoll() {
    val _sql: String = "DELETE FROM `Poll`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPollOption() {
    val _sql: String = "DELETE FROM `PollOption`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPollVote() {
    val _sql: String = "DELETE FROM `PollVote`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPaymentConfirmation() {
    val _sql: String = "DELETE FROM `PaymentConfirmation`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAdmissionForm() {
    val _sql: String = "DELETE FROM `AdmissionForm`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCalendarEntry() {
    val _sql: String = "DELETE FROM `CalendarEntry`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStaffTask() {
    val _sql: String = "DELETE FROM `StaffTask`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearStudentNote() {
    val _sql: String = "DELETE FROM `StudentNote`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearLessonPlan() {
    val _sql: String = "DELETE FROM `LessonPlan`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
