package repository

import data.localDb.dao.DataDao
import data.network.LorrizaResponse
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ui.batch.repository.BatchRepository
import utils.SharePref
import utils.User
import utils.staffData

class CourseRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    localDatabase: LocalDatabase,
    private val batchRepository: BatchRepository
) : CourseRepository {

    private val dataDao = localDatabase.dataDao()

    private val quizJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
        explicitNulls = false
    }

    /** Admin/staff body — always adminId + instituteCode (+ staffId). */
    private fun body(extra: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        // The !! throws a NullPointerException when adminId or instituteCode is unset, so these
        // bodies can only be built once both are stored.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        // staffId is sent only when the current user yields staff data; otherwise the key is
        // absent rather than null.
        getStaffData(sharePref.getCurrentUser())?.staffId?.let { put("staffId", JsonPrimitive(it)) }
        // extra runs last, so a key it puts replaces the default of the same name.
        extra()
    }

    /**
     * Learner routes depend on the signed-in role: students use
     * `courses/student/…`, everyone else `courses/team/…`.
     */
    private val learnerIsStudent: Boolean
        get() = sharePref.getCurrentUser() is User.StudentUser

    private fun learner(path: String): String =
        if (learnerIsStudent) "courses/student/$path" else "courses/team/$path"

    /**
     * Students send the student request shape (studentKey identity plus
     * adminId); everyone else sends the admin/staff shape above.
     */
    private fun learnerBody(extra: JsonObjectBuilder.() -> Unit = {}) =
        if (learnerIsStudent) studentBody(extra) else body(extra)

    private fun studentBody(extra: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        // The cast throws unless the current user is a StudentUser; callers reach this through
        // learnerBody only after learnerIsStudent is true.
        val profile = (sharePref.getCurrentUser() as User.StudentUser).profile
        put("adminId", JsonPrimitive(profile.adminId))
        put("instituteCode", JsonPrimitive(profile.instituteCode))
        put("studentId", JsonPrimitive(profile.studentId))
        put("studentKey", JsonPrimitive(profile.password))
        extra()
    }

    /** POST and decode the API envelope. */
    private suspend inline fun <reified T> postFor(path: String, payload: JsonObject): LorrizaResponse<T> =
        client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()

    /** POST and unwrap the API envelope, surfacing its message on failure. */
    private suspend inline fun <reified T> postOrThrow(path: String, payload: JsonObject): T {
        val envelope = client.post(path) { setBody(payload) }.body<LorrizaResponse<T>>()
        // A failed envelope and a successful one with null data both throw, so callers get either
        // non-null data or an exception.
        if (!envelope.isSuccess()) throw IllegalStateException(envelope.message ?: "Something went wrong")
        return envelope.data ?: throw IllegalStateException(envelope.message ?: "Something went wrong")
    }

    /** Puts [value] under [key], or JSON null when [value] is null. */
    private fun JsonObjectBuilder.putNullable(key: String, value: String?): JsonElement? =
        put(key, value?.let { JsonPrimitive(it) } ?: JsonNull)

    private fun JsonObjectBuilder.putNullable(key: String, value: Int?): JsonElement? =
        put(key, value?.let { JsonPrimitive(it) } ?: JsonNull)

}
