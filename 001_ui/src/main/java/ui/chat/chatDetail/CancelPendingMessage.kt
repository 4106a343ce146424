/*
 * Cancels a pending message by handing its id to the chat repository.
 */
package ui.chat.chatDetail

// ===== Actions =====

internal suspend fun ChatDetailViewModel.cancelPendingMessage(messageId: Long) {
    chatRepository.cancelPending(messageId)
}
