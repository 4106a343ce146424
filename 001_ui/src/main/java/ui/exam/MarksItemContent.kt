/*
 * Supplies per-index content for a lazy marks list: it takes the student at that index, looks up
 * the following row and that index's focus requester, and renders MarksRow with a remembered
 * action that moves focus to the following row.
 */
package ui.exam

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import data.domain.useCaseModel.ExamStudentListItem

import kotlinx.coroutines.CoroutineScope

/**
 * Renders one student row of the marks list.
 */
class MarksItemContent(
    private val items: List<ExamStudentListItem>,
    private val uiState: MarksUiState,
    private val interActor: MarksInterActor,
    private val focus: List<FocusRequester>,
    private val keys: Boolean,
    private val rows: List<Int>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val headerItems: Int,
    private val table: Boolean,
    private val markCols: Int,
    private val half: Int,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val s = items[index]
        // A null result means there is no following row, so MarksRow gets false and the action
        // returns without moving.
        val next = nextOf(rows, index)
        // This is null when the focus list is shorter than items, so the row still renders but has
        // no requester.
        val fr = focus.getOrNull(index)
        MarksRow(
            s,
            uiState,
            interActor,
            fr,
            next != null,
            keys,
            remember(next, scope, listState, headerItems, table, markCols, half, focus) {
                // Rebuilt when the target row or any captured value changes.
                MoveToIndexAction3(next, scope, listState, headerItems, table, markCols, half, focus)
            },
        )
    }
}
