/*
 * Joins a lecture as a student by POSTing JSON to lecture/join, and decodes the reply into a
 * LorrizaResponse carrying LiveKitJoinResponse.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun LectureRepositoryImpl.joinLectureRequest(
    lectureId: Int,
    studentId: Int,
): LorrizaResponse<LiveKitJoinResponse> =
    client.post(
        urlString = "lecture/join",
    ) {
        setBody(
            buildJsonObject {
                // The body has the same shape as the end request, except that studentId replaces
                // teacherId.
                put("adminId", adminId)
                put("instituteCode", instituteCode)
                put("lectureId", lectureId)
                put("studentId", studentId)
            },
        )
    }.body()
