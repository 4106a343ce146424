/*
 * Posts a raise-hand request for one student in one lecture and decodes the reply as a generic
 * JSON response. The caller passes only the lecture and student details.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun raiseHandRequest(
    impl: LectureRepositoryImpl,
    lectureId: Int,
    studentId: Int,
    studentName: String,
): LorrizaResponse<JsonElement> =
    impl.client.post("lecture/raise-hand") {
        // The admin and institute values are read from impl on each call, and every key is sent
        // exactly as written.
        setBody(JsonObject(mapOf(
            "adminId" to JsonPrimitive(impl.adminId),
            "instituteCode" to JsonPrimitive(impl.instituteCode),
            "lectureId" to JsonPrimitive(lectureId),
            "studentId" to JsonPrimitive(studentId),
            "studentName" to JsonPrimitive(studentName),
        )))
    }.body()
