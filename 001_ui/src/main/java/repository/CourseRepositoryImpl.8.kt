package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.CourseDetailDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    /**
     * Same request as saveLessonOrThrow, but wrapped in a Flow of DataState.
     */
    override fun saveLesson(input: LessonInput): Flow<DataState<CourseDetailDto>> =
        executeSafeFlow(
            apiCall = {
                val form = lessonPayload(input)
                client.post("courses/lesson/save") { setBody(form) }
                    .body<LorrizaResponse<CourseDetailDto>>()
            },
            apiCollector = { if (it.isSuccess) it.data else error(it.message ?: "Something went wrong") }
        )

    override suspend fun saveLessonOrThrow(input: LessonInput): CourseDetailDto {
        val form = lessonPayload(input)
        val response = client.post("courses/lesson/save") { setBody(form) }
            .body<LorrizaResponse<CourseDetailDto>>()
        // A failed response throws IllegalStateException with the server message, or a generic
        // text when none is sent.
        if (!response.isSuccess) error(response.message ?: "Something went wrong")
        // A successful response with null data still throws, so callers never receive null.
        return response.data ?: error(response.message ?: "Something went wrong")
    }

}
