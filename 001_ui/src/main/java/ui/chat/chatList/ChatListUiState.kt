package ui.chat.chatList

import data.localDb.entity.ConversationEntity
import repository.ChatConversationExtras

/**
 * What the chat list screen shows: the cached conversations with their batch images, extras and
 * pins, the search and filter, the open row menu and a pending delete, and which header tools the
 * current user gets.
 */
data class ChatListUiState(
    val conversations: List<ConversationEntity> = emptyList(),
    /** Keyed by batchId. */
    val batchImages: Map<Int, Int> = emptyMap(),
    val convExtras: Map<Int, ChatConversationExtras> = emptyMap(),
    val pinnedIds: List<Int> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val searchQuery: String = "",
    val filter: ChatFilter = ChatFilter.All,
    val openMenuFor: Int? = null,
    val deleteCandidate: Int? = null,
    val isDeleting: Boolean = false,
    val toolsEnabled: Boolean = false,
    val canStartChat: Boolean = false,
    val extrasEnabled: Boolean = false,
    val isAdmin: Boolean = false,
    val waitingCount: Int? = null,
    val myUserType: String = "",
    val myUserId: Int = 0,
)
