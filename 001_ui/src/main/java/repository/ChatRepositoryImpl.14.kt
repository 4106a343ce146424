package repository

import data.localDb.entity.ChatMessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import socket.SocketManager

/**
 * The default scope uses a SupervisorJob, so a failure in one socket collector does not cancel the
 * other collectors started below.
 */
class ChatRepositoryImpl(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : ChatRepository {

    // ── In-memory extras state ───────────────────────────────────────────
    // conversationId → extras. Loaded through ensureExtrasLoaded() and
    // persisted through saveExtras().
    internal val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())
    private var socketListenerStarted = false

    /** Conversation the user currently has open. New socket messages for
     *  this conversation are stored as read and marked read right away. */
    private var activeConversationId: Int? = null

    // Guards read-modify-write updates of the extras map.
    private val syncMutex = Mutex()

    override fun startSocketListener() {
        // Repeated calls return here, so each socket event is collected once. Without the guard,
        // an unread count would be increased twice per message.
        if (socketListenerStarted) return
        socketListenerStarted = true

        // ── New messages ──────────────────────────────────────────────────
        SocketManager.incomingMessages.onEach { msg ->
            val isActiveConvo = activeConversationId == msg.conversationId
            getDao().upsertMessage(
                ChatMessageEntity(
                    messageId = msg.messageId,
                    conversationId = msg.conversationId,
                    senderType = msg.senderType,
                    senderId = msg.senderId,
                    messageType = msg.messageType,
                    textContent = msg.textContent,
                    attachmentUrl = msg.attachmentUrl,
                    attachmentName = msg.attachmentName,
                    attachmentSize = msg.attachmentSize,
                    attachmentMimeType = msg.attachmentMimeType,
                    attachmentThumbUrl = msg.attachmentThumbUrl,
                    replyToMessageId = msg.replyToMessageId,
                    senderName = msg.senderName,
                    senderPic = msg.senderPic,
                    senderGender = msg.senderGender,
                    createdAt = msg.sentAt,
                    isRead = isActiveConvo,
                    deliveredAt = msg.sentAt
                )
            )
            // Build a human-readable preview for the conversation list.
            val previewText = msg.textContent ?: when (msg.messageType) {
                "audio" -> "🎤 Voice message"
                "image" -> "📷 Photo"
                "document" -> msg.attachmentName ?: "📄 File"
                else -> "[${msg.messageType}]"
            }
            // If there is no stored row, this message's preview and unread count are not applied
            // here. Only socketListenerFallback is started.
            val existingConvo = getDao().getConversationById(msg.conversationId)
            if (existingConvo != null) {
                // For a conversation that is not open, an unread count of 3 becomes 4. An open
                // conversation is reset to 0.
                getDao().upsertConversation(
                    existingConvo.copy(
                        lastMessagePreview = previewText,
                        lastMessageAt = msg.sentAt,
                        unreadCount = if (isActiveConvo) 0 else existingConvo.unreadCount + 1,
                        updatedAt = msg.sentAt
                    )
                )
            } else {
                // Conversation not stored locally yet — load it in the background.
                scope.launch {
                    // This runs in its own coroutine so the collector goes on to noteLastMessage
                    // without waiting.
                    socketListenerFallback()
                }
            }
            // Track this as the known last message of the conversation.
            noteLastMessage(
                conversationId = msg.conversationId,
                messageId = msg.messageId,
                sentAt = msg.sentAt,
                senderType = msg.senderType,
                senderId = msg.senderId,
                senderName = msg.senderName
            )
            // The conversation is open, so mark the new message as read.
            if (isActiveConvo) {
                // markAsRead returns a Flow. Nothing happens until launchIn collects it on scope.
                markAsRead(msg.conversationId).launchIn(scope)
            }
        }.launchIn(scope)

        // ── Messages read ──────────────────────────────────────────────────
        SocketManager.messageReads.onEach { read ->
            getDao().markMessagesReadUpTo(
                read.conversationId,
                read.lastReadMessageId
            )
            // The lock covers the load, the read of the current map, the write and the save.
            // Without it, two read events could copy the same old map and one update would be
            // lost.
            syncMutex.withLock {
                ensureExtrasLoaded()
                val current = extrasFlow.value[read.conversationId]
                // This only moves peerReadUpTo forward. A read event with an id at or below the
                // stored value is ignored. No extras entry is created for a conversation that has
                // none loaded.
                if (current != null && read.lastReadMessageId > current.peerReadUpTo) {
                    extrasFlow.value = extrasFlow.value +
                        (read.conversationId to current.copy(peerReadUpTo = read.lastReadMessageId))
                    saveExtras()
                }
            }
        }.launchIn(scope)

        // ── Message deletions ────────────────────────────────────────────
        SocketManager.messageDeletions.onEach { del ->
            getDao().deleteMessageById(del.messageId)
        }.launchIn(scope)

        // ── Message delivered ───────────────────────────────────────────
        SocketManager.messageDelivereds.onEach { deliv ->
            getDao().markMessagesDeliveredById(
                deliv.messageIds,
                Clock.System.now().epochSeconds
            )
        }.launchIn(scope)

        // ── Conversation setting changes ─────────────────────────────────
        SocketManager.conversationSettingsChanges.onEach { settings ->
            getDao().updateConversationAllowStudentReply(
                settings.conversationId,
                settings.allowStudentReply
            )
        }.launchIn(scope)

        // ── Conversation deletions ─────────────────────────────────────
        SocketManager.conversationDeletions.onEach { del ->
            // Remove all messages for this conversation from local DB
            getDao().deleteMessagesByConversationId(del.conversationId)
            getDao().deleteConversationById(del.conversationId)
        }.launchIn(scope)
    }

}
