package repository

import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.network.DataState
import filePicker.PickedFile
import kotlinx.coroutines.flow.Flow
import socket.ConversationDeletedEvent
import socket.ConversationSettingsChangedEvent
import socket.PresenceEvent

/**
 * fetch calls wrap results in DataState, while observe calls emit plain values with no loading or
 * error state.
 */
interface ChatRepository {
    fun fetchConversations(): Flow<DataState<List<ConversationEntity>>>
    fun observeConversations(): Flow<List<ConversationEntity>>

    /** Initial load of the conversation's messages. */
    fun fetchMessages(conversationId: Int): Flow<DataState<List<ChatMessageEntity>>>
    fun observeMessages(conversationId: Int): Flow<List<ChatMessageEntity>>

    /** Fetches the page of messages older than [beforeMessageId] (scroll-up). */
    fun fetchOlderMessages(conversationId: Int, beforeMessageId: Long): Flow<DataState<List<ChatMessageEntity>>>

    /** Sends a text (or, with [replyToMessageId], a text reply). */
    fun sendText(conversationId: Int, text: String, replyToMessageId: Long? = null)

    /** Sends an attachment, optionally with reply context and/or a text caption. */
    fun sendAttachment(
        conversationId: Int,
        file: PickedFile,
        replyToMessageId: Long? = null,
        caption: String? = null,
    )

    /** Re-sends the message with [localMessageId]. */
    fun retrySend(localMessageId: Long)

    /** Cancels a pending message by its local id. */
    suspend fun cancelPending(localMessageId: Long)

    /** Marks the conversation's messages as read. */
    fun markAsRead(conversationId: Int): Flow<DataState<Boolean>>

    /**
     * Only the message id is passed; no conversation id is needed.
     */
    fun deleteMessage(messageId: Long): Flow<DataState<Boolean>>

    /**
     * allowStudentReply is the only setting this call can change.
     */
    fun updateConversationSettings(
        conversationId: Int,
        allowStudentReply: Boolean,
    ): Flow<DataState<Boolean>>

    /**
     * Deletions made on the server arrive through observeConversationDeletions instead.
     */
    fun deleteConversation(conversationId: Int): Flow<DataState<Boolean>>

    /** Conversation settings updates (e.g. reply permission toggled). */
    fun observeConversationSettingsChanges(): Flow<ConversationSettingsChangedEvent>

    /** A conversation was deleted server-side. */
    fun observeConversationDeletions(): Flow<ConversationDeletedEvent>

    fun startSocketListener()

    /**
     * One-off lookup by userType and userId; later changes come from observePresence.
     */
    fun fetchPresence(userType: String, userId: Int): Flow<DataState<PresenceResponse>>

    /**
     * Opens — or creates — the DIRECT conversation for the [receiverType]:[receiverId]
     * partner.
     */
    fun getOrCreateDirectConversation(
        receiverType: String,
        receiverId: Int,
    ): Flow<DataState<GetOrCreateResponse>>

    /**
     * BATCH twin of [getOrCreateDirectConversation]: opens — or creates — the
     * group chat for [batchId].
     */
    fun getOrCreateBatchConversation(batchId: Int): Flow<DataState<GetOrCreateResponse>>

    /** The cached conversation row (null if not persisted yet). */
    suspend fun getConversationById(conversationId: Int): ConversationEntity?

    // --- Realtime transient state ---
    fun observePresence(): Flow<PresenceEvent>

    /** The open conversation's id. Null when none is open. */
    fun setActiveConversation(conversationId: Int?)

    /**
     * Claim/release the open conversation on behalf of [owner].
     */
    fun setActiveConversation(conversationId: Int, owner: Any)

    /**
     * Pass the same owner object that was given to the claiming setActiveConversation call.
     */
    fun releaseActiveConversation(owner: Any)

    // --- Local user state ---
    /** Snapshot of a conversation's stored extras; null when the delta sync could not give them. */
    suspend fun syncedExtras(conversationId: Int): ChatConversationExtras?

    /**
     * A single conversation's extras.
     */
    fun observeConversationExtras(conversationId: Int): Flow<ChatConversationExtras>

    /**
     * The transform receives the current extras and returns the replacement, so fields it leaves
     * unchanged keep their stored values.
     */
    suspend fun updateConversationExtras(
        conversationId: Int,
        transform: (ChatConversationExtras) -> ChatConversationExtras,
    )

    /** All conversations' extras, keyed by conversation id, as a single flow. */
    fun observeAllExtras(): Flow<Map<Int, ChatConversationExtras>>

    /** Rehydrate anything missed. */
    suspend fun syncNow()

    /** Ids of the pinned chats. */
    fun observePinnedChats(): Flow<List<Int>>
    /**
     * Returns nothing; read the pinned state back from observePinnedChats.
     */
    fun setChatPinned(conversationId: Int, pinned: Boolean)
}
