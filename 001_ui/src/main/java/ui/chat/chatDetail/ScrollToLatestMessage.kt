package ui.chat.chatDetail

import androidx.compose.foundation.lazy.LazyListState

/**
 * Target is lastIndex plus indexOffset, so rows placed before messages are skipped.
 */
internal suspend fun scrollToLatestMessage(
    listState: LazyListState,
    uiState: ChatDetailUiState,
    indexOffset: Int,
) {
    // On an empty list this is -1, so the target becomes indexOffset - 1, kept at zero or above.
    val lastIndex = uiState.messages.lastIndex
    listState.animateScrollToItem((lastIndex + indexOffset).coerceAtLeast(0))
}
