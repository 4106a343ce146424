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

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    override fun saveSection(courseId: Int, sectionId: Int?, title: String): Flow<DataState<CourseDetailDto>> {
        return executeSafeFlow(
            apiCall = {
                client.post("courses/section/save") {
                    setBody(body {
                        // Each value is wrapped in JsonPrimitive, so ids go out as JSON numbers
                        // and the title as a JSON string.
                        put("courseId", JsonPrimitive(courseId))
                        // A null sectionId leaves the key out of the request body entirely, rather
                        // than sending a JSON null.
                        if (sectionId != null) put("sectionId", JsonPrimitive(sectionId))
                        put("title", JsonPrimitive(title))
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
            onSuccess = { Logger.info("Course section saved successfully") }
        )
    }

    /**
     * The delete response is decoded as a CourseDetailDto, the same type save returns.
     */
    override fun deleteSection(sectionId: Int): Flow<DataState<CourseDetailDto>> {
        return executeSafeFlow(
            apiCall = {
                client.post("courses/section/delete") {
                    setBody(body {
                        put("sectionId", JsonPrimitive(sectionId))
                    })
                }.body<LorrizaResponse<CourseDetailDto>>()
            },
            onSuccess = { Logger.info("Course section deleted successfully") }
        )
    }

}
