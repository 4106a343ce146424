/*
 * Asks the server for lectures, passing the newest locally stored modification time for this
 * admin, and decodes the reply as a list of lecture DTOs.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun LectureRepositoryImpl.syncLecturesRequest(): LorrizaResponse<List<OnlineLectureDto>>{
    val dao = dao
    // With no stored lectures the query yields null, so 0 is sent instead.
    val lastModified = dao.getMaxLectureLastModified(adminId) ?: 0L
    val response = client.post("lecture/list") {
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "lastModified" to JsonPrimitive(lastModified),
                )
            )
        )
    }
    return response.body()
}
