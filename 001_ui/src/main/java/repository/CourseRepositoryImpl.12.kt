package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseCaptureDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * This file shows one part of the class CourseRepositoryImpl, which holds the
 * repository calls that reset student devices and fetch course captures over HTTP.
 * Members used here but declared in other parts of the class:
 *   private fun body(extra: (JsonObjectBuilder) -> Unit): JsonObject
 */
class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    /**
     * The student id goes in the POST body alongside whatever body() builds, not in the path. The
     * reply's data stays a raw JsonElement, so its shape is not checked here.
     */
    override fun resetDevices(studentId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            request = {
                val payload = body { put("studentId", JsonPrimitive(studentId)) }
                client.post("courses/devices/reset") { setBody(payload) }
                    .body<LorrizaResponse<JsonElement>>()
            },
            errorHandler = { },
        )

    /**
     * The reply must decode as a list of CourseCaptureDto, or the request block throws.
     */
    override fun captures(courseId: Int?): Flow<DataState<List<CourseCaptureDto>>> =
        executeSafeFlow(
            request = {
                // courseId is only sent when one is given
                val payload = body {
                    // With let, a null courseId leaves the key out entirely rather than sending a
                    // JSON null.
                    courseId?.let { put("courseId", JsonPrimitive(it)) }
                }
                client.post("courses/captures") { setBody(payload) }
                    .body<LorrizaResponse<List<CourseCaptureDto>>>()
            },
            errorHandler = { },
        )
}
