package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.StudentCourseListDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.put

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    /**
     * POST courses/video/upload/abort for [videoId].
     *
     * Best-effort: any failure, including a bad or empty response, is swallowed.
     */
    override suspend fun uploadAbort(videoId: Int) {
        // runCatching catches every Throwable, cancellation included, so this function never
        // throws to its caller.
        runCatching {
            // Decoding the body makes a malformed reply throw inside runCatching, where it is
            // dropped like any other failure.
            client.post("courses/video/upload/abort") {
                setBody(body {
                    put("video_id", videoId)
                })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }

    /**
     * POST learner "list", decoded into [StudentCourseListDto].
     */
    override fun studentCourses(): Flow<DataState<StudentCourseListDto>> = suspend {
        client.post(learner("list")) {
            setBody(learnerBody())
        }.body<LorrizaResponse<StudentCourseListDto>>()
    }.executeSafeFlow { response ->
        response.data
    }

}
