/*
 * Declares the callbacks a chat list screen raises: navigation, search, refresh, filtering and
 * per-conversation menu actions keyed by conversation id. Confirming or dismissing a delete takes
 * no id, so an implementation has to keep the one passed to onRequestDelete.
 */
package ui.chat.chatList

interface ChatListInterActor {
    fun onConversationClick(conversationId: Int)
    fun onSearchQueryChanged(query: String)
    fun onNewChatClick()
    fun onRefresh()
    fun onBack()
    fun onRefreshWaiting()
    fun onOpenWaiting()

    /** Opens the chat settings. */
    fun onOpenChatSettings()

    /** Opens the reports screen. */
    fun onOpenReports()

    /** Opens the broadcast inbox. */
    fun onOpenBroadcast()
    fun onFilterChange(filter: ChatFilter)
    fun onOpenMenu(conversationId: Int?)
    fun onTogglePin(conversationId: Int)
    fun onMarkRead(conversationId: Int)
    fun onRequestDelete(conversationId: Int)
    fun onConfirmDelete()
    fun onDismissDelete()
}
