/*
 * Sends chat-group requests over a Ktor HttpClient, each as a POST whose JSON body starts with the
 * stored caller identity from buildBody and then adds fields for that call. create and info decode
 * the reply into typed DTOs, while rename, the member changes and leave share the private post
 * helper and keep the reply as raw JSON. Every call is wrapped by executeSafeFlow and returned as
 * a Flow of DataState.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref

class ChatGroupRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatGroupRepository {

    /** Every call carries the caller's identity alongside the request-specific fields. */
    private fun buildBody(extra: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject {
        // The non-null assertions throw NullPointerException if adminId or instituteCode is unset,
        // so both must be stored before any call.
        put("adminId", sharePref.adminId!!)
        put("instituteCode", sharePref.instituteCode!!)
        val (userType, userId) = sharePref.chatIdentity()
        put("userType", userType)
        put("userId", userId)
        // extra runs last, so any key it repeats, such as userId, replaces the identity value
        // already written.
        extra()
    }

    /**
     * Each pick keeps only userType and userId, and an empty list yields an empty JSON array.
     */
    private fun picks(members: List<ChatGroupPick>) = JsonArray(members.map {
        buildJsonObject {
            put("userType", it.userType)
            put("userId", it.userId)
        }
    })

    /**
     * The trailing lambda hands the decoded response through unchanged; create and info repeat
     * this inline only to decode into a typed DTO instead of JsonElement.
     */
    private fun post(path: String, payload: JsonElement): Flow<DataState<JsonElement>> =
        executeSafeFlow({
            client.post(path) {
                setBody(payload)
            }.body<LorrizaResponse<JsonElement>>()
        }) { it }

    override fun create(name: String, members: List<ChatGroupPick>): Flow<DataState<ChatGroupCreatedDto>> =
        executeSafeFlow({
            client.post("chatGroups/create") {
                setBody(buildBody {
                    put("name", name)
                    put("members", picks(members))
                })
            }.body<LorrizaResponse<ChatGroupCreatedDto>>()
        }) { it }

    override fun info(conversationId: Int): Flow<DataState<ChatGroupInfoDto>> =
        executeSafeFlow({
            client.post("chatGroups/info") {
                setBody(buildBody { put("conversationId", conversationId) })
            }.body<LorrizaResponse<ChatGroupInfoDto>>()
        }) { it }

    override fun rename(conversationId: Int, name: String): Flow<DataState<JsonElement>> =
        post("chatGroups/update", buildBody {
            put("conversationId", conversationId)
            put("name", name)
        })

    override fun addMembers(conversationId: Int, members: List<ChatGroupPick>): Flow<DataState<JsonElement>> =
        post("chatGroups/members/add", buildBody {
            put("conversationId", conversationId)
            put("members", picks(members))
        })

    /**
     * Removal sends the same member array shape as addMembers, and only the path differs.
     */
    override fun removeMembers(conversationId: Int, members: List<ChatGroupPick>): Flow<DataState<JsonElement>> =
        post("chatGroups/members/remove", buildBody {
            put("conversationId", conversationId)
            put("members", picks(members))
        })

    override fun leave(conversationId: Int): Flow<DataState<JsonElement>> =
        post("chatGroups/leave", buildBody { put("conversationId", conversationId) })
}
