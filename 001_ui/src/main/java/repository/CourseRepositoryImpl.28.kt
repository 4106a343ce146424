package repository

import data.network.LorrizaResponse
import data.network.dto.CourseProgressItemDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    // Posts learner progress items and reports whether the server accepted them;
    // any failure swallowed by quietly yields false.
    override suspend fun saveProgressQuietly(items: List<CourseProgressItemDto>): Boolean =
        quietly {
            val path = learner("progress")
            val body = learnerBody {
                // An empty list is still posted, as an empty items array.
                put("items", JsonArray(items.map { item ->
                    buildJsonObject {
                        put("lessonId", JsonPrimitive(item.lessonId))
                        put("positionSec", JsonPrimitive(item.positionSec))
                        // This sends the watched delta, not a running total.
                        put("watchedDeltaSec", JsonPrimitive(item.watchedDeltaSec))
                        put("completed", JsonPrimitive(item.completed))
                    }
                }))
            }
            val resp = client.post(path) { setBody(body) }
                .body<LorrizaResponse<JsonElement>>()
            // Acceptance is read from the decoded response envelope, so a reply that cannot be
            // decoded as LorrizaResponse throws and falls through to false.
            resp.isSuccess()
        } ?: false

}
