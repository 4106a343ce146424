/*
 * Builds a view-student POST on the repository's shared client, combining its adminId and
 * instituteCode with the caller's lecture, teacher and student ids.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Posts the ids as one JSON object and decodes the reply as LorrizaResponse; decode failures
 * propagate to the caller.
 */
suspend fun LectureRepositoryImpl.viewStudentRequest(
    lectureId: Int,
    teacherId: Int,
    studentId: Int
): LorrizaResponse<JsonElement>{
    // body() takes its type from the declared return type, so the JSON reply is decoded into
    // LorrizaResponse<JsonElement>.
    return client.request("lecture/view-student"){
        method = HttpMethod.Post
        // Each id is wrapped in a JsonPrimitive so the map can form a JsonObject.
        setBody(JsonObject(mapOf(
            "adminId" to JsonPrimitive(adminId),
            "instituteCode" to JsonPrimitive(instituteCode),
            "lectureId" to JsonPrimitive(lectureId),
            "teacherId" to JsonPrimitive(teacherId),
            "studentId" to JsonPrimitive(studentId)
        )))
        method = HttpMethod.Post
    }.body()

}
