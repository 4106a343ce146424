package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseDetailDto
import data.network.dto.CourseVideoStatusDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

// Lesson deletion and video status requests, which post a JSON body and wrap the response in a flow.
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {
    /**
     * The second lambda unwraps the LorrizaResponse, so collectors get only its data field, here the
     * course detail sent back after deletion.
     */
    override fun deleteLesson(lessonId: Int): Flow<DataState<CourseDetailDto>> = executeSafeFlow({
        client.post("courses/lesson/delete") {
            setBody(body {
                put("lessonId", JsonPrimitive(lessonId))
            })
        }.body<LorrizaResponse<CourseDetailDto>>()
    }) { response -> response.data }

    override fun videoStatus(videoIds: List<Int>): Flow<DataState<List<CourseVideoStatusDto>>> = executeSafeFlow({
        client.post("courses/video/status") {
            setBody(body {
                // Each id becomes a JSON number in one array, so an empty list still posts an
                // empty array and does not skip the request.
                put("videoIds", JsonArray(videoIds.map(::JsonPrimitive)))
            })
        }.body<LorrizaResponse<List<CourseVideoStatusDto>>>()
    }) { response -> response.data }

}
