package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CoursePlayDto
import data.network.dto.CourseQuizDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

// Holds the HTTP client and the two course requests, preview play and quiz,
// which build a JSON body and post it to the server.
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    override fun previewPlay(lessonId: Int, deviceKey: String, platform: String): Flow<DataState<CoursePlayDto>> = executeSafeFlow(
        api = {
            client.post("courses/preview/play") {
                // The reply is decoded into the LorrizaResponse envelope by body(), so a reply of
                // another shape fails during decoding inside api.
                setBody(
                    body {
                        // The key strings are fixed literals, so renaming a parameter leaves the
                        // request unchanged. The server reads these exact names.
                        put("lessonId", JsonPrimitive(lessonId))
                        put("deviceKey", JsonPrimitive(deviceKey))
                        put("platform", JsonPrimitive(platform))
                    }
                )
            }.body<LorrizaResponse<CoursePlayDto>>()
        },
        errorHandler = { }
    )

    override fun quiz(lessonId: Int): Flow<DataState<CourseQuizDto>> = executeSafeFlow(
        api = {
            client.post("courses/quiz/get") {
                setBody(body { put("lessonId", JsonPrimitive(lessonId)) })
            }.body<LorrizaResponse<CourseQuizDto>>()
        },
        errorHandler = { }
    )

}
