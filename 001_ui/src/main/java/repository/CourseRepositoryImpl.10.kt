package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseStudentsDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    /**
     * The request sits in a suspend lambda, so nothing is sent until executeSafeFlow invokes it;
     * the identity mapper passes the decoded response through unchanged.
     */
    override fun retryVideo(videoId: Int): Flow<DataState<JsonElement>> = suspend {
        client.post("courses/video/retry") { setBody(body { put("videoId", JsonPrimitive(videoId)) }) }
            .body<LorrizaResponse<JsonElement>>()
    }.executeSafeFlow { it }

    override fun students(courseId: Int): Flow<DataState<CourseStudentsDto>> = suspend {
        // The id goes in the POST body, not the URL.
        client.post("courses/students") { setBody(body { put("courseId", JsonPrimitive(courseId)) }) }
            .body<LorrizaResponse<CourseStudentsDto>>()
    }.executeSafeFlow { it }

}
