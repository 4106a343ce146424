/*
 * Declares every user event the chat detail screen can raise; the UI only calls these methods and
 * the implementer owns all state changes. Messages are addressed by their Long id, pending images
 * by an Int index, and picked files arrive as PickedFile values.
 */
package ui.chat.chatDetail

import filePicker.PickedFile

interface ChatDetailInterActor {
    fun onSendMessage()
    fun onMessageTextChanged(text: String)
    fun onLoadOlder()
    fun onBack()
    fun onOpenAttachmentSheet()
    fun onCloseAttachmentSheet()
    fun onAttachmentPicked(file: PickedFile)
    fun onRetryMessage(messageId: Long)
    fun onCancelPendingMessage(messageId: Long)
    fun onOpenImageViewer(url: String)
    fun onCloseImageViewer()
    fun onImagesPicked(files: List<PickedFile>)
    fun onPendingCaptionChanged(text: String)
    fun onRemovePendingImage(index: Int)
    fun onSendPendingImages()
    fun onCancelPendingImages()
    fun onReplyToMessage(messageId: Long)
    fun onCancelReply()
    fun onMessageLongPress(messageId: Long)
    fun onOpenGroup()
    fun onMessageSelectToggle(messageId: Long)
    fun onExitSelectionMode()
    fun onRequestDeleteSelected()
    fun onConfirmDeleteSelected()
    fun onDismissDeleteDialog()
    fun onToggleAdminMenu()
    fun onRequestDeleteConversation()
    fun onConfirmDeleteConversation()
    fun onDismissDeleteConversationDialog()
    fun onCloseMessageActions()
    fun onStartSelection(messageId: Long)
    fun onRequestDeleteOne(messageId: Long)

    /**
     * Search receives its open flag, its query and a signed step as arguments, leaving the match
     * position to the implementer.
     */
    fun onToggleSearch(open: Boolean)
    fun onSearchQueryChanged(query: String)
    fun onSearchStep(delta: Int)

    /**
     * Takes the wanted visibility instead of toggling.
     */
    fun onShowChatInfo(show: Boolean)
}
