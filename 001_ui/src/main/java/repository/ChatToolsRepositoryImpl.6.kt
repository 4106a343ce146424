package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.PinnedMessageDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.put

@StabilityInferred(parameters = 0)
class ChatToolsRepositoryImpl(
    private val client: HttpClient
) : ChatToolsRepository {

    // Any failure other than cancellation yields null.
    override suspend fun pinnedOrNull(conversationId: Int): PinnedMessageDto? = try {
        val resp = client.post("chatTools/pin/get") { setBody<JsonElement>(body(false) { put("conversationId", conversationId) }) }
        // A response whose isSuccess() is false gives null, the same as a failed call.
        resp.body<LorrizaResponse<PinnedMessageDto?>>().takeIf { it.isSuccess() }?.data
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being swallowed by the
        // catch-all below.
        throw e
    } catch (e: Exception) { null }

    override fun setPin(conversationId: Int, messageId: Long?): Flow<DataState<JsonElement>> = executeSafeFlow(
        call = { client.post("chatTools/pin/set") { setBody(body {
            // A null messageId is still sent, as JSON null, not left out.
            put("conversationId", conversationId); put("messageId", messageId)
        }) }.body() },
        handler = { it }
    )

}
