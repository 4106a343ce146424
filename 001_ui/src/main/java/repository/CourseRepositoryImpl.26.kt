package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseLessonFileDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readRawBytes
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.put

/**
 * Holds no state besides the shared client, which it never closes.
 */
class CourseRepositoryImpl(
    private val client: HttpClient
) : CourseRepository {

    /** Raw bytes of a file URL, or null on failure or when empty. */
    override suspend fun fileBytes(url: String): ByteArray? =
        runCatching {
            // Any exception from the request or the read is swallowed by runCatching and becomes
            // null.
            val response: HttpResponse = client.get(url)
            // An empty body is also turned into null, so callers see the same null for failure and
            // empty file.
            response.readRawBytes()
        }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** POSTs the learner body with the lesson id to the learner "file" endpoint. */
    override fun lessonFile(lessonId: Int): Flow<DataState<CourseLessonFileDto>> =
        executeSafeFlow(
            request = {
                val path = learner("file")
                val payload = learnerBody { put("lessonId", lessonId) }
                client.post(path) { setBody(payload) }.body<LorrizaResponse<CourseLessonFileDto>>()
            },
            mapper = { it }
        )

}
