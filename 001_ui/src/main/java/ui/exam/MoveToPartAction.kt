package ui.exam

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Focuses editable part at the given index, if there is one.
 */
class MoveToPartAction(
    private val n: Int?,
    private val scope: CoroutineScope,
    private val headerItems: Int,
    private val listState: LazyListState,
    private val partFocus: List<List<FocusRequester>>,
) : () -> Unit {
    /**
     * Launches the focus jump to the part editor.
     */
    override fun invoke() {
        // A null index means there is no part to focus, so nothing launches.
        val v = n ?: return
        // Runs in a coroutine on scope, so invoke returns before the focus jump finishes.
        scope.launch { moveToPart(headerItems, listState, partFocus, v) }
    }
}
