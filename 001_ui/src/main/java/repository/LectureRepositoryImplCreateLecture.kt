/*
 * After a lecture is created, fetches lectures changed since the newest stored lastModified for
 * this admin and upserts them locally. The create response is then returned unchanged, so sync
 * never alters the create result.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.coroutines.cancellation.CancellationException

private suspend fun LectureRepositoryImpl.createLectureSync(
    response: CreateLectureResponse
): CreateLectureResponse {
    // With no stored lectures for this admin the max is null, so lastModified 0 is sent.
    val lastSync = dao.getMaxLectureLastModified(adminId) ?: 0L

    try {
        val syncResponse = client.post("lecture/list") {
            setBody(
                JsonObject(
                    mapOf(
                        "adminId" to JsonPrimitive(adminId),
                        "instituteCode" to JsonPrimitive(instituteCode),
                        "lastModified" to JsonPrimitive(lastSync)
                    )
                )
            )
        }.body<LorrizaResponse<List<OnlineLectureDto>>>()

        if (syncResponse.isSuccess) {
            // Upsert merges fetched rows into existing ones, so repeated syncs do not duplicate
            // lectures.
            dao.upsertLectures(syncResponse.data!!.map { it.toEntity() })
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being swallowed by the generic
        // catch below.
        throw e
    } catch (_: Exception) {
        // Sync failure must not override the create result.
    }

    return response
}
