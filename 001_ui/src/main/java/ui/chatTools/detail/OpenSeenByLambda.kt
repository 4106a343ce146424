package ui.chatTools.detail

import kotlinx.coroutines.flow.update

/**
 * Loads who has seen a message and stores the result if that message is still selected.
 */
internal class OpenSeenByLambda(
    private val viewModel: ChatToolsViewModel,
    private val messageId: Long
) {
    suspend operator fun invoke()
    {
        val seenByResult = viewModel.toolsRepository.seenByOrNull(viewModel.conversationId, messageId)
         viewModel._uiState.update {
            // Drops the result if another message was selected meanwhile, so a slow load cannot
            // overwrite the newer selection.
            if (it.seenByMessageId == messageId) it.copy(seenBy = seenByResult, seenByFailed = seenByResult == null)
            else it
        }
    }
}
