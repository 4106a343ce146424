/*
 * Draws one marks row in the split layout: it takes the item at index, asks rows.nextOf for the
 * following row, and passes both to SplitMarksRow with that row's focus requesters.
 */
package ui.exam

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import data.domain.useCaseModel.ExamStudentListItem
import kotlinx.coroutines.CoroutineScope

@Composable
private fun LazyItemScope.MarksScreenRowContent(
    index: Int,
    items: List<ExamStudentListItem>,
    uiState: MarksUiState,
    interActor: MarksInterActor,
    partFocus: List<List<FocusRequester>?>,
    keys: Boolean,
    rows: List<RowMeta>,
    scope: CoroutineScope,
    listState: LazyListState,
    headerItems: Int,
) {
    val item = items[index]
    // A null result means there is no following row, so the divider is hidden.
    val student = rows.nextOf(index)
    // getOrNull leaves focus null when partFocus has fewer entries than items.
    SplitMarksRow(
        item = item,
        uiState = uiState,
        interActor = interActor,
        focus = partFocus.getOrNull(index),
        showDivider = student != null,
        keys = keys,
        // Recreated when the following row or the scroll/focus context changes.
        action = remember(student, scope, headerItems, listState, partFocus) {
            SplitRowAction(student, scope, headerItems, listState, partFocus)
        },
    )
}
