/*
 * Posts a student's leave request to lecture/leave and keeps the reply as raw JSON, which
 * leaveLectureMapper turns into true whatever it holds.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun LectureRepositoryImpl.leaveLecture(
    lectureId: Int,
    studentId: Int
): LorrizaResponse<JsonElement> =
    client.post("lecture/leave") {
        // Same adminId and instituteCode pairing as the join request, but studentId replaces the
        // caller fields.
        setBody(JsonObject(mapOf(
            "adminId" to JsonPrimitive(adminId), "instituteCode" to JsonPrimitive(instituteCode),
            "lectureId" to JsonPrimitive(lectureId), "studentId" to JsonPrimitive(studentId)
        )))
    }.body()
