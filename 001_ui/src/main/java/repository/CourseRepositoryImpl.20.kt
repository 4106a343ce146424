package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseInsightsDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

/**
 * The request path is relative, so it resolves against whatever default URL the injected client
 * was built with.
 */
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    /**
     * Posts the course id as a JSON body and turns the reply into a flow of
     * data states.
     */
    override fun insights(courseId: Int): Flow<DataState<CourseInsightsDto>> =
        executeSafeFlow<CourseInsightsDto>({
            // The id travels in the JSON body, not the path, and the reply is decoded as a
            // LorrizaResponse wrapper around the insights.
            client.post("courses/insights") { setBody(body { put("courseId", JsonPrimitive(courseId)) }) }
                .body<LorrizaResponse<CourseInsightsDto>>()
        }) { it }
}
