package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.MentionCandidateDto
import data.network.dto.QuickReplyDto
import data.network.dto.ReplyInfoDto
import data.network.dto.WaitingChatDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.util.concurrent.CancellationException
import utils.SharePref

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatToolsRepository {

    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
        isLenient = true
    }

    /**
     * Holds the fetch time in epoch milliseconds and the number of waiting chats.
     */
    private var waitingCache: Pair<Long, Int>? = null
    private var quickRepliesCache: List<QuickReplyDto>? = null
    private val replyInfoCache = mutableMapOf<String, Pair<Long, ReplyInfoDto>>()
    private val mentionCache = mutableMapOf<Int, Pair<Long, List<MentionCandidateDto>>>()
    private var cacheOwner: String? = null

    private fun nowMs(): Long = kotlinx.datetime.Clock.System.now().toEpochMilliseconds()

    // Clears all caches when the admin or chat identity they were filled for has changed.
    private fun checkCacheOwner() {
        val (type, id) = chatIdentity(sharePref)
        // The key joins admin, user type and user id, so a change in any one of them clears every
        // cache.
        val owner = "${sharePref.adminId}:$type:$id"
        if (owner == cacheOwner) return
        cacheOwner = owner
        waitingCache = null
        quickRepliesCache = null
        replyInfoCache.clear()
        mentionCache.clear()
    }

    private fun body(
        withIdentity: Boolean = true,
        extra: JsonObjectBuilder.() -> Unit = {}
    ): JsonObject = buildJsonObject {
        // Throws if adminId or instituteCode is unset; both are required in every request.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        if (withIdentity) {
            val (type, id) = chatIdentity(sharePref)
            put("userType", JsonPrimitive(type))
            put("userId", JsonPrimitive(id))
        }
        // Runs last, so any key it puts replaces the same key set above.
        extra()
    }

    // Posts the payload and returns the response data, or null on failure.
    private suspend inline fun <reified T> quiet(path: String, payload: JsonElement): T? =
        try {
            val r = client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()
            // A failed response and a successful one with null data both yield null, so callers
            // cannot tell them apart.
            if (r.isSuccess) r.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    /**
     * The cache is updated only on success.
     */
    override fun waiting(): Flow<DataState<List<WaitingChatDto>>> =
        executeSafeFlow({
            client.post("chatTools/waiting") { setBody(body()) }
                .body<LorrizaResponse<List<WaitingChatDto>>>()
        }, onRemoteSuccess = { list ->
            waitingCache = nowMs() to list.size
            list
        })
}
