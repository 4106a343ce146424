/*
 * Sends the owner's student-list jobs to the server's studentList endpoints through a shared Ktor
 * client. Each POST is wrapped in executeSafeFlow, so callers get a Flow of DataState holding the
 * decoded LorrizaResponse. Every call reads adminId and instituteCode from SharePref at request
 * time, and the !! throws if either is null. The JSON calls build their body through ownerBody,
 * while upload sends the same two values as multipart fields.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref

/**
 * Owner-facing Student List Help calls: upload, list, result, imported and cancel.
 */
class StudentListHelpRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : StudentListHelpRepository {

    // Every owner request body carries the admin id and institute code.
    private fun ownerBody(extra: JsonObjectBuilder.() -> Unit = {}) =
        buildJsonObject {
            put("adminId", JsonPrimitive(sharePref.adminId!!))
            put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
            // Runs after adminId and instituteCode are put, so per-call fields such as id come
            // after them in the object. A lambda that puts either key again replaces its value.
            extra()
        }

    override fun upload(
        files: List<StudentListFile>,
        note: String,
        onProgress: (Float) -> Unit
    ): Flow<DataState<StudentListJobDto>> = executeSafeFlow({
        client.post("studentList/upload") {
            // File uploads can take long; allow a longer request and socket timeout.
            timeout {
                // Allows 10 minutes (600,000 ms) for the whole request and 2 minutes (120,000 ms)
                // of socket inactivity.
                requestTimeoutMillis = 10 * 60_000L
                socketTimeoutMillis = 2 * 60_000L
            }
            contentType(ContentType.MultiPart.FormData)
            setBody(MultiPartFormDataContent(formData {
                append("adminId", sharePref.adminId!!)
                append("instituteCode", sharePref.instituteCode!!)
                append("consent", "true")
                // A blank note is left out entirely; otherwise it is sent trimmed.
                if (note.isNotBlank()) append("note", note.trim())
                // Every file goes under the same part name, files. Double quotes are stripped from
                // the name so it cannot close the quoted filename early, e.g. a"b.pdf is sent as
                // ab.pdf.
                files.forEach { f ->
                    append("files", f.bytes, Headers.build {
                        append(HttpHeaders.ContentType, f.mimeType)
                        append(
                            HttpHeaders.ContentDisposition,
                            "filename=\"${f.name.replace("\"", "")}\""
                        )
                    })
                }
            }))
            // Progress is reported only when the total size is known and positive, which avoids
            // dividing by zero. For example, 512 of 2048 bytes gives 0.25, clamped to the range
            // 0..1.
            onUpload { sent, total ->
                if (total != null && total > 0) {
                    onProgress((sent.toFloat() / total).coerceIn(0f, 1f))
                }
            }
        }.body<LorrizaResponse<StudentListJobDto>>()
    }, true) { it }

    override fun list(): Flow<DataState<List<StudentListJobDto>>> = executeSafeFlow({
        client.post("studentList/list") { setBody(ownerBody()) }
            .body<LorrizaResponse<List<StudentListJobDto>>>()
    }, true) { it }

    override fun result(id: Int): Flow<DataState<StudentListResultDto>> = executeSafeFlow({
        // The body is adminId, instituteCode and id.
        client.post("studentList/result") { setBody(ownerBody { put("id", JsonPrimitive(id)) }) }
            .body<LorrizaResponse<StudentListResultDto>>()
    }, true) { it }

    override fun imported(id: Int, count: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        client.post("studentList/imported") {
            // Sends the job id together with count alongside the owner fields. The reply is kept
            // as a raw JsonElement rather than a typed DTO.
            setBody(ownerBody {
                put("id", JsonPrimitive(id))
                put("count", JsonPrimitive(count))
            })
        }.body<LorrizaResponse<JsonElement>>()
    }, true) { it }

    override fun cancel(id: Int): Flow<DataState<JsonElement>> = executeSafeFlow({
        client.post("studentList/cancel") { setBody(ownerBody { put("id", JsonPrimitive(id)) }) }
            .body<LorrizaResponse<JsonElement>>()
    }, true) { it }
}
