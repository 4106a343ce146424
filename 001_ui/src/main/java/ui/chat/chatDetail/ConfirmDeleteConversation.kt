/*
 * Deletes the current conversation and sends each emitted state to DeleteConversationCollector.
 */
package ui.chat.chatDetail

internal suspend fun ChatDetailViewModel.confirmDeleteConversation() {
    chatRepository.deleteConversation(conversationId = uiState.value.conversationId)
        .collect(DeleteConversationCollector(this))
}
