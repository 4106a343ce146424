/*
 * Turns domain writes into POSTs and server replies into local database rows. Requests carry the
 * session values from SharePref and the current watermarks; they are sent through the call, write,
 * upsertRow, deleteRow and writeRows helpers, and their envelopes are decoded with one lenient
 * Json. Most replies that carry rows go through applyRows, which picks a DAO by table name, and
 * removals by table code go through deleteLocal. syncData runs the paged pull: table counts first,
 * then waves of first pages, then each table's later pages one by one. The top-level byTable
 * flattens the watermarks into a map keyed by table name, which firstChunkRequest uses for a
 * table's first page.
 */
package repository

import data.domain.model.Admin
import data.domain.model.Attendance
import data.domain.model.BankInfo
import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.CalendarEntry
import data.domain.model.ClassWork
import data.domain.model.CustomFieldDef
import data.domain.model.DueSnapshotItem
import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import data.domain.model.Exam
import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.Expense
import data.domain.model.ExpenseCategory
import data.domain.model.FeatureConfig
import data.domain.model.FeeCategory
import data.domain.model.FeePayment
import data.domain.model.FeeReceipt
import data.domain.model.FeeStudentRelation
import data.domain.model.HomeWork
import data.domain.model.HomeWorkContainer
import data.domain.model.Income
import data.domain.model.IncomeCategory
import data.domain.model.Installment
import data.domain.model.LateFeeRule
import data.domain.model.Leave
import data.domain.model.LessonPlan
import data.domain.model.MessageTemplate
import data.domain.model.Salary
import data.domain.model.Section
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.StaffBatchRelation
import data.domain.model.StaffTask
import data.domain.model.Student
import data.domain.model.StudentNote
import data.domain.model.StudyMaterial
import data.domain.model.Subject
import data.domain.toDomain
import data.domain.toDto
import data.domain.toEntity
import data.domain.useCaseModel.BatchListItem
import data.localDb.dao.DataDao
import data.localDb.dao.DatabaseDao
import data.localDb.entity.DeletedRowEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.HomeWorkStatus
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.PaymentMode
import data.network.AppVersion
import data.network.BatchStudentRelationUpsertData
import data.network.DataState
import data.network.HomeWorkContainerUpsertData
import data.network.LorrizaResponse
import data.network.PaymentProofUploadData
import data.network.PollUpsertData
import data.network.PollVoteUpsertData
import data.network.QuestionBankHandoff
import data.network.SyncOnWriteResponse
import data.network.UpsertData
import data.network.UpsertFeeData
import data.network.createJsonObject
import data.network.dto.AdminDto
import data.network.dto.AdmissionFormDto
import data.network.dto.AnnouncementDto
import data.network.dto.AttendanceByMonthResponse
import data.network.dto.AttendanceDto
import data.network.dto.AttendanceMonthsResponse
import data.network.dto.BatchDto
import data.network.dto.BatchStudentRelationDto
import data.network.dto.BatchSubjectAssignmentDto
import data.network.dto.CalendarEntryDto
import data.network.dto.ChunkedDataRequest
import data.network.dto.ChunkedDataResponse
import data.network.dto.ClassWorkDto
import data.network.dto.CustomFieldDto
import data.network.dto.DeleteRowDto
import data.network.dto.EnquiryDto
import data.network.dto.EnquiryNoteDto
import data.network.dto.ExamContainerDto
import data.network.dto.ExamDto
import data.network.dto.ExamSeriesDto
import data.network.dto.ExpenseCategoryDto
import data.network.dto.ExpenseDto
import data.network.dto.FeeCategoryDto
import data.network.dto.FeePaymentDto
import data.network.dto.FeeReceiptDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.FitnessTestDto
import data.network.dto.GalleryAlbumDto
import data.network.dto.GalleryImageDto
import data.network.dto.HomeWorkContainerDto
import data.network.dto.HomeWorkDto
import data.network.dto.IncomeCategoryDto
import data.network.dto.IncomeDto
import data.network.dto.InstallmentDto
import data.network.dto.LastModifiedDto
import data.network.dto.LateFeeRuleDto
import data.network.dto.LeaveDto
import data.network.dto.LessonPlanDto
import data.network.dto.MultipleTableCountsRequest
import data.network.dto.NotificationTemplateDto
import data.network.dto.OnlinePaymentDto
import data.network.dto.PaymentConfirmationDto
import data.network.dto.PeriodDefinitionDto
import data.network.dto.PollDto
import data.network.dto.PollOptionDto
import data.network.dto.PollVoteDto
import data.network.dto.ProductDto
import data.network.dto.ProductOrderDto
import data.network.dto.SalaryDto
import data.network.dto.SectionDto
import data.network.dto.StaffAttendanceDto
import data.network.dto.StaffBatchRelationDto
import data.network.dto.StaffDto
import data.network.dto.StaffEntryLogDto
import data.network.dto.StaffPermissionDto
import data.network.dto.StaffTaskDto
import data.network.dto.StudentDto
import data.network.dto.StudentNoteDto
import data.network.dto.StudyMaterialDto
import data.network.dto.SubjectDto
import data.network.dto.SyncProgressInfo
import data.network.dto.SyncTableName
import data.network.dto.TableCountResult
import data.network.dto.TimetableSlotDto
import data.network.dto.UserSettingsDto
import data.network.dto.WhatsNew
import data.network.executeSafeFlow
import data.network.getDeleteJsonObject
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ui.batch.model.BatchShiftStudentDataModel
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.DateFormat
import utils.SharePref
import utils.getDateFromString
import utils.staffData
import utils.getStringFromDate

/**
 * The app's link to its backend. Every write goes to `upsert/<entity>` or `delete/<entity>` with the
 * local watermarks, and its sync-on-write reply is applied to the local database: the written row
 * (or the deletion) first, then the rows others changed since the watermarks. Reads and the full
 * table sync go to the `sync/` paths.
 */
