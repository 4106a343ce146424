package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.OfficeHoursDto
import data.network.dto.ReplyInfoDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.put

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
    private val json: Json,
) : ChatToolsRepository {

    /**
     * Each value pairs the store time in milliseconds with the info.
     */
    private val replyInfoCache: MutableMap<String, Pair<Long, ReplyInfoDto>> = mutableMapOf()

    override fun saveOfficeHours(hours: OfficeHoursDto): Flow<DataState<JsonElement>> = executeSafeFlow({
        client.post("chatTools/office-hours/save") {
            setBody(body {
                put("data", json.encodeToJsonElement(OfficeHoursDto.serializer(), hours))
            })
        }.body<LorrizaResponse<JsonElement>>()
    }) { it }

    override suspend fun replyInfoOrNull(targetType: String, targetId: Int): ReplyInfoDto? {
        checkCacheOwner()
        // The key joins type and id, e.g. "post:42".
        val key = "$targetType:$targetId"
        // Cached entries stay valid for 10 minutes.
        replyInfoCache[key]?.let { (at, info) ->
            if (nowMs() - at < 600_000L) return info
        }
        val payload: JsonElement = body(withIdentity = false) {
            put("targetType", targetType)
            put("targetId", targetId)
        }
        val r = try {
            val response = client.post("chatTools/office-hours/of") { setBody(payload) }
                .body<LorrizaResponse<ReplyInfoDto>>()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure surfaces as null rather than an exception.
            null
        }
        // Only successful, non-null results are cached; failures and nulls are never stored, so
        // the next call retries the request.
        return r?.also { replyInfoCache[key] = nowMs() to it }
    }

}
