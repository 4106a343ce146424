package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.entity.ChatMessageEntity
import filePicker.PickedFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

// This file shows part 11 of 15 of the ChatRepositoryImpl class. This part covers sending
// attachments, retrying failed sends and cancelling pending sends. It uses these members,
// which other parts declare:
//   val dao: DataDao
//   private suspend fun postText(row: ChatMessageEntity)
//   private suspend fun runPendingPipeline(row: ChatMessageEntity, file: PickedFile?)
//   private fun currentSender(): Pair<String, Int>
@StabilityInferred(parameters = 0)
class ChatRepositoryImpl : ChatRepository {

    /**
     * SupervisorJob keeps one failed send from cancelling the scope and every other pending send.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Outbox jobs keyed by local row id so [retrySend] can replace or cancel. */
    private val pendingJobs = mutableMapOf<Long, Job>()

    override fun sendAttachment(
        conversationId: Int,
        file: PickedFile,
        replyToMessageId: Long?,
        caption: String?,
    ) {
        val (myRole, myId) = currentSender()
        // Negating the epoch milliseconds gives a local id below zero, e.g. 1700000000000 becomes
        // -1700000000000.
        val tempId = -Clock.System.now().toEpochMilliseconds()
        val now = Clock.System.now().epochSeconds
        val mediaType = when {
            file.mimeType.startsWith("image/") -> "image"
            // Any other MIME type, including video, is sent as a document.
            file.mimeType.startsWith("audio/") -> "audio"
            else -> "document"
        }
        // A blank or whitespace-only caption is stored as null.
        val captionVal = caption?.trim()?.takeIf { it.isNotEmpty() }
        val pending = ChatMessageEntity(
            id = tempId,
            conversationId = conversationId,
            senderRole = myRole,
            senderId = myId,
            messageType = mediaType,
            body = captionVal,
            mediaUrl = null,
            mediaName = file.fileName,
            mediaSize = file.sizeBytes,
            mediaMime = file.mimeType,
            replyToMessageId = replyToMessageId,
            isOptimistic = true,
            createdAt = now,
            updatedAt = now,
            status = "UPLOADING",
        )
        val job = scope.launch {
            // The row is written before the pipeline starts, so it shows as UPLOADING while the
            // upload runs.
            dao.upsertMessage(pending)
            runPendingPipeline(pending, file)
        }
        pendingJobs[tempId] = job
    }

    override fun retrySend(localMessageId: Long) {
        val job = scope.launch {
            val row = dao.getMessageById(localMessageId) ?: return@launch
            // Only FAILED rows are retried, so a row that is still sending or already sent is left
            // alone.
            if (row.status != "FAILED") return@launch
            if (row.messageType == "text") {
                // Text retry needs only a POST — no file to re-upload.
                val pending = row.copy(status = "SENDING", errorMessage = null)
                dao.upsertMessage(pending)
                postText(pending)
            } else {
                // Media retry has no file at hand, so the pipeline runs without one.
                val pending = row.copy(status = "UPLOADING", errorMessage = null)
                dao.upsertMessage(pending)
                runPendingPipeline(pending, null)
            }
        }
        // This replaces any job stored under the same id, so cancelPending cancels the latest one.
        pendingJobs[localMessageId] = job
    }

    override suspend fun cancelPending(localMessageId: Long) {
        pendingJobs.remove(localMessageId)?.cancel()
        // Remove the local row along with the in-flight job.
        dao.deleteMessageById(localMessageId)
    }
}