class NetworkRepositoryImpl(
    localDatabase: LocalDatabase,
    httpClient: HttpClient,
    internal val sharePref: SharePref,
) : NetworkRepository {

    /**
     * Internal rather than private, so code handed this repository, such as StopFeesCall,
     * SyncWaveFetch and FileStorageUsageRequest below, can post through the same client and reach
     * the DAOs.
     */
    internal val client: HttpClient = httpClient
    /**
     * Both DAOs are taken from the database once, at construction, and every call below shares
     * them.
     */
    internal val dataDao: DataDao = localDatabase.dataDao()
    internal val databaseDao: DatabaseDao = localDatabase.databaseDao()

    /** Rows may carry fields the DTOs lack; a null or unknown value falls back to the field's default. */
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; isLenient = true }

    /**
     * No replay and one spare slot, so tryEmit in applyDelta never suspends. A signal raised while
     * nobody collects is lost. A second signal raised while the first still waits in the slot is
     * dropped, so two oversized replies in a row ask for one full sync, not two.
     */
    private val fullSync = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Read-only view of the signal above, for whoever starts the full sync.
     */
    override val fullSyncNeeded: SharedFlow<Unit> = fullSync.asSharedFlow()

    // ----- session and transport -----

    private val adminId: Int get() = sharePref.adminId!!
    /**
     * These values are read from SharePref on every use, so a changed session is picked up without
     * building a new repository. With no institute code or admin id stored, the !! throws on the
     * first request that needs it.
     */
    private val instituteCode: String get() = sharePref.instituteCode!!
    /**
     * Null in an admin session, where the current user has no staff data; base then leaves the
     * staffId key out.
     */
    private val staffId: Int? get() = sharePref.currentUser.staffData?.staffId

    /** The newest lastModified the local database holds per table. */
    internal suspend fun watermarks(): LastModifiedDto = databaseDao.getLastModifiedDto()

    /** adminId + instituteCode (+ staffId in a staff session), then [extra]. */
    private fun base(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
        // The session keys come first in every body base builds, and the caller's extra fields
        // follow.
        put("adminId", adminId)
        put("instituteCode", instituteCode)
        // Example: a staff session with staffId 4 gives adminId, instituteCode, staffId 4, then
        // the extras; an admin session has no staffId key at all.
        staffId?.let { put("staffId", it) }
        // extra runs last on the same builder, so a key it repeats replaces the session value.
        extra()
    }

    /**
     * The body is read as text and decoded with the lenient Json above, not with the client's own
     * body conversion, so the same leniency applies to every reply. A body that still doesn't
     * parse throws here.
     */
    private suspend fun <T> decode(data: KSerializer<T>, response: HttpResponse): LorrizaResponse<T> =
        json.decodeFromString(LorrizaResponse.serializer(data), response.bodyAsText())

    /** POSTs [body] to [path] and maps the envelope's data with [map]. */
    private fun <T, R> call(
        path: String,
        data: KSerializer<T>,
        body: suspend () -> JsonElement = { base() },
        quiet: Boolean = false,
        map: suspend (T & Any) -> R?,
    ): Flow<DataState<R>> =
        suspend { decode(data, client.post(path) { setBody(body()) }) }.executeSafeFlow(quiet, map)

    /**
     * A write: POSTs [body] to [path]; on success [local] gets the acknowledgement, then the reply's
     * delta is applied. The flow's data is the acknowledgement.
     */
    private fun <A> write(
        path: String,
        ack: KSerializer<A>,
        body: suspend () -> JsonElement,
        local: suspend (A & Any) -> Unit = {},
    ): Flow<DataState<A>> = suspend {
        // body() is evaluated inside the request block. The JSON, with any watermarks it holds, is
        // therefore built when the request goes out, each time the flow runs, not when write() is
        // called. The reply is decoded as a sync-on-write envelope whose ack has the caller's
        // type.
        decode(SyncOnWriteResponse.serializer(ack), client.post(path) { setBody(body()) })
    }.executeSafeFlow { envelope ->
        local(envelope.ack!!)
        // This runs after the caller's own local step, so if the delta carries the same row, the
        // copy from the delta is the one that stays stored.
        applyDelta(envelope)
        // The success carries the ack, not the delta; callers never see the delta rows.
        envelope.ack
    }

    /** Upserts one row of [table] (key [pk]) at `upsert/[name]` and stores it, with the server's id and time, locally. */
    private fun <D : Any> upsertRow(
        name: String,
        table: SyncTableName,
        pk: String,
        serializer: KSerializer<D>,
        row: D,
    ): Flow<DataState<UpsertData>> = write("upsert/$name", UpsertData.serializer(), {
        // The watermarks are read before the written row lands locally, so they don't yet count
        // this write.
        createJsonObject(adminId, instituteCode, staffId, serializer, data = row, lastModifiedDto = watermarks())
    }) { ack ->
        val stored = JsonObject(json.encodeToJsonElement(serializer, row).jsonObject +
            mapOf(pk to JsonPrimitive(ack.id), "lastModified" to JsonPrimitive(ack.lastModified)))
        // The stored object is the sent DTO with its key and lastModified taken from the ack,
        // because in a map plus the right-hand side wins. Example: a new batch sent with batchId
        // null, answered with id 57 and lastModified 900, is stored with batchId 57 and
        // lastModified 900, through the same applyRows path as synced rows.
        applyRows(table.tableName, listOf(stored))
    }

    /** Deletes row [id] at `delete/[name]` and removes it locally by its table [code]. */
    private fun deleteRow(name: String, code: Int, id: Int): Flow<DataState<UpsertData>> =
        write("delete/$name", UpsertData.serializer(), {
            // The local row is removed only in the ack step, so a failed request leaves it in
            // place.
            id.getDeleteJsonObject(instituteCode, adminId, staffId, lastModifiedDto = watermarks())
        }) { deleteLocal(code, id) }

    /** Several rows at once (`upsert/rows`): [deletes] as (table, id), then [rows] as (table, row). */
    private fun rowsBody(deletes: List<Pair<String, Int>>, rows: List<Pair<String, JsonElement>>): suspend () -> JsonElement = {
        val marks = watermarks()
        base {
            // The watermarks were read before base because its builder block is not a suspend
            // lambda and can't call watermarks() itself. Each delete becomes an object holding
            // table and id, and each row one holding table and row, in the order given.
            put("deletes", JsonArray(deletes.map { (t, id) -> buildJsonObject { put("table", t); put("id", id) } }))
            put("rows", JsonArray(rows.map { (t, row) -> buildJsonObject { put("table", t); put("row", row) } }))
            // The watermarks go as one nested object under lastModifiedDto, encoded with the
            // lenient Json.
            put("lastModifiedDto", encode(LastModifiedDto.serializer(), marks))
        }
    }

    /** A batch write; the stored rows come back in the ack and are applied like synced ones. */
    private fun writeRows(
        deletes: List<Pair<SyncTableName, Int>>,
        rows: List<Pair<SyncTableName, JsonElement>>,
    ): Flow<DataState<JsonObject>> = write(
        "upsert/rows", JsonObject.serializer(),
        rowsBody(deletes.map { it.first.tableName to it.second }, rows.map { it.first.tableName to it.second }),
    ) { ack ->
        deletes.forEach { (table, id) -> codeOf(table)?.let { deleteLocal(it, id) } }
        (ack["rows"] as? JsonObject)?.forEach { (table, stored) -> applyRows(table, (stored as JsonArray).toList()) }
    }

    /**
     * Uses the lenient Json, which also leaves out properties equal to their declared defaults
     * (encodeDefaults is off); decoding with the same instance fills them back in.
     */
    private fun <D> encode(serializer: KSerializer<D>, row: D): JsonElement = json.encodeToJsonElement(serializer, row)

    // ----- applying server rows to the local database -----

    /** Applies a sync-on-write reply: the changed rows, deletions last; a reply too large asks for a full sync. */
    internal suspend fun applyDelta(envelope: SyncOnWriteResponse<*>) {
        // An oversized reply applies none of its delta; the local watermarks stay where they were,
        // and only the signal is raised.
        if (envelope.fullSyncRequired) {
            // Non-suspending, so applyDelta returns at once whether or not anyone is listening.
            fullSync.tryEmit(Unit)
            return
        }
        // DeletedRowsLastComparator puts the deleted-rows table after all others. A row that is
        // changed and then deleted within the same delta therefore ends up removed, not restored.
        for (table in envelope.delta.keys.sortedWith(DeletedRowsLastComparator())) {
            // getValue can't miss here, since the keys come from the same map.
            applyRows(table, envelope.delta.getValue(table))
        }
    }

    /**
     * Decodes every element with the lenient Json. One element that doesn't fit the DTO throws,
     * which stops that table before its DAO call.
     */
    private fun <D> List<JsonElement>.rows(serializer: KSerializer<D>): List<D> =
        map { json.decodeFromJsonElement(serializer, it) }

    /** Stores rows of sync table [table] (a SyncTableName.tableName) locally. */
    internal suspend fun applyRows(table: String, items: List<JsonElement>) {
        // An empty list makes no DAO call. It also keeps the SETTINGS branch from calling
        // items.last() on an empty list.
        if (items.isEmpty()) return
        // The case is chosen by the server's table name string; a name that matches no case is
        // only printed, and its rows are dropped.
        when (table) {
            // Each data table follows the same shape: JSON rows become DTOs, DTOs become entities,
            // then one list upsert.
            SyncTableName.STUDENTS.tableName -> databaseDao.upsertStudent(items.rows(StudentDto.serializer()).map { it.toEntity() })
            SyncTableName.STAFF.tableName -> databaseDao.upsertStaff(items.rows(StaffDto.serializer()).map { it.toEntity() })
            SyncTableName.BATCHES.tableName -> databaseDao.upsertBatch(items.rows(BatchDto.serializer()).map { it.toEntity() })
            SyncTableName.ATTENDANCE.tableName -> databaseDao.upsertAttendance(items.rows(AttendanceDto.serializer()).map { it.toEntity() })
            SyncTableName.BATCH_STUDENT_RELATIONS.tableName ->
                databaseDao.upsertBatchStudentRelation(items.rows(BatchStudentRelationDto.serializer()).map { it.toEntity() })
            SyncTableName.CLASS_WORK.tableName -> databaseDao.upsertClassWork(items.rows(ClassWorkDto.serializer()).map { it.toEntity() })
            SyncTableName.EXAMS.tableName -> databaseDao.upsertExam(items.rows(ExamDto.serializer()).map { it.toEntity() })
            SyncTableName.EXAM_CONTAINERS.tableName ->
                databaseDao.upsertExamContainer(items.rows(ExamContainerDto.serializer()).map { it.toEntity() })
            SyncTableName.ENQUIRIES.tableName -> databaseDao.upsertEnquiry(items.rows(EnquiryDto.serializer()).map { it.toEntity() })
            SyncTableName.ENQUIRY_NOTES.tableName -> databaseDao.upsertEnquiryNote(items.rows(EnquiryNoteDto.serializer()).map { it.toEntity() })
            SyncTableName.EXPENSES.tableName -> databaseDao.upsertExpense(items.rows(ExpenseDto.serializer()).map { it.toEntity() })
            SyncTableName.EXPENSE_CATEGORIES.tableName ->
                databaseDao.upsertExpenseCategory(items.rows(ExpenseCategoryDto.serializer()).map { it.toEntity() })
            SyncTableName.INCOMES.tableName -> databaseDao.upsertIncome(items.rows(IncomeDto.serializer()).map { it.toEntity() })
            SyncTableName.INCOME_CATEGORIES.tableName ->
                databaseDao.upsertIncomeCategory(items.rows(IncomeCategoryDto.serializer()).map { it.toEntity() })
            SyncTableName.LEAVES.tableName -> databaseDao.upsertLeave(items.rows(LeaveDto.serializer()).map { it.toEntity() })
            SyncTableName.CALENDAR_ENTRIES.tableName ->
                databaseDao.upsertCalendarEntry(items.rows(CalendarEntryDto.serializer()).map { it.toEntity() })
            SyncTableName.STAFF_TASKS.tableName -> databaseDao.upsertStaffTask(items.rows(StaffTaskDto.serializer()).map { it.toEntity() })
            SyncTableName.STUDY_MATERIALS.tableName ->
                databaseDao.upsertStudyMaterial(items.rows(StudyMaterialDto.serializer()).map { it.toEntity() })
            SyncTableName.STUDENT_NOTES.tableName -> databaseDao.upsertStudentNote(items.rows(StudentNoteDto.serializer()).map { it.toEntity() })
            SyncTableName.LESSON_PLANS.tableName -> databaseDao.upsertLessonPlan(items.rows(LessonPlanDto.serializer()).map { it.toEntity() })
            SyncTableName.LATE_FEE_RULES.tableName -> databaseDao.upsertLateFeeRule(items.rows(LateFeeRuleDto.serializer()).map { it.toEntity() })
            SyncTableName.HOME_WORK.tableName -> databaseDao.upsertHomeWork(items.rows(HomeWorkDto.serializer()).map { it.toEntity() })
            SyncTableName.HOME_WORK_CONTAINERS.tableName ->
                databaseDao.upsertHomeWorkContainer(items.rows(HomeWorkContainerDto.serializer()).map { it.toEntity() })
            SyncTableName.STAFF_ATTENDANCE.tableName ->
                databaseDao.upsertStaffAttendance(items.rows(StaffAttendanceDto.serializer()).map { it.toEntity() })
            SyncTableName.TEACHER_BATCH_RELATIONS.tableName ->
                databaseDao.upsertStaffBatchRelation(items.rows(StaffBatchRelationDto.serializer()).map { it.toEntity() })
            SyncTableName.TEACHER_PERMISSIONS.tableName ->
                databaseDao.upsertStaffPermission(items.rows(StaffPermissionDto.serializer()).map { it.toEntity() })
            SyncTableName.SALARIES.tableName -> databaseDao.upsertSalary(items.rows(SalaryDto.serializer()).map { it.toEntity() })
            SyncTableName.FEE_CATEGORIES.tableName -> databaseDao.upsertFeeCategory(items.rows(FeeCategoryDto.serializer()).map { it.toEntity() })
            SyncTableName.FEE_STUDENT_RELATIONS.tableName ->
                databaseDao.upsertFeeStudentRelation(items.rows(FeeStudentRelationDto.serializer()).map { it.toEntity() })
            SyncTableName.FEE_PAYMENTS.tableName -> databaseDao.upsertFeePayment(items.rows(FeePaymentDto.serializer()).map { it.toEntity() })
            SyncTableName.FEE_RECEIPTS.tableName -> databaseDao.upsertFeeReceipt(items.rows(FeeReceiptDto.serializer()).map { it.toEntity() })
            SyncTableName.INSTALLMENTS.tableName -> databaseDao.upsertInstallment(items.rows(InstallmentDto.serializer()).map { it.toEntity() })
            SyncTableName.ANNOUNCEMENTS.tableName -> databaseDao.upsertAnnouncement(items.rows(AnnouncementDto.serializer()).map { it.toEntity() })
            SyncTableName.EXAM_SERIES.tableName -> databaseDao.upsertExamSeries(items.rows(ExamSeriesDto.serializer()).map { it.toEntity() })
            SyncTableName.SUBJECT.tableName -> databaseDao.upsertSubjects(items.rows(SubjectDto.serializer()).map { it.toEntity() })
            SyncTableName.SECTION.tableName -> databaseDao.upsertSections(items.rows(SectionDto.serializer()).map { it.toEntity() })
            // Albums, images, products, orders and fitness tests go through insert* DAO calls
            // rather than upsert*; those DAO methods decide what a repeated id does.
            SyncTableName.GALLERY_ALBUMS.tableName -> databaseDao.insertAlbums(items.rows(GalleryAlbumDto.serializer()).map { it.toEntity() })
            SyncTableName.GALLERY_IMAGES.tableName -> databaseDao.insertImages(items.rows(GalleryImageDto.serializer()).map { it.toEntity() })
            SyncTableName.PRODUCTS.tableName -> databaseDao.insertProducts(items.rows(ProductDto.serializer()).map { it.toEntity() })
            SyncTableName.PRODUCT_ORDERS.tableName -> databaseDao.insertOrders(items.rows(ProductOrderDto.serializer()).map { it.toEntity() })
            SyncTableName.FITNESS_TESTS.tableName -> databaseDao.insertFitnessTests(items.rows(FitnessTestDto.serializer()).map { it.toEntity() })
            SyncTableName.PERIOD_DEFINITIONS.tableName ->
                databaseDao.upsertPeriodDefinitions(items.rows(PeriodDefinitionDto.serializer()).map { it.toEntity() })
            SyncTableName.TIMETABLE_SLOTS.tableName ->
                databaseDao.upsertTimetableSlots(items.rows(TimetableSlotDto.serializer()).map { it.toEntity() })
            // Batch subject assignments are upserted one row per DAO call, not as a list.
            SyncTableName.BATCH_SUBJECT_ASSIGNMENTS.tableName ->
                items.rows(BatchSubjectAssignmentDto.serializer()).forEach { databaseDao.upsertBatchSubjectAssignment(it.toEntity()) }
            SyncTableName.ONLINE_PAYMENTS.tableName ->
                databaseDao.upsertOnlinePayment(items.rows(OnlinePaymentDto.serializer()).map { it.toEntity() })
            SyncTableName.CUSTOM_FIELDS.tableName -> databaseDao.upsertCustomFields(items.rows(CustomFieldDto.serializer()).map { it.toEntity() })
            SyncTableName.POLLS.tableName -> databaseDao.upsertPoll(items.rows(PollDto.serializer()).map { it.toEntity() })
            SyncTableName.POLL_OPTIONS.tableName -> databaseDao.upsertPollOption(items.rows(PollOptionDto.serializer()).map { it.toEntity() })
            SyncTableName.POLL_VOTES.tableName -> databaseDao.upsertPollVote(items.rows(PollVoteDto.serializer()).map { it.toEntity() })
            SyncTableName.PAYMENT_CONFIRMATION.tableName ->
                databaseDao.upsertPaymentConfirmation(items.rows(PaymentConfirmationDto.serializer()).map { it.toEntity() })
            SyncTableName.ADMISSION_FORM.tableName ->
                databaseDao.upsertAdmissionForm(items.rows(AdmissionFormDto.serializer()).map { it.toEntity() })
            // One settings row per institute; it lives in SharePref.
            // A settings row this app can't read leaves the stored settings as they are.
            SyncTableName.SETTINGS.tableName ->
                runCatching { json.decodeFromJsonElement(UserSettingsDto.serializer(), items.last()) }.getOrNull()?.let { sharePref.userSettings = it }
            // Templates live in SharePref and merge by notificationType: a fresh template replaces
            // the old one of the same type, and the rest are kept. Example: stored [fee, exam] and
            // fresh [exam'] give [fee, exam']; a replaced type moves to the end.
            SyncTableName.NOTIFICATION_TEMPLATES.tableName -> {
                val fresh = items.rows(NotificationTemplateDto.serializer())
                val kept = sharePref.notificationTemplates.filter { old -> fresh.none { it.notificationType == old.notificationType } }
                sharePref.notificationTemplates = kept + fresh
            }
            // The deletion records are stored first, then each named row is removed by its table
            // code.
            SyncTableName.DELETED_ROWS.tableName -> {
                val deleted = items.rows(DeleteRowDto.serializer())
                databaseDao.upsertDeletedRows(deleted.map { it.toEntity() })
                // A code that deleteLocal has no case for only prints a warning; the deletion
                // record stored above stays.
                deleted.forEach { deleteLocal(it.rowType, it.rowId) }
            }
            else -> println("SYNC WARNING: no local table for $table; ${items.size} rows not stored")
        }
    }

    /**
     * Gives a table's code, matching the cases in deleteLocal; writeRows uses it to remove deleted
     * rows locally. Only these ten tables have a code. For any other table codeOf gives null, and
     * writeRows makes no local delete for it.
     */
    private fun codeOf(table: SyncTableName): Int? = when (table) {
        SyncTableName.ATTENDANCE -> 1
        SyncTableName.BATCHES -> 2
        SyncTableName.BATCH_STUDENT_RELATIONS -> 3
        SyncTableName.CLASS_WORK -> 4
        SyncTableName.FEE_STUDENT_RELATIONS -> 22
        SyncTableName.FEE_PAYMENTS -> 24
        SyncTableName.INSTALLMENTS -> 25
        SyncTableName.TEACHER_BATCH_RELATIONS -> 20
        SyncTableName.EXAMS -> 7
        SyncTableName.HOME_WORK -> 12
        else -> null
    }

    /** Removes row [id] of the table with code [rowType] (data.network table codes) from the local database. */
    internal suspend fun deleteLocal(rowType: Int, id: Int) {
        // Codes with no case, such as 11, 18, 19 and 46 to 48, reach the warning branch and leave
        // the row in place.
        when (rowType) {
            1 -> databaseDao.deleteAttendance(id)
            2 -> databaseDao.deleteBatch(id)
            3 -> databaseDao.deleteBatchStudentRelation(id)
            4 -> databaseDao.deleteClassWork(id)
            5 -> databaseDao.deleteEnquiry(id)
            6 -> databaseDao.deleteEnquiryNote(id)
            7 -> databaseDao.deleteExam(id)
            8 -> databaseDao.deleteExamContainer(id)
            9 -> databaseDao.deleteExpense(id)
            10 -> databaseDao.deleteExpenseCategory(id)
            12 -> databaseDao.deleteHomeWork(id)
            13 -> databaseDao.deleteHomeWorkContainer(id)
            14 -> databaseDao.deleteSalary(id)
            15 -> databaseDao.deleteStaff(id)
            16 -> databaseDao.deleteStaffAttendance(id)
            17 -> databaseDao.deleteStudent(id)
            20 -> databaseDao.deleteStaffBatchRelation(id)
            21 -> databaseDao.deleteFeeCategory(id)
            22 -> databaseDao.deleteFeeStudentRelation(id)
            // Removing a receipt also removes its payments, looked up by receipt id through
            // dataDao.
            23 -> {
                databaseDao.deleteFeeReceipt(id)
                dataDao.deleteFeePaymentByFeeReceiptId(id)
            }
            24 -> databaseDao.deleteFeePayment(id)
            25 -> databaseDao.deleteInstallment(id)
            26 -> databaseDao.deleteAnnouncement(id)
            27 -> databaseDao.deleteExamSeries(id)
            28 -> databaseDao.deleteSubject(id)
            29 -> databaseDao.deleteAlbumWithCascade(id)
            30 -> databaseDao.deleteImage(id)
            31 -> databaseDao.deleteProduct(id)
            32 -> databaseDao.deleteOrder(id)
            // Removing a section also removes its timetable slots.
            33 -> {
                databaseDao.deleteSection(id)
                databaseDao.deleteTimetableSlotsBySectionId(id)
            }
            34 -> databaseDao.deleteFitnessTest(id)
            35 -> databaseDao.deletePeriodDefinition(id)
            36 -> databaseDao.deleteTimetableSlot(id)
            37 -> databaseDao.deleteBatchSubjectAssignment(id)
            38 -> databaseDao.deleteIncome(id)
            39 -> databaseDao.deleteIncomeCategory(id)
            40 -> databaseDao.deleteLeave(id)
            41 -> databaseDao.deleteLateFeeRule(id)
            42 -> databaseDao.deletePollWithCascade(id)
            43 -> databaseDao.deletePollOption(id)
            44 -> databaseDao.deletePollVote(id)
            45 -> databaseDao.deleteCalendarEntry(id)
            49 -> databaseDao.deleteStaffTask(id)
            50 -> databaseDao.deleteStudyMaterial(id)
            51 -> databaseDao.deleteStudentNote(id)
            52 -> databaseDao.deleteLessonPlan(id)
            else -> println("SYNC WARNING: unhandled deletedRows table code $rowType (rowId $id) — the row was NOT deleted locally")
        }
    }

    // ----- table sync -----

    internal fun getOptimalChunkSize(tableName: String): Int = when (tableName) {
        // The four tables listed here are fetched 1000 rows a page, all others 500. The size feeds
        // both the limit in firstChunkRequest and the wave planning in SyncPlan.
        SyncTableName.ATTENDANCE.tableName, SyncTableName.HOME_WORK.tableName, SyncTableName.EXAMS.tableName,
        SyncTableName.DELETED_ROWS.tableName -> 1000
        else -> 500
    }

    /**
     * The request object itself is encoded as the body rather than built with base, so adminId and
     * instituteCode come from the request. The reply maps each table name to its counts.
     */
    override fun getMultipleTableCounts(request: MultipleTableCountsRequest): Flow<DataState<Map<String, TableCountResult>?>> =
        call("sync/getMultipleTableCounts", MapSerializer(String.serializer(), TableCountResult.serializer()),
            { json.encodeToJsonElement(MultipleTableCountsRequest.serializer(), request) }) { it }

    /**
     * syncData asks for later pages by posting directly, not through this method.
     */
    override fun getChunkedData(request: ChunkedDataRequest): Flow<DataState<ChunkedDataResponse?>> =
        call("sync/chunkedData", ChunkedDataResponse.serializer(), { encode(ChunkedDataRequest.serializer(), request) }) { it }

    /** The last state a call's flow emits. */
    private suspend fun <T> Flow<DataState<T>>.final(): DataState<T> {
        // Collects to completion and keeps only the last state, which turns a flow-returning call
        // into a suspending one. An empty flow leaves the loading state with no data.
        var last: DataState<T> = DataState.loading()
        collect { last = it }
        return last
    }

    /**
     * Pulls every table changed since the local watermarks (everything when [clearDatabase], which
     * empties the local database first) into the local database, in waves of tables whose first
     * pages are fetched together ([SyncPlan]); deletions come last. Progress is emitted as loading
     * states, the end as a success.
     */
    override fun syncData(clearDatabase: Boolean): Flow<DataState<SyncProgressInfo?>> = flow {
        // A loading state goes out before any I/O.
        emit(DataState.loading(SyncProgressInfo("Starting")))
        try {
            // On a clear, the local database is emptied before the watermarks are read, so every
            // table except deletedRows reads as 0 and is pulled whole.
            if (clearDatabase) {
                databaseDao.deleteAllDatabase()
                // The marker moves the deletedRows watermark to now: deletions older than this pull are moot.
                databaseDao.upsertDeletedRows(listOf(DeletedRowEntity(0, -1, Clock.System.now().epochSeconds)))
            }
            // Read once for the whole run. The counts and every first page share these values, so
            // rows applied during the sync don't move them.
            val lastModified = watermarks()
            // On a clear, deletedRows is left out because the database was just emptied; the
            // comparator puts deletions after every other table.
            val tables = SyncTableName.getAllTablesInOrder().map { it.tableName }
                .filter { !(clearDatabase && it == SyncTableName.DELETED_ROWS.tableName) }
                .sortedWith(DeletedRowsLastComparator())
            // final() waits for the counts call to finish and keeps its last state.
            val counts = getMultipleTableCounts(
                MultipleTableCountsRequest(adminId, instituteCode, tables, lastModified.byTable())
            ).final()
            // With no counts the run ends: the exception lands in the catch below, and the flow
            // emits a failure.
            val countOf = counts.data ?: throw IllegalStateException(counts.message ?: "Failed to get table counts")
            // Only tables with rows to pull take part; a table missing from the reply counts as 0.
            val active = tables.filter { (countOf[it]?.totalCount ?: 0) > 0 }
            // At least 1, so the percentage below never divides by zero when there is nothing to
            // pull.
            val total = active.sumOf { countOf.getValue(it).totalCount }.coerceAtLeast(1)
            var done = 0
            var tableIndex = 0
            // SyncPlan.waves groups the active tables using their counts and page sizes, and the
            // tables are then worked through wave by wave.
            for (wave in SyncPlan.waves(active, { countOf.getValue(it).totalCount }, ::getOptimalChunkSize)) {
                // coroutineScope returns only after every coroutine started in it has finished, so
                // a wave's first pages are all in hand before any of them is applied.
                val firstPages = coroutineScope { SyncWaveFetch(wave, this@NetworkRepositoryImpl, lastModified, adminId, instituteCode).invoke(this) }
                for ((table, firstPage) in firstPages) {
                    // 1-based position across all waves, used for the progress shown as table x of
                    // y.
                    tableIndex++
                    var request = firstChunkRequest(this@NetworkRepositoryImpl, lastModified, adminId, instituteCode, table)
                    // getOrThrow rethrows a failed first-page fetch, which ends the run through
                    // the catch.
                    var page = firstPage.getOrThrow()
                    var tableDone = 0
                    while (true) {
                        // A page that is not a success, or has no data, aborts the sync, with the
                        // server's message when there is one.
                        val data = page.data?.takeIf { page.isSuccess } ?: throw IllegalStateException(page.message ?: "Failed to sync $table")
                        // Each page is applied before the next one is requested.
                        applyRows(table, data.items)
                        tableDone += data.items.size
                        done += data.items.size
                        // Integer percent over all active tables. Example: total 1500 and done 750
                        // give 50; done 1499 gives 99, so 100 appears only in the success state.
                        emit(DataState.loading(SyncProgressInfo(
                            tableName = table, currentCount = tableDone, totalCount = countOf.getValue(table).totalCount,
                            overallProgress = done * 100 / total, currentTableIndex = tableIndex, totalTables = active.size,
                        )))
                        if (!data.hasMore) break
                        // The next page continues from both the offset and the id the server
                        // reports. It is built as a copy of the first request, so table, limit and
                        // watermark stay the same.
                        request = request.copy(offset = data.nextOffset, afterId = data.nextAfterId)
                        // Later pages are posted one at a time and decoded directly, without call
                        // and its DataState wrapping.
                        page = decode(ChunkedDataResponse.serializer(), client.post("sync/chunkedData") { setBody(encode(ChunkedDataRequest.serializer(), request)) })
                    }
                }
            }
            // Success comes only after every page of every active table has been applied.
            emit(DataState.success(SyncProgressInfo("Complete", isComplete = true, overallProgress = 100,
                currentTableIndex = active.size, totalTables = active.size)))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector stops the sync instead of being reported
            // as a failure by the catch below.
            throw e
        } catch (e: Exception) {
            // Any other error, from the network, decoding or a DAO, becomes one failure state;
            // nothing applied earlier is undone here.
            emit(DataState.failure("Sync failed: ${e.message}"))
        }
    }

    /**
     * Only the local database is emptied; SharePref, which holds the session, settings and
     * templates, is left as it is.
     */
    override suspend fun nukeAllData() {
        databaseDao.deleteAllDatabase()
    }

    // ----- plain table writes -----

    override fun upsert(attendance: Attendance) =
        upsertRow("attendance", SyncTableName.ATTENDANCE, "attendanceId", AttendanceDto.serializer(), attendance.toDto())

    /**
     * nullable() only widens the data type to match the interface; status, data and message pass
     * through.
     */
    override fun upsert(batch: Batch): Flow<DataState<UpsertData?>> =
        upsertRow("batch", SyncTableName.BATCHES, "batchId", BatchDto.serializer(), batch.toDto()).map { it.nullable() }

    /**
     * The third argument names the key field that receives the server's id in the stored copy; it
     * must match the DTO's property name.
     */
    override fun upsert(batchStudentRelation: BatchStudentRelation) = upsertRow(
        "batchStudentRelation", SyncTableName.BATCH_STUDENT_RELATIONS, "batchStudentRelationId",
        BatchStudentRelationDto.serializer(), batchStudentRelation.toDto(),
    )

    override fun upsert(enquiry: Enquiry) =
        upsertRow("enquiry", SyncTableName.ENQUIRIES, "enquiryId", EnquiryDto.serializer(), enquiry.toDto())

    override fun upsert(enquiryNote: EnquiryNote) =
        upsertRow("enquiryNote", SyncTableName.ENQUIRY_NOTES, "enquiryNoteId", EnquiryNoteDto.serializer(), enquiryNote.toDto())

    override fun upsert(examContainer: ExamContainer) = upsertRow(
        "examContainer", SyncTableName.EXAM_CONTAINERS, "examContainerId", ExamContainerDto.serializer(), examContainer.toDto(),
    )

    override fun upsert(examSeries: ExamSeries) =
        upsertRow("examSeries", SyncTableName.EXAM_SERIES, "examSeriesId", ExamSeriesDto.serializer(), examSeries.toDto())

    override fun upsert(exam: Exam) = upsertRow("exam", SyncTableName.EXAMS, "examId", ExamDto.serializer(), exam.toDto())

    override fun upsert(expense: Expense) =
        upsertRow("expense", SyncTableName.EXPENSES, "expenseId", ExpenseDto.serializer(), expense.toDto())

    override fun upsert(expenseCategory: ExpenseCategory) = upsertRow(
        "expenseCategory", SyncTableName.EXPENSE_CATEGORIES, "expenseCategoryId", ExpenseCategoryDto.serializer(), expenseCategory.toDto(),
    )

    override fun upsert(income: Income) = upsertRow("income", SyncTableName.INCOMES, "incomeId", IncomeDto.serializer(), income.toDto())

    override fun upsert(incomeCategory: IncomeCategory) = upsertRow(
        "incomeCategory", SyncTableName.INCOME_CATEGORIES, "incomeCategoryId", IncomeCategoryDto.serializer(), incomeCategory.toDto(),
    )

    override fun upsert(leave: Leave) = upsertRow("leave", SyncTableName.LEAVES, "leaveId", LeaveDto.serializer(), leave.toDto())

    override fun upsert(lateFeeRule: LateFeeRule) =
        upsertRow("lateFeeRule", SyncTableName.LATE_FEE_RULES, "lateFeeRuleId", LateFeeRuleDto.serializer(), lateFeeRule.toDto())

    override fun upsert(feeCategory: FeeCategory) =
        upsertRow("feeCategory", SyncTableName.FEE_CATEGORIES, "feeCategoryId", FeeCategoryDto.serializer(), feeCategory.toDto())

    override fun upsert(salary: Salary) = upsertRow("salary", SyncTableName.SALARIES, "salaryId", SalaryDto.serializer(), salary.toDto())

    override fun upsert(staff: Staff) = upsertRow("staff", SyncTableName.STAFF, "staffId", StaffDto.serializer(), staff.toDto())

    override fun upsert(staffAttendance: StaffAttendance) = upsertRow(
        "staffAttendance", SyncTableName.STAFF_ATTENDANCE, "staffAttendanceId", StaffAttendanceDto.serializer(), staffAttendance.toDto(),
    )

    override fun upsert(student: Student) =
        upsertRow("student", SyncTableName.STUDENTS, "studentId", StudentDto.serializer(), student.toDto())

    override fun upsert(classWork: ClassWork) =
        upsertRow("classWork", SyncTableName.CLASS_WORK, "classWorkId", ClassWorkDto.serializer(), classWork.toDto())

    override fun upsert(homeWork: HomeWork) =
        upsertRow("homeWork", SyncTableName.HOME_WORK, "homeWorkId", HomeWorkDto.serializer(), homeWork.toDto())

    /**
     * This relation's key field is relationId, so that is the name that receives the server's id.
     */
    override fun upsert(staffBatchRelation: StaffBatchRelation) = upsertRow(
        "staffBatchRelation", SyncTableName.TEACHER_BATCH_RELATIONS, "relationId", StaffBatchRelationDto.serializer(), staffBatchRelation.toDto(),
    )

    override fun upsert(calendarEntry: CalendarEntry) = upsertRow(
        "calendarEntry", SyncTableName.CALENDAR_ENTRIES, "calendarEntryId", CalendarEntryDto.serializer(), calendarEntry.toDto(),
    )

    override fun upsert(staffTask: StaffTask) =
        upsertRow("staffTask", SyncTableName.STAFF_TASKS, "staffTaskId", StaffTaskDto.serializer(), staffTask.toDto())

    /**
     * Study materials are keyed by materialId.
     */
    override fun upsert(studyMaterial: StudyMaterial) =
        upsertRow("studyMaterial", SyncTableName.STUDY_MATERIALS, "materialId", StudyMaterialDto.serializer(), studyMaterial.toDto())

    override fun upsert(studentNote: StudentNote) =
        upsertRow("studentNote", SyncTableName.STUDENT_NOTES, "studentNoteId", StudentNoteDto.serializer(), studentNote.toDto())

    override fun upsert(lessonPlan: LessonPlan) =
        upsertRow("lessonPlan", SyncTableName.LESSON_PLANS, "lessonPlanId", LessonPlanDto.serializer(), lessonPlan.toDto())

    override fun upsert(subject: Subject): Flow<DataState<UpsertData?>> =
        upsertRow("subject", SyncTableName.SUBJECT, "subjectId", SubjectDto.serializer(), subject.toDto()).map { it.nullable() }

    override fun upsert(section: Section): Flow<DataState<UpsertData?>> =
        upsertRow("section", SyncTableName.SECTION, "sectionId", SectionDto.serializer(), section.toDto()).map { it.nullable() }

    /**
     * Custom field rows carry adminId, taken from the session here.
     */
    override fun upsertCustomField(def: CustomFieldDef): Flow<DataState<UpsertData?>> = upsertRow(
        "customField", SyncTableName.CUSTOM_FIELDS, "fieldId", CustomFieldDto.serializer(), def.toDto(adminId),
    ).map { it.nullable() }

    /**
     * Each delete passes the table code that deleteLocal maps to the same table, so the local row
     * removed after the ack is the right one. Example: deleteExam sends code 7, and deleteLocal
     * maps 7 to deleteExam.
     */
    override fun deleteAttendance(attendanceId: Int) = deleteRow("attendance", 1, attendanceId)
    override fun deleteBatch(batchId: Int) = deleteRow("batch", 2, batchId)
    override fun deleteBatchStudentRelation(batchStudentRelationId: Int) = deleteRow("batchStudentRelation", 3, batchStudentRelationId)
    override fun deleteEnquiry(enquiryId: Int) = deleteRow("enquiry", 5, enquiryId)
    override fun deleteEnquiryNote(enquiryNoteId: Int) = deleteRow("enquiryNote", 6, enquiryNoteId)
    override fun deleteExamContainer(examContainerId: Int) = deleteRow("examContainer", 8, examContainerId)
    override fun deleteExam(examId: Int) = deleteRow("exam", 7, examId)
    override fun deleteExpense(expenseId: Int) = deleteRow("expense", 9, expenseId)
    override fun deleteIncome(incomeId: Int) = deleteRow("income", 38, incomeId)
    override fun deleteIncomeCategory(incomeCategoryId: Int) = deleteRow("incomeCategory", 39, incomeCategoryId)
    override fun deleteLeave(leaveId: Int) = deleteRow("leave", 40, leaveId)
    override fun deleteCalendarEntry(calendarEntryId: Int) = deleteRow("calendarEntry", 45, calendarEntryId)
    override fun deleteStaffTask(staffTaskId: Int) = deleteRow("staffTask", 49, staffTaskId)
    override fun deleteStudyMaterial(materialId: Int) = deleteRow("studyMaterial", 50, materialId)
    override fun deleteStudentNote(studentNoteId: Int) = deleteRow("studentNote", 51, studentNoteId)
    override fun deleteLessonPlan(lessonPlanId: Int) = deleteRow("lessonPlan", 52, lessonPlanId)
    override fun deleteLateFeeRule(lateFeeRuleId: Int) = deleteRow("lateFeeRule", 41, lateFeeRuleId)
    override fun deleteExpenseCategory(expenseCategoryId: Int) = deleteRow("expenseCategory", 10, expenseCategoryId)
    override fun deleteSalary(salaryId: Int) = deleteRow("salary", 14, salaryId)
    override fun deleteStaff(staffId: Int) = deleteRow("staff", 15, staffId)
    override fun deleteStaffAttendance(staffAttendanceId: Int) = deleteRow("staffAttendance", 16, staffAttendanceId)
    override fun deleteStudent(studentId: Int) = deleteRow("student", 17, studentId)
    override fun deleteClassWork(classWorkId: Int) = deleteRow("classWork", 4, classWorkId)
    override fun deleteHomeWorkContainer(homeWorkContainerId: Int) = deleteRow("homeWorkContainer", 13, homeWorkContainerId)
    override fun deleteHomeWork(homeWorkId: Int) = deleteRow("homeWork", 12, homeWorkId)
    override fun deleteStaffBatchRelation(staffBatchId: Int) = deleteRow("staffBatchRelation", 20, staffBatchId)
    override fun deleteFeeCategory(feeCategoryId: Int) = deleteRow("feeCategory", 21, feeCategoryId)
    override fun deleteFeeStudentRelation(feeStudentRelationId: Int): Flow<DataState<UpsertData?>> =
        deleteRow("feeStudentRelation", 22, feeStudentRelationId).map { it.nullable() }
    /**
     * Code 23 makes the local step remove the receipt's payments as well.
     */
    override fun deleteFeeReceipt(deleteFeeReceiptId: Int): Flow<DataState<UpsertData?>> =
        deleteRow("feeReceipt", 23, deleteFeeReceiptId).map { it.nullable() }
    override fun deleteInstallment(installmentId: Int): Flow<DataState<UpsertData?>> =
        deleteRow("installment", 25, installmentId).map { it.nullable() }
    override fun deleteAnnouncement(announcementId: Int): Flow<DataState<UpsertData?>> =
        deleteRow("announcement", 26, announcementId).map { it.nullable() }
    override fun deletePoll(pollId: Int): Flow<DataState<UpsertData?>> = deleteRow("poll", 42, pollId).map { it.nullable() }
    override fun deleteExamSeries(examSeriesId: Int): Flow<DataState<UpsertData?>> =
        deleteRow("examSeries", 27, examSeriesId).map { it.nullable() }
    override fun deleteSubject(subjectId: Int): Flow<DataState<UpsertData?>> = deleteRow("subject", 28, subjectId).map { it.nullable() }
    /**
     * Code 33 makes the local step remove the section's timetable slots as well.
     */
    override fun deleteSection(sectionId: Int): Flow<DataState<UpsertData?>> = deleteRow("section", 33, sectionId).map { it.nullable() }
    /**
     * Custom fields have no code in deleteLocal, so this goes through write directly and removes
     * the row with the DAO's own delete.
     */
    override fun deleteCustomField(fieldId: Int): Flow<DataState<UpsertData?>> = write(
        "delete/customField", UpsertData.serializer(),
        { fieldId.getDeleteJsonObject(instituteCode, adminId, staffId, lastModifiedDto = watermarks()) },
    ) { databaseDao.deleteCustomField(fieldId) }.map { it.nullable() }

    /**
     * Rebuilds the state with the same three values, only under a nullable type.
     */
    private fun <T : Any> DataState<T>.nullable(): DataState<T?> = DataState(status, data, message)

    // ----- writes with their own reply -----

    /** [transform]s the data of every state, keeping status and message. */
    private fun <T, R> Flow<DataState<T>>.mapData(transform: (T) -> R?): Flow<DataState<R>> =
        map { s -> DataState(s.status, s.data?.let(transform), s.message) }

    /** Reads a row with [find] and writes what [write] makes of it; a row not found is a failure. */
    private fun <T : Any, R> patched(find: suspend () -> T?, write: (T) -> Flow<DataState<R>>): Flow<DataState<R>> = flow {
        // The lookup runs when the flow is collected, so it sees the local database as it is at
        // that moment.
        val row = find()
        // A row that is gone locally fails without sending any request; otherwise the write's
        // states pass through unchanged.
        if (row == null) emit(DataState.failure("This record is no longer on this device; sync and try again"))
        else emitAll(write(row))
    }

    /**
     * The ack is the admin as the server returns it. Nothing but the delta is written locally, and
     * the caller gets the domain model.
     */
    override fun upsert(admin: Admin): Flow<DataState<Admin>> = write("upsert/admin", AdminDto.serializer(), {
        createJsonObject(adminId, instituteCode, staffId, AdminDto.serializer(), data = admin.toDto(), lastModifiedDto = watermarks())
    }).mapData { it.toDomain() }

    /** The settings row as this device holds it, changed by [change], written back whole. */
    private fun upsertSettings(change: UserSettingsDto.() -> UserSettingsDto): Flow<DataState<UserSettingsDto?>> {
        // Set by the body lambda when the request is built; the ack step and the mapping read it
        // afterwards, by which point it has been set.
        var sent: UserSettingsDto? = null
        return write("upsert/settings", UpsertData.serializer(), {
            // Starts from the settings this device holds, or, with none yet, from a new row
            // holding only the current SMS template, then applies the one change. The whole row is
            // sent, so every other field goes back as stored locally.
            val row = (sharePref.userSettings ?: UserSettingsDto(smsTemplate = sharePref.smsTemplate.toDto())).change()
            sent = row
            createJsonObject(adminId, instituteCode, staffId, UserSettingsDto.serializer(), data = row, lastModifiedDto = watermarks())
        }) { ack -> sharePref.userSettings = sent!!.copy(lastModified = ack.lastModified) }
            .mapData { ack -> sent?.copy(lastModified = ack.lastModified) }
    }

    /**
     * Each of these three changes one field of the settings row and writes the whole row back.
     */
    override fun upsert(bankInfo: BankInfo) = upsertSettings { copy(bankInfo = bankInfo.toDto()) }

    override fun upsert(featureConfig: FeatureConfig) = upsertSettings { copy(featureConfig = featureConfig) }

    override fun upsert(smsTemplate: MessageTemplate) = upsertSettings { copy(smsTemplate = smsTemplate.toDto()) }

    override fun updateNotificationTemplate(type: String, title: String, message: String): Flow<DataState<Boolean>> {
        // The stored template's id for this type, or 0 when the institute has none yet.
        val id = sharePref.notificationTemplates.firstOrNull { it.notificationType == type }?.notificationTemplateId ?: 0
        // Stored through applyRows, whose template branch merges by type into SharePref; the zero
        // lastModified is replaced with the ack's.
        return upsertRow(
            "notificationTemplate", SyncTableName.NOTIFICATION_TEMPLATES, "notificationTemplateId",
            NotificationTemplateDto.serializer(), NotificationTemplateDto(id, adminId, type, title, message, 0L),
        ).mapData { true }
    }

    /** Drops the institute's own template of [type], so the default applies again. */
    override fun resetNotificationTemplate(type: String): Flow<DataState<Boolean>> {
        // With no own template of this type the id is 0; once the ack arrives, the local list is
        // still filtered by type.
        val id = sharePref.notificationTemplates.firstOrNull { it.notificationType == type }?.notificationTemplateId ?: 0
        return write("delete/notificationTemplate", UpsertData.serializer(), {
            id.getDeleteJsonObject(instituteCode, adminId, staffId, lastModifiedDto = watermarks())
        }) {
            sharePref.notificationTemplates = sharePref.notificationTemplates.filter { it.notificationType != type }
        }.mapData { true }
    }

    /** The container, and the homework the server makes of it for each student, are stored locally. */
    override fun upsert(homeWorkContainer: HomeWorkContainer): Flow<DataState<HomeWorkContainerUpsertData>> {
        // Built once, so the body and the local step use the same DTO.
        val row = homeWorkContainer.toDto()
        return write("upsert/homeWorkContainer", HomeWorkContainerUpsertData.serializer(), {
            createJsonObject(adminId, instituteCode, staffId, HomeWorkContainerDto.serializer(), data = row, lastModifiedDto = watermarks())
        }) { ack ->
            applyRows(SyncTableName.HOME_WORK_CONTAINERS.tableName, listOf(JsonObject(encode(HomeWorkContainerDto.serializer(), row).jsonObject +
                mapOf("homeWorkContainerId" to JsonPrimitive(ack.id), "lastModified" to JsonPrimitive(ack.lastModified)))))
            // The per-student homework rows the server made come in the ack and are stored
            // directly, not through applyRows.
            databaseDao.upsertHomeWork(ack.homeWorks.map { it.toEntity() })
        }
    }

    override fun upsertAnnouncement(
        title: String,
        message: String,
        targetType: String,
        batchIds: List<Int>?,
        imageFileId: String?,
        announcementId: Int?,
        notifyAgain: Boolean,
    ): Flow<DataState<UpsertData?>> {
        // One timestamp serves as the announcement's time in the row.
        val now = Clock.System.now().epochSeconds
        // A null announcementId means a new announcement, sent as 0; lastModified is 0 until the
        // ack's value replaces it locally.
        val row = AnnouncementDto(announcementId ?: 0, adminId, title, message, imageFileId, targetType, batchIds, now, lastModified = 0L)
        return write("upsert/announcement", UpsertData.serializer(), {
            val body = createJsonObject(adminId, instituteCode, staffId, AnnouncementDto.serializer(), data = row, lastModifiedDto = watermarks())
            // notifyAgain is added at the top level of the body, beside the row, and is not part
            // of the stored announcement.
            JsonObject(body.jsonObject + ("notifyAgain" to JsonPrimitive(notifyAgain)))
        }) { ack ->
            databaseDao.upsertAnnouncement(listOf(row.copy(announcementId = ack.id, lastModified = ack.lastModified).toEntity()))
        }.mapData { it }
    }

    override fun upsertPoll(
        question: String,
        options: List<String>,
        targetType: String,
        batchIds: List<Int>?,
        showResultsToStudents: Boolean,
        endDate: String?,
    ): Flow<DataState<PollUpsertData?>> {
        // Kept for the local copy only; the request sends the separate fields below instead. The
        // show-results flag is stored as 1 or 0.
        val poll = PollDto(0, adminId, question, targetType, batchIds, if (showResultsToStudents) 1 else 0, endDate,
            Clock.System.now().epochSeconds, 0L)
        return write("upsert/poll", PollUpsertData.serializer(), {
            // Read first because base's builder block can't call a suspend function.
            val marks = watermarks()
            base {
                put("question", question)
                put("options", JsonArray(options.map { JsonPrimitive(it) }))
                put("targetType", targetType)
                // No batch ids become JSON null.
                put("targetBatchIds", batchIds?.let { ids -> JsonArray(ids.map { JsonPrimitive(it) }) } ?: JsonNull)
                put("showResultsToStudents", showResultsToStudents)
                put("endDate", endDate)
                put("lastModifiedDto", encode(LastModifiedDto.serializer(), marks))
            }
        }) { ack ->
            databaseDao.upsertPoll(listOf(poll.copy(pollId = ack.id, lastModified = ack.lastModified).toEntity()))
            // The option rows come back in the ack with their server ids and are stored beside the
            // poll.
            databaseDao.upsertPollOption(ack.options.map { it.toEntity() })
        }.mapData { it }
    }

    /**
     * There is no local step: the vote reaches the local database only if it is among the reply's
     * delta rows.
     */
    override fun voteOnPoll(pollId: Int, studentId: Int, selectedPollOptionId: Int): Flow<DataState<PollVoteUpsertData?>> =
        write("upsert/pollVote", PollVoteUpsertData.serializer(), {
            val marks = watermarks()
            base {
                put("pollId", pollId)
                put("studentId", studentId)
                put("selectedPollOptionId", selectedPollOptionId)
                put("lastModifiedDto", encode(LastModifiedDto.serializer(), marks))
            }
        }).mapData { it }

    // ----- single-field changes: the local row, changed and written back -----

    override fun reviewLeave(leaveId: Int, status: LeaveStatus, reviewedByStaffId: Int?): Flow<DataState<UpsertData>> =
        patched({ dataDao.collectLeaves().first().firstOrNull { it.leaveId == leaveId }?.toDomain() }) {
            // The leave comes from the current snapshot of the leaves flow; its status and
            // reviewer are changed, and it goes out through the plain leave upsert.
            upsert(it.copy(status = status, reviewedByStaffId = reviewedByStaffId))
        }

    /**
     * Only the remark changes; all other fields go back as stored.
     */
    override fun upsertAttendanceRemark(attendanceId: Int, remark: String): Flow<DataState<UpsertData>> =
        patched({ databaseDao.getAttendanceById(attendanceId)?.toDomain() }) { upsert(it.copy(remark = remark)) }

    /**
     * A null endDate sends the enrolment back as open.
     */
    override fun updateEndDateOfBatchStudentRelation(batchStudentRelationId: Int, endDate: LocalDate?): Flow<DataState<UpsertData?>> =
        patched({ dataDao.getBatchStudentRelationById(batchStudentRelationId) }) { upsert(it.copy(endDate = endDate)) }.mapData { it }

    /**
     * The confirmation is rebuilt from the stored entity with the new status and a fresh
     * timestamp. Its old lastModified is sent, and the ack's value replaces it locally.
     */
    override fun reviewPaymentConfirmation(confirmationId: Int, verifiedStatus: Int): Flow<DataState<UpsertData?>> =
        patched({ databaseDao.collectPaymentConfirmations().first().firstOrNull { it.confirmationId == confirmationId } }) { e ->
            upsertRow("paymentConfirmation", SyncTableName.PAYMENT_CONFIRMATION, "confirmationId", PaymentConfirmationDto.serializer(),
                PaymentConfirmationDto(confirmationId, e.adminId, e.studentId, e.batchId, e.screenshotFileId, verifiedStatus,
                    e.uploadDate, Clock.System.now().epochSeconds, e.lastModified))
        }.mapData { it }

    // ----- several rows at once (upsert/rows) -----

    private fun LocalDate.sql(): String = getStringFromDate(DateFormat.YYYY_MM_DD_SQL)

    /** The ack of a batch write as the UpsertData its callers read: [id] and the write's time. */
    private fun JsonObject.asUpsertData(id: Int) = UpsertData(id, (this["lastModified"] as JsonPrimitive).content.toLong())

    /**
     * encode, restricted to non-null rows for the batch-write helpers.
     */
    private fun <T : Any> rowOf(serializer: KSerializer<T>, row: T) = encode(serializer, row)

    /**
     * One attendance row per element of the JSON array, all with the given batch, status and date,
     * sent as a single upsert/rows write.
     */
    override fun upsertMultipleAttendance(
        batchId: Int,
        status: Int,
        attendanceDate: LocalDate,
        idsForMultipleAttendance: JsonArray,
    ): Flow<DataState<Any>> = flow { emitAll(writeRows(emptyList(), idsForMultipleAttendance.map { ids ->
        val o = ids.jsonObject
        // A missing or non-numeric attendanceId gives null, which sends the row as new.
        val attendanceId = (o["attendanceId"] as? JsonPrimitive)?.content?.toIntOrNull()
        // A row already marked keeps its remark and check-in and check-out times; only its status changes.
        val stored = attendanceId?.let { databaseDao.getAttendanceById(it) }
        // Each element must hold numeric studentId and batchStudentRelationId; getValue or int
        // throws otherwise.
        SyncTableName.ATTENDANCE to rowOf(AttendanceDto.serializer(), AttendanceDto(
            attendanceId = attendanceId,
            studentId = o.getValue("studentId").jsonPrimitive.int,
            batchId = batchId,
            batchStudentRelationId = o.getValue("batchStudentRelationId").jsonPrimitive.int,
            attendanceStatus = status,
            attendanceDate = attendanceDate.sql(),
            lastModified = 0L,
            checkInTime = stored?.checkInTime,
            checkOutTime = stored?.checkOutTime,
            remark = stored?.remark,
        ))
    }).mapData { it }) }

    /**
     * All exams go in one write; the local copies arrive through the ack's rows.
     */
    override fun upsertMultipleExams(list: List<ExamEntity>): Flow<DataState<Boolean>> =
        writeRows(emptyList(), list.map { SyncTableName.EXAMS to rowOf(ExamDto.serializer(), it.toDto()) }).mapData { true }

    /**
     * Every attendance row marked for the batch on that date is deleted in one write; rows without
     * an id are skipped.
     */
    override fun resetAttendanceByBatchDate(batchId: Int, attendanceDate: LocalDate): Flow<DataState<Boolean>> = flow {
        val marked = dataDao.collectAttendanceData(attendanceDate, batchId).first().mapNotNull { it.attendanceId }
        emitAll(writeRows(marked.map { SyncTableName.ATTENDANCE to it }, emptyList()).mapData { true })
    }

    /** Closes the batch on [closeBatchDate]: the batch row, its open enrolments end then, and with [stopFees] their fees too. */
    override fun closeBatch(batchId: Int, closeBatchDate: LocalDate, stopFees: Boolean): Flow<DataState<Boolean>> = flow {
        // A batch that is gone locally fails without sending any request.
        val batch = dataDao.getBatchEntity(batchId)?.toDomain()
        if (batch == null) {
            emit(DataState.failure("This batch is no longer on this device; sync and try again"))
            return@flow
        }
        // The batch's running students, then their enrolment rows; an enrolment that can't be
        // found is skipped.
        val open = dataDao.collectRunningStudentsByBatchId(batchId).first()
        val relations = open.mapNotNull { dataDao.getBatchStudentRelationById(it.batchStudentRelationId) }
        // With stopFees, only fees still open (no end date) on those enrolments are ended.
        val fees = if (stopFees) relations.flatMap { r ->
            dataDao.getFeeStudentRelations(r.batchStudentRelationId!!).orEmpty().filter { it.feeEndOnDate == null }
        } else emptyList()
        // One write carries all three kinds of row: the batch made inactive, each open enrolment
        // ended on the close date, and any open fees ended on the same day.
        emitAll(writeRows(emptyList(),
            listOf(SyncTableName.BATCHES to rowOf(BatchDto.serializer(), batch.copy(batchStatus = ActiveCloseStatus.InActive).toDto())) +
                relations.map { SyncTableName.BATCH_STUDENT_RELATIONS to rowOf(BatchStudentRelationDto.serializer(), it.copy(endDate = closeBatchDate).toDto()) } +
                fees.map { SyncTableName.FEE_STUDENT_RELATIONS to rowOf(FeeStudentRelationDto.serializer(), it.copy(feeEndOnDate = closeBatchDate).toDto()) },
        ).mapData { true })
    }

    /**
     * StopFeesCall makes the request. Its delta is applied here, and the count comes from the ack,
     * or 0 when it is absent or not a number.
     */
    override fun stopFees(fees: List<Pair<Int, LocalDate>>): Flow<DataState<Int>> =
        suspend { StopFeesCall(this, fees)() }.executeSafeFlow { envelope ->
            applyDelta(envelope)
            (envelope.ack["count"] as? JsonPrimitive)?.content?.toIntOrNull() ?: 0
        }

    /** New fee rows (and installments) for enrolment [relationId] of [studentId] in [batchId]; negative ids stand for new rows. */
    private fun feeRows(
        fees: List<FeeItemForAssignBatchScreen>,
        studentId: Int,
        batchId: Int,
        relationId: Int,
        firstPlaceholder: Int,
    ): List<Pair<SyncTableName, JsonElement>> = fees.withIndex().flatMap { (i, fee) ->
        val feeId = fee.feeStudentRelationId ?: (firstPlaceholder - i)
        // Existing fees keep their id; new ones count down from firstPlaceholder. Example:
        // firstPlaceholder -2 and three new fees give -2, -3 and -4. Amounts that don't parse
        // become 0.0, and dates are read as DD_MM_YYYY strings.
        val relation = FeeStudentRelation(
            feeStudentRelationId = feeId,
            feeCategoryId = fee.feeCategoryId ?: 0,
            studentId = studentId,
            batchStudentRelationId = relationId,
            batchId = batchId,
            feeType = fee.feeType,
            feeAmount = fee.feeAmount.toDoubleOrNull() ?: 0.0,
            isAdvance = fee.isAdvance,
            partialFeeSupport = fee.hasPartialFeeSupport,
            feeStartFromDate = fee.feeStartDate.getDateFromString(DateFormat.DD_MM_YYYY),
            feeEndOnDate = fee.feeEndDate?.getDateFromString(DateFormat.DD_MM_YYYY),
            ignoreDueTill = null,
            lastModified = 0L,
        )
        // Each fee row is followed by its installments, which carry the same fee id, real or
        // placeholder, so rows created in one write refer to each other.
        listOf(SyncTableName.FEE_STUDENT_RELATIONS to rowOf(FeeStudentRelationDto.serializer(), relation.toDto())) +
            fee.installments.map { inst ->
                SyncTableName.INSTALLMENTS to rowOf(InstallmentDto.serializer(), Installment(
                    installmentId = inst.installmentId,
                    feeStudentRelationId = feeId,
                    studentId = studentId,
                    batchId = batchId,
                    batchStudentRelationId = relationId,
                    installmentAmount = inst.amount.toDoubleOrNull() ?: 0.0,
                    installmentDueDate = inst.dueDate.getDateFromString(DateFormat.DD_MM_YYYY),
                    lastModified = 0L,
                ).toDto())
            }
    }

    /**
     * A new enrolment with no end date and lastModified 0; the id may be a real one or a negative
     * placeholder.
     */
    private fun newRelation(batchId: Int, studentId: Int, joinDate: LocalDate, sectionId: Int?, id: Int?) = rowOf(
        BatchStudentRelationDto.serializer(),
        BatchStudentRelation(id, batchId, studentId, joinDate, null, sectionId, 0L).toDto(),
    )

    override fun upsertBatchStudentRelationWithFees(
        studentId: Int,
        batchStudentRelationId: Int?,
        oldBatchId: Int?,
        batchId: Int,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>,
    ): Flow<DataState<BatchStudentRelationUpsertData?>> {
        // A new enrolment goes as -1 and its fees' placeholders start at -2, so no two new rows
        // share an id.
        val relationId = batchStudentRelationId ?: -1
        // Sent through write rather than writeRows, so no local step stores the ack's rows here;
        // they are handed on in the mapping below.
        return write("upsert/rows", JsonObject.serializer(), rowsBody(emptyList(),
            listOf((SyncTableName.BATCH_STUDENT_RELATIONS.tableName to newRelation(batchId, studentId, joinDate, sectionId, relationId))) +
                feeRows(fees, studentId, batchId, relationId, -2).map { it.first.tableName to it.second },
        )).let { flow ->
            var result: BatchStudentRelationUpsertData? = null
            // result is shared by every state the flow emits, so the overload runs once, on the
            // first state with data, and later states reuse it.
            flow.map { s ->
                val ack = s.data
                if (ack != null && result == null) {
                    // Each table's stored rows by table name. A table absent from the ack gives an
                    // empty list, but the enrolment list must hold at least one row, or first()
                    // throws.
                    val rows = ack["rows"] as JsonObject
                    fun <T> list(table: SyncTableName, serializer: KSerializer<T>) =
                        (rows[table.tableName] as? JsonArray).orEmpty().rows(serializer)
                    // The decoded enrolment, fees and installments, wrapped as a sync-on-write
                    // envelope, go with the old and new batch ids to the
                    // upsertBatchStudentRelationWithFees overload that takes one.
                    result = upsertBatchStudentRelationWithFees(
                        SyncOnWriteResponse(BatchStudentRelationUpsertData(
                            ack.asUpsertData(0).lastModified,
                            list(SyncTableName.BATCH_STUDENT_RELATIONS, BatchStudentRelationDto.serializer()).first(),
                            list(SyncTableName.FEE_STUDENT_RELATIONS, FeeStudentRelationDto.serializer()),
                            list(SyncTableName.INSTALLMENTS, InstallmentDto.serializer()),
                        )), oldBatchId, batchId, studentId,
                    )
                }
                // States before the first one with data carry a null result.
                DataState(s.status, result, s.message)
            }
        }
    }

    override fun assignMultipleStudentsToBatch(
        list: List<Int>,
        batch: Batch,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>,
    ): Flow<DataState<Boolean>> {
        // The batch must already have an id.
        val batchId = batch.batchId!!
        // Placeholders: each student's enrolment, then its fees, counting down from -1.
        var next = -1
        // Example with two students and two fees: A gets enrolment -1 and fees -2, -3; B gets
        // enrolment -4 and fees -5, -6.
        val rows = list.flatMap { studentId ->
            val relationId = next--
            val feeRows = feeRows(fees.map { it.copy(feeStudentRelationId = null) }, studentId, batchId, relationId, next)
            // Skips past the ids that feeRows just used.
            next -= fees.size
            listOf(SyncTableName.BATCH_STUDENT_RELATIONS to newRelation(batchId, studentId, joinDate, sectionId, relationId)) + feeRows
        }
        // All students go in one write.
        return writeRows(emptyList(), rows).mapData { true }
    }

    override fun shiftBatch(
        list: List<BatchShiftStudentDataModel>,
        newBatch: BatchListItem,
        finishDate: LocalDate,
        joinDate: LocalDate,
        fees: List<FeeItemForAssignBatchScreen>,
        sectionId: Int?,
    ): Flow<DataState<Boolean>> = flow {
        // The old enrolment and its running fees end on the last day, or on the join day for one begun after it.
        val ended = list.mapNotNull { dataDao.getBatchStudentRelationById(it.batchStudentRelationId) }.flatMap { r ->
            val end = maxOf(finishDate, r.joinDate)
            // Example: a finish on day 10 for an enrolment joined on day 15 ends on day 15, so no
            // enrolment ends before it starts.
            listOf(SyncTableName.BATCH_STUDENT_RELATIONS to rowOf(BatchStudentRelationDto.serializer(), r.copy(endDate = end).toDto())) +
                dataDao.getFeeStudentRelations(r.batchStudentRelationId!!).orEmpty().filter { it.feeEndOnDate == null }
                    .map { SyncTableName.FEE_STUDENT_RELATIONS to rowOf(FeeStudentRelationDto.serializer(), it.copy(feeEndOnDate = end).toDto()) }
        }
        // The same placeholder scheme as assignMultipleStudentsToBatch, counting down from -1.
        var next = -1
        val joined = list.flatMap { student ->
            val relationId = next--
            val feeRows = feeRows(fees.map { it.copy(feeStudentRelationId = null) }, student.studentId, newBatch.batchId, relationId, next)
            next -= fees.size
            listOf(SyncTableName.BATCH_STUDENT_RELATIONS to newRelation(newBatch.batchId, student.studentId, joinDate, sectionId, relationId)) + feeRows
        }
        // The old enrolments end and the new ones start in one write.
        emitAll(writeRows(emptyList(), ended + joined).mapData { true })
    }

    /** Ends every open enrolment of the student on [endDate] and closes the profile. */
    override fun finishStudentProfile(studentId: Int, endDate: LocalDate): Flow<DataState<UpsertData?>> =
        patched({ dataDao.getStudentProfile(studentId)?.toDomain() }) { student ->
            flow {
                // Open means no end date; each such enrolment gets the given end date.
                val open = dataDao.collectBatchStudentRelationEntitiesByStudentId(studentId).first().filter { it.endDate == null }
                // The inactive student row and the ended enrolments go in one write, and the
                // result reports the student's id.
                emitAll(writeRows(emptyList(),
                    listOf(SyncTableName.STUDENTS to rowOf(StudentDto.serializer(), student.copy(status = ActiveCloseStatus.InActive).toDto())) +
                        open.map { SyncTableName.BATCH_STUDENT_RELATIONS to rowOf(BatchStudentRelationDto.serializer(), it.copy(endDate = endDate).toDto()) },
                ).mapData { it.asUpsertData(studentId) })
            }
        }

    /** Marks the student's enrolments in the batch as meant to stand side by side. */
    override fun keepDuplicateEnrolments(batchId: Int, studentId: Int): Flow<DataState<UpsertData?>> = flow {
        // Every enrolment of the student in that batch is flagged duplicateOk and written back.
        val same = dataDao.collectBatchStudentRelationEntitiesByStudentId(studentId).first().filter { it.batchId == batchId }
        // The reported id is the first such enrolment's, or 0 when there is none.
        emitAll(writeRows(emptyList(), same.map {
            SyncTableName.BATCH_STUDENT_RELATIONS to rowOf(BatchStudentRelationDto.serializer(), it.copy(duplicateOk = true).toDto())
        }).mapData { it.asUpsertData(same.firstOrNull()?.batchStudentRelationId ?: 0) })
    }

    /** Keeps enrolment [keepId] and removes the duplicate [removeId]. */
    override fun mergeDuplicateEnrolment(keepId: Int, removeId: Int): Flow<DataState<UpsertData?>> =
        writeRows(listOf(SyncTableName.BATCH_STUDENT_RELATIONS to removeId), emptyList()).mapData { it.asUpsertData(keepId) }

    override fun upsertMultipleHomeWorkStatus(
        homeWorkContainerId: Int,
        homeWorkStatus: HomeWorkStatus,
        fromStatus: HomeWorkStatus?,
    ): Flow<DataState<UpsertData?>> = flow {
        // The container's homework rows, all of them or only those in fromStatus, are read before
        // the write.
        val works = databaseDao.getHomeWorksByContainerId(homeWorkContainerId).map { it.toDomain() }
            .filter { fromStatus == null || it.status == fromStatus }
        // Each row gets the new status. As the local step, the ack is passed, wrapped as an
        // envelope, with both statuses and the container id, to the upsertMultipleHomeWorkStatus
        // overload that takes one.
        emitAll(write("upsert/rows", JsonObject.serializer(), rowsBody(emptyList(), works.map {
            SyncTableName.HOME_WORK.tableName to rowOf(HomeWorkDto.serializer(), it.copy(status = homeWorkStatus).toDto())
        }), { ack ->
            upsertMultipleHomeWorkStatus(SyncOnWriteResponse(ack.asUpsertData(homeWorkContainerId)), fromStatus, homeWorkContainerId, homeWorkStatus)
        }).mapData { it.asUpsertData(homeWorkContainerId) })
    }

    override fun upsertFeeReceipt(
        feeReceiptId: Int?,
        receiptNo: String,
        paymentMode: PaymentMode,
        paymentDate: LocalDate,
        description: String,
        studentId: Int,
        batchStudentRelationId: Int,
        feeCollectItems: List<FeeCollectItemModel>,
    ): Flow<DataState<UpsertFeeData?>> = flow {
        // The enrolment supplies the batch id for the receipt and its payments; without it nothing
        // is sent.
        val relation = dataDao.getBatchStudentRelationById(batchStudentRelationId)
        if (relation == null) {
            emit(DataState.failure("This enrolment is no longer on this device; sync and try again"))
            return@flow
        }
        // A new receipt is -1, and its payments point at that placeholder.
        val receiptId = feeReceiptId ?: -1
        val receipt = FeeReceipt(receiptId, batchStudentRelationId, relation.batchId, studentId, receiptNo, paymentDate,
            paymentMode, description, 0L)
        // Each item must carry its fee relation, or the !! throws. Amounts, discounts and late
        // fees that don't parse become 0.0.
        val payments = feeCollectItems.map { item ->
            FeePayment(
                feePaymentId = item.feePaymentId,
                feeReceiptId = receiptId,
                batchStudentRelationId = batchStudentRelationId,
                batchId = relation.batchId,
                studentId = studentId,
                feeStudentRelationId = item.feeStudentRelationDataItemModel!!.feeStudentRelationId,
                installmentId = item.installment?.installmentId,
                installmentAsString = item.installment?.label,
                fromDate = item.fromDate?.getDateFromString(DateFormat.DD_MM_YYYY),
                toDate = item.toDate?.getDateFromString(DateFormat.DD_MM_YYYY),
                paidAmount = item.amount.toDoubleOrNull() ?: 0.0,
                discount = item.discount.toDoubleOrNull() ?: 0.0,
                lateFee = item.lateFee.toDoubleOrNull() ?: 0.0,
                lastModified = 0L,
            )
        }
        // On an edit the receipt's old payments go first, then the receipt and its payments are written anew.
        val old = feeReceiptId?.let { dataDao.getFeePaymentsByStudentId(studentId).orEmpty().filter { p -> p.feeReceiptId == it } }.orEmpty()
        // Only old payments that the edited list no longer holds are deleted. Example: old
        // payments 10 and 11, new items 11 and one without id: 10 is deleted, 11 is rewritten, and
        // the new one is created.
        emitAll(writeRows(
            old.mapNotNull { it.feePaymentId }.filter { id -> payments.none { it.feePaymentId == id } }.map { SyncTableName.FEE_PAYMENTS to it },
            listOf(SyncTableName.FEE_RECEIPTS to rowOf(FeeReceiptDto.serializer(), receipt.toDto())) +
                payments.map { SyncTableName.FEE_PAYMENTS to rowOf(FeePaymentDto.serializer(), it.toDto()) },
        ).mapData { ack ->
            val rows = ack["rows"] as JsonObject
            // Built from the ack's stored rows. The receipt list must be there (getValue throws
            // otherwise), and its first row is the receipt; no payments gives an empty list.
            UpsertFeeData(
                ack.asUpsertData(0).lastModified,
                (rows.getValue(SyncTableName.FEE_RECEIPTS.tableName) as JsonArray).rows(FeeReceiptDto.serializer()).first(),
                (rows[SyncTableName.FEE_PAYMENTS.tableName] as? JsonArray).orEmpty().rows(FeePaymentDto.serializer()),
            )
        })
    }

    override fun updatePermission(
        staffId: Int,
        permission: StaffPermissionEntity,
        newBatchAssignedIds: List<Int>,
        removedBatches: List<Int>,
    ): Flow<DataState<Boolean>> = flow {
        // The staff member's current relations to the batches being removed; their ids are deleted
        // in the same write.
        val relations = dataDao.collectAllowedBatches(staffId).first().filter { it.batchId in removedBatches }
        // New relations go as bare staffId and batchId objects with no id, beside the permission
        // row.
        emitAll(writeRows(
            relations.mapNotNull { it.relationId }.map { SyncTableName.TEACHER_BATCH_RELATIONS to it },
            listOf(SyncTableName.TEACHER_PERMISSIONS to rowOf(StaffPermissionDto.serializer(), permission.toDto(adminId))) +
                newBatchAssignedIds.map { batchId ->
                    SyncTableName.TEACHER_BATCH_RELATIONS to buildJsonObject { put("staffId", staffId); put("batchId", batchId) }
                },
        ).mapData { true })
    }

    // ----- account -----

    override fun syncAdmin(adminId: Int, adminGmail: String, quiet: Boolean): Flow<DataState<AdminDto>> =
        call("login/syncAdmin", AdminDto.serializer(), {
            // adminId comes from the caller, not the session, but instituteCode comes from
            // SharePref, sent as JSON null when not stored.
            buildJsonObject { put("adminId", adminId); put("email", adminGmail); put("instituteCode", sharePref.instituteCode) }
        }, quiet) { it }

    override fun resetPasswordAdmin(adminId: Int, instituteCode: String, newPassword: String, password: String): Flow<DataState<Boolean>> =
        call("login/resetPassword", Boolean.serializer(), {
            // All four values come from the caller; nothing is read from the session.
            buildJsonObject {
                put("adminId", adminId); put("instituteCode", instituteCode)
                put("newPassword", newPassword); put("password", password)
            }
        }) { it }

    /**
     * deleteAdminAccountRequest makes the request, and its reply passes through as it is.
     */
    override fun deleteAdminAccount(password: String, reason: String): Flow<DataState<Boolean>> =
        suspend { deleteAdminAccountRequest(reason, password) }.executeSafeFlow { it }

    // ----- other reads -----

    override fun updateStudentLastSeen(studentId: Int, lastSeen: Long): Flow<DataState<Boolean>> =
        suspend { updateStudentLastSeen(this, studentId, lastSeen) }.executeSafeFlow(quiet = true) { it }

    /**
     * FileStorageUsageRequest is given this repository and makes the request itself.
     */
    override fun getFileStorageUsage(): Flow<DataState<FileStorageUsageResponse?>> =
        suspend { FileStorageUsageRequest(this)() }.executeSafeFlow { it }

    override fun getAttendanceMonths(): Flow<DataState<AttendanceMonthsResponse?>> =
        suspend { fetchAttendanceMonths() }.executeSafeFlow(quiet = true) { it }

    override fun getAttendanceByMonth(month: String): Flow<DataState<AttendanceByMonthResponse?>> =
        suspend { fetchAttendanceByMonth(month) }.executeSafeFlow(quiet = true) { it }

    /** Pulls the attendance of every month the server holds, newest first, into the local database. */
    override suspend fun backfillAttendanceMonths() {
        // Months go newest first. A month whose fetch gives no items stops the backfill, so older
        // months stay unfetched, while the months already applied stay.
        val months = getAttendanceMonths().final().data?.months.orEmpty().sortedWith(MonthInfoDescendingComparator())
        for (month in months) {
            val items = getAttendanceByMonth(month.month).final().data?.items ?: break
            applyRows(SyncTableName.ATTENDANCE.tableName, items)
        }
    }

    /**
     * Staff entry logs go straight to their DAO, not through applyRows; success maps to true.
     */
    override fun syncStaffLog(): Flow<DataState<Boolean>> =
        call("sync/staffLog", ListSerializer(StaffEntryLogDto.serializer()), quiet = true) { logs ->
            databaseDao.upsertStaffEntryLog(logs.map { it.toEntity() })
            true
        }

    override fun getAppVersion(): Flow<DataState<AppVersion?>> = call("other/appVersion", AppVersion.serializer(), quiet = true) { it }

    override fun getWhatsNew(): Flow<DataState<List<WhatsNew>>> = call("other/whatsNew", ListSerializer(WhatsNew.serializer()), quiet = true) { it }

    override fun getQuestionBankEditorUrl(): Flow<DataState<QuestionBankHandoff?>> =
        call("other/questionBankEditorUrl", QuestionBankHandoff.serializer()) { it }

    // ----- files -----

    /** A multipart upload of [bytes] to [path] with the session fields. */
    private fun <T> upload(path: String, data: KSerializer<T>, bytes: ByteArray, name: String, mime: String): suspend () -> LorrizaResponse<T> = {
        decode(data, client.submitFormWithBinaryData(path, formData {
            // The session fields travel as form parts; uploads send no staffId.
            append("adminId", adminId.toString())
            append("instituteCode", instituteCode)
            // The file part carries the MIME type and a filename in its headers.
            append("file", bytes, Headers.build {
                append(HttpHeaders.ContentType, mime)
                append(HttpHeaders.ContentDisposition, "filename=\"$name\"")
            })
        }))
    }

    /**
     * The image is always sent as image.png with type image/png.
     */
    override fun uploadImage(byteArray: ByteArray, keepAspectRatio: Boolean): Flow<DataState<String?>> =
        upload("file/uploadImage", String.serializer(), byteArray, "image.png", "image/png").executeSafeFlow { it }

    /**
     * Sent as generic binary under the caller's file name.
     */
    override fun importStudent(byteArray: ByteArray, fileName: String): Flow<DataState<String?>> =
        upload("upsert/importStudents", String.serializer(), byteArray, fileName, "application/octet-stream").executeSafeFlow { it }

    /**
     * onProgress gets 1f once, when the reply is mapped; no partial progress is reported.
     */
    override fun uploadFile(fileBytes: ByteArray, fileName: String, mimeType: String, onProgress: ((Float) -> Unit)?): Flow<DataState<FileUploadResponse?>> =
        upload("file/upload", FileUploadResponse.serializer(), fileBytes, fileName, mimeType).executeSafeFlow { onProgress?.invoke(1f); it }

    /**
     * Only the file on the server is asked to be deleted; no local row changes here.
     */
    override fun deleteFile(fileId: String): Flow<DataState<Boolean?>> =
        call("file/delete", Boolean.serializer(), { base { put("fileId", fileId) } }) { it }

    /** Uploads the screenshot, then records it as a payment confirmation waiting for review. */
    override fun uploadPaymentScreenshot(studentId: Int, batchId: Int, imageBytes: ByteArray): Flow<DataState<PaymentProofUploadData?>> = flow {
        // The upload runs to completion first, and final() gives its last state.
        val file = upload("file/upload", FileUploadResponse.serializer(), imageBytes, "payment.png", "image/png").executeSafeFlow { it }.final()
        val fileId = file.data?.fileId
        // Without a file id, no confirmation row is written.
        if (fileId == null) {
            emit(DataState.failure(file.message ?: "Upload failed"))
            return@flow
        }
        // The new confirmation has status 0 and lastModified 0 until the ack's values replace them
        // locally.
        emitAll(upsertRow("paymentConfirmation", SyncTableName.PAYMENT_CONFIRMATION, "confirmationId", PaymentConfirmationDto.serializer(),
            PaymentConfirmationDto(0, adminId, studentId, batchId, fileId, 0, Clock.System.now().epochSeconds, null, 0L),
        ).mapData { PaymentProofUploadData(it.id, it.id, fileId, it.lastModified) })
    }

    // ----- online payments -----

    override fun setupPaymentAccount(
        legalBusinessName: String, businessType: String,
        contactName: String, accountHolderName: String,
        email: String, phone: String, pan: String, gst: String?,
        city: String, state: String, postalCode: String,
        accountNumber: String, ifsc: String,
    ): Flow<DataState<SetupPaymentAccountResponse?>> = call("payment/setupAccount", SetupPaymentAccountResponse.serializer(), {
        // A null gst is sent as JSON null; the reply goes through SetupPaymentAccountPassThrough.
        base {
            put("legalBusinessName", legalBusinessName); put("businessType", businessType)
            put("contactName", contactName); put("accountHolderName", accountHolderName)
            put("email", email); put("phone", phone); put("pan", pan); put("gst", gst)
            put("city", city); put("state", state); put("postalCode", postalCode)
            put("accountNumber", accountNumber); put("ifsc", ifsc)
        }
    }) { SetupPaymentAccountPassThrough()(it) }

    /**
     * The body is the default base(), which holds only the session fields.
     */
    override fun refreshPaymentAccountStatus(): Flow<DataState<AccountStatusResponse?>> =
        call("payment/accountStatus", AccountStatusResponse.serializer()) { it }

    override fun createOnlinePaymentOrder(
        studentId: Int,
        batchStudentRelationId: Int,
        batchId: Int,
        feeAmount: Double,
        dueItems: List<DueSnapshotItem>,
    ): Flow<DataState<CreateOrderResponse?>> = call("payment/createOrder", CreateOrderResponse.serializer(), {
        base {
            put("studentId", studentId); put("batchStudentRelationId", batchStudentRelationId); put("batchId", batchId)
            put("feeAmount", feeAmount)
            // The due items travel as a JSON array of their serialized form.
            put("dueItems", encode(ListSerializer(DueSnapshotItem.serializer()), dueItems))
        }
    }) { it }

    override fun verifyOnlinePayment(paymentId: Int, razorpayPaymentId: String): Flow<DataState<PaymentStatusResponse?>> =
        call("payment/verify", PaymentStatusResponse.serializer(), {
            // Both ids are sent: the app's own paymentId and the payment id string from the
            // payment side.
            base { put("paymentId", paymentId); put("razorpayPaymentId", razorpayPaymentId) }
        }) { it }

    override fun checkOnlinePaymentStatus(paymentId: Int): Flow<DataState<PaymentStatusResponse?>> =
        call("payment/status", PaymentStatusResponse.serializer(), { base { put("paymentId", paymentId) } }, quiet = true) { it }

    override fun listOnlinePayments(studentId: Int?, limit: Int, offset: Int): Flow<DataState<OnlinePaymentListResponse?>> =
        call("payment/list", OnlinePaymentListResponse.serializer(), {
            // A null studentId goes as JSON null; limit and offset page the list.
            base { put("studentId", studentId); put("limit", limit); put("offset", offset) }
        }) { it }

    override fun getOnlinePaymentSummary(): Flow<DataState<OnlinePaymentSummaryResponse?>> =
        call("payment/summary", OnlinePaymentSummaryResponse.serializer()) { it }

    override fun getDailyCollections(startEpoch: Long, endEpoch: Long): Flow<DataState<DailyCollectionsResponse?>> =
        call("payment/dailyCollections", DailyCollectionsResponse.serializer(), {
            base { put("startEpoch", startEpoch); put("endEpoch", endEpoch) }
        }) { it }

    // ----- local reads -----

    override fun collectExamSeries(): Flow<List<ExamSeries>> = ExamSeriesMapFlow(databaseDao.collectAllExamSeries())

    /**
     * Filtered in memory from all subjects, on every emission.
     */
    override fun collectSubjectsByBatchId(batchId: Int): Flow<List<Subject>> =
        SubjectListMappingFlow(databaseDao.collectAllSubjects().map { all -> all.filter { it.batchId == batchId } })

    override fun collectAllSubjects(): Flow<List<Subject>> = SubjectListMappingFlow(databaseDao.collectAllSubjects())

    override fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>> = SectionBatchFlow(databaseDao.collectSectionsByBatchId(batchId))

    override fun collectCustomFields(entityType: Int): Flow<List<CustomFieldDef>> =
        CustomFieldListMappingFlow(databaseDao.collectCustomFields(entityType))
}

