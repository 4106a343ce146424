package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseCertificateDto
import data.network.dto.StudentCourseListDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl internal constructor(
    private val client: HttpClient,
) : CourseRepository {

    override fun certificate(courseId: Int): Flow<DataState<CourseCertificateDto>> = executeSafeFlow({
        client.post(learner("certificate")) {
            // The course id goes into the learner body as a JSON number, not a string.
            setBody(learnerBody { put("courseId", JsonPrimitive(courseId)) })
        }.body<LorrizaResponse<CourseCertificateDto>>()
    }, false) { it }

    // Students have no team courses; failures and unsuccessful responses yield null.
    override suspend fun teamCoursesOrNull(): StudentCourseListDto? = quietly {
        // Checked before any request, so a student never sends the team-list call.
        if (getLearnerIsStudent()) return@quietly null
        val r: LorrizaResponse<StudentCourseListDto> = client.post("courses/team/list") { setBody(body()) }.body()
        // Data is returned only when the response reports success.
        if (r.isSuccess()) r.data else null
    }
}
