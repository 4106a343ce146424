package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizDto
import data.network.dto.QuizQuestionDataDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import utils.User
import utils.staffData

class QuizRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : QuizRepository {

    private val json = Json { ignoreUnknownKeys = true }

    /** adminId + instituteCode (+ staffId while signed in as a staff user). */
    private fun body(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject = buildJsonObject {
        // Both !! calls throw if adminId or instituteCode has not been stored yet.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))

        getStaffData(sharePref.currentUser)?.staffId?.let { put("staffId", JsonPrimitive(it)) }
        // Route fields are added last, so one that reuses a key above replaces the shared value.
        extra()
    }

    /**
     * adminId + instituteCode + studentId + studentKey taken from the signed-in student's
     * profile, merged with any route-specific fields.
     */
    private fun studentBody(extra: JsonObjectBuilder.() -> Unit = {}): JsonObject =
        buildJsonObject {
            // The cast throws ClassCastException unless the current user is a student, so call
            // this only during a student session.
            val student = sharePref.currentUser as User.StudentUser
            put("adminId", JsonPrimitive(student.profile.adminId))
            put("instituteCode", JsonPrimitive(student.profile.instituteCode))
            put("studentId", JsonPrimitive(student.profile.studentId))
            put("studentKey", JsonPrimitive(student.profile.password))
            extra()
        }

    /**
     * T is reified so body() can decode the generic LorrizaResponse<T> at runtime.
     */
    private suspend inline fun <reified T> postFor(
        path: String,
        payload: JsonObject
    ): LorrizaResponse<T> = client.post(path) { setBody(payload) }.body()

    private fun quizId(id: Int): JsonObjectBuilder.() -> Unit = { put("quizId", JsonPrimitive(id)) }

    private fun questionJson(q: QuizQuestionInput): JsonObject = buildJsonObject {
        q.questionId?.let { put("questionId", JsonPrimitive(it)) }
        put("type", JsonPrimitive(q.type))
        put("question", JsonPrimitive(q.question))
        put("data", json.encodeToJsonElement(QuizQuestionDataDto.serializer(), q.data))
        // A missing explanation is sent as explicit JSON null, while a null questionId is left out
        // of the object entirely.
        put("explanation", q.explanation?.let { JsonPrimitive(it) } ?: JsonNull)
        put("marks", JsonPrimitive(q.marks))
    }

    override fun quizzes(): Flow<DataState<List<QuizDto>>> = executeSafeFlow(
        { postFor<List<QuizDto>>("quiz/list", body()) }
    ) { response ->
        response.data
    }

}
