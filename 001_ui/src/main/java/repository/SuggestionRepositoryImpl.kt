/*
 * Wraps the suggestion-box endpoints as flows: each method builds a JSON body through the shared
 * body helper, POSTs it to its own suggestion path, and decodes the reply as a LorrizaResponse of
 * the matching DTO. The network call sits inside a suspend lambda that executeSafeFlow turns into
 * the returned Flow of DataState, with an identity mapper, so no request is sent until that flow
 * is collected.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.SuggestionCreateResponse
import data.network.dto.SuggestionListResponse
import data.network.dto.SuggestionOkResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref

/**
 * Suggestion-box repository. All request bodies carry adminId + instituteCode
 * (from SharePref).
 */
class SuggestionRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : SuggestionRepository {

    /**
     * The shared keys are put before extra runs, so a key of the same name set in extra would
     * replace them. The two non-null assertions throw if either preference is unset, and because
     * body is only called inside each suspend block, that happens when the flow runs, not when the
     * method is called.
     */
    private fun body(extra: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject {
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        extra()
    }

    override fun create(
        studentId: Int, category: String, message: String, isAnonymous: Boolean
    ): Flow<DataState<SuggestionCreateResponse>> {
        return suspend {
            client.post("suggestion/create") {
                setBody(body {
                    put("studentId", JsonPrimitive(studentId))
                    put("category", JsonPrimitive(category))
                    put("message", JsonPrimitive(message))
                    put("isAnonymous", JsonPrimitive(isAnonymous))
                })
            }.body<LorrizaResponse<SuggestionCreateResponse>>()
        }.executeSafeFlow { it }
    }

    override fun mine(studentId: Int): Flow<DataState<SuggestionListResponse>> {
        return suspend {
            client.post("suggestion/mine") {
                setBody(body { put("studentId", JsonPrimitive(studentId)) })
            }.body<LorrizaResponse<SuggestionListResponse>>()
        }.executeSafeFlow { it }
    }

    /**
     * Unlike mine, which narrows by studentId, the list is chosen only by the filter string,
     * passed through unchanged.
     */
    override fun inbox(filter: String): Flow<DataState<SuggestionListResponse>> {
        return suspend {
            client.post("suggestion/list") {
                setBody(body { put("filter", JsonPrimitive(filter)) })
            }.body<LorrizaResponse<SuggestionListResponse>>()
        }.executeSafeFlow { it }
    }

    override fun update(
        suggestionId: Int, status: String?, reply: String?
    ): Flow<DataState<SuggestionOkResponse>> {
        return suspend {
            client.post("suggestion/update") {
                setBody(body {
                    put("suggestionId", JsonPrimitive(suggestionId))
                    // A null status or reply is left out of the body rather than sent as JSON
                    // null, so update(5, null, "Thanks") sends adminId, instituteCode,
                    // suggestionId and reply only.
                    if (status != null) put("status", JsonPrimitive(status))
                    if (reply != null) put("reply", JsonPrimitive(reply))
                })
            }.body<LorrizaResponse<SuggestionOkResponse>>()
        }.executeSafeFlow { it }
    }

    override fun delete(suggestionId: Int): Flow<DataState<SuggestionOkResponse>> {
        return suspend {
            client.post("suggestion/delete") {
                setBody(body { put("suggestionId", JsonPrimitive(suggestionId)) })
            }.body<LorrizaResponse<SuggestionOkResponse>>()
        }.executeSafeFlow { it }
    }
}
