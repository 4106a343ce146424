/*
 * Handles the states of one conversation's message-load flow. Loading and failure only change the
 * view model's loading flag and error. Success clears loading, places the unread anchor and then
 * marks the conversation read; it never stores the message list itself.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LoadMessagesCollector(
    private val viewModel: ChatDetailViewModel,
    private val conversationId: Int
) : FlowCollector<DataState<List<ChatMessageEntity>>> {
    override suspend fun emit(state: DataState<List<ChatMessageEntity>>) {
        when (state.status) {
            Status.LOADING -> {
                viewModel._uiState.update { it.copy(isLoading = true) }
                return
            }
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(isLoading = false) }
                viewModel.placeUnreadAnchor(conversationId)               // anchor is placed before markAsRead
                // Because collect suspends, emit returns only after the mark-as-read flow
                // completes.
                viewModel.chatRepository.markAsRead(conversationId).collect(MarkAsReadCollector)
            }
            Status.FAILURE -> viewModel._uiState.update { it.copy(isLoading = false, error = state.message) }
        }
    }
}
