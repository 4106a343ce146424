package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    override fun answerDoubt(doubtId: Int, answer: String): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post("courses/doubts/answer") {
                setBody(body {
                    // doubtId goes out as a JSON number, not a string.
                    put("doubtId", JsonPrimitive(doubtId))
                    put("answer", JsonPrimitive(answer))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }

    override fun deleteDoubt(doubtId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            // Delete is sent as a POST, with the id in the JSON body rather than the path.
            client.post("courses/doubts/delete") {
                setBody(body {
                    put("doubtId", JsonPrimitive(doubtId))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }
}
