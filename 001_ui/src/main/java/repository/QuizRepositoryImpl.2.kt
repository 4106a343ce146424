package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizCountDto
import data.network.dto.QuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    override fun quiz(quizId: Int): Flow<DataState<QuizDto>> = suspend {
        client.post("quiz/get") {
            setBody(body(quizId(quizId)))
        }.body<LorrizaResponse<QuizDto>>()
    }.executeSafeFlow { }

    override fun targetCount(
        targetType: String,
        batchIds: List<Int>,
    ): Flow<DataState<QuizCountDto>> = suspend {
        // targetType goes into the body as a JSON string, alongside batchIds, rather than as a
        // query parameter.
        client.post("quiz/target-count") {
            setBody(body {
                put("targetType", JsonPrimitive(targetType))
                // Ids are sent as JSON numbers in list order. An empty list still sends the key
                // with an empty array.
                put("batchIds", JsonArray(batchIds.map { JsonPrimitive(it) }))
            })
        }.body<LorrizaResponse<QuizCountDto>>()
    }.executeSafeFlow { }
}
