/*
 * Posts a lecture-start request built from the repository's own identifiers plus the given
 * lecture, teacher and caller values, then decodes the reply as a join response.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun LectureRepositoryImpl.startLectureRequest(lectureId: Int, teacherId: Int, callerType: String, callerId: Int): LorrizaResponse<LiveKitJoinResponse>{

    val response  = client.post("lecture/start") {
        // Every value is sent as a JsonPrimitive inside one flat JSON object, so numbers stay
        // numeric and callerType stays a string.
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "lectureId" to JsonPrimitive(lectureId),
                    "teacherId" to JsonPrimitive(teacherId),
                    "callerType" to JsonPrimitive(callerType),
                    "callerId" to JsonPrimitive(callerId),
                )
            )
        )
    }
    // body() deserializes into the declared return type, so the reply must match
    // LorrizaResponse<LiveKitJoinResponse>.
    return response.body()
}
