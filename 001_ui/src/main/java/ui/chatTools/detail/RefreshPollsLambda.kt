package ui.chatTools.detail

import kotlinx.coroutines.flow.update

/**
 * Reloads the polls of the conversation, keyed by message id.
 */
internal class RefreshPollsLambda(
    private val viewModel: ChatToolsViewModel
) {
    suspend operator fun invoke()
    {
        // A null result keeps the current polls; for duplicate message ids, the last poll wins.
        val items = viewModel.toolsRepository.pollsOrNull(viewModel.conversationId) ?: return
         viewModel._uiState.update { it.copy(polls = items.associateBy { p -> p.messageId }) }
    }
}
