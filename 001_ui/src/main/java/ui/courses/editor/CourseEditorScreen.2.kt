/*
 * Draws the course editor's two chip groups inside a FlowRow: a single choice of access type and a
 * multiple choice of batches. Both read the current selection from CourseEditorUiState and send
 * clicks to CourseEditorInterActor, so a chip's selected look changes only after the interactor
 * updates that state.
 */
package ui.courses.editor

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_access_all
import lorriza.composeapp.generated.resources.courses_access_batch_short
import lorriza.composeapp.generated.resources.courses_access_paid_short
import ui.kit.KitChip

// Access types offered as chips in the course editor.
private val ACCESS_TYPES = listOf("batch", "free", "paid")

/**
 * Single choice: a chip is selected only when its type equals uiState.accessType, so an access
 * type outside the list leaves none selected.
 */
@Composable
internal fun FlowRowScope.courseEditorAccessChips(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
) {
    // The list order sets chip order; "free" shows the "all" label, and "batch" uses the else
    // branch.
    ACCESS_TYPES.forEach { type ->
        val label = when (type) {
            "free" -> stringResource(Res.string.courses_access_all)
            "paid" -> stringResource(Res.string.courses_access_paid_short)
            else -> stringResource(Res.string.courses_access_batch_short)
        }
        // Keying remember on interActor and type keeps one click lambda per chip across
        // recompositions.
        KitChip(
            text = label,
            selected = uiState.accessType == type,
            onClick = remember(interActor, type) { { interActor.setAccessType(type) } },
        )
    }
}

@Composable
internal fun FlowRowScope.courseEditorBatchChips(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
) {
    // Multiple choice shown from selectedBatchIds; an empty batches list draws no chips.
    uiState.batches.forEach { batch ->
        KitChip(
            text = batch.batchName,
            selected = batch.batchId in uiState.selectedBatchIds,
            onClick = remember(interActor, batch) { { interActor.toggleBatch(batch.batchId) } },
        )
    }
}
