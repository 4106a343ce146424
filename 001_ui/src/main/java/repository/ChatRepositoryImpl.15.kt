package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.entity.ConversationEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref

@StabilityInferred(parameters = 0)
class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
) : ChatRepository {

    override fun fetchPresence(
        userType: String,
        userId: Int
    ): Flow<DataState<PresenceResponse>> {
        // Both values are read when this function is called, not when the flow is collected, so
        // re-collecting the same flow reuses them. A missing admin id is sent as 0 rather than
        // aborting the request.
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode() ?: ""
        return executeSafeFlow({
            client.get("chat/presence") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("userType", userType)
                parameter("userId", userId)
            }.body<LorrizaResponse<PresenceResponse>>()
        }) { it }
    }

    override fun getOrCreateDirectConversation(
        receiverType: String,
        receiverId: Int
    ): Flow<DataState<GetOrCreateResponse>> {
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode() ?: ""
        val (senderType, senderId) = currentSender()
        return executeSafeFlow({
            client.get("chat/conversation/getOrCreate") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                // One endpoint serves both conversation kinds, and this parameter selects which
                // one.
                parameter("kind", "direct")
                parameter("senderType", senderType)
                parameter("senderId", senderId)
                parameter("receiverType", receiverType)
                parameter("receiverId", receiverId)
            }.body<LorrizaResponse<GetOrCreateResponse>>()
        }) { it }
    }

    override fun getOrCreateBatchConversation(batchId: Int): Flow<DataState<GetOrCreateResponse>> {
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode() ?: ""
        // Batch conversations are keyed by batchId, so only the sender type is sent, with no
        // sender or receiver ids.
        val senderType = currentSender().first
        return executeSafeFlow({
            client.get("chat/conversation/getOrCreate") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("kind", "batch")
                parameter("batchId", batchId)
                parameter("senderType", senderType)
            }.body<LorrizaResponse<GetOrCreateResponse>>()
        }) { it }
    }

    override suspend fun getConversationById(conversationId: Int): ConversationEntity? =
        dao.getConversationById(conversationId)

    /**
     * "groups" is always true unless extra overrides it. For example, passing "groups" set to
     * false sends false.
     */
    private fun deltaSyncRequest(
        adminId: Int,
        instituteCode: String,
        userType: String,
        userId: Int,
        since: Long,
        knownIds: List<Int>,
        hydratedIds: Set<Int>,
        extra: Map<String, kotlinx.serialization.json.JsonElement>,
    ): kotlinx.serialization.json.JsonObject = kotlinx.serialization.json.JsonObject(
        mapOf(
            "adminId" to JsonPrimitive(adminId),
            "instituteCode" to JsonPrimitive(instituteCode),
            "userType" to JsonPrimitive(userType),
            "userId" to JsonPrimitive(userId),
            "since" to JsonPrimitive(since),
            "knownIds" to JsonArray(knownIds.map { JsonPrimitive(it) }),
            "hydratedIds" to JsonArray(hydratedIds.map { JsonPrimitive(it) }),
            "groups" to JsonPrimitive(true),
        ) + extra // Extra keys override the base ones.
    )

    private fun syncJsonSettings(json: kotlinx.serialization.json.JsonBuilder) {
        // Lets the response decode when the server adds fields, and makes properties left at their
        // defaults still be encoded.
        json.ignoreUnknownKeys = true
        json.encodeDefaults = true
    }
}
