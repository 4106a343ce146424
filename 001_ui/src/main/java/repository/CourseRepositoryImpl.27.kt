package repository

import data.network.LorrizaResponse
import data.network.dto.CourseBeatDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {
    //  Learner session
    override suspend fun beatOrNull(sessionId: String): Boolean? = quietly {
        val r = client.post(learner("beat")) {
            setBody(learnerBody { put("sessionId", JsonPrimitive(sessionId)) })
        }.body<LorrizaResponse<CourseBeatDto>>()
        // An unsuccessful response and a missing data payload both return null, so callers cannot
        // tell them apart.
        if (r.isSuccess) r.data?.active else null
    }

    override suspend fun stopQuietly(sessionId: String) {
        quietly {
            // The reply is decoded as a raw JsonElement and then discarded; the caller gets
            // nothing back.
            client.post(learner("stop")) {
                setBody(learnerBody { put("sessionId", JsonPrimitive(sessionId)) })
            }.body<LorrizaResponse<JsonElement>>()
        }
    }
}
