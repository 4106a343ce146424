/*
 * Ends a lecture by POSTing a JSON body to lecture/end and decoding the reply as a LorrizaResponse
 * wrapping EndLectureResponse.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun LectureRepositoryImpl.endLectureRequest(
    lectureId: Int,
    teacherId: Int,
): LorrizaResponse<EndLectureResponse> =
    client.post(
        urlString = "lecture/end",
    ) {
        setBody(
            buildJsonObject {
                // adminId and instituteCode are read from the repository receiver, so only
                // lectureId and teacherId come from the caller.
                put("adminId", adminId)
                put("instituteCode", instituteCode)
                put("lectureId", lectureId)
                put("teacherId", teacherId)
            },
        )
    }.body()
