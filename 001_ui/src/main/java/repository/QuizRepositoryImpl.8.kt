package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizResultsDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Request paths are relative, so they rely on the injected client supplying the base URL.
 */
class QuizRepositoryImpl(
    private val client: HttpClient
) : QuizRepository {

    /**
     * The delete payload stays a raw JsonElement; no typed DTO is decoded for it.
     */
    override fun delete(quizId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        {
            client.post {
                url("quiz/delete")
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<JsonElement>>()
        }
    ) { }

    /**
     * Fetches by POST with the quiz id in the body, the same as delete.
     */
    override fun results(quizId: Int): Flow<DataState<QuizResultsDto>> = executeSafeFlow(
        {
            client.post {
                url("quiz/results")
                setBody(body(quizId(quizId)))
            }.body<LorrizaResponse<QuizResultsDto>>()
        }
    ) { }
}
