package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseDetailDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

/**
 * HTTP-backed course metadata access.
 */
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {


    /**
     * Posts the id to "courses/get" and emits only the response envelope's data field, wrapped in
     * DataState by executeSafeFlow.
     */
    override fun course(courseId: Int): Flow<DataState<CourseDetailDto>> = executeSafeFlow(
        request = {
            val payload = body { put("courseId", JsonPrimitive(courseId)) }
            client.post("courses/get") {
                // Payload carries courseId as a JSON number under "courseId".
                setBody(payload)
            }.body<LorrizaResponse<CourseDetailDto>>()
        },
        transform = { it.data },
    )
}
