package ui.chatTools.broadcast

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_all_my_students
import lorriza.composeapp.generated.resources.chat_n_of_m_selected
import lorriza.composeapp.generated.resources.chat_select_all
import lorriza.composeapp.generated.resources.clear
import ui.kit.KitChip
import ui.kit.KitListHeading
import ui.kit.KitTextButton

@Composable
private fun BatchFilterItem(
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    visible: List<BroadcastStudent>,
    interActor: BroadcastMessageInterActor,
    item: LazyItemScope,
) {
    with(item) {
        // Batch chips show only when batches exist; the heading and select button below always
        // show.
        if (uiState.batches.isNotEmpty()) {
            // Scrolls sideways so any number of chips stays on one line.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A null selectedBatchId means no batch filter, so this chip is selected then, and
                // clicking it clears the filter.
                KitChip(
                    label = stringResource(Res.string.chat_all_my_students),
                    selected = uiState.selectedBatchId == null,
                    onClick = { interActor.selectBatch(null) },
                )
                uiState.batches.forEach { b ->
                    KitChip(
                        label = b.batchName,
                        selected = uiState.selectedBatchId == b.batchId,
                        onClick = { interActor.selectBatch(b.batchId) },
                    )
                }
            }
        }
        // Counts are taken against the visible list only, e.g. "3 of 10" when the current filter
        // shows 10 students.
        KitListHeading(
            title = stringResource(
                Res.string.chat_n_of_m_selected,
                selectedCount.toString(),
                visible.size.toString(),
            ),
        )
        // With no visible students, selectedCount < 0 is false, so the button reads clear and
        // passes false.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // Selects all visible students until every one is selected, then clears the selection.
            KitTextButton(
                label = stringResource(
                    if (selectedCount < visible.size) Res.string.chat_select_all
                    else Res.string.clear
                ),
                onClick = { interActor.selectAll(selectedCount < visible.size) },
            )
        }
    }
}

// Stable lazy-list key for a student row.
private fun studentKey(s: BroadcastStudent): String = "s_${s.studentId}"
