package repository

import data.localDb.entity.ChatMessageEntity
import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonElement
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatRepository {

    // In-flight send jobs, keyed by the local message id.
    private val pendingJobs = mutableMapOf<Long, Job>()

    // POST a text/reply to the API. On success swap the temp id for the
    // server's messageId; on any failure mark FAILED.
    private suspend fun postText(row: ChatMessageEntity) {
        // A missing admin id is sent as 0 instead of aborting the send.
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode().orEmpty()
        try {
            val body = buildMap<String, JsonElement> {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(instituteCode))
                put("conversationId", JsonPrimitive(row.conversationId))
                put("senderType", JsonPrimitive(row.senderType))
                put("senderId", JsonPrimitive(row.senderId))
                put("messageType", JsonPrimitive("text"))
                put("textContent", JsonPrimitive(row.textContent ?: ""))
                // The key is left out entirely when there is no reply target.
                row.replyToMessageId?.let { put("replyToMessageId", JsonPrimitive(it)) }
            }
            val resp: LorrizaResponse<SendMessageResponse> = client
                .post("chat/message/send") { setBody(JsonObject(body)) }
                .body()
            val data = resp.data
            // Success needs both statusCode 1 and a non-null data; any other reply marks the row
            // FAILED with the server's message.
            if (resp.statusCode == 1 && data != null) {
                // Upsert keys on the server messageId, so it would not replace the temp row;
                // without this delete the message would appear twice.
                getDao().deleteMessageById(row.messageId)   // drop the optimistic temp id
                getDao().upsertMessage(
                    row.copy(
                        messageId = data.messageId,
                        status = "SENT",
                        sentAt = data.sentAt,
                        updatedAt = data.sentAt,
                        errorMessage = null
                    )
                )
                getDao().updateConversationLastMessage(
                    row.conversationId, row.textContent ?: "", data.sentAt
                )
                noteLastMessage(row.conversationId, data.messageId, data.sentAt, row.senderType, row.senderId, null)
                // The job entry is removed only on this success path; the failure branches leave
                // it in the map.
                pendingJobs.remove(row.messageId)
            } else {
                // The FAILED row keeps its temp messageId, so it stays the same local row.
                getDao().upsertMessage(row.copy(status = "FAILED", errorMessage = resp.message ?: "Send failed"))
            }
        } catch (e: Exception) {
            getDao().upsertMessage(row.copy(status = "FAILED", errorMessage = e.message ?: "Send failed"))
        }
    }

}
