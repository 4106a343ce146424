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
import kotlinx.serialization.json.JsonPrimitive

// Quiz operations: submitting a quiz pass result and importing quiz questions,
// each sent to the server as a JSON body and returned as a safe flow of results.
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    // ── Quiz ──────────────────────────────────────────────────────────────────

    override fun setQuizPass(lessonId: Int, passPct: Int): Flow<DataState<CourseQuizDto>> =
        executeSafeFlow({
            client.post("courses/quiz/pass") {
                // Each Int is wrapped in JsonPrimitive so it is sent as a JSON number, and the key
                // strings are the field names sent to the server.
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    // passPct is sent exactly as passed, with no range check here.
                    put("passPct",  JsonPrimitive(passPct))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }) { it.data }

    override fun importQuestions(lessonId: Int, quizId: Int): Flow<DataState<CourseQuizDto>> =
        executeSafeFlow({
            // The response is decoded as LorrizaResponse, like setQuizPass, and only its data
            // reaches the flow.
            client.post("courses/quiz/import") {
                setBody(body {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("quizId",   JsonPrimitive(quizId))
                })
            }.body<LorrizaResponse<CourseQuizDto>>()
        }) { it.data }
}
