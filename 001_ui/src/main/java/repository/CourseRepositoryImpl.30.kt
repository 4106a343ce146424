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

// Starts and answers quiz plays by posting to the learner endpoints and reading the typed responses.
// Members used here and declared elsewhere in the class:
//   private fun learner(path: String): String
//   private fun learnerBody(extra: JsonObjectBuilder.() -> Unit): JsonObject
class CourseRepositoryImpl(
    private val client: HttpClient,
    private val quizJson: Json
) : CourseRepository {

    /**
     * The response is read as a LorrizaResponse wrapper rather than a bare QuizAttemptDto, then
     * emitted through DataState.
     */
    override fun startQuizPlay(
        lessonId: Int,
        retryMissed: Boolean
    ): Flow<DataState<QuizAttemptDto>> = executeSafeFlow({
        client.post(learner("quiz/play/start")) {
            setBody(learnerBody {
                // These fields are added through the builder block that learnerBody applies when
                // building the request object.
                put("lessonId", JsonPrimitive(lessonId))
                put("retryMissed", JsonPrimitive(retryMissed))
            })
        }.body<LorrizaResponse<QuizAttemptDto>>()
    }, false) { }

    override fun answerQuizPlay(
        attemptId: Int,
        questionId: Int,
        answer: QuizGivenDto
    ): Flow<DataState<QuizFeedbackDto>> = executeSafeFlow({
        client.post(learner("quiz/play/answer")) {
            setBody(learnerBody {
                put("attemptId", JsonPrimitive(attemptId))
                put("questionId", JsonPrimitive(questionId))
                // The answer is embedded as a nested JSON object encoded with the injected
                // quizJson, so its field names follow that Json configuration.
                put("answer", quizJson.encodeToJsonElement(QuizGivenDto.serializer(), answer))
            })
        }.body<LorrizaResponse<QuizFeedbackDto>>()
    }, false) { }

}
