package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity
import filePicker.PickedFile

/**
 * UI state for the chat detail screen.
 */
data class ChatDetailUiState(
    val conversationId: Int = 0,
    val conversationType: String = "direct",
    val otherUserName: String = "",
    val otherUserPic: String? = null,
    val batchImage: Int? = null,
    val lastSeen: String = "",
    val messages: List<ChatMessageEntity> = emptyList(),
    val messageText: String = "",
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMoreOlder: Boolean = true,
    val error: String? = null,
    val showAttachmentSheet: Boolean = false,
    val viewerImageUrl: String? = null,
    /** Message currently quoted for the next reply (null = plain send). */
    val replyingTo: ChatMessageEntity? = null,
    /** Selected message ids (long-press select mode). Empty = not selecting. */
    val selectedMessageIds: Set<Long> = emptySet(),
    val showDeleteConfirmDialog: Boolean = false,
    val isDeleting: Boolean = false,
    val isAdmin: Boolean = false,
    /** True when the current user is a student (for permission checks). */
    val isCurrentUserStudent: Boolean = false,
    val chatAdminOnly: Boolean = false,
    /** Menu state for admin options. */
    val showAdminMenu: Boolean = false,
    val showDeleteConversationDialog: Boolean = false,
    val isDeletingConversation: Boolean = false,
    val extrasEnabled: Boolean = false,
    /**
     * Unread count captured when the conversation was opened.
     */
    val unreadAtOpen: Int = 0,
    /**
     * Anchor message id for the "unread messages" divider.
     */
    val unreadAnchorId: Long? = null,
    val memberLine: String = "",
    /** Long-pressed message action sheet target (null = no sheet). */
    val actionTarget: ChatMessageEntity? = null,
    val deletingSingle: Boolean = false,
    val isSearching: Boolean = false,
    val searchQuery: String = "",
    val searchIndex: Int = 0,
    /** Whether the conversation details panel is shown. */
    val showChatInfo: Boolean = false,
    /** Picked images staged together with [pendingCaption] before sending. */
    val pendingImages: List<PickedFile> = emptyList(),
    val pendingCaption: String = ""
) {
    // Selection mode has no flag of its own. Emptying selectedMessageIds is what ends it.
    val isSelectionMode: Boolean get() = selectedMessageIds.isNotEmpty()

    /**
     * Ids of messages whose text contains [searchQuery], in reverse list order.
     * Rebuilt from [messages] (and [searchQuery]) on each read.
     */
    val searchMatchIds: List<Long>
        get() {
            // Leading and trailing spaces are dropped before both the length check and the match,
            // so "  hi " searches for "hi".
            val q = searchQuery.trim()
            // Search yields nothing unless isSearching is on and the trimmed query has at least
            // two characters. For example, " a " trims to "a" (length 1) and returns an empty
            // list.
            if (!isSearching || q.length < 2) return emptyList()
            // Messages with null textContent never match, because of the `== true` check. The
            // filter runs over the whole list on every read, so callers reading this repeatedly
            // pay that cost each time.
            return messages
                .filter { it.textContent?.contains(q, ignoreCase = true) == true }
                .map { it.messageId }
                .asReversed() // last match in the list comes first
        }

    /** Whether the current user can send messages (students respect `chatAdminOnly`). */
    val canCurrentUserSend: Boolean
        get() = !isCurrentUserStudent || !chatAdminOnly
}
