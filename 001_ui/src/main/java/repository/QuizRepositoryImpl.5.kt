package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.QuizDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put

/**
 * Each call returns a cold suspend block wrapped by executeSafeFlow, so no request is sent until
 * the flow is collected.
 */
class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    override fun deleteQuestion(quizId: Int, questionId: Int): Flow<DataState<QuizDto>> =
        suspend {
            val payload = body {
                put("quizId", quizId)
                put("questionId", questionId)
            }

            client.post("quiz/question/delete") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }.executeSafeFlow { it }

    override fun reorderQuestions(quizId: Int, questionIds: List<Int>): Flow<DataState<QuizDto>> =
        suspend {
            val payload = body {
                put("quizId", quizId)
                // The ids go out as a JSON array in the list's order, with no sorting or
                // de-duplication, so an empty list or repeated ids reach the server unchanged.
                put("questionIds", JsonArray(questionIds.map { JsonPrimitive(it) }))
            }

            client.post("quiz/question/reorder") {
                setBody(payload)
            }.body<LorrizaResponse<QuizDto>>()
        }.executeSafeFlow { it }

}
