package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseEnrollResultDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Implementation of [CourseRepository] using Ktor.
 */
class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {

    // A. Enrollment Operations
    override fun enroll(
        courseId: Int,
        studentIds: List<Int>,
        validityDays: Int?
    ): Flow<DataState<CourseEnrollResultDto>> = executeSafeFlow(
        block = {
            val payload = body {
                put("courseId", JsonPrimitive(courseId))
                // Each student id is sent as a JSON number, in list order; an empty list still
                // sends an empty array.
                put("studentIds", JsonArray(studentIds.map { JsonPrimitive(it) }))
                putNullable("validityDays", validityDays)
            }
            client.post("courses/enroll") {
                setBody(payload)
            }.body<LorrizaResponse<CourseEnrollResultDto>>()
        },
        errorHandler = {
            if (this.message == null) this.message = "Something Went Wrong"
            when (this.status) {
                // Status-specific messages are applied after the null fallback, so for 403 and 404
                // they replace any message already set, not only the generic default.
                HttpStatusCode.Forbidden -> this.message = "Unauthorized Action! Please contact support."
                HttpStatusCode.NotFound -> this.message = "Enrollment record not found for this course."
                else -> {}
            }
            Unit
        }
    )

    override fun revoke(enrollmentId: Int): Flow<DataState<JsonElement>> = executeSafeFlow(
        block = {
            val payload = body { put("enrollmentId", JsonPrimitive(enrollmentId)) }
            client.post("courses/enrollment/revoke") {
                setBody(payload)
            }.body<LorrizaResponse<JsonElement>>()
        },
        errorHandler = {
            if (this.message == null) this.message = "Something Went Wrong"
            when (this.status) {
                // Only 403 is remapped here; any other status, 404 included, keeps the existing
                // message or the generic fallback.
                HttpStatusCode.Forbidden -> this.message = "Unauthorized Action! Please contact support."
                else -> {}
            }
            Unit
        }
    )

}
