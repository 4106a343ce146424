/*
 * Updates paging flags after an older-messages fetch: success and failure both clear
 * isLoadingMore, and only success changes hasMoreOlder.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Ignores LOADING, so this collector never sets isLoadingMore to true.
 */
class OlderMessagesCollector(private val viewModel: ChatDetailViewModel) : FlowCollector<DataState<List<ChatMessageEntity>>> {
    override suspend fun emit(s: DataState<List<ChatMessageEntity>>) {
        when (s.status) {
            Status.LOADING -> Unit
            // Receiving 50 or more messages keeps hasMoreOlder true; 49 messages, or null data,
            // sets it false.
            Status.SUCCESS -> viewModel._uiState.update { it.copy(isLoadingMore = false, hasMoreOlder = (s.data?.size ?: 0) >= 50) }
            Status.FAILURE -> viewModel._uiState.update { it.copy(isLoadingMore = false) }
        }
    }
}
