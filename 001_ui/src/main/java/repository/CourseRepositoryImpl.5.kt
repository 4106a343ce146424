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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    // ── Status / Delete ───────────────────────────────────────────────────────

    override fun setStatus(courseId: Int, status: String): Flow<DataState<CourseDetailDto>> = executeSafeFlow({
        val resp = client.post("courses/status") {
            setBody(body {
                // JsonPrimitive of an Int sends courseId as a JSON number, not a quoted string.
                put("courseId", JsonPrimitive(courseId))
                // The status string is sent as given; this method does not check it against any
                // allowed set.
                put("status", JsonPrimitive(status))
            })
        }
        resp.body<LorrizaResponse<CourseDetailDto>>()
    }) { }

    override fun deleteCourse(courseId: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        val resp = client.post("courses/delete") {
            setBody(body {
                put("courseId", JsonPrimitive(courseId))
            })
        }
        // JsonElement accepts any JSON value, so the delete response decodes whatever payload
        // shape comes back.
        resp.body<LorrizaResponse<JsonElement>>()
    }) { }

}
