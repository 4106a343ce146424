package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseQuizDto
import data.network.dto.QuizQuestionDataDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class CourseRepositoryImpl internal constructor(
    private val client: HttpClient
) : CourseRepository {

    private val quizJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private fun questionJson(q: QuizQuestionInput): JsonObject = buildJsonObject {
        // A null questionId leaves the key out entirely, unlike explanation below, which is always
        // present even when null.
        q.questionId?.let { put("questionId", JsonPrimitive(it)) }
        put("type", JsonPrimitive(q.type))
        put("question", JsonPrimitive(q.question))
        // Encoding through quizJson with encodeDefaults means fields of data still at their
        // default values are still written.
        put("data", quizJson.encodeToJsonElement(QuizQuestionDataDto.serializer(), q.data))
        // A missing explanation is sent as JSON null
        put("explanation", JsonPrimitive(q.explanation))
    }

    /**
     * The request wraps the question: lessonId at top level, the question object under "data".
     */
    override fun saveQuestion(lessonId: Int, input: QuizQuestionInput): Flow<DataState<CourseQuizDto>> =
        suspend {
            client.post("courses/quiz/question/save") {
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("data", questionJson(input))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }.executeSafeFlow { it }
}
