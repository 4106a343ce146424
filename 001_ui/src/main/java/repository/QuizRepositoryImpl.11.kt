package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

// The two student quiz calls: each builds a request body, posts it and decodes the typed response.
// Members used here, declared elsewhere in the class:
//   private fun studentBody(extra: JsonObjectBuilder.() -> Unit): JsonObject
class QuizRepositoryImpl(
    private val client: HttpClient,
    private val json: Json
) : QuizRepository {

    override fun start(quizId: Int, retryMissed: Boolean): Flow<DataState<QuizAttemptDto>> =
        executeSafeFlow(
            {
                val response = client.post("quiz/student/start") {
                    setBody(
                        studentBody {
                            // These keys are added inside studentBody's builder, so they sit
                            // alongside the fields it puts in every student request.
                            put("quizId", JsonPrimitive(quizId))
                            put("retryMissed", JsonPrimitive(retryMissed))
                        }
                    )
                }
                // The full generic LorrizaResponse type is named so body() can deserialize the
                // wrapped payload.
                response.body<LorrizaResponse<QuizAttemptDto>>()
            },
            fallbackResponse = { it }
        )

    override fun answer(
        attemptId: Int,
        questionId: Int,
        answer: QuizGivenDto
    ): Flow<DataState<QuizFeedbackDto>> = executeSafeFlow(
        {
            val response = client.post("quiz/student/answer") {
                setBody(
                    studentBody {
                        put("attemptId", JsonPrimitive(attemptId))
                        put("questionId", JsonPrimitive(questionId))
                        // The answer is encoded with its own serializer into a JsonElement, so it
                        // nests as a JSON object in the body rather than as an escaped string.
                        put("answer", json.encodeToJsonElement(QuizGivenDto.serializer(), answer))
                    }
                )
            }
            response.body<LorrizaResponse<QuizFeedbackDto>>()
        },
        fallbackResponse = { it }
    )
}
