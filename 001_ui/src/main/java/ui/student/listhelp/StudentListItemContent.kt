/*
 * Draws the lazy-list item at an index as a PreviewRow, sending toggle and edit to the interactor
 * with the row's own index.
 */
package ui.student.listhelp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

public class StudentListItemContent(
    private val items: List<Any?>,
    private val done: Boolean,
    private val uiState: StudentListPreviewUiState,
    private val interActor: StudentListPreviewInterActor,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index] as StudentListRow
        // Disabled once done or while uiState.adding is set.
        PreviewRow(row, enabled = !done && !uiState.adding,
            onToggle = { interActor.toggle(row.index) },
            onEdit = { interActor.edit(row.index) })
    }
}
