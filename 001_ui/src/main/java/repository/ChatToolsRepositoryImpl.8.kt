package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ReplyWindowDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException

@StabilityInferred(parameters = 0)
class ChatToolsRepositoryImpl(
    private val client: HttpClient,
) : ChatToolsRepository {

    override fun resolveReport(reportId: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        val res = client.post("chatTools/reports/resolve") {
            setBody(body { put("reportId", JsonPrimitive(reportId)) })
        }
        res.body<LorrizaResponse<JsonElement>>()
    }) { it }

    // Returns null instead of failing when the request or the response goes wrong.
    override suspend fun replyWindowOrNull(conversationId: Int): ReplyWindowDto? {
        // Built outside the try, so a failure here propagates instead of becoming null.
        val payload: JsonElement = body(false) { put("conversationId", JsonPrimitive(conversationId)) }
        return try {
            val res = client.post("chatTools/reply-window/get") { setBody(payload) }
            val response = res.body<LorrizaResponse<ReplyWindowDto?>>()
            // A response the server marks unsuccessful yields null even when it carries data.
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

}
