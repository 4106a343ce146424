/*
 * Fetches this conversation's reply window from the tools repository and stores it, even when
 * null, in the UI state.
 */
package ui.chatTools.detail

import data.network.dto.ReplyWindowDto
import kotlinx.coroutines.flow.update

internal suspend fun syncReplyWindow(viewModel: ChatToolsViewModel) {
    val window: ReplyWindowDto? = viewModel.toolsRepository.replyWindowOrNull(viewModel.conversationId)
    viewModel._uiState.update { it.copy(replyWindow = window) }
}
