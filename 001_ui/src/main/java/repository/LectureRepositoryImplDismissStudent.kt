package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Sends this repository's adminId and instituteCode with the ids. The decoded LorrizaResponse is
 * returned without checking isSuccess, so callers must inspect it.
 */
private suspend fun LectureRepositoryImpl.dismissStudentRequest(
    lectureId: Int,
    teacherId: Int,
    studentId: Int
): LorrizaResponse<JsonElement> {
    return client.post("lecture/dismiss-student") {
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "lectureId" to JsonPrimitive(lectureId),
                    "teacherId" to JsonPrimitive(teacherId),
                    "studentId" to JsonPrimitive(studentId)
                )
            )
        )
    }.body()
}
