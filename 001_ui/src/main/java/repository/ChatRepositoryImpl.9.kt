package repository

import data.localDb.entity.ChatMessageEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
) : ChatRepository {

    /**
     * SupervisorJob keeps one failing send from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** In-flight text posts by their optimistic row's messageId. */
    private val pendingJobs = HashMap<Long, Job>()

    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())

    override fun fetchOlderMessages(
        conversationId: Int,
        beforeMessageId: Long,
    ): Flow<DataState<List<ChatMessageEntity>>> {
        // Missing values are sent as 0 and an empty string, not omitted.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode.orEmpty()
        val (senderType, senderId) = currentSender()
        return executeSafeFlow(
            apiCall = {
                client.get("chat/message/history") {
                    parameter("adminId", adminId)
                    parameter("instituteCode", instituteCode)
                    parameter("conversationId", conversationId)
                    parameter("beforeMessageId", beforeMessageId)
                    parameter("limit", 50)
                    // The current sender is also reported as the reader of this history page.
                    parameter("readerType", senderType)
                    parameter("readerId", senderId)
                }.body<LorrizaResponse<List<ChatMessageDto>>>()
            },
            transform = { dtos ->
                val fresh = dtos.filter { it.isDeleted != 1 }
                    .map { it.toEntity() }
                fresh.forEach { row ->
                    // Never downgrade a row we already know is read.
                    val existing = dao.getMessageById(row.messageId)
                    dao.upsertMessage(row.copy(isRead = row.isRead || existing?.isRead == true))
                }
                // Apply the peer's known read position to the fetched rows.
                ensureExtrasLoaded()
                val peerUpTo = extrasFlow.value[conversationId]?.peerReadUpTo ?: 0L
                if (peerUpTo > 0) dao.markMessagesReadUpTo(conversationId, peerUpTo)
                fresh
            },
        )
    }

    /**
     * Sending is local-first: the optimistic row lands in the DB and the actual POST runs in a
     * background coroutine that's tracked in [pendingJobs].
     */
    override fun sendText(conversationId: Int, text: String, replyToMessageId: Long?) {
        val body = text.trim()
        // Blank or whitespace-only text creates no row and sends nothing.
        if (body.isEmpty()) return
        val (senderType, senderId) = currentSender()
        // Negated epoch millis, e.g. 1_700_000_000_123 becomes -1_700_000_000_123, so a local
        // row's id is always negative.
        val localId = -Clock.System.now().toEpochMilliseconds()
        val nowSeconds = Clock.System.now().epochSeconds
        // The sender's own message is stored as already read.
        val row = ChatMessageEntity(
            messageId = localId,             // temporary negative id
            conversationId = conversationId,
            senderType = senderType,
            senderId = senderId,
            contentType = "text",
            content = body,
            replyToMessageId = replyToMessageId,
            createdAtEpochSeconds = nowSeconds,
            isRead = true,
            sortAtEpochSeconds = nowSeconds,
            sendStatus = "SENDING",
        )
        val job = scope.launch {
            // The row is written before the POST so the message appears at once with SENDING
            // status.
            dao.upsertMessage(row)
            // The conversation preview uses the trimmed body and the same timestamp as the row.
            dao.updateConversationLastMessage(conversationId, body, nowSeconds)
            postText(row)
        }
        pendingJobs[localId] = job
    }
}
