/*
 * Talks to the notices HTTP API. Each method posts a JSON body built by body(), which holds the
 * admin and institute from SharePref plus the endpoint's own fields, then decodes a
 * LorrizaResponse. Most methods pass that call to executeSafeFlow and return a Flow of DataState.
 * detailsOrNull and markSeen run the call directly and turn any failure other than cancellation
 * into null or nothing. A notice list fetched by details or detailsOrNull is stored in an
 * in-memory map, and cached() reads that map without any network call.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ExamOptionDto
import data.network.dto.NoticeAudienceDto
import data.network.dto.NoticeDetailRequest
import data.network.dto.NoticeListDto
import data.network.dto.NoticeRemindResultDto
import data.network.dto.ScheduleNoticeRequest
import data.network.dto.ScheduleNoticeResultDto
import data.network.dto.ScheduledNoticeDto
import data.network.executeSafeFlow

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement

import utils.SharePref

class NoticeRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : NoticeRepository {

    /**
     * encodeDefaults makes request DTO properties that still hold their default values appear in
     * the encoded "data" element instead of being dropped.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Keyed by cacheKey. An entry is overwritten by each later fetch for the same key and is never
     * removed in this class.
     */
    private val cache = mutableMapOf<String, NoticeListDto>()

    /**
     * With adminId 7, studentId 12 gives "7:12" and null gives "7:staff". If adminId is null, the
     * template writes "null", as in "null:staff".
     */
    private fun cacheKey(studentId: Int?): String = "${sharePref.adminId}:${studentId ?: "staff"}"

    // Every request carries the admin and institute; extra adds the endpoint's own fields.
    private fun body(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
        // The !! throws NullPointerException when adminId or instituteCode is unset. detailsOrNull
        // turns that exception into null, and markSeen ignores it.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        extra()
    }

    override fun cached(studentId: Int?): NoticeListDto? = cache[cacheKey(studentId)]

    /**
     * A null studentId leaves studentId out of the body, so the same endpoint serves the staff
     * list. The list is stored through the lambda given to executeSafeFlow.
     */
    override fun details(studentId: Int?): Flow<DataState<NoticeListDto>> = suspend {
        client.post("notices/details/list") {
            setBody(body { studentId?.let { put("studentId", JsonPrimitive(it)) } })
        }.body<LorrizaResponse<NoticeListDto>>()
    }.executeSafeFlow { dto ->
        dto.also { cache[cacheKey(studentId)] = it }
    }

    /**
     * Returns null when isSuccess is false, when data is missing, or when any non-cancellation
     * exception occurs. Only non-null data is cached.
     */
    override suspend fun detailsOrNull(studentId: Int?): NoticeListDto? = try {
        val response: LorrizaResponse<NoticeListDto> = client.post("notices/details/list") {
            setBody(body { studentId?.let { put("studentId", JsonPrimitive(it)) } })
        }.body()
        if (!response.isSuccess) null
        else response.data?.also { cache[cacheKey(studentId)] = it }
    } catch (ce: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being reported as a
        // null result.
        throw ce
    } catch (e: Exception) {
        null
    }

    override fun saveDetails(announcementId: Int, request: NoticeDetailRequest): Flow<DataState<JsonElement>> =
        suspend {
            client.post("notices/details/save") {
                setBody(body {
                    put("announcementId", JsonPrimitive(announcementId))
                    // The request DTO is nested under "data", next to announcementId at the top
                    // level.
                    put("data", json.encodeToJsonElement(request))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }.executeSafeFlow { it }

    override fun respond(
        studentId: Int,
        announcementId: Int,
        kind: String,
        value: String?
    ): Flow<DataState<JsonElement>> = suspend {
        client.post("notices/respond") {
            setBody(body {
                put("studentId", JsonPrimitive(studentId))
                put("announcementId", JsonPrimitive(announcementId))
                put("kind", JsonPrimitive(kind))
                // A null value leaves the key out of the body instead of sending a JSON null.
                value?.let { put("value", JsonPrimitive(it)) }
            })
        }.body<LorrizaResponse<JsonElement>>()
    }.executeSafeFlow { it }

    override suspend fun markSeen(studentId: Int, announcementIds: List<Int>) {
        // An empty list sends no request at all.
        if (announcementIds.isEmpty()) return
        // The response is decoded but its isSuccess is not checked, so a rejected seen-mark passes
        // silently just like a thrown error.
        try {
            client.post("notices/seen") {
                setBody(body {
                    put("studentId", JsonPrimitive(studentId))
                    // The ids are sent as a JSON array of numbers, in the order given.
                    put("announcementIds", JsonArray(announcementIds.map { JsonPrimitive(it) }))
                })
            }.body<LorrizaResponse<JsonElement>>()
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // Best effort: a failed seen-mark is ignored.
        }
    }

    override fun responses(announcementId: Int): Flow<DataState<NoticeAudienceDto>> =
        suspend {
            client.post("notices/responses") {
                setBody(body { put("announcementId", JsonPrimitive(announcementId)) })
            }.body<LorrizaResponse<NoticeAudienceDto>>()
        }.executeSafeFlow { it }

    override fun remind(announcementId: Int): Flow<DataState<NoticeRemindResultDto>> =
        suspend {
            client.post("notices/remind") {
                setBody(body { put("announcementId", JsonPrimitive(announcementId)) })
            }.body<LorrizaResponse<NoticeRemindResultDto>>()
        }.executeSafeFlow { it }

    override fun schedule(request: ScheduleNoticeRequest): Flow<DataState<ScheduleNoticeResultDto>> =
        suspend {
            client.post("notices/schedule/create") {
                setBody(body { put("data", json.encodeToJsonElement(request)) })
            }.body<LorrizaResponse<ScheduleNoticeResultDto>>()
        }.executeSafeFlow { it }

    override fun scheduled(): Flow<DataState<List<ScheduledNoticeDto>>> =
        suspend {
            // body() with no extra fields sends only adminId and instituteCode.
            client.post("notices/schedule/list") { setBody(body()) }.body<LorrizaResponse<List<ScheduledNoticeDto>>>()
        }.executeSafeFlow { it }

    override fun updateScheduled(
        scheduledId: Int,
        request: ScheduleNoticeRequest
    ): Flow<DataState<ScheduleNoticeResultDto>> =
        suspend {
            // Same shape as schedule's request, with scheduledId added at the top level to pick
            // the entry to change.
            client.post("notices/schedule/update") {
                setBody(body {
                    put("scheduledId", JsonPrimitive(scheduledId))
                    put("data", json.encodeToJsonElement(request))
                })
            }.body<LorrizaResponse<ScheduleNoticeResultDto>>()
        }.executeSafeFlow { it }

    override fun cancelScheduled(scheduledId: Int): Flow<DataState<JsonElement>> =
        suspend {
            client.post("notices/schedule/cancel") {
                setBody(body { put("scheduledId", JsonPrimitive(scheduledId)) })
            }.body<LorrizaResponse<JsonElement>>()
        }.executeSafeFlow { it }

    override fun examOptions(): Flow<DataState<List<ExamOptionDto>>> =
        suspend {
            // Like scheduled(), this sends only the admin and institute fields.
            client.post("notices/exam-options") { setBody(body()) }.body<LorrizaResponse<List<ExamOptionDto>>>()
        }.executeSafeFlow { it }
}
