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
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    /* ───────── Sections ───────── */

    // Sends the new order of a course's sections and of the lessons inside each section.
    override fun reorder(courseId: Int, plan: List<Pair<Int, List<Int>>>): Flow<DataState<CourseDetailDto>> = suspend {
        val body = body {
            put("courseId", JsonPrimitive(courseId))
            // The order of plan is the new section order, and each inner list is that section's
            // lesson order. JsonArray keeps list order, so sorting or de-duplicating here would
            // change what gets saved.
            put("sections", JsonArray(plan.map { (secId, orderedLessonIds) ->
                buildJsonObject {
                    put("sectionId", JsonPrimitive(secId))
                    put("lessonIds", JsonArray(orderedLessonIds.map { JsonPrimitive(it) }))
                }
            }))
        }
        client.post("courses/reorder") { setBody(body) }
            .body<LorrizaResponse<CourseDetailDto>>()
    }.executeSafeFlow(
        errorHandler = { },
    )

    /* ────────── Lessons ────────── */

    private fun lessonPayload(input: LessonInput) = body {
        put("title", JsonPrimitive(input.title))
        // Null optional fields are left out of the object instead of being sent as JSON null.
        input.explanation?.let { put("explanation", JsonPrimitive(it)) }
        // The enum constant's name is sent, so renaming a constant changes the value on the wire.
        put("videoSource", JsonPrimitive(input.videoSource.name))
        input.externalVideoId?.let { put("externalVideoId", JsonPrimitive(it)) }
        input.externalVideoUrl?.let { put("externalVideoUrl", JsonPrimitive(it)) }
        put(
            key = "paywalled",
            element = JsonPrimitive(input.paywalled)
        )
        input.order?.let { put("order", JsonPrimitive(it)) }
    }

}
