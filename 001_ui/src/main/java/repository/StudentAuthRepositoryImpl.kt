/*
 * Signs students in, looks up an institute's admin by code, and copies server data into the local
 * database for the signed-in student. The login calls post a hand-built JSON body. Each hands the
 * decoded LorrizaResponse to executeSafeFlow together with a mapper that builds the emitted model.
 * Sync runs either as one full response (syncStudentData) or as chunks through
 * StudentChunkedSyncFlow, which is given this repository so it can reach processStudentChunkItems.
 * Both sync paths write through the one databaseDao. Both store server deletions before
 * performDeleteOperation removes the matching local rows.
 */
package repository

import data.domain.toEntity
import data.localDb.dao.DatabaseDao
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.AdminDto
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
import data.network.dto.SyncProgressInfo
import data.network.dto.SyncTableName
import data.network.dto.TimetableSlotDto
import data.network.dto.UserSettingsDto
import data.network.executeSafeFlow
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import platform.ioDispatcher
import socket.SocketManager
import utils.SharePref
import utils.StudentProfile
import utils.User


/**
 * Repository that handles student and admin sign-in over the network and the local database.
 */
class StudentAuthRepositoryImpl(
    internal val client: HttpClient, private val localDatabase: LocalDatabase, internal val sharePref: SharePref
) : StudentAuthRepository {
/**
 * Taken once when the repository is built and shared by switchProfile, both sync paths and
 * performDeleteOperation, so every write below goes to the same DAO.
 */
internal val databaseDao: DatabaseDao = localDatabase.databaseDao()

    /**
     * The steps run in a fixed order: wipe the local store, save the new student session, then
     * connect the socket. Clearing first keeps rows synced for the previous profile from showing
     * under the new one. Nothing in this method refills the database; only a later sync call
     * writes rows again.
     */
    override suspend fun switchProfile(profile: StudentProfile) {
        databaseDao.deleteAllDatabase()
        sharePref.loginAsStudent(profile)
        // As for the other profiles, the socket joins as the student once the session is saved.
        SocketManager.connect(User.StudentUser(profile), client)
    }

    /**
     * Posts the institute code and password to login/studentLogin. The request lambda only decodes
     * the envelope; the second lambda turns its payload into StudentLoginResponse. That mapper
     * throws NullPointerException when the student, admin user, studentId or adminUserId is
     * missing, so how such a reply reaches collectors is decided by executeSafeFlow.
     */
    override fun studentLogin(instituteCode: String, password: String): Flow<DataState<StudentLoginResponse>> = executeSafeFlow(
        {
            val response = client.post("login/studentLogin") {
                // The body is a JsonObject built by hand rather than a serializable class, so
                // these key names are exactly what the server receives.
                setBody(JsonObject(mapOf(
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "password" to JsonPrimitive(password)
                )))
            }

            // The reply is decoded as the LorrizaResponse envelope, and the mapper below turns the
            // result into the model the flow emits.
            response.body<LorrizaResponse<StudentLoginData>>()
        }
    ) {
        it.toStudentLoginResponse()
    }

    /**
     * Same request shape as studentLogin but with only the institute code; the payload is decoded
     * as AdminDto and mapped by toAdminInstituteInfo into the nullable AdminInstituteInfo the flow
     * carries.
     */
    override fun adminByInstituteCode(instituteCode: String): Flow<DataState<AdminInstituteInfo?>> = executeSafeFlow(
        {
            val response = client.post("login/adminByInstituteCode") {
                setBody(JsonObject(mapOf("instituteCode" to JsonPrimitive(instituteCode))))
            }

            response.body<LorrizaResponse<AdminDto>>()
        }
    ) {
        it.toAdminInstituteInfo()
    }

    // Student sync flows: fetch the last-modified marker, post it to the server and store the returned data.
    override fun syncStudentData(
        studentId: Int,
        adminId: Int,
        instituteCode: String
    ): Flow<DataState<Boolean>> = flow {
        // Loading is emitted before any I/O. After it, every path emits exactly one more value,
        // success or failure, unless the flow is cancelled, in which case the cancellation is
        // rethrown instead.
        emit(DataState.loading())
        try {
            // The marker read from the DAO goes into StudentSyncRequest unchanged, so how much the
            // server sends back depends on the marker currently in the local database.
            val currentLastModified = databaseDao.getLastModifiedDto()
            val response = client.post("sync/allStudent") {
                // StudentSyncRequest takes its arguments by position as adminId, instituteCode,
                // studentId and marker. adminId and studentId are both Int, so swapping them here
                // or in that class would still compile and send the wrong ids.
                setBody(
                    StudentSyncRequest(
                        adminId,
                        instituteCode,
                        studentId,
                        currentLastModified
                    )
                )
            }.body<LorrizaResponse<StudentDataSyncResponse>>()

            // Success needs both statusCode 1 and non-null data. Any other code, or code 1 with no
            // data, becomes a failure with the server message or the fallback text. For example,
            // statusCode 0 with a null message emits failure "Failed to sync student data".
            if (response.statusCode == 1 && response.data != null) {
                // Store the returned data locally
                processStudentSyncData(response.data)
                // Emitted only after processStudentSyncData returns, so success means every list
                // is already written; an exception while writing skips this line and lands in the
                // catch below.
                emit(DataState.success(true))
            } else {
                emit(DataState.failure(response.message ?: "Failed to sync student data"))
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets the collector's cancellation propagate; catching it
            // would turn a cancelled sync into an emitted failure and emit from a flow that is
            // being cancelled.
            if (e is CancellationException) throw e
            // Any other error, whether from the network, decoding or the DAO, becomes "Sync
            // failed: " plus the exception message. That text reads "Sync failed: null" when the
            // exception carries no message.
            emit(DataState.failure("Sync failed: ${e.message}"))
        }
    }.flowOn(ioDispatcher)

    /**
     * The chunked variant does all its work in StudentChunkedSyncFlow, passing this repository
     * along with the ids and the clearDatabase flag. The arguments are positional, so their order
     * must follow that constructor. flowOn moves the upstream work of that flow onto ioDispatcher,
     * as in syncStudentData.
     */
    override fun syncStudentDataChunked(
        studentId: Int,
        adminId: Int,
        instituteCode: String,
        clearDatabase: Boolean
    ): Flow<DataState<SyncProgressInfo>> = StudentChunkedSyncFlow(
        studentId,
        clearDatabase,
        this,
        adminId,
        instituteCode
    ).flowOn(ioDispatcher)

    /*
     * Writes the student's synced server data into the local database through databaseDao. User
     * settings are the exception and go to sharePref.
     */
    // Decodes one synced chunk of rows from JSON and writes the entities of the given table
    // to the local database.
    internal suspend fun processStudentChunkItems(table: SyncTableName, items: List<JsonElement>) {
        // A new Json is built on each call. ignoreUnknownKeys lets rows carry fields the DTOs
        // lack. coerceInputValues makes a null or unknown enum value for a property with a default
        // fall back to that default instead of failing the decode.
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

        // Each branch decodes the whole chunk with map before touching the DAO. One malformed item
        // therefore throws out of this method, and nothing from that chunk is written. Only the
        // SETTINGS branch catches its own decoding error. An empty chunk still reaches the DAO as
        // an empty list, except for SETTINGS, which skips it.
        when (table) {

            // Every branch pairs one DTO serializer with the DAO method for that table and maps
            // each DTO through toEntity; a new SyncTableName needs its own branch here, or its
            // rows reach the else and are dropped.
            SyncTableName.LEAVES -> {
                val dtos = items.map { json.decodeFromJsonElement(LeaveDto.serializer(), it) }
                databaseDao.upsertLeave(dtos.map { it.toEntity() })
            }

            SyncTableName.LATE_FEE_RULES -> {
                val dtos = items.map { json.decodeFromJsonElement(LateFeeRuleDto.serializer(), it) }
                databaseDao.upsertLateFeeRule(dtos.map { it.toEntity() })
            }

            SyncTableName.SETTINGS -> {
                if (items.isNotEmpty()) {
                    try {
                        // Only the first item is used for the settings
                        val settingsDto = json.decodeFromJsonElement(UserSettingsDto.serializer(), items.first())
                        // Assigning replaces the stored settings as a whole; later items in the
                        // same chunk are ignored, and a later SETTINGS chunk overwrites this
                        // value.
                        sharePref.userSettings = settingsDto
                    } catch (e: Exception) {
                        // A bad settings row is only printed. The previous sharePref value stays
                        // in place and the rest of the sync carries on, because nothing is
                        // rethrown.
                        println("DEBUG StudentSync: Failed to parse settings - ${e.message}")
                    }
                }
            }

            // Products, orders, albums, images and fitness tests go through insert DAO methods
            // instead of upsert ones, so how an id already in the table is handled depends on how
            // those DAO methods are declared.
            SyncTableName.PRODUCTS -> {
                val dtos = items.map { json.decodeFromJsonElement(ProductDto.serializer(), it) }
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

            // Deleted-row records are stored first and then applied. performDeleteOperation walks
            // the same decoded DTOs, so a row whose type has no case there is still recorded in
            // the deleted-rows table but stays in its own table.
            SyncTableName.DELETED_ROWS -> {
                val dtos = items.map { json.decodeFromJsonElement(DeleteRowDto.serializer(), it) }
                databaseDao.upsertDeletedRows(dtos.map { it.toEntity() })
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
            // Any table after this branch falls to the else, which only prints the table name; the
            // items of that chunk are neither decoded nor written.
            SyncTableName.STUDY_MATERIALS -> {
                val dtos = items.map { json.decodeFromJsonElement(StudyMaterialDto.serializer(), it) }
                databaseDao.upsertStudyMaterial(dtos.map { it.toEntity() })
            }

            else -> println("DEBUG StudentSync: No processor for table ${table.tableName}")
        }
    }

    /**
     * Processes student sync data by inserting/updating records in local database
     */
    private suspend fun processStudentSyncData(syncData: StudentDataSyncResponse) {
        // Insert/update attendance records
        if (syncData.attendance.isNotEmpty()) {
            // Each list is checked on its own, so an empty response writes nothing and a partial
            // one writes only the lists it carries. A DAO call that throws stops the remaining
            // steps, and the lists written before it stay written.
            val attendanceEntities = syncData.attendance.map { it.toEntity() }
            databaseDao.upsertAttendance(attendanceEntities)
        }

        // Insert/update batch records
        if (syncData.batch.isNotEmpty()) {
            val batchEntities = syncData.batch.map { it.toEntity() }
            databaseDao.upsertBatch(batchEntities)
        }

        // Insert/update batch student relations
        if (syncData.batchStudentRelation.isNotEmpty()) {
            val relationEntities = syncData.batchStudentRelation.map { it.toEntity() }
            databaseDao.upsertBatchStudentRelation(relationEntities)
        }

        // Insert/update exam containers
        if (syncData.examContainer.isNotEmpty()) {
            val containerEntities = syncData.examContainer.map { it.toEntity() }
            databaseDao.upsertExamContainer(containerEntities)
        }

        // Insert/update exams
        if (syncData.exam.isNotEmpty()) {
            val examEntities = syncData.exam.map { it.toEntity() }
            databaseDao.upsertExam(examEntities)
        }

        // Insert/update fee categories
        if (syncData.feeCategory.isNotEmpty()) {
            val categoryEntities = syncData.feeCategory.map { it.toEntity() }
            databaseDao.upsertFeeCategory(categoryEntities)
        }

        // Insert/update fee student relations
        if (syncData.feeStudentRelation.isNotEmpty()) {
            val relationEntities = syncData.feeStudentRelation.map { it.toEntity() }
            databaseDao.upsertFeeStudentRelation(relationEntities)
        }

        // Insert/update fee payments
        if (syncData.feePayment.isNotEmpty()) {
            val paymentEntities = syncData.feePayment.map { it.toEntity() }
            databaseDao.upsertFeePayment(paymentEntities)
        }

        // Insert/update fee receipts
        if (syncData.feeReceipt.isNotEmpty()) {
            val receiptEntities = syncData.feeReceipt.map { it.toEntity() }
            databaseDao.upsertFeeReceipt(receiptEntities)
        }

        // Insert/update installments
        if (syncData.installment.isNotEmpty()) {
            val installmentEntities = syncData.installment.map { it.toEntity() }
            databaseDao.upsertInstallment(installmentEntities)
        }

        // Insert/update staff records
        if (syncData.staff.isNotEmpty()) {
            val staffEntities = syncData.staff.map { it.toEntity() }
            databaseDao.upsertStaff(staffEntities)
        }

        // Insert/update student records
        if (syncData.student.isNotEmpty()) {
            val studentEntities = syncData.student.map { it.toEntity() }
            databaseDao.upsertStudent(studentEntities)
        }

        // Insert/update class work records
        if (syncData.classWork.isNotEmpty()) {
            val classWorkEntities = syncData.classWork.map { it.toEntity() }
            databaseDao.upsertClassWork(classWorkEntities)
        }

        // Insert/update homework container records
        if (syncData.homeWorkContainer.isNotEmpty()) {
            val homeWorkContainerEntities = syncData.homeWorkContainer.map { it.toEntity() }
            databaseDao.upsertHomeWorkContainer(homeWorkContainerEntities)
        }

        // Insert/update homework records
        if (syncData.homeWork.isNotEmpty()) {
            val homeWorkEntities = syncData.homeWork.map { it.toEntity() }
            databaseDao.upsertHomeWork(homeWorkEntities)
        }

        // Process deleted rows and remove associated entities
        if (syncData.deletedRows.isNotEmpty()) {
            // Deletions come last, after every upsert in this response, so a row that the same
            // response both sends and marks as deleted ends up removed.
            val deletedEntities = syncData.deletedRows.map { it.toEntity() }
            databaseDao.upsertDeletedRows(deletedEntities)
            performDeleteOperation(syncData.deletedRows)
        }
    }

    /**
     * Applies deletions reported by the server to the local database, one row at a
     * time, choosing the table by the row's type code. Codes without a case are
     * logged and skipped.
     */
    private suspend fun performDeleteOperation(deletedRows: List<DeleteRowDto>) {
        // Rows are applied one at a time in list order. A repeated entry simply calls the same
        // delete again, and an id missing locally is still passed to the DAO.
        for (deletedRow in deletedRows) {
            val id = deletedRow.rowId
            // rowType selects the DAO call and rowId is passed unchanged; for example, a row with
            // rowType 17 and rowId 5 calls deleteStudent(5).
            when (deletedRow.rowType) {
                1 -> databaseDao.deleteAttendance(id)
                2 -> databaseDao.deleteBatch(id)
                3 -> databaseDao.deleteBatchStudentRelation(id)
                4 -> databaseDao.deleteClassWork(id)
                7 -> databaseDao.deleteExam(id)
                8 -> databaseDao.deleteExamContainer(id)
                12 -> databaseDao.deleteHomeWork(id)
                13 -> databaseDao.deleteHomeWorkContainer(id)
                15 -> databaseDao.deleteStaff(id)
                17 -> databaseDao.deleteStudent(id)
                21 -> databaseDao.deleteFeeCategory(id)
                22 -> databaseDao.deleteFeeStudentRelation(id)
                23 -> databaseDao.deleteFeeReceipt(id)
                24 -> databaseDao.deleteFeePayment(id)
                25 -> databaseDao.deleteInstallment(id)
                26 -> databaseDao.deleteAnnouncement(id)
                27 -> databaseDao.deleteExamSeries(id)
                28 -> databaseDao.deleteSubject(id)
                // Albums and polls go through the WithCascade DAO methods, while codes 30, 43 and
                // 44 delete single images, options and votes by their own ids.
                29 -> databaseDao.deleteAlbumWithCascade(id)
                30 -> databaseDao.deleteImage(id)
                31 -> databaseDao.deleteProduct(id)
                32 -> databaseDao.deleteOrder(id)
                // Deleting a section also drops its timetable slots.
                33 -> {
                    databaseDao.deleteSection(id)
                    // Both calls take the same id: the slots are matched by their section id, not
                    // by their own row ids.
                    databaseDao.deleteTimetableSlotsBySectionId(id)
                }
                34 -> databaseDao.deleteFitnessTest(id)
                35 -> databaseDao.deletePeriodDefinition(id)
                36 -> databaseDao.deleteTimetableSlot(id)
                40 -> databaseDao.deleteLeave(id)
                41 -> databaseDao.deleteLateFeeRule(id)
                42 -> databaseDao.deletePollWithCascade(id)
                43 -> databaseDao.deletePollOption(id)
                44 -> databaseDao.deletePollVote(id)
                45 -> databaseDao.deleteCalendarEntry(id)
                50 -> databaseDao.deleteStudyMaterial(id)
                // Known code with nothing to remove locally.
                51 -> {}
                // A table code with no case lands here; log it so skipped deletions
                // don't go unnoticed.
                else -> println(
                    "SYNC WARNING: unhandled deletedRows table code ${deletedRow.rowType} " +
                        "(rowId ${deletedRow.rowId}) — the row was NOT deleted locally"
                )
            }
        }
    }
}


/**
 * These constants hold the same numbers as the matching cases in performDeleteOperation; for
 * example, TableCodeStudent is 17, as is the case that calls deleteStudent. The when uses
 * literals, so changing a constant here does not change which table a code deletes from.
 */
private const val TableCodeAttendance: Int = 1

private const val TableCodeBatch: Int = 2

private const val TableCodeBatchStudentRelation: Int = 3

private const val TableCodeClassWork: Int = 4

private const val TableCodeExam: Int = 7

private const val TableCodeExamContainer: Int = 8

private const val TableCodeHomeWork: Int = 12

private const val TableCodeHomeWorkContainer: Int = 13

private const val TableCodeStaff: Int = 15

private const val TableCodeStudent: Int = 17

private const val TableCodeFeeCategory: Int = 21

private const val TableCodeFeeStudentRelation: Int = 22

private const val TableCodeFeeReceipt: Int = 23

private const val TableCodeFeePayment: Int = 24

private const val TableCodeInstallment: Int = 25

private const val TableCodeExamSeries: Int = 27

private const val TableCodeSubject: Int = 28
