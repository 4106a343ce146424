package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.QuickReplyDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
) : ChatToolsRepository {

    // ── Response caches ───────────────────────────────────────────────────────
    private var quickRepliesCache: List<QuickReplyDto>? = null

    // ── Quick Replies ─────────────────────────────────────────────────────────

    override fun quickReplies(): Flow<DataState<List<QuickReplyDto>>> {
        // Always requests, even when cached, and refreshes the cache on success.
        return executeSafeFlow({
            client.post("chatTools/quick-replies/list") { setBody(body()) }
                .body<LorrizaResponse<List<QuickReplyDto>>>()
        }, onSuccess = {
            quickRepliesCache = it
            it
        })
    }

    override suspend fun quickRepliesOrNull(): List<QuickReplyDto>? {
        checkCacheOwner()
        // A cached list skips the request. Only a non-null success is stored, so a null never
        // blocks a later retry.
        quickRepliesCache?.let { return it }
        // Failures other than cancellation yield null and leave the cache untouched
        val payload: JsonElement = body()
        return (try {
            val response: LorrizaResponse<List<QuickReplyDto>> =
                client.post("chatTools/quick-replies/list") { setBody(payload) }
                    .body()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { null })?.also {
            quickRepliesCache = it
        }
    }

}
