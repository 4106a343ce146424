package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import utils.SharePref

class ChatRepositoryImpl(private val client: HttpClient, private val sharePref: SharePref) : ChatRepository {
    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())

    /** Which conversation the user is currently viewing, or null. Incoming messages of this
     *  conversation that are newer than the last read checkpoint are stored as read. */
    private var activeConversationId: Int? = null

    /**
     * Hydrate the local cache from the server: pulls the most recent page (at most 50 messages)
     * of the conversation's history, removes local server messages the server no longer has,
     * and upserts each message locally, preserving read/delivery state already held locally.
     * Returns true on success; the conversation is marked hydrated only when the page is not empty.
     */
    private suspend fun hydrate(conversationId: Int): Boolean {
        // Without an admin id or institute code no request is made and the sync counts as failed.
        val adminId = sharePref.getAdminId() ?: return false
        val instituteCode = sharePref.getInstituteCode() ?: return false
        val (readerType, readerId) = currentSender()
        return try {
            // Local maximum server id before this sync — used to purge everything when the server
            // history turns out to be empty.
            val localMaxBefore = getDao().getMaxServerMessageId(conversationId)
            val resp = client.get("chat/message/history") {
                parameter("adminId", adminId); parameter("instituteCode", instituteCode)
                // This limit must stay equal to the 50 used in the page-size checks below, which
                // decide whether the page holds the whole history.
                parameter("conversationId", conversationId); parameter("limit", 50)
                parameter("readerType", readerType); parameter("readerId", readerId)
            }.body<LorrizaResponse<List<ChatMessageDto>>>()
            if (!resp.isSuccess) return false
            // Deleted messages are removed before reconciling, so local copies of them are purged
            // as stale. Sorting makes first() the oldest id and last() the newest.
            val page = resp.data.orEmpty().filterNot { it.isDeleted == 1 }.sortedBy { it.messageId }
            val pageIds = page.map { it.messageId }

            // Reconcile deletes against the latest page so a message removed on the server doesn't
            // linger locally.
            if (pageIds.isEmpty()) {
                // Server history is empty: everything locally is stale, purge up to the old max.
                if (localMaxBefore != null) getDao().deleteServerMessagesBetween(conversationId, 1L, localMaxBefore)
            } else if (pageIds.size < 50) {
                // The latest page is the whole history: drop every local id up to its newest that
                // the server no longer has.
                getDao().deleteServerMessagesBetweenExcept(conversationId, 1L, pageIds.last(), pageIds)
            } else {
                // Purge stale ids inside the page's range and everything below its oldest id.
                getDao().deleteServerMessagesBetweenExcept(conversationId, pageIds.first(), pageIds.last(), pageIds)
                // Everything older than the page's oldest message is dropped locally, e.g. page
                // ids 101..150 delete local ids 1..100.
                getDao().deleteServerMessagesBetween(conversationId, 1L, pageIds.first() - 1)
            }

            val (userType, userId) = readerType to readerId
            // This conversation's read checkpoints, applied to every message of the page.
            val extras = extrasFlow.value[conversationId]

            for (m in page) {
                // Read before the upsert so the local read flag and delivery time can be merged
                // in.
                val existing = getDao().getMessageById(m.messageId)
                // Ownership compares against the current reader identity, the same one sent as
                // readerType/readerId.
                val own = m.senderType == userType && m.senderId == userId
                val readNow = when {
                    // Own messages: read once the peer has read up to them.
                    own -> m.messageId <= (extras?.peerReadUpTo ?: 0L)
                    // New incoming messages count as read only in the open conversation.
                    m.messageId > (extras?.myLastRead ?: 0L) -> activeConversationId == conversationId
                    else -> true // already covered by a previous visit
                }
                // A message already marked read locally stays read, and a known delivery time is
                // kept when the server doesn't send one.
                getDao().upsertMessage(
                    toEntity(m).copy(
                        deliveredAt = m.deliveredAt ?: existing?.deliveredAt,
                        isRead = readNow || existing?.isRead == true
                    )
                )
            }
            if (pageIds.isNotEmpty()) saveHydrated(readHydrated().apply { add(conversationId) })
            true
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a failed
            // sync.
            if (e is CancellationException) throw e
            false
        }
    }
}
