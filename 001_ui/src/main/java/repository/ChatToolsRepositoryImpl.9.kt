package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.MentionCandidateDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
) : ChatToolsRepository {


    override fun setReplyWindow(conversationId: Int, minutes: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post("chatTools/reply-window/set") {
                setBody(body {
                    put("conversationId", JsonPrimitive(conversationId))
                    put("minutes", JsonPrimitive(minutes))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { }

    // 멘션 후보 캐시 — conversationId 별 TTL 재사용.
    private val mentionCache = mutableMapOf<Int, Pair<Long, List<MentionCandidateDto>>>()
    /**
     * 10 * 60 * 1000 = 600,000 ms, so entries stay fresh for ten minutes.
     */
    private val MENTION_TTL_MS = 10 * 60 * 1000L

    override suspend fun mentionCandidatesOrNull(conversationId: Int): List<MentionCandidateDto>? {
        checkCacheOwner()
        // Stale entries stay in the map until a later success overwrites them.
        mentionCache[conversationId]?.let { (at, list) -> if (nowMs() - at < MENTION_TTL_MS) return list }
        val payload: JsonElement = body(false) { put("conversationId", JsonPrimitive(conversationId)) }
        // 취소는 다시 던지고, 그 외 실패는 null 로 처리한다.
        val res = try {
            // A response whose isSuccess is false also yields null.
            client.post("chatTools/mention-candidates") { setBody(payload) }
                .body<LorrizaResponse<List<MentionCandidateDto>>>().takeIf { it.isSuccess }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // Only non-null successful results are cached, so a failed call is retried on the next
        // request instead of being remembered.
        if (res != null) mentionCache[conversationId] = nowMs() to res
        return res
    }

}
