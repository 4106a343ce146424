package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref

class ChatToolsRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatToolsRepository {

    /**
     * Posts a student's action on a doubt and emits the decoded response through executeSafeFlow.
     * Only the second value of chatIdentity, the student id, is used.
     */
    override fun doubtStudentAction(doubtId: Int, action: String): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            block = {
                val (_, studentId) = chatIdentity(sharePref)
                val response = client.post("doubts/student-action") {
                    setBody(
                        body(withIdentity = false) {
                            // The body is built with withIdentity = false, so the student id is
                            // written explicitly here.
                            put("studentId", JsonPrimitive(studentId))
                            put("doubtId", JsonPrimitive(doubtId))
                            put("action", JsonPrimitive(action))
                        }
                    )
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            errorHandler = { }
        )

    // Lenient JSON settings: skip unknown keys and always write default values.
    private fun configureJson(json: JsonBuilder) {
        json.apply {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
}
