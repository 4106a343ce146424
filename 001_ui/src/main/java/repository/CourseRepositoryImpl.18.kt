package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseQuizResultDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

@StabilityInferred(parameters = 0)
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    /**
     * The lesson id goes in the POST body as a JSON number, not in the path, and only the
     * response's data list is emitted.
     */
    override fun quizResults(lessonId: Int): Flow<DataState<List<CourseQuizResultDto>>> =
        executeSafeFlow({ client.post("courses/quiz/results") { setBody(body { put("lessonId", JsonPrimitive(lessonId)) }) }.body<LorrizaResponse<List<CourseQuizResultDto>>>() }) { response -> response.data }

    override fun courseDoubts(
        courseId: Int,
        onlyOpen: Boolean,
    ): Flow<DataState<List<CourseDoubtDto>>> = executeSafeFlow({
        client.post("courses/doubts") {
            setBody(body {
                put("courseId", JsonPrimitive(courseId))
                // With onlyOpen false the filter is "all", so open and closed doubts both come
                // back; there is no closed-only choice.
                put("filter", JsonPrimitive(if (onlyOpen) "open" else "all"))
            })
        }.body<LorrizaResponse<List<CourseDoubtDto>>>()
    }) { response -> response.data }

}
