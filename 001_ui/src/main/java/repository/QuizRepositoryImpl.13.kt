package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.QuizBoardDto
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

class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    private val json = Json { encodeDefaults = false }

    private fun body(b: JsonObjectBuilder.() -> Unit = {}): JsonObject =
        buildJsonObject { b() }

    private fun quizId(id: Int): JsonObject =
        body { put("quizId", JsonPrimitive(id)) }

    override fun board(quizId: Int?): Flow<DataState<QuizBoardDto>> = executeSafeFlow(
        request = {
            val body = studentBody { quizId?.let { put("quizId", JsonPrimitive(it)) } }
            client.post("quiz/student/board") { setBody(body) }
                .body<LorrizaResponse<QuizBoardDto>>()
        },
        failureLog = { }
    )

    /**
     * Fire-and-forget report: any failure is swallowed so the caller never sees an error, but
     * cancellation is rethrown so the enclosing coroutine still stops.
     */
    override suspend fun leftAppQuietly(attemptId: Int) {
        try {
            val body = studentBody { put("attemptId", JsonPrimitive(attemptId)) }
            client.post("quiz/student/left-app") { setBody(body) }
                .body<LorrizaResponse<JsonElement>>()
        } catch (e: CancellationException) { throw e } catch (_: Throwable) { /* best-effort */ }
    }

}
