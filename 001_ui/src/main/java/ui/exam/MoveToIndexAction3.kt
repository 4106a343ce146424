package ui.exam

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

/**
 * Moves focus to the row at the given index, if there is one.
 */
class MoveToIndexAction3(
    private val n: Int?,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val headerItems: Int,
    private val table: Boolean,
    private val markCols: Int,
    private val half: Int,
    private val focus: List<FocusRequester>,
) : () -> Unit {
    /**
     * Moves focus to the requested student row.
     */
    override fun invoke() {
        // A null index means there is no target row, so invoking does nothing at all.
        val v = n ?: return
        // moveTo is called directly, not launched; scope is only passed along to it.
        moveTo(scope, listState, headerItems, table, markCols, half, focus, v)
    }
}
