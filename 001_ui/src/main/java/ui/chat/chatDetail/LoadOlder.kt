package ui.chat.chatDetail

/** Loads older messages and records whether another page is available. */
suspend fun ChatDetailViewModel.loadOlder(state: ChatDetailUiState, oldest: Long) {
    // OlderMessagesCollector applies the paging result to UI state.
    chatRepository.fetchOlderMessages(state.conversationId, oldest).collect(OlderMessagesCollector(this))
}
