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
import kotlinx.serialization.json.buildJsonObject

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    /**
     * The trailing lambda maps the decoded LorrizaResponse to its data field, which becomes the
     * emitted result.
     */
    override fun saveCourse(input: CourseInput): Flow<DataState<CourseDetailDto>> =
        executeSafeFlow<LorrizaResponse<CourseDetailDto>, CourseDetailDto>(
            request = {
                client.post("courses/save") {
                    setBody(body {
                        // All course fields sit under a "data" key of the request body, not at its
                        // top level.
                        put("data", buildJsonObject {
                            // courseId is left out of the payload entirely when null, rather than
                            // sent as a JSON null.
                            input.courseId?.let { put("courseId", kotlinx.serialization.json.JsonPrimitive(it)) }
                            put("title", kotlinx.serialization.json.JsonPrimitive(input.title))
                            putNullable("subtitle", input.subtitle)
                            putNullable("description", input.description)
                            putNullable("coverFileId", input.coverFileId)
                            putNullable("language", input.language)
                            put("accessType", kotlinx.serialization.json.JsonPrimitive(input.accessType))
                            putNullable("validityDays", input.validityDays)
                            put("allowDesktop", kotlinx.serialization.json.JsonPrimitive(input.allowDesktop))
                            put("doubtsEnabled", kotlinx.serialization.json.JsonPrimitive(input.doubtsEnabled))
                            // An empty batchIds list is still sent, as an empty JSON array.
                            put("batchIds", kotlinx.serialization.json.JsonArray(input.batchIds.map { kotlinx.serialization.json.JsonPrimitive(it) }))
                        })
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
        ) { it.data }

}
