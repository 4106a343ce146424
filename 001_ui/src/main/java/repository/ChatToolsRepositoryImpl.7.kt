package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ChatReportDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

// Repository for the chat tools endpoints: reporting a message and listing reports.
// Request bodies are built with body(z: Boolean = false, function: (JsonObjectBuilder.() -> Unit)? = null): JsonObject
class ChatToolsRepositoryImpl(private val client: HttpClient) : ChatToolsRepository {
    override fun report(messageId: Long, reason: String?): Flow<DataState<JsonElement>> = executeSafeFlow(
        action = {
            client.post("chatTools/report") {
                setBody(body {
                    put("messageId", JsonPrimitive(messageId))
                    // A null or blank reason leaves the "reason" key out entirely; otherwise it is
                    // trimmed, so "  spam " is sent as "spam".
                    reason?.takeIf(String::isNotBlank)?.let { put("reason", JsonPrimitive(it.trim())) }
                })
            }.body<LorrizaResponse<JsonElement>>()
        },
        exceptionHandler = { }
    )
    /**
     * Listing is a POST whose body comes from body() with its default arguments; there are no
     * filter fields.
     */
    override fun reports(): Flow<DataState<List<ChatReportDto>>> = executeSafeFlow(
        action = {
            client.post("chatTools/reports/list") { setBody(body()) }
                .body<LorrizaResponse<List<ChatReportDto>>>()
        },
        exceptionHandler = { }
    )
}
