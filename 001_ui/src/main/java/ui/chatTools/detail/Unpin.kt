package ui.chatTools.detail

/** Clears the pinned message of the current conversation. */
internal suspend fun ChatToolsViewModel.unpin() {
    // A null pin id asks the repository to unpin.
    toolsRepository.setPin(conversationId, null)
        .collect(UnpinCollector(this))
}
