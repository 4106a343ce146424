package repository

import data.domain.toEntity
import data.localDb.dao.DatabaseDao
import data.network.dto.AnnouncementDto
import data.network.dto.AttendanceDto
import data.network.dto.BatchDto
import data.network.dto.BatchStudentRelationDto
import data.network.dto.CalendarEntryDto
import data.network.dto.ClassWorkDto
import data.network.dto.CustomFieldDto
import data.network.dto.DeleteRowDto
import data.network.dto.ExamContainerDto
import data.network.dto.ExamDto
import data.network.dto.ExamSeriesDto
import data.network.dto.FeeCategoryDto
import data.network.dto.FeePaymentDto
import data.network.dto.FeeReceiptDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.FitnessTestDto
import data.network.dto.GalleryAlbumDto
import data.network.dto.GalleryImageDto
import data.network.dto.HomeWorkContainerDto
import data.network.dto.HomeWorkDto
import data.network.dto.InstallmentDto
import data.network.dto.LateFeeRuleDto
import data.network.dto.LeaveDto
import data.network.dto.PaymentConfirmationDto
import data.network.dto.PeriodDefinitionDto
import data.network.dto.PollDto
import data.network.dto.PollOptionDto
import data.network.dto.PollVoteDto
import data.network.dto.ProductDto
import data.network.dto.ProductOrderDto
import data.network.dto.SectionDto
import data.network.dto.StaffDto
import data.network.dto.StudentDto
import data.network.dto.StudyMaterialDto
import data.network.dto.SubjectDto
import data.network.dto.SyncTableName
import data.network.dto.TimetableSlotDto
import data.network.dto.UserSettingsDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import utils.SharePref

/**
 * Writes the student's synced server data into the local database through databaseDao. User
 * settings are the exception and go to sharePref.
 */
