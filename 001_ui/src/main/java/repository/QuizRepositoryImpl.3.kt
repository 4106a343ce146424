package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    // Posts the quiz under a "data" key; optional ids are left out, other nullable fields are sent as JSON null.
    override fun save(input: QuizInput): Flow<DataState<QuizDto>> = executeSafeFlow(errorHandler = { }, block = {
        val data = buildJsonObject {
            input.quizId?.let { put("quizId", JsonPrimitive(it)) }
            put("title", JsonPrimitive(input.title))
            put("subject", input.subject?.let { JsonPrimitive(it) } ?: JsonNull)
            put("mode", JsonPrimitive(input.mode))
            put("passPct", JsonPrimitive(input.passPct))
            input.closesAt?.let { put("closesAt", JsonPrimitive(it)) }
            // Unlike closesAt just above, a missing time limit keeps its key with an explicit
            // null, so the two fields reach the server in different shapes when unset.
            put("timeLimitSec", input.timeLimitSec?.let { JsonPrimitive(it) } ?: JsonNull)
            put("showRanking", JsonPrimitive(input.showRanking))
            put("targetType", JsonPrimitive(input.targetType))
            // An empty batchIds list is still sent, as an empty JSON array; the key is never left
            // out.
            put("batchIds", JsonArray(input.batchIds.map { kotlinx.serialization.json.JsonPrimitive(it) }))
        }
        client.post {
            url("quiz/save")
            setBody(body { put("data", data) })
        }.body<LorrizaResponse<QuizDto>>()
    })

}
