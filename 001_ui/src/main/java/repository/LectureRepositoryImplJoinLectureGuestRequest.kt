/*
 * Posts a guest's join request for a lecture to lecture/join and decodes the reply as
 * LorrizaResponse<LiveKitJoinResponse>, whose payload joinLectureGuestMapper passes on unchanged.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun LectureRepositoryImpl.joinLectureGuest(
    lectureId: Int,
    callerType: String,
    callerId: Int
): LorrizaResponse<LiveKitJoinResponse> =
    client.post("lecture/join") {
        // The repository's adminId and instituteCode are sent on every call alongside the per-call
        // lecture and caller fields; callerType goes out as given, unchecked.
        setBody(JsonObject(mapOf(
            "adminId" to JsonPrimitive(adminId), "instituteCode" to JsonPrimitive(instituteCode),
            "lectureId" to JsonPrimitive(lectureId), "callerType" to JsonPrimitive(callerType),
            "callerId" to JsonPrimitive(callerId)
        )))
    }.body()
