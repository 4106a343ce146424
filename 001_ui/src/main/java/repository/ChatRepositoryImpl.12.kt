package repository

import data.localDb.entity.ChatMessageEntity
import data.network.LorrizaResponse
import filePicker.PickedFile
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository
) : ChatRepository {

    /**
     * Active send pipelines, keyed by the pending message id.
     */
    private val pendingJobs: MutableMap<Long, Job> = ConcurrentHashMap()

    /**
     * Send pipeline for a pending message: uploads its attachment when needed,
     * posts the message and records the outcome in the local database.
     */
    private suspend fun runPendingPipeline(row: ChatMessageEntity, file: PickedFile?) {
        // A missing admin id or institute code does not stop the send. The fallback values are
        // posted as they are.
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode() ?: ""

        // Step 1 — upload (only when the attachment has no URL yet).
        var withUrl = row
        if (row.attachmentUrl == null) {
            // The row keeps only the attachment URL and metadata. Without a freshly picked file
            // there are no bytes to upload.
            if (file == null) {
                dao.upsertMessage(
                    row.copy(status = "FAILED", errorMessage = "Please pick the file again to retry")
                )
                return
            }
            try {
                val uploadFlow = networkRepository.uploadFile(file.bytes, file.fileName, file.mimeType)
                // A null terminal value counts as a failed upload. The row keeps no URL, so the
                // next attempt uploads again.
                val response = awaitTerminal(uploadFlow) ?: run {
                    dao.upsertMessage(row.copy(status = "FAILED", errorMessage = "Upload failed"))
                    return
                }
                // The upload succeeded — persist its URL so a later retry
                // doesn't have to upload the bytes again.
                withUrl = row.copy(
                    attachmentUrl = response.url,
                    attachmentName = response.originalName,
                    attachmentMimeType = response.mimeType,
                    attachmentThumbUrl = response.thumbUrl,
                    status = "SENDING"
                )
                dao.upsertMessage(withUrl)
            } catch (e: Exception) {
                // Failures here are recorded against the original row, so no partial upload
                // metadata is stored.
                dao.upsertMessage(
                    row.copy(status = "FAILED", errorMessage = e.message ?: "Upload failed")
                )
                return
            }
        } else {
            // Already uploaded in a previous attempt — flip straight to SENDING.
            dao.upsertMessage(withUrl.copy(status = "SENDING"))
        }

        // Step 2 — POST /chat/message/send.
        try {
            val payload = buildMap<String, JsonElement> {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(instituteCode))
                put("conversationId", JsonPrimitive(withUrl.conversationId))
                put("senderType", JsonPrimitive(withUrl.senderType))
                put("senderId", JsonPrimitive(withUrl.senderId))
                put("messageType", JsonPrimitive(withUrl.messageType))
                if (!withUrl.textContent.isNullOrBlank()) {
                    put("textContent", JsonPrimitive(withUrl.textContent))
                }
                // The attachment fields are always in the payload, even for text messages. The
                // thumbnail and reply id are left out when null.
                put("attachmentUrl", JsonPrimitive(withUrl.attachmentUrl))
                put("attachmentName", JsonPrimitive(withUrl.attachmentName))
                put("attachmentSize", JsonPrimitive(withUrl.attachmentSize))
                put("attachmentMimeType", JsonPrimitive(withUrl.attachmentMimeType))
                withUrl.attachmentThumbUrl?.let { put("attachmentThumbUrl", JsonPrimitive(it)) }
                withUrl.replyToMessageId?.let { put("replyToMessageId", JsonPrimitive(it)) }
            }
            val response = client.post("chat/message/send") {
                setBody(JsonObject(payload))
            }.body<LorrizaResponse<SendMessageResponse>>()
            val data = response.data
            // Only statusCode 1 with a data body counts as sent. Anything else marks the local row
            // FAILED.
            if (response.statusCode != 1 || data == null) {
                dao.upsertMessage(
                    withUrl.copy(status = "FAILED", errorMessage = response.message ?: "Send failed")
                )
                return
            }

            // Step 3 — replace the pending row with one keyed by the server's messageId.
            // The messageId is the primary key, so the old row is deleted and a new one inserted.
            dao.deleteMessageById(withUrl.messageId)
            // Both timestamps take the server's sentAt, replacing the values stored on the pending
            // row.
            val sent = withUrl.copy(
                messageId = data.messageId,
                sentAt = data.sentAt,
                createdAt = data.sentAt,
                status = "SENT",
                errorMessage = null
            )
            dao.upsertMessage(sent)
            // Update the conversation preview so the chat list reflects this send.
            dao.updateConversationLastMessage(
                conversationId = withUrl.conversationId,
                lastMessage = withUrl.textContent?.takeIf { it.isNotBlank() } ?: when (withUrl.messageType) {
                    "image" -> "📷 Photo"
                    "audio" -> "🎤 Voice message"
                    "document" -> withUrl.attachmentName ?: "📄 File"
                    else -> ""
                },
                sentAt = data.sentAt
            )
            // Record the last message of the conversation.
            noteLastMessage(
                withUrl.conversationId,
                data.messageId,
                data.sentAt,
                withUrl.senderType,
                withUrl.senderId,
                null
            )
            // This is reached only after a successful send. No FAILED path removes the entry.
            pendingJobs.remove(withUrl.messageId)
        } catch (e: Exception) {
            // If the failure comes after the pending row was deleted, this upsert writes it back
            // under its local id.
            dao.upsertMessage(
                withUrl.copy(status = "FAILED", errorMessage = e.message ?: "Send failed")
            )
        }
    }
}
