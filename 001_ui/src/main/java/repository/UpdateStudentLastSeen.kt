/*
 * Posts a student's last-seen timestamp to the other/updateStudentLastSeen endpoint, tagged with
 * the stored admin ID and institute code, and returns the server's parsed reply.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Both adminId and instituteCode in sharePref must be set before calling; a null in either throws
 * NullPointerException before any request is sent.
 */
suspend fun updateStudentLastSeen(
    impl: NetworkRepositoryImpl,
    studentId: Int,
    lastSeen: Long
): LorrizaResponse<Boolean> {
    val response = impl.client.post {
        url("other/updateStudentLastSeen")
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(impl.sharePref.adminId!!),
                    "instituteCode" to JsonPrimitive(impl.sharePref.instituteCode!!),
                    "studentId" to JsonPrimitive(studentId),
                    "lastSeen" to JsonPrimitive(lastSeen)
                )
            )
        )
    }
    // The response body must deserialize as LorrizaResponse<Boolean>, or this call throws.
    return response.body()
}
