package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {
    // Posts the video id and its part etags to finish the upload, then checks the server's reply.
        override suspend fun uploadComplete(
        videoId: Int,
        etags: Map<Int, String>,
    ) {
        val res: LorrizaResponse<JsonElement> = client
            .post("courses/video/upload/complete") {
                setBody(body {
                    put("videoId", videoId)
                    putJsonObject("etags") {
                        // JSON object keys must be strings, so part 1 becomes key "1"; an empty
                        // map sends an empty object.
                        etags.forEach { (part, etag) -> put(part.toString(), etag) }
                    }
                })
            }.body()
        if (!res.isSuccess) {
            throw IllegalStateException(res.message?:"Something went wrong")
        }
        // A reply flagged successful but with null data still throws, using the server message if
        // present.
        res.data ?: throw IllegalStateException(res.message?:"Something went wrong")
    }
}
