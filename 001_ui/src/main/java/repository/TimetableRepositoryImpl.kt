/*
 * Serves timetable data (period definitions, timetable slots, batch-subject assignments, sections
 * and subjects) by reading from the local database and writing through the server. Read methods
 * return DAO flows with each entity mapped to its domain model, so they re-emit whenever the
 * stored rows change. Each upsert or delete builds a flow with executeSafeFlow that posts to a
 * fixed endpoint and decodes a wrapped acknowledgement. Its onSuccess handler then applies the
 * same change to the local table and emits the acknowledgement. Every write reads the admin,
 * institute and staff identity from SharePref.
 */
package repository

import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.domain.toDomain
import data.domain.toDto
import data.domain.toEntity
import data.network.DataState
import data.network.SyncOnWriteResponse
import data.network.LorrizaResponse
import data.network.UpsertData
import data.network.dto.BatchSubjectAssignmentDto
import data.network.dto.PeriodDefinitionDto
import data.network.dto.TimetableSlotDto
import data.network.executeSafeFlow
import data.network.getDeleteJsonObject
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref
import utils.staffData
import utils.newLocalDate

/**
 * sharePref supplies the identity sent with each write, and localDatabase and client are the local
 * and remote sides that every write keeps in step.
 */
class TimetableRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val client: HttpClient,
    private val sharePref: SharePref,
) : TimetableRepository {

    /**
     * Fetched once at construction, so every method here shares one DAO instance.
     */
    private val databaseDao = localDatabase.databaseDao()

    /**
     * The domain mapping runs on each emission, so a single changed row rebuilds the whole list.
     */
    override fun collectPeriodsForBatch(batchId: Int): Flow<List<PeriodDefinition>> =
        databaseDao.collectPeriodDefinitionsByBatchId(batchId).map { entities -> entities.map { it.toDomain() } }

    override fun collectAllPeriodDefinitions(): Flow<List<PeriodDefinition>> =
        databaseDao.collectAllPeriodDefinitions().map { entities -> entities.map { it.toDomain() } }

    override fun collectAllSubjects(): Flow<List<Subject>> =
        databaseDao.collectAllSubjects().map { entities -> entities.map { it.toDomain() } }

    /**
     * Returns a cold flow, so nothing is posted until it is collected. Collecting it twice posts
     * twice.
     */
    override fun upsertPeriod(period: PeriodDefinition): Flow<DataState<UpsertData>> {
        // Converted once per call, so the request body and the later local row start from the same
        // DTO.
        val dto = period.toDto()
        return executeSafeFlow(networkCall = {
            client.post("upsert/periodDefinition") {
                // These reads run inside the request builder, when the flow is collected rather
                // than when upsertPeriod is called. adminId and instituteCode must already be
                // stored, because `!!` throws on null.
                val adminId = sharePref.adminId!!
                val instituteCode = sharePref.instituteCode!!
                // Unlike the two fields above, staffId may be absent. A null value becomes a JSON
                // null in the body.
                val staffId = sharePref.currentUser.staffData?.staffId
                // Sync-on-write envelope: no previous state, the new row as both "after" and "data"
                val body: JsonElement = JsonObject(
                    mutableMapOf<String, JsonElement>(
                        "adminId" to JsonPrimitive(adminId),
                        "staffId" to JsonPrimitive(staffId),
                        "instituteCode" to JsonPrimitive(instituteCode),
                        "before" to JsonNull,
                        "after" to Json.encodeToJsonElement(PeriodDefinitionDto.serializer(), dto),
                        "data" to Json.encodeToJsonElement(PeriodDefinitionDto.serializer(), dto),
                    )
                )
                // Posts the whole envelope as the body, with the same DTO encoded under both
                // "after" and "data".
                setBody(body)
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            val upsert = envelope.ack
            val entity = dto
                .copy(
                    periodDefinitionId = upsert.id,
                    lastModified = upsert.lastModified,
                )
                .toEntity()
            databaseDao.upsertPeriodDefinition(entity)
            upsert
        })
    }

    /**
     * Sends only the id, wrapped by getDeleteJsonObject together with the same identity fields as
     * an upsert. The local row is removed by id in onSuccess, and the server's acknowledgement is
     * passed on unchanged.
     */
    override fun deletePeriod(periodDefinitionId: Int): Flow<DataState<UpsertData>> =
        executeSafeFlow(networkCall = {
            client.post("delete/periodDefinition") {
                // The same `!!` precondition holds here: an unset instituteCode or adminId throws
                // when the request is built.
                setBody(
                    periodDefinitionId.getDeleteJsonObject(
                        instituteCode = sharePref.instituteCode!!,
                        adminId = sharePref.adminId!!,
                        staffId = sharePref.currentUser.staffData?.staffId,
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            databaseDao.deletePeriodDefinition(periodDefinitionId)
            envelope.ack
        })

    override fun collectSlotsForPeriods(periodIds: List<Int>): Flow<List<TimetableSlot>> =
        databaseDao.collectTimetableSlotsByPeriodIds(periodIds).map { entities -> entities.map { it.toDomain() } }

    override fun collectSlotsForStaff(staffId: Int): Flow<List<TimetableSlot>> =
        databaseDao.collectTimetableSlotsByStaffId(staffId).map { entities -> entities.map { it.toDomain() } }

    override fun collectAllSlots(): Flow<List<TimetableSlot>> =
        databaseDao.collectAllTimetableSlots().map { entities -> entities.map { it.toDomain() } }

    /**
     * Builds a map from batchId to dayStart. If two rows share a batchId, associate keeps the
     * later one, so rows (3, 8) then (3, 9) give {3=9}.
     */
    override fun collectAllBatchDayStarts(): Flow<Map<Int, Int>> =
        databaseDao.collectAllBatchEntities().map { batches -> batches.associate { it.batchId to it.dayStart } }

    override fun collectSectionsForBatch(batchId: Int): Flow<List<Section>> =
        databaseDao.collectSectionsByBatchId(batchId).map { entities -> entities.map { it.toDomain() } }

    override fun collectAllSections(): Flow<List<Section>> =
        databaseDao.collectAllSections().map { entities -> entities.map { it.toDomain() } }

    /**
     * Passes the DAO flow through with no mapping.
     */
    override fun collectStudentSectionForBatch(studentId: Int, batchId: Int): Flow<Int?> =
        databaseDao.collectStudentSectionId(studentId, batchId)

    /**
     * newLocalDate() is evaluated once, when this method is called. A flow that is still collected
     * after the date changes keeps filtering by the original date. Each relation is reduced to its
     * batchId and sectionId.
     */
    override fun collectActiveBatchLinksForStudent(studentId: Int): Flow<List<ActiveBatchLink>> =
        databaseDao.collectActiveBatchRelationsByStudentId(studentId, newLocalDate())
            .map { relations ->
                relations.map { ActiveBatchLink(batchId = it.batchId, sectionId = it.sectionId) }
            }

    /**
     * Same sequence as upsertPeriod. The stored slot takes timetableSlotId and lastModified from
     * the acknowledgement, so if the server answers id 42, the local row is saved as 42 whatever
     * id the input slot carried.
     */
    override fun upsertSlot(slot: TimetableSlot): Flow<DataState<UpsertData>> {
        val dto = slot.toDto()
        return executeSafeFlow(networkCall = {
            client.post("upsert/timetableSlot") {
                val adminId = sharePref.adminId!!
                val instituteCode = sharePref.instituteCode!!
                val staffId = sharePref.currentUser.staffData?.staffId
                // Sync-on-write envelope: no previous state, the new row as both "after" and "data"
                val body: JsonElement = JsonObject(
                    mutableMapOf<String, JsonElement>(
                        "adminId" to JsonPrimitive(adminId),
                        "staffId" to JsonPrimitive(staffId),
                        "instituteCode" to JsonPrimitive(instituteCode),
                        "before" to JsonNull,
                        "after" to Json.encodeToJsonElement(TimetableSlotDto.serializer(), dto),
                        "data" to Json.encodeToJsonElement(TimetableSlotDto.serializer(), dto),
                    )
                )
                setBody(body)
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            val upsert = envelope.ack
            val entity = dto
                .copy(
                    timetableSlotId = upsert.id,
                    lastModified = upsert.lastModified,
                )
                .toEntity()
            databaseDao.upsertTimetableSlot(entity)
            upsert
        })
    }

    /**
     * Mirrors deletePeriod for timetable slots. The local delete and the emitted acknowledgement
     * happen in onSuccess, after the response has been decoded.
     */
    override fun deleteSlot(timetableSlotId: Int): Flow<DataState<UpsertData>> =
        executeSafeFlow(networkCall = {
            client.post("delete/timetableSlot") {
                setBody(
                    timetableSlotId.getDeleteJsonObject(
                        instituteCode = sharePref.instituteCode!!,
                        adminId = sharePref.adminId!!,
                        staffId = sharePref.currentUser.staffData?.staffId,
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            databaseDao.deleteTimetableSlot(timetableSlotId)
            envelope.ack
        })

    /**
     * Only assignments whose batchId matches are emitted, each mapped to its domain model.
     */
    override fun collectAssignmentsForBatch(batchId: Int): Flow<List<BatchSubjectAssignment>> =
        databaseDao.collectBatchSubjectAssignmentsByBatchId(batchId).map { entities -> entities.map { it.toDomain() } }

    /**
     * Same sequence as the other upserts. The server's id and lastModified overwrite the DTO's
     * values before it becomes an entity, so the local row carries the server's identity and
     * timestamp.
     */
    override fun upsertAssignment(assignment: BatchSubjectAssignment): Flow<DataState<UpsertData>> {
        val dto = assignment.toDto()
        return executeSafeFlow(networkCall = {
            client.post("upsert/batchSubjectAssignment") {
                val adminId = sharePref.adminId!!
                val instituteCode = sharePref.instituteCode!!
                val staffId = sharePref.currentUser.staffData?.staffId
                // Sync-on-write envelope: no previous state, the new row as both "after" and "data"
                val body: JsonElement = JsonObject(
                    mutableMapOf<String, JsonElement>(
                        "adminId" to JsonPrimitive(adminId),
                        "staffId" to JsonPrimitive(staffId),
                        "instituteCode" to JsonPrimitive(instituteCode),
                        "before" to JsonNull,
                        "after" to Json.encodeToJsonElement(BatchSubjectAssignmentDto.serializer(), dto),
                        "data" to Json.encodeToJsonElement(BatchSubjectAssignmentDto.serializer(), dto),
                    )
                )
                setBody(body)
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            val upsert = envelope.ack
            val entity = dto
                .copy(
                    batchSubjectAssignmentId = upsert.id,
                    lastModified = upsert.lastModified,
                )
                .toEntity()
            databaseDao.upsertBatchSubjectAssignment(entity)
            upsert
        })
    }

    /**
     * Mirrors the other deletes. The assignment is removed locally by its id in onSuccess, and the
     * acknowledgement is emitted as the result.
     */
    override fun deleteAssignment(batchSubjectAssignmentId: Int): Flow<DataState<UpsertData>> =
        executeSafeFlow(networkCall = {
            client.post("delete/batchSubjectAssignment") {
                setBody(
                    batchSubjectAssignmentId.getDeleteJsonObject(
                        instituteCode = sharePref.instituteCode!!,
                        adminId = sharePref.adminId!!,
                        staffId = sharePref.currentUser.staffData?.staffId,
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }, onSuccess = { envelope ->
            databaseDao.deleteBatchSubjectAssignment(batchSubjectAssignmentId)
            envelope.ack
        })
}
