package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseQuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    /**
     * Both ids are sent as JSON numbers. The trailing { it } hands the decoded LorrizaResponse on
     * unchanged.
     */
    override fun deleteQuestion(lessonId: Int, questionId: Int): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        {
            client.post("courses/quiz/question/delete") {
                setBody(
                    body {
                        put("lessonId", JsonPrimitive(lessonId))
                        put("questionId", JsonPrimitive(questionId))
                    }
                )
            }.body<LorrizaResponse<CourseQuizDto>>()
        }
    ) { it }

    override fun reorderQuestions(
        lessonId: Int,
        questionIds: List<Int>
    ): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        {
            client.post("courses/quiz/question/reorder") {
                setBody(
                    body {
                        put("lessonId", JsonPrimitive(lessonId))
                        // The array keeps the order of questionIds, so the list's order is what
                        // gets sent. An empty list sends an empty array.
                        put("questionIds", JsonArray(questionIds.map { JsonPrimitive(it) }))
                    }
                )
            }.body<LorrizaResponse<CourseQuizDto>>()
        }
    ) { it }

}
