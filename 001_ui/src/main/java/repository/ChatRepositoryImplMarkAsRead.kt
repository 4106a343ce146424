/*
 * Posts a mark-read request for one conversation and decodes the reply into a LorrizaResponse of
 * Boolean. The lastReadMessageId it sends is the newest message id known from either the local DAO
 * or the cached conversation extras.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun ChatRepositoryImpl.markAsRead(
    conversationId: Int,
    adminId: Int,
    instituteCode: String,
    readerType: String,
    readerId: Int
): LorrizaResponse<Boolean> {
    ensureExtrasLoaded()
    // Mark up to the newest message known either locally or from the cached extras.
    val lastLocalId = dao.getMaxMessageIdForConversation(conversationId) ?: 0L
    val lastServerId = extrasFlow.value[conversationId]?.lastMessageId ?: 0L
    // Example: a local max of 40 and a cached server id of 42 gives 42. With no local messages and
    // no extras entry, both fall back to 0, so 0 is sent.
    val lastReadMessageId = maxOf(lastLocalId, lastServerId)

    return client.post("chat/message/mark-read") {
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "conversationId" to JsonPrimitive(conversationId),
                    "readerType" to JsonPrimitive(readerType),
                    "readerId" to JsonPrimitive(readerId),
                    "lastReadMessageId" to JsonPrimitive(lastReadMessageId)
                )
            )
        )
    }.body()
}
