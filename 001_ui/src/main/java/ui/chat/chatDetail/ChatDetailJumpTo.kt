/*
 * Binds the list state, coroutine scope, index offset, not-loaded text and highlight holder once,
 * so callers supply only a target message id.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class ChatDetailJumpTo(
    private val uiState: ChatDetailUiState,
    private val notLoadedMsg: String,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val indexOffset: Int,
    private val highlightIdDelegate: MutableState<Long?>,
) : (Long) -> Unit {

    /**
     * Each call hands every bound value, plus the target id, to the screen's jump routine.
     */
    override fun invoke(targetId: Long) {
        `ChatDetailScreen$jumpTo`(
            uiState,
            notLoadedMsg,
            scope,
            listState,
            indexOffset,
            highlightIdDelegate,
            targetId
        )
    }
}
