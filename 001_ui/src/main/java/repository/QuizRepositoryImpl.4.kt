package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Endpoint paths below are relative, so the injected client must supply the base URL.
 */
class QuizRepositoryImpl(private val client: HttpClient) : QuizRepository {

    /** POST quiz/question/save — body { "quizId": Int, "data": {...} } */
    override fun saveQuestion(quizId: Int, input: QuizQuestionInput): Flow<DataState<QuizDto>> =
        executeSafeFlow({
            client.post("quiz/question/save") {
                setBody(
                    body {
                        put("quizId", JsonPrimitive(quizId))
                        // Uses the same questionJson encoding as each bulk entry, so both
                        // endpoints receive identically shaped question objects.
                        put("data", questionJson(input))
                    },
                )
            }.body<LorrizaResponse<QuizDto>>()
        }) { it }

    /** POST quiz/question/bulk — body { "quizId": Int, "questions": [...] } */
    override fun addQuestions(quizId: Int, inputs: List<QuizQuestionInput>): Flow<DataState<QuizDto>> =
        executeSafeFlow({
            client.post("quiz/question/bulk") {
                setBody(
                    body {
                        put("quizId", JsonPrimitive(quizId))
                        // An empty inputs list is not rejected here; it is sent as an empty
                        // questions array.
                        put("questions", JsonArray(inputs.map { questionJson(it) }))
                    },
                )
            }.body<LorrizaResponse<QuizDto>>()
        }) { it }
}