/** The watermark of each sync table, by table name; 0 where the table holds no row yet. */
internal fun LastModifiedDto.byTable(): Map<String, Long> = mapOf(
    SyncTableName.STUDENTS to student, SyncTableName.STAFF to staff, SyncTableName.BATCHES to batch,
    SyncTableName.ATTENDANCE to attendance, SyncTableName.BATCH_STUDENT_RELATIONS to batchStudentRelation,
    SyncTableName.CLASS_WORK to classWork, SyncTableName.EXAMS to exam, SyncTableName.EXAM_CONTAINERS to examContainer,
    SyncTableName.ENQUIRIES to enquiry, SyncTableName.ENQUIRY_NOTES to enquiryNote, SyncTableName.EXPENSES to expense,
    SyncTableName.EXPENSE_CATEGORIES to expenseCategory, SyncTableName.INCOMES to income,
    SyncTableName.INCOME_CATEGORIES to incomeCategory, SyncTableName.LEAVES to leaveRequest,
    SyncTableName.CALENDAR_ENTRIES to calendarEntry, SyncTableName.STAFF_TASKS to staffTask,
    SyncTableName.STUDY_MATERIALS to studyMaterial, SyncTableName.STUDENT_NOTES to studentNote,
    SyncTableName.LESSON_PLANS to lessonPlan, SyncTableName.LATE_FEE_RULES to lateFeeRule,
    SyncTableName.HOME_WORK to homeWork, SyncTableName.HOME_WORK_CONTAINERS to homeWorkContainer,
    SyncTableName.STAFF_ATTENDANCE to staffAttendance, SyncTableName.TEACHER_BATCH_RELATIONS to staffBatchRelation,
    SyncTableName.TEACHER_PERMISSIONS to staffPermission, SyncTableName.SALARIES to salary,
    SyncTableName.DELETED_ROWS to deletedRows, SyncTableName.FEE_CATEGORIES to feeCategory,
    SyncTableName.FEE_STUDENT_RELATIONS to feeStudentRelation, SyncTableName.FEE_PAYMENTS to feePayment,
    SyncTableName.FEE_RECEIPTS to feeReceipt, SyncTableName.INSTALLMENTS to installment,
    // Settings and templates live in SharePref, so they are always asked for in full.
    SyncTableName.SETTINGS to 0L, SyncTableName.NOTIFICATION_TEMPLATES to 0L,
    SyncTableName.ANNOUNCEMENTS to announcement, SyncTableName.EXAM_SERIES to examSeries,
    SyncTableName.SUBJECT to subject, SyncTableName.SECTION to section, SyncTableName.GALLERY_ALBUMS to galleryAlbums,
    SyncTableName.GALLERY_IMAGES to galleryImages, SyncTableName.PRODUCTS to products,
    SyncTableName.PRODUCT_ORDERS to productOrders, SyncTableName.FITNESS_TESTS to fitnessTests,
    SyncTableName.PERIOD_DEFINITIONS to periodDefinition, SyncTableName.TIMETABLE_SLOTS to timetableSlot,
    SyncTableName.BATCH_SUBJECT_ASSIGNMENTS to batchSubjectAssignment, SyncTableName.ONLINE_PAYMENTS to onlinePayment,
    SyncTableName.CUSTOM_FIELDS to customField, SyncTableName.POLLS to poll, SyncTableName.POLL_OPTIONS to pollOption,
    SyncTableName.POLL_VOTES to pollVote, SyncTableName.PAYMENT_CONFIRMATION to paymentConfirmation,
    SyncTableName.ADMISSION_FORM to admissionForm,
).entries.associate { (table, since) -> table.tableName to (since ?: 0L) }

/** The first page of [tableName] changed since [lastModified]. */
internal fun firstChunkRequest(
    repository: NetworkRepositoryImpl,
    lastModified: LastModifiedDto,
    adminId: Int?,
    instituteCode: String,
    tableName: String,
) = ChunkedDataRequest(
    adminId = adminId!!,
    instituteCode = instituteCode,
    tableName = tableName,
    limit = repository.getOptimalChunkSize(tableName),
    lastModified = lastModified.byTable()[tableName],
)
