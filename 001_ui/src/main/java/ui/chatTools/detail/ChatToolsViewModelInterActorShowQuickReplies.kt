/*
 * Loads quick-reply templates and opens the quick-replies panel, keeping the previous templates
 * when loading returns null.
 */
package ui.chatTools.detail

import data.network.dto.QuickReplyDto
import kotlinx.coroutines.flow.update

internal suspend fun loadQuickReplies(viewModel: ChatToolsViewModel) {
    val templates: List<QuickReplyDto>? = viewModel.toolsRepository.quickRepliesOrNull()
    viewModel._uiState.update {
        it.copy(
            quickReplies = templates ?: it.quickReplies,
            showQuickReplies = true
        )
    }
}
