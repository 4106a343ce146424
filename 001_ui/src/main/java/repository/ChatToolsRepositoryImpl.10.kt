package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.BroadcastResultDto
import data.network.dto.SeenByDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException
import utils.SharePref

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatToolsRepository {

    override fun broadcast(
        studentIds: List<Int>,
        template: String
    ): Flow<DataState<BroadcastResultDto>> = executeSafeFlow(
        call = {
            val (stype, sid) = chatIdentity(sharePref)
            client.post("chatTools/broadcast") {
                setBody(
                    body(false) {
                        put("senderType", JsonPrimitive(stype))
                        put("senderId", JsonPrimitive(sid))
                        // An empty list is still sent, as an empty JSON array.
                        put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
                        put("template", JsonPrimitive(template))
                    }
                )
            }.body()
        },
        errorHandler = { }
    )

    /**
     * Returns null on any network or parse failure, or when the response is not a success, so
     * callers cannot tell these cases apart.
     */
    override suspend fun seenByOrNull(conversationId: Int, messageId: Long): SeenByDto? {
        // Built outside the try, so errors while building the payload are not swallowed.
        val payload: JsonElement = body {
            put("conversationId", JsonPrimitive(conversationId))
            put("messageId", JsonPrimitive(messageId))
        }
        return try {
            client.post("chatTools/seen-by") {
                setBody(payload)
            }.body<LorrizaResponse<SeenByDto?>>()
                .takeIf { it.isSuccess() }?.data
        } catch (e: CancellationException) {
            // Cancellation has to propagate so the coroutine really stops; the catch-all below
            // would otherwise turn it into a null result.
            throw e
        } catch (_: Exception) {
            null // swallow failures
        }
    }
}
