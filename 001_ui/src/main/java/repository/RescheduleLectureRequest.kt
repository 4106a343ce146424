/*
 * Sends a PUT that moves one lecture to a new scheduled time for a caller given by type and id,
 * and decodes the reply as a generic JSON response.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun rescheduleLectureRequest(
    impl: LectureRepositoryImpl,
    lectureId: Int,
    callerType: String,
    callerId: Int,
    newScheduledAt: Long,
): LorrizaResponse<JsonElement> =
    impl.client.put("lecture/reschedule") {
        // Admin and institute ids come from impl, and newScheduledAt goes out under the key
        // scheduledAt.
        setBody(JsonObject(mapOf(
            "adminId" to JsonPrimitive(impl.adminId),
            "instituteCode" to JsonPrimitive(impl.instituteCode),
            "lectureId" to JsonPrimitive(lectureId),
            "callerType" to JsonPrimitive(callerType),
            "callerId" to JsonPrimitive(callerId),
            "scheduledAt" to JsonPrimitive(newScheduledAt),
        )))
    }.body()
