package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ChatPollDto
import data.network.dto.PollCreateResultDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class ChatToolsRepositoryImpl(
    private val client: HttpClient
) : ChatToolsRepository {

    // Any failure other than cancellation yields null instead of an error.
    override suspend fun pollsOrNull(conversationId: Int): List<ChatPollDto>? {
        val payload: JsonElement = body {
            put("conversationId", JsonPrimitive(conversationId))
        }
        return try {
            val response = client.post("chatTools/poll/list") {
                setBody(payload)
            }
            val list = response.body<LorrizaResponse<List<ChatPollDto>?>>()
            // A response the server marks unsuccessful also gives null, and a successful one may
            // still carry null data.
            if (list.isSuccess) list.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    override fun createPoll(
        conversationId: Int,
        question: String,
        options: List<String>,
        allowMultiple: Boolean
    ): Flow<DataState<PollCreateResultDto>> = suspend {
        client.post("chatTools/poll/create") {
            setBody(body {
                put("conversationId", JsonPrimitive(conversationId))
                put("question", JsonPrimitive(question))
                // Options are sent as a JSON array in list order; an empty list sends an empty
                // array rather than omitting the field.
                put("options", JsonArray(options.map { JsonPrimitive(it) }))
                put("allowMultiple", JsonPrimitive(allowMultiple))
            })
        }.body<LorrizaResponse<PollCreateResultDto>>()
    }.executeSafeFlow { it }

}
