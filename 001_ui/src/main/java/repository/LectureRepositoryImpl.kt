/*
 * Provides lecture scheduling and live-session actions for the current admin and institute. It
 * uses an HTTP client for the server and a local DAO for cached lectures. Each remote call builds
 * GET query parameters or a JSON body and decodes a LorrizaResponse wrapper. It then hands the
 * unwrapped payload to a responseHandler inside executeSafeFlow, which exposes the call as a Flow
 * of DataState. Every request carries adminId and instituteCode, read from SharePref when the
 * request lambda runs. Sync, start, end and cancel also write to the DAO from their handlers, so
 * the local lecture flows reflect them; the other actions leave the cache untouched.
 */
package repository

import data.localDb.entity.OnlineLectureEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref

/**
 * Implementation of [LectureRepository] with:
 * - **LocalDatabase** for local lecture data
 * - **SharePref** for admin context (adminId, instituteCode)
 * - **Ktor HttpClient** for all API calls (online-only operations)
 */
class LectureRepositoryImpl(
    internal val client: HttpClient,
    private val sharePref: SharePref,
    private val localDatabase: LocalDatabase
) : LectureRepository {

    /**
     * This is a getter, so dataDao() is called again on every access instead of being held in a
     * field.
     */
    internal val dao get() = localDatabase.dataDao()

    /**
     * Re-read from SharePref on every access, so the next request picks up a changed admin. A
     * missing id becomes 0 and is sent as-is rather than stopping the call.
     */
    internal val adminId get() = sharePref.adminId ?: 0
    /**
     * Same pattern as adminId: a missing code is sent as an empty string, not left out of the
     * request.
     */
    internal val instituteCode get() = sharePref.instituteCode ?: ""

    // ──────────────────── SYNC (GET /lecture/admin/all) ────────────────────

    override fun syncLectures(quiet: Boolean): Flow<DataState<List<OnlineLectureEntity>>> =
        executeSafeFlow(
            request = {
                client.get("lecture/admin/all") {
                    // These are query parameters because this is a GET. The returned list is
                    // mapped to entities, upserted into the DAO and also returned, so callers get
                    // the same rows that the local flows will emit.
                    parameter("adminId", adminId)
                    parameter("instituteCode", instituteCode)
                }.body<LorrizaResponse<List<OnlineLectureDto>>>()
            },
            loadingStatus = quiet,
            responseHandler = { data ->
                val entities = data.map { dto -> dto.toEntity() }
                dao.upsertLectures(entities)
                entities
            }
        )

    /**
     * adminId is evaluated once, when this function is called. The returned flow stays tied to
     * that id even if SharePref changes later, so call it again after switching admins.
     */
    override fun observeLectures(): Flow<List<OnlineLectureEntity>> =
        dao.collectLectures(adminId = adminId)

    /**
     * adminId is bound at call time here too, and the results are narrowed to one teacher's
     * lectures.
     */
    override fun observeLecturesByTeacher(teacherId: Int): Flow<List<OnlineLectureEntity>> =
        dao.collectLecturesByTeacher(adminId, teacherId)

    /**
     * Looks the lecture up by id alone, with no adminId filter. A null result means there is no
     * local row, for example before the first sync.
     */
    override suspend fun getLectureById(lectureId: Int): OnlineLectureEntity? =
        dao.getLectureById(lectureId)

    // ──────────────────── CREATE (POST /lecture/create) ────────────────────

    override fun createLecture(
        callerType: String,
        callerId: Int,
        teacherId: Int,
        title: String,
        description: String?,
        type: String,
        batchId: Int?,
        studentId: Int?,
        scheduledAt: Long,
        estimatedDuration: Int,
        externalUrl: String?,
        externalProvider: String?
    ): Flow<DataState<CreateLectureResponse>> = executeSafeFlow(
        request = {
            client.post("lecture/create") {
                // description, batchId and studentId are left out of the JSON entirely when null,
                // rather than sent as JSON null. The create response is passed through unchanged,
                // and nothing is written locally, so the new lecture appears in the cache only
                // after the next sync.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("callerType", callerType)
                    put("callerId", callerId)
                    put("teacherId", teacherId)
                    put("title", title)
                    description?.let { put("description", it) }
                    put("type", type)
                    batchId?.let { put("batchId", it) }
                    studentId?.let { put("studentId", it) }
                    put("scheduledAt", scheduledAt)
                    put("estimatedDuration", estimatedDuration)
                    // The two external-link keys travel together. A null or blank URL drops both,
                    // so "  " with provider "ZOOM" sends neither. A non-blank URL with a null
                    // provider sends provider "OTHER".
                    if (!externalUrl.isNullOrBlank()) {
                        put("externalUrl", externalUrl)
                        put("externalProvider", externalProvider ?: "OTHER")
                    }
                })
            }.body<LorrizaResponse<CreateLectureResponse>>()
        },
        responseHandler = { it }
    )

    // ──────────────────── START (POST /lecture/start) ────────────────────

    override fun startLecture(
        lectureId: Int,
        teacherId: Int,
        callerType: String,
        callerId: Int
    ): Flow<DataState<LiveKitJoinResponse>> = executeSafeFlow(
        request = {
            client.post("lecture/start") {
                // The lecture's teacher and the caller making the request are passed as separate
                // fields. Because the handler writes the local status before returning, the join
                // payload is emitted only after that DAO write completes.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("teacherId", teacherId)
                    put("callerType", callerType)
                    put("callerId", callerId)
                })
            }.body<LorrizaResponse<LiveKitJoinResponse>>()
        },
        responseHandler = { data ->
            // Update local status to LIVE
            dao.updateLectureStatus(lectureId, "LIVE")
            data
        }
    )

    // ──────────────────── JOIN (POST /lecture/join) ────────────────────

    override fun joinLecture(
        lectureId: Int,
        studentId: Int
    ): Flow<DataState<LiveKitJoinResponse>> = executeSafeFlow(
        request = {
            client.post("lecture/join") {
                // Besides the shared admin and institute fields, a student join sends only
                // lectureId and studentId. The join payload is passed through untouched, and no
                // local state changes.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("studentId", studentId)
                })
            }.body<LorrizaResponse<LiveKitJoinResponse>>()
        },
        responseHandler = { it }
    )

    /**
     * This join path is for a caller identified by callerType and callerId instead of a studentId.
     * It returns the same LiveKitJoinResponse type as joinLecture.
     */
    override fun joinLectureGuest(
        lectureId: Int,
        callerType: String,
        callerId: Int
    ): Flow<DataState<LiveKitJoinResponse>> = executeSafeFlow(
        request = {
            client.post("lecture/join-guest") {
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("callerType", callerType)
                    put("callerId", callerId)
                })
            }.body<LorrizaResponse<LiveKitJoinResponse>>()
        },
        responseHandler = { it }
    )

    // ──────────────────── LEAVE (POST /lecture/leave) ────────────────────

    override fun leaveLecture(
        lectureId: Int,
        studentId: Int
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/leave") {
                // The server payload is decoded as a generic JsonElement and then discarded, and
                // the handler reports true. How a failed request surfaces is left to
                // executeSafeFlow.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("studentId", studentId)
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = { true }
    )

    // ──────────────────── END (POST /lecture/end) ────────────────────

    override fun endLecture(
        lectureId: Int,
        teacherId: Int
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/end") {
                // The EndLectureResponse body is decoded but not passed on. The handler marks the
                // local lecture "COMPLETED" and reports true.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("teacherId", teacherId)
                })
            }.body<LorrizaResponse<EndLectureResponse>>()
        },
        responseHandler = {
            dao.updateLectureStatus(lectureId, "COMPLETED")
            true
        }
    )

    // ──────────────────── CANCEL (POST /lecture/cancel) ────────────────────

    override fun cancelLecture(
        lectureId: Int,
        callerType: String,
        callerId: Int,
        reason: String?
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/cancel") {
                // reason is optional and omitted when null. The handler then sets the local row to
                // "CANCELLED", which is the only local change this call makes.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("callerType", callerType)
                    put("callerId", callerId)
                    reason?.let { put("reason", it) }
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = {
            dao.updateLectureStatus(lectureId, "CANCELLED")
            true
        }
    )

    // ──────────────────── RESCHEDULE (PUT /lecture/reschedule) ────────────────────

    override fun rescheduleLecture(
        lectureId: Int,
        callerType: String,
        callerId: Int,
        newScheduledAt: Long
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.put("lecture/reschedule") {
                // This call uses PUT, unlike the other mutations here. The local scheduled time is
                // not updated, so cached lectures keep showing the old time until syncLectures
                // runs again.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("callerType", callerType)
                    put("callerId", callerId)
                    put("newScheduledAt", newScheduledAt)
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = { true }
    )

    // ──────────────────── RAISE HAND ────────────────────

    override fun raiseHand(
        lectureId: Int,
        studentId: Int,
        studentName: String
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/raise-hand") {
                // studentName is sent alongside studentId. The decoded payload is discarded, true
                // is returned, and nothing is stored locally.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("studentId", studentId)
                    put("studentName", studentName)
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = { true }
    )

    // ──────────────────── GET RAISED HANDS ────────────────────

    override fun getRaisedHands(
        lectureId: Int
    ): Flow<DataState<List<RaiseHandItem>>> = executeSafeFlow(
        request = {
            client.get("lecture/raised-hands") {
                // Sent as query parameters on a GET. The raised-hand list is returned exactly as
                // the server sends it and is not stored locally, so every call reads fresh from
                // the server.
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("lectureId", lectureId)
            }.body<LorrizaResponse<List<RaiseHandItem>>>()
        },
        responseHandler = { it }
    )

    // ──────────────────── MODERATION ────────────────────

    override fun viewStudent(
        lectureId: Int,
        teacherId: Int,
        studentId: Int
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/view-student") {
                // Moderation calls identify both the acting teacher and the target student. The
                // payload is discarded, and no local state changes.
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("teacherId", teacherId)
                    put("studentId", studentId)
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = { true }
    )

    /**
     * Uses the same request shape as viewStudent, but against the dismiss endpoint; it also
     * discards the payload and returns true.
     */
    override fun dismissStudent(
        lectureId: Int,
        teacherId: Int,
        studentId: Int
    ): Flow<DataState<Boolean>> = executeSafeFlow(
        request = {
            client.post("lecture/dismiss-student") {
                setBody(buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("lectureId", lectureId)
                    put("teacherId", teacherId)
                    put("studentId", studentId)
                })
            }.body<LorrizaResponse<kotlinx.serialization.json.JsonElement>>()
        },
        responseHandler = { true }
    )

    // ──────────────────── GET PARTICIPANTS ────────────────────

    override fun getParticipants(
        lectureId: Int
    ): Flow<DataState<List<ParticipantItem>>> = executeSafeFlow(
        request = {
            client.get("lecture/participants") {
                // Uses the same query shape as getRaisedHands. Participants are not cached, so
                // each collection performs a new server read.
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("lectureId", lectureId)
            }.body<LorrizaResponse<List<ParticipantItem>>>()
        },
        responseHandler = { it }
    )
}
