package ui.chatTools.detail

import kotlinx.coroutines.flow.update

internal suspend fun showQuickReplies(viewModel: ChatToolsViewModel) {
    val templates: List<ChatQuickReplyTemplate>? = viewModel.toolsRepository.quickRepliesOrNull()
    // A failed fetch keeps the templates already loaded but still opens the panel.
    viewModel._uiState.update {
        it.copy(
            quickReplies = templates ?: it.quickReplies,
            showQuickReplies = true
        )
    }
}
