package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.network.LorrizaResponse
import data.network.dto.CourseUploadStartDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.put

@StabilityInferred(parameters = 0)
/**
 * Implementation of [CourseRepository] using a Ktor client.
 */
class CourseRepositoryImpl : CourseRepository {

    private val client: HttpClient = KtorClient()

    override suspend fun uploadStart(
        courseId: Int,
        fileName: String,
        sizeBytes: Long,
        mimeType: String,
    ): CourseUploadStartDto {
        val response =
            client.post("courses/video/upload/start") {
                setBody(
                    body {
                        put("course_id", courseId)
                        // The file name is also sent as the title.
                        put("title", fileName)
                        put("file_name", fileName)
                        put("size", sizeBytes)
                        put("mime_type", mimeType)
                    },
                )
            }
        val tr = response.body<LorrizaResponse<CourseUploadStartDto>>()
        // A reported failure becomes an IllegalStateException with the server message, or a
        // generic text when none is sent.
        if (!tr.isSuccess) {
            throw IllegalStateException(tr.message ?: "Something went wrong")
        }
        // A success response without data also throws, so callers never receive a null DTO.
        return tr.data ?: throw IllegalStateException(tr.message ?: "Something went wrong")
    }
}
