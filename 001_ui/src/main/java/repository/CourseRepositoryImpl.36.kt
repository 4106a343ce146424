package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.domain.model.Student
import data.domain.useCaseModel.BatchListItem
import data.localDb.dao.DataDao
import data.network.LorrizaResponse
import data.network.dto.StudentCourseListDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ui.batch.repository.BatchRepository
import utils.SharePref
import utils.User
import utils.batchScopeStaffId

@StabilityInferred(parameters = 0)
class CourseRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val batchRepository: BatchRepository,
    private val dataDao: DataDao,
) : CourseRepository {

    // ── Students ──

    override suspend fun studentCoursesOrNull(): StudentCourseListDto? = quietly {
        // Users who are not students get null without any network call.
        if (sharePref.getCurrentUser() !is User.StudentUser) return@quietly null
        // A response whose isSuccess is false also yields null.
        client.post("courses/student/list") {
            setBody(studentBody())
        }.body<LorrizaResponse<StudentCourseListDto>>().takeIf { it.isSuccess }?.data
    }

    /**
     * Cancellation is rethrown so the calling coroutine still stops; any other exception becomes
     * null, so callers cannot tell a failure from "no data".
     */
    private suspend fun <T> quietly(block: suspend () -> T?): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    override fun collectStudents(): Flow<List<Student>> =
        dataDao.collectAllStudents()

    override fun collectBatches(): Flow<List<BatchListItem>> {
        val staffUserId = sharePref.getCurrentUser().getBatchScopeStaffId()

        // A null staff id selects the unscoped batch list.
        return if (staffUserId != null) {
            batchRepository.collectBatchesListByStaffId(staffUserId)
        } else {
            batchRepository.collectBatchesList()
        }
    }

    // ── Request body JSON builders ──

    private fun bodySaveLesson(input: LessonInput) = body {
        val data = buildJsonObject {
            // When lessonId is null, the key is left out of the object entirely.
            input.lessonId?.let { put("lessonId", JsonPrimitive(it)) }
            put("sectionId", JsonPrimitive(input.sectionId))
            put("title", JsonPrimitive(input.title))
            put("type", JsonPrimitive(input.type))
            put("isPreview", JsonPrimitive(input.isPreview))
            putNullable("dripDays", input.dripDays)
            putNullable("passPct", input.passPct)
            putNullable("linkUrl", input.linkUrl)
            putNullable("textContent", input.textContent)
            putNullable("fileId", input.fileId)
            putNullable("fileName", input.fileName)
            putNullable("videoId", input.videoId)
        }
        put("data", data)
    }

    /**
     * Properties equal to their declared defaults are omitted from the encoded output.
     */
    private val quizJson = Json { encodeDefaults = false }

    private fun bodyUploadStart(courseId: Int, fileName: String, sizeBytes: Long, mimeType: String) =
        body {
            put("courseId", JsonPrimitive(courseId))
            put("fileName", JsonPrimitive(fileName))
            put("sizeBytes", JsonPrimitive(sizeBytes))
            put("mimeType", JsonPrimitive(mimeType))
        }

    private fun bodyUploadParts(videoId: Int, partNumbers: List<Int>) = body {
        put("videoId", JsonPrimitive(videoId))
        put("partNumbers", JsonArray(partNumbers.map { JsonPrimitive(it) }))
    }

    private fun bodyUploadComplete(videoId: Int, etags: Map<Int, String>) = body {
        put("videoId", JsonPrimitive(videoId))
        // Parts are sent in ascending part-number order, whatever the map's iteration order; for
        // example, {3:"c", 1:"a"} is sent as part 1, then part 3.
        put("parts", JsonArray(
            etags.entries
                .sortedBy { it.key }
                .map { (pn, etag) ->
                    buildJsonObject {
                        put("partNumber", JsonPrimitive(pn))
                        put("etag", JsonPrimitive(etag))
                    }
                }
        ))
    }

    private fun bodyUploadAbort(videoId: Int) = body {
        put("videoId", JsonPrimitive(videoId))
    }

}
