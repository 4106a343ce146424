/*
 * Wraps the award endpoints of an HTTP API: listing, saving and deleting badges, looking up a
 * student's awards, and giving and revoking awards. Each call posts a JSON object built by the
 * shared body helper, which reads adminId and instituteCode from SharePref, then decodes the reply
 * as a LorrizaResponse. The Flow methods hand the request to executeSafeFlow. studentAwardsOrNull
 * runs the same student request directly and turns any failure into null.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.AwardBadgeDto
import data.network.dto.AwardGiveResultDto
import data.network.dto.StudentAwardsDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import utils.staffData
import java.util.concurrent.CancellationException

class AwardRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : AwardRepository {

    // Every request carries the admin and institute identifiers, plus any extra fields.
    private fun body(block: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
        // The non-null assertions throw when SharePref lacks either value, so a stored session is
        // needed before any request. Inside studentAwardsOrNull that exception is caught and
        // yields null.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        // Extra fields are added after the identifiers, so a block key named adminId or
        // instituteCode would replace the stored value.
        block()
    }

    override fun badges(): Flow<DataState<List<AwardBadgeDto>>> = executeSafeFlow(
        apiCall = {
            client.post("awards/badges") {
                setBody(body())
            }.body<LorrizaResponse<List<AwardBadgeDto>>>()
        },
    )

    override fun saveBadge(
        awardBadgeId: Int?,
        iconId: Int,
        name: String
    ): Flow<DataState<AwardBadgeDto>> = executeSafeFlow(
        apiCall = {
            client.post("awards/badges/save") {
                setBody(body {
                    put("data", buildJsonObject {
                        // With a null awardBadgeId the key is left out of the nested data object,
                        // rather than sent as JSON null.
                        if (awardBadgeId != null) put("awardBadgeId", JsonPrimitive(awardBadgeId))
                        put("iconId", JsonPrimitive(iconId))
                        put("name", JsonPrimitive(name))
                    })
                })
            }.body<LorrizaResponse<AwardBadgeDto>>()
        },
    )

    override fun deleteBadge(awardBadgeId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        apiCall = {
            client.post("awards/badges/delete") {
                setBody(body {
                    put("awardBadgeId", JsonPrimitive(awardBadgeId))
                })
            }.body<LorrizaResponse<JsonElement>>()
        },
    )

    override fun studentAwards(studentId: Int): Flow<DataState<StudentAwardsDto>> = executeSafeFlow(
        apiCall = {
            client.post("awards/student") {
                setBody(body {
                    put("studentId", JsonPrimitive(studentId))
                })
            }.body<LorrizaResponse<StudentAwardsDto>>()
        },
    )

    override suspend fun studentAwardsOrNull(studentId: Int): StudentAwardsDto? =
        try {
            val r = client.post("awards/student") {
                setBody(body { put("studentId", JsonPrimitive(studentId)) })
            }.body<LorrizaResponse<StudentAwardsDto>>()
            // A decoded response whose isSuccess is false gives null, the same as a network or
            // parsing failure.
            if (r.isSuccess) r.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }

    override fun give(
        awardBadgeId: Int,
        studentIds: List<Int>,
        note: String?,
        awardedOn: String?
    ): Flow<DataState<AwardGiveResultDto>> = executeSafeFlow(
        apiCall = {
            client.post("awards/give") {
                setBody(body {
                    put("awardBadgeId", JsonPrimitive(awardBadgeId))
                    // Ids are sent as a JSON array in list order; an empty list sends an empty
                    // array.
                    put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
                    // Blank notes are dropped and others are trimmed, so "  well done " is sent as
                    // "well done".
                    note?.takeIf { it.isNotBlank() }?.let { put("note", JsonPrimitive(it.trim())) }
                    awardedOn?.let { put("awardedOn", JsonPrimitive(it)) }
                    // staffId is added only when the current user has staff data with a non-null
                    // staffId.
                    sharePref.currentUser.staffData?.staffId?.let { put("staffId", JsonPrimitive(it)) }
                })
            }.body<LorrizaResponse<AwardGiveResultDto>>()
        },
    )

    override fun revoke(studentAwardId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        apiCall = {
            client.post("awards/revoke") {
                setBody(body {
                    put("studentAwardId", JsonPrimitive(studentAwardId))
                })
            }.body<LorrizaResponse<JsonElement>>()
        },
    )
}
