package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ChatPollDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put

class ChatToolsRepositoryImpl(
    private val client: HttpClient
) : ChatToolsRepository {

    // ----- polls -----

    override fun votePoll(pollId: Int, options: List<Int>): Flow<DataState<ChatPollDto>> {
        // The request runs inside executeSafeFlow; the second lambda passes on only the envelope's
        // data field.
        return executeSafeFlow({
            client.post("chatTools/poll/vote") {
                setBody(body {
                    put("pollId", pollId)
                    // Each option id becomes a JSON number in list order; an empty list is still
                    // sent, as an empty array.
                    put("options", JsonArray(options.map { JsonPrimitive(it) }))
                })
            }.body<LorrizaResponse<ChatPollDto>>()
        }) { response -> response.data }
    }

    override fun closePoll(pollId: Int): Flow<DataState<ChatPollDto>> {
        return executeSafeFlow({
            client.post("chatTools/poll/close") {
                // Closing sends only the poll id.
                setBody(body { put("pollId", pollId) })
            }.body<LorrizaResponse<ChatPollDto>>()
        }) { response -> response.data }
    }
}
