package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val scope: CoroutineScope
) : ChatRepository {

    private val syncMutex = Mutex()
    private var deltaUnsupported = false
    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())

    private var pinnedScope: String? = null
    private val pinnedChatsFlow = MutableStateFlow<List<Int>>(emptyList())

    private fun noteLastMessage(
        conversationId: Int,
        messageId: Long,
        sentAt: Long,
        senderType: String,
        senderId: Int,
        senderName: String?,
    ) {
        scope.launch {
            // Holding syncMutex keeps this read-modify-write of extrasFlow from overwriting a
            // concurrent update.
            syncMutex.withLock {
                ensureExtrasLoaded()
                // Only conversations that already have extras are updated; none are created here.
                val current = extrasFlow.value[conversationId] ?: return@withLock
                // Strictly older messages are ignored, but an equal timestamp still updates the
                // sender fields.
                if (sentAt < current.lastMessageAt) return@withLock
                // Keep the previous name only when the sender is unchanged.
                val resolvedName = senderName
                    ?: current.lastSenderName
                        .takeIf { current.lastSenderType == senderType && current.lastSenderId == senderId }
                extrasFlow.value = extrasFlow.value + (conversationId to current.copy(
                    lastMessageId = maxOf(current.lastMessageId, messageId),
                    lastMessageAt = sentAt,
                    lastSenderType = senderType,
                    lastSenderId = senderId,
                    lastSenderName = resolvedName,
                ))
                saveExtras()
            }
        }
    }

    private fun ensurePinnedLoaded() {
        val scope = syncScope()
        // The pinned list is reloaded only when the sync scope changes, and each scope has its own
        // stored key.
        if (pinnedScope == scope) return
        pinnedScope = scope
        // Entries that are not integers are dropped and duplicates removed, so a blank value gives
        // an empty list.
        pinnedChatsFlow.value = sharePref.chatSyncValue("${scope}_pinnedChats")
            .split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .distinct()
    }

    override fun observePinnedChats(): Flow<List<Int>> {
        ensurePinnedLoaded()
        return pinnedChatsFlow
    }

    override fun setChatPinned(conversationId: Int, pinned: Boolean) {
        ensurePinnedLoaded()
        // Re-pinning moves the chat to the end, and unpinning an absent chat leaves the list
        // unchanged.
        val next = pinnedChatsFlow.value.filterNot { it == conversationId }
            .let { if (pinned) it + conversationId else it }
        pinnedChatsFlow.value = next
        sharePref.setChatSyncValue("${syncScope()}_pinnedChats", next.joinToString(","))
    }

    // A 404 from chat/sync marks delta sync as unsupported by the server.
    private suspend fun postSync(body: JsonObject): ChatSyncResponse? {
        val response = try {
            client.post("chat/sync") { setBody(body) }
        } catch (e: ResponseException) {
            if (e.response.status.value == 404) deltaUnsupported = true
            return null
        }
        if (response.status.value == 404) {
            deltaUnsupported = true
            return null
        }
        val body = response.body<LorrizaResponse<ChatSyncResponse>>()
        return if (body.isSuccess()) body.data else null
    }

}
