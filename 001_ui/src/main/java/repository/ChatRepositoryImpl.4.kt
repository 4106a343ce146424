package repository

import kotlinx.coroutines.flow.MutableStateFlow

class ChatRepositoryImpl : ChatRepository {

    // ---- per-conversation extras (server-only fields) ----
    // Per-conversation summary from the server: pinning, reply window, read pointers,
    // last message and sender, and member counts.
    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())

    // Which conversation the user is currently looking at -> incoming messages in it
    // are marked read on arrival.
    private var activeConversationId: Int? = null

    // Stores each conversation of a sync page with its extras and, when the page lists
    // the member ids, removes local conversations that are no longer among them.
    private suspend fun applyConversations(
        page: ChatSyncResponse,
        localConversationIds: List<Int>,
        hydrated: MutableSet<Int>
    ) {
        // Extras are collected in a copy and published once at the end, so observers see one
        // update per page.
        val newExtras = extrasFlow.value.toMutableMap()
        page.conversations.forEach { remote ->
            val unreadCount = if (activeConversationId != null && activeConversationId == remote.conversationId) 0
            else remote.unreadCount
            val base = ConversationDto(
                conversationId = remote.conversationId,
                adminId = remote.adminId,
                conversationType = remote.conversationType,
                otherUserType = remote.otherUserType,
                otherUserId = remote.otherUserId,
                groupPhoto = remote.groupPhoto,
                batchId = remote.batchId,
                batchName = remote.batchName,
                allowStudentReply = remote.allowStudentReply,
                lastMessage = remote.lastMessageText,
                lastMessageAt = remote.lastMessageAt,
                unreadCount = unreadCount,
                isArchived = 0,
                lastModified = remote.lastModified
            )
            dao.upsertConversation(resolveNames(base.toEntity()))
            // A conversation without any last message: drop its server-synced messages
            // and mark it as no longer hydrated.
            if (remote.lastMessageId == 0L && remote.lastMessageAt == 0L) {
                dao.deleteServerMessages(remote.conversationId)
                hydrated -= remote.conversationId
            }
            // A pointer of 0 means the peer has read nothing, so no update is made.
            if (remote.peerReadUpTo > 0) dao.markMessagesReadUpTo(remote.conversationId, remote.peerReadUpTo)
            newExtras[remote.conversationId] = ChatConversationExtras(
                pinned = remote.pinned,
                replyWindowMinutes = remote.replyWindowMinutes,
                lastInstituteMessageAt = remote.lastInstituteMessageAt,
                peerReadUpTo = remote.peerReadUpTo,
                myLastRead = remote.myLastRead,
                2,
                lastMessageId = remote.lastMessageId,
                lastMessageAt = remote.lastMessageAt,
                lastSenderType = remote.lastSenderType,
                lastSenderId = remote.lastSenderId,
                lastSenderName = remote.lastSenderName,
                studentCount = remote.studentCount,
                teacherCount = remote.teacherCount
            )
        }

        // When the page lists the member ids, any locally stored conversation that is
        // not among them is no longer ours: drop its messages and the conversation itself.
        val memberIds = page.memberIds
        if (memberIds != null) {
            val allowed = memberIds.toHashSet()
            localConversationIds.forEach { convId ->
                if (convId !in allowed) {
                    dao.deleteMessagesByConversationId(convId)
                    dao.deleteConversationById(convId)
                    hydrated.remove(convId)
                }
            }
            // Drop extras for conversations we no longer belong to.
            newExtras.keys.retainAll(allowed)
            // This also drops hydrated ids that were never in the local list.
            hydrated.retainAll(allowed)
        }

        extrasFlow.value = newExtras
    }

    // Writes synced messages of hydrated conversations: deleted ones are removed, the
    // rest are upserted with read state and delivery time merged from the stored row.
    private suspend fun applyMessages(
        messages: List<ChatMessageDto>,
        hydrated: MutableSet<Int>,
        userType: String,
        userId: Int
    ) {
        messages.forEach { m ->
            if (m.conversationId !in hydrated) return@forEach
            if (m.isDeleted == 1) {
                dao.deleteMessageById(m.messageId)
            } else {
                // The stored row is fetched before the upsert so its read state and delivery time
                // can be merged.
                val existing = dao.getMessageById(m.messageId)
                val extras = extrasFlow.value[m.conversationId]
                val fromOwn = m.senderType == userType && m.senderId == userId
                val readNow = if (fromOwn) {
                    // An own message is read once the peer's pointer reaches its id: with
                    // peerReadUpTo 50, message 50 is read and 51 is not. Without extras the
                    // pointer is 0, so nothing counts as read.
                    m.messageId <= (extras?.peerReadUpTo ?: 0L)
                } else {
                    // An incoming message newer than myLastRead counts as read only while its
                    // conversation is open; anything at or below the pointer is read. With
                    // myLastRead 40, message 41 stays unread unless the user is viewing it.
                    if (m.messageId > (extras?.myLastRead ?: 0L)) (activeConversationId == m.conversationId)
                    else true
                }
                dao.upsertMessage(
                    m.toEntity().copy(
                        isRead = readNow || existing?.isRead == true,
                        deliveredAt = m.deliveredAt ?: existing?.deliveredAt
                    )
                )
            }
        }
    }
}