class StudentAuthRepositoryImpl(
    private val sharePref: SharePref,
    private val databaseDao: DatabaseDao
) : StudentAuthRepository {

    // Decodes one synced chunk of rows from JSON and writes the entities of the given table
    // to the local database.
    private suspend fun processStudentChunkItems(table: SyncTableName, items: List<JsonElement>) {
        // Built on every call. ignoreUnknownKeys lets rows carry fields the DTOs lack without
        // failing. coerceInputValues swaps a null for a non-nullable field that has a default, or
        // an unknown enum value, for that field's default, so such rows still decode.
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

        // The else branch lets new SyncTableName values compile without a branch here; their rows
        // are then only logged and dropped.
        when (table) {

            SyncTableName.LEAVES -> {
                // Every item is decoded before the single write. One malformed item throws out of
                // this method before any row of the chunk is stored, so the whole chunk for this
                // table is skipped, not just the bad row. The other tables that follow this
                // pattern behave the same way.
                val dtos = items.map { json.decodeFromJsonElement(LeaveDto.serializer(), it) }
                databaseDao.upsertLeave(dtos.map { it.toEntity() })
            }

            SyncTableName.LATE_FEE_RULES -> {
                val dtos = items.map { json.decodeFromJsonElement(LateFeeRuleDto.serializer(), it) }
                databaseDao.upsertLateFeeRule(dtos.map { it.toEntity() })
            }

            SyncTableName.SETTINGS -> {
                // An empty chunk leaves the stored settings unchanged rather than clearing them.
                if (items.isNotEmpty()) {
                    // Unlike the other tables, a settings decode failure is caught and only
                    // logged, so the sync carries on with the previously stored settings.
                    try {
                        // Only the first item is used for the settings
                        val settingsDto = json.decodeFromJsonElement(UserSettingsDto.serializer(), items.first())
                        sharePref.setUserSettings(settingsDto)
                    } catch (e: Exception) {
                        println("DEBUG StudentSync: Failed to parse settings - ${e.message}")
                    }
                }
            }

            SyncTableName.PRODUCTS -> {
                val dtos = items.map { json.decodeFromJsonElement(ProductDto.serializer(), it) }
                // Products, orders, albums, images and fitness tests go through insert calls, not
                // the upsert calls used by the other tables. How a repeated row is handled depends
                // on the DAO method.
                databaseDao.insertProducts(dtos.map { it.toEntity() })
            }

            SyncTableName.PRODUCT_ORDERS -> {
                val dtos = items.map { json.decodeFromJsonElement(ProductOrderDto.serializer(), it) }
                databaseDao.insertOrders(dtos.map { it.toEntity() })
            }

            SyncTableName.GALLERY_ALBUMS -> {
                val dtos = items.map { json.decodeFromJsonElement(GalleryAlbumDto.serializer(), it) }
                databaseDao.insertAlbums(dtos.map { it.toEntity() })
            }

            SyncTableName.STUDENTS -> {
                val dtos = items.map { json.decodeFromJsonElement(StudentDto.serializer(), it) }
                databaseDao.upsertStudent(dtos.map { it.toEntity() })
            }

            SyncTableName.GALLERY_IMAGES -> {
                val dtos = items.map { json.decodeFromJsonElement(GalleryImageDto.serializer(), it) }
                databaseDao.insertImages(dtos.map { it.toEntity() })
            }

            SyncTableName.FITNESS_TESTS -> {
                val dtos = items.map { json.decodeFromJsonElement(FitnessTestDto.serializer(), it) }
                databaseDao.insertFitnessTests(dtos.map { it.toEntity() })
            }

            SyncTableName.DELETED_ROWS -> {
                // Every item must decode before anything is written, so a bad deletion record
                // stops both the marker write and the deletions for this chunk.
                val dtos = items.map { json.decodeFromJsonElement(DeleteRowDto.serializer(), it) }
                // The deletion markers are stored before the rows are removed. If
                // performDeleteOperation throws, the markers are already saved.
                databaseDao.upsertDeletedRows(dtos.map { it.toEntity() })
                // This runs inside the same chunk call, so the rows it removes must already be
                // local. A deletion handled before the matching row's own chunk arrives finds
                // nothing to remove at that point.
                performDeleteOperation(dtos)
            }

            SyncTableName.ANNOUNCEMENTS -> {
                val dtos = items.map { json.decodeFromJsonElement(AnnouncementDto.serializer(), it) }
                databaseDao.upsertAnnouncement(dtos.map { it.toEntity() })
            }

            SyncTableName.ATTENDANCE -> {
                val dtos = items.map { json.decodeFromJsonElement(AttendanceDto.serializer(), it) }
                databaseDao.upsertAttendance(dtos.map { it.toEntity() })
            }

            SyncTableName.CUSTOM_FIELDS -> {
                val dtos = items.map { json.decodeFromJsonElement(CustomFieldDto.serializer(), it) }
                databaseDao.upsertCustomFields(dtos.map { it.toEntity() })
            }

            SyncTableName.BATCHES -> {
                val dtos = items.map { json.decodeFromJsonElement(BatchDto.serializer(), it) }
                databaseDao.upsertBatch(dtos.map { it.toEntity() })
            }

            SyncTableName.BATCH_STUDENT_RELATIONS -> {
                val dtos = items.map { json.decodeFromJsonElement(BatchStudentRelationDto.serializer(), it) }
                databaseDao.upsertBatchStudentRelation(dtos.map { it.toEntity() })
            }

            SyncTableName.CLASS_WORK -> {
                val dtos = items.map { json.decodeFromJsonElement(ClassWorkDto.serializer(), it) }
                databaseDao.upsertClassWork(dtos.map { it.toEntity() })
            }

            SyncTableName.EXAMS -> {
                val dtos = items.map { json.decodeFromJsonElement(ExamDto.serializer(), it) }
                databaseDao.upsertExam(dtos.map { it.toEntity() })
            }

            SyncTableName.EXAM_CONTAINERS -> {
                val dtos = items.map { json.decodeFromJsonElement(ExamContainerDto.serializer(), it) }
                databaseDao.upsertExamContainer(dtos.map { it.toEntity() })
            }

            SyncTableName.EXAM_SERIES -> {
                val dtos = items.map { json.decodeFromJsonElement(ExamSeriesDto.serializer(), it) }
                databaseDao.upsertExamSeries(dtos.map { it.toEntity() })
            }

            SyncTableName.SUBJECT -> {
                val dtos = items.map { json.decodeFromJsonElement(SubjectDto.serializer(), it) }
                databaseDao.upsertSubjects(dtos.map { it.toEntity() })
            }

            SyncTableName.SECTION -> {
                val dtos = items.map { json.decodeFromJsonElement(SectionDto.serializer(), it) }
                databaseDao.upsertSections(dtos.map { it.toEntity() })
            }

            SyncTableName.PERIOD_DEFINITIONS -> {
                val dtos = items.map { json.decodeFromJsonElement(PeriodDefinitionDto.serializer(), it) }
                databaseDao.upsertPeriodDefinitions(dtos.map { it.toEntity() })
            }

            SyncTableName.TIMETABLE_SLOTS -> {
                val dtos = items.map { json.decodeFromJsonElement(TimetableSlotDto.serializer(), it) }
                databaseDao.upsertTimetableSlots(dtos.map { it.toEntity() })
            }

            SyncTableName.HOME_WORK -> {
                val dtos = items.map { json.decodeFromJsonElement(HomeWorkDto.serializer(), it) }
                databaseDao.upsertHomeWork(dtos.map { it.toEntity() })
            }

            SyncTableName.HOME_WORK_CONTAINERS -> {
                val dtos = items.map { json.decodeFromJsonElement(HomeWorkContainerDto.serializer(), it) }
                databaseDao.upsertHomeWorkContainer(dtos.map { it.toEntity() })
            }

            SyncTableName.FEE_CATEGORIES -> {
                val dtos = items.map { json.decodeFromJsonElement(FeeCategoryDto.serializer(), it) }
                databaseDao.upsertFeeCategory(dtos.map { it.toEntity() })
            }

            SyncTableName.FEE_STUDENT_RELATIONS -> {
                val dtos = items.map { json.decodeFromJsonElement(FeeStudentRelationDto.serializer(), it) }
                databaseDao.upsertFeeStudentRelation(dtos.map { it.toEntity() })
            }

            SyncTableName.FEE_PAYMENTS -> {
                val dtos = items.map { json.decodeFromJsonElement(FeePaymentDto.serializer(), it) }
                databaseDao.upsertFeePayment(dtos.map { it.toEntity() })
            }

            SyncTableName.FEE_RECEIPTS -> {
                val dtos = items.map { json.decodeFromJsonElement(FeeReceiptDto.serializer(), it) }
                databaseDao.upsertFeeReceipt(dtos.map { it.toEntity() })
            }

            SyncTableName.INSTALLMENTS -> {
                val dtos = items.map { json.decodeFromJsonElement(InstallmentDto.serializer(), it) }
                databaseDao.upsertInstallment(dtos.map { it.toEntity() })
            }

            SyncTableName.STAFF -> {
                val dtos = items.map { json.decodeFromJsonElement(StaffDto.serializer(), it) }
                databaseDao.upsertStaff(dtos.map { it.toEntity() })
            }

            SyncTableName.POLLS -> {
                val dtos = items.map { json.decodeFromJsonElement(PollDto.serializer(), it) }
                databaseDao.upsertPoll(dtos.map { it.toEntity() })
            }

            SyncTableName.POLL_OPTIONS -> {
                val dtos = items.map { json.decodeFromJsonElement(PollOptionDto.serializer(), it) }
                databaseDao.upsertPollOption(dtos.map { it.toEntity() })
            }

            SyncTableName.POLL_VOTES -> {
                val dtos = items.map { json.decodeFromJsonElement(PollVoteDto.serializer(), it) }
                databaseDao.upsertPollVote(dtos.map { it.toEntity() })
            }

            SyncTableName.PAYMENT_CONFIRMATION -> {
                val dtos = items.map { json.decodeFromJsonElement(PaymentConfirmationDto.serializer(), it) }
                databaseDao.upsertPaymentConfirmation(dtos.map { it.toEntity() })
            }

            SyncTableName.CALENDAR_ENTRIES -> {
                val dtos = items.map { json.decodeFromJsonElement(CalendarEntryDto.serializer(), it) }
                databaseDao.upsertCalendarEntry(dtos.map { it.toEntity() })
            }
            SyncTableName.STUDY_MATERIALS -> {
                val dtos = items.map { json.decodeFromJsonElement(StudyMaterialDto.serializer(), it) }
                databaseDao.upsertStudyMaterial(dtos.map { it.toEntity() })
            }

            else -> println("DEBUG StudentSync: No processor for table ${table.tableName}")
        }
    }
}
