/*
 * Reads mention candidates for viewModel.conversationId once per call. A null result resets
 * mentionsRequested. Any non-null list replaces uiState.mentionCandidates, even an empty one.
 */
package ui.chatTools.detail

import kotlinx.coroutines.flow.update

/**
 * メンション候補の取得。取得できれば uiState に反映し、
 * 取得できなかった場合は [ChatToolsViewModel.mentionsRequested] を false に戻して再要求できるようにする。
 */
internal class EnsureMentionCandidatesAction(
    private val viewModel: ChatToolsViewModel,
) {
    suspend operator fun invoke() {
        val cached = viewModel.toolsRepository.mentionCandidatesOrNull(viewModel.conversationId)
        if (cached == null) {
            viewModel.mentionsRequested = false
        } else {
            viewModel._uiState.update { it.copy(mentionCandidates = cached) }
        }
    }
}
