package ui.exam

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import data.domain.useCaseModel.ExamStudentListItem
import kotlinx.coroutines.CoroutineScope

/**
 * Row slot content for the table layout. Mirrors [MarksScreenRowContent] but renders
 * a [MarksTableRow] with a single focus requester per row.
 */
@Composable
private fun LazyItemScope.MarksScreenTableContent(
    index: Int,
    items: List<ExamStudentListItem>,
    uiState: MarksUiState,
    interActor: MarksInterActor,
    focus: List<FocusRequester?>,
    table: Boolean,
    markCols: Int,
    half: Int,
    rows: List<RowMeta>,
    scope: CoroutineScope,
    listState: LazyListState,
    headerItems: Int,
) {
    // items must cover index, while focus may be shorter because getOrNull then passes no
    // requester.
    val item = items[index]
    val student = rows.nextOf(index)
    // The following row and every captured value are remember keys.
    val actions = remember(student, scope, listState, headerItems, table, markCols, half, focus) {
        // scope, listState, headerItems, table, markCols, half and focus are captured and kept
        // until any of them or student changes.
        MarksTableRowAction(student, scope, listState, headerItems, table, markCols, half, focus)
    }
    MarksTableRow(
        item = item,
        uiState = uiState,
        interActor = interActor,
        focus = focus.getOrNull(index),
        showDivider = student != null,
        actions = actions,
    )
}
