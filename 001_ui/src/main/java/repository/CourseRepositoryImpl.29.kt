package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseQuizInfoDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every call is a POST to a learner(...) path carrying a learnerBody payload, and every response
 * is decoded as a LorrizaResponse envelope.
 */
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    // ---- Lesson actions ----------------------------------------------------

    /** Reports a capture of the given kind for a lesson. Best effort. */
    override suspend fun reportCaptureQuietly(lessonId: Int, kind: String) {
        // The body() call sits inside quietly, so a decoding failure gets the same best-effort
        // handling as a network failure. JsonElement accepts any data payload.
        quietly {
            client.post(learner("capture")) {
                setBody(learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("kind", JsonPrimitive(kind))
                })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }

    // ---- Quiz play ---------------------------------------------------------

    override fun quizInfo(lessonId: Int): Flow<DataState<CourseQuizInfoDto>> =
        executeSafeFlow(
            call = {
                client.post(learner("quiz/play/info")) {
                    // lessonId is sent as a JSON number, not a string.
                    setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) })
                }.body<LorrizaResponse<CourseQuizInfoDto>>()
            },
            onSuccess = { resp ->
                if (resp.isSuccess) DataState.Success(resp.requireData("Quiz not available"))
                else DataState.Error(Exception(resp.message))
            },
        )

}
