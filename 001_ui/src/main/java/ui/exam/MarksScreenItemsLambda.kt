/*
 * Draws one row of a two-column marks list for a lazy list, pairing rows[i] with rows[i + half].
 * Each cell is a MarksRow that gets the student's focus requester. Its action hands focus and
 * scrolling to marksScreenFocusNext, aimed at the next student that marksScreenNextOf finds.
 */
package ui.exam

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.ExamStudentListItem
import kotlinx.coroutines.CoroutineScope

// Two students side by side per row: the row's index and the one `half` further on.
internal class MarksScreenItemsLambda(
    private val items: List<Int>,
    private val half: Int,
    private val rows: List<ExamStudentListItem>,
    private val uiState: MarksUiState,
    private val actor: MarksInterActor,
    private val focus: List<FocusRequester>,
    private val keys: Boolean,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val headerItems: Int,
    private val table: Boolean,
    private val markCols: Int,
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, idx: Int) {
        // idx is the position in the lazy list, and items maps it to the left student's index in
        // rows; with half 5 and items[idx] 2, this row shows rows[2] and rows[7].
        val i = items[idx]
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            for (ri in listOf(i, i + half)) {
                // getOrNull gives null past the end of rows; with 9 students and half 5, i = 4
                // makes ri 9, so that slot is left empty.
                val s = rows.getOrNull(ri)
                if (s == null) {
                    // Keeps the remaining column at half width when there is no student for this slot.
                    Spacer(Modifier.weight(1f))
                    continue
                }
                // weight(1f) splits the row width evenly between the two cells.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // n is the student that follows ri according to marksScreenNextOf, or null
                    // when there is none, which also sets hasNext to false.
                    val n = marksScreenNextOf(rows, ri)
                    // remember(n) keeps the same action lambda across recompositions until n
                    // changes, so MarksRow is not given a new function each time.
                    MarksRow(student = s, state = uiState, actor = actor, requester = focus.getOrNull(ri), hasNext = n != null, enterIsFinish = keys, action = remember(n) {
                        { marksScreenFocusNext(n, scope, listState, headerItems, table, markCols, half, focus) }
                    })
                }
            }
        }
    }
}
