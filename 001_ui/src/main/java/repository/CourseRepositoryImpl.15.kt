package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseQuizDto
import data.network.dto.CourseQuizSourceDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    /**
     * The whole list goes in one bulk request, not one request per question.
     */
    override fun addQuestions(
        lessonId: Int,
        inputs: List<QuizQuestionInput>,
    ): Flow<DataState<CourseQuizDto>> =
        suspend {
            val json = body {
                put("lessonId", JsonPrimitive(lessonId))
                // Questions keep the order of inputs, and an empty list still sends an empty array
                // instead of dropping the key.
                put("questions", JsonArray(inputs.map { questionJson(it) }))
            }
            client.post("courses/quiz/question/bulk") {
                setBody(json)
            }.body<LorrizaResponse<CourseQuizDto>>()
        }.executeSafeFlow { it }

    /**
     * This read uses POST with a request body, like addQuestions, rather than GET.
     */
    override fun quizSources(): Flow<DataState<List<CourseQuizSourceDto>>> =
        suspend {
            val json = body()
            client.post("courses/quiz/sources") {
                setBody(json)
            }.body<LorrizaResponse<List<CourseQuizSourceDto>>>()
        }.executeSafeFlow { it }
}
