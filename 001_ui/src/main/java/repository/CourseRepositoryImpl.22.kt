package repository

import data.network.LorrizaResponse
import data.network.dto.CoursePartUrlDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put

class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    // Requests the upload URLs for the given parts of a video.
    override suspend fun uploadParts(videoId: Int, partNumbers: List<Int>): List<CoursePartUrlDto> {
        val payload = body {
            put("videoId", videoId)
            // Part numbers are sent as a JSON number array under "itemIds", keeping the caller's
            // order.
            put("itemIds", JsonArray(partNumbers.map(::JsonPrimitive)))
        }
        val response = client.post("courses/video/upload/parts") {
            setBody(payload)
        }.body<LorrizaResponse<List<CoursePartUrlDto>>>()
        // The thrown error carries the server message when one is present.
        if (!response.isSuccess) {
            throw IllegalStateException(response.message ?: "Something went wrong")
        }
        // A success response without data also throws, so callers never get null.
        return response.data ?: throw IllegalStateException(response.message ?: "Something went wrong")
    }
}
