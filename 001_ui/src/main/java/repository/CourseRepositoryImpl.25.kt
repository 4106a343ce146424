package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CoursePlayDto
import data.network.dto.StudentCourseDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

// Sends the student course and play requests to the learner endpoints and returns their results as flows.
class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    // ── Learner course player ─────────────────────────────────────────────

    override fun studentCourse(courseId: Int): Flow<DataState<StudentCourseDto>> =
        suspend {
            client.post(learner("course")) {
                // JsonPrimitive(Int) sends courseId as a JSON number.
                setBody(learnerBody { put("courseId", JsonPrimitive(courseId)) })
            }.body<LorrizaResponse<StudentCourseDto>>()
        }.executeSafeFlow { it }

    override fun play(
        lessonId: Int, deviceKey: String, deviceLabel: String,
        platform: String, tampered: Boolean,
    ): Flow<DataState<CoursePlayDto>> =
        suspend {
            client.post(learner("play")) {
                // Every play request carries the device key, label and platform along with the
                // lesson id, so each play call identifies the device it came from.
                setBody(learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    put("deviceKey", JsonPrimitive(deviceKey))
                    put("deviceLabel", JsonPrimitive(deviceLabel))
                    put("platform", JsonPrimitive(platform))
                    // JsonPrimitive(Boolean) writes a JSON true or false, not a string, so the
                    // flag keeps its boolean type in the body.
                    put("tampered", JsonPrimitive(tampered))
                })
            }.body<LorrizaResponse<CoursePlayDto>>()
        }.executeSafeFlow { it }

}
