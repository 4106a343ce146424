/*
 * Renders the batch picker of the give-work screen: a label, then a wrapping row with one filter
 * chip per entry in uiState.batches. The chips hold no state of their own; which chips are
 * selected is read from uiState.selectedBatches, and each tap is handed to the interActor.
 */
package ui.work

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_to

// Batch-chips section: a "work to" label followed by a wrapping row of chips.
@Composable
private fun BatchChips(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Label(stringResource(Res.string.work_to))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip is selected while its batch is in selectedBatches; a click only calls
            // onToggleBatch, so the chip changes only when a new uiState arrives.
            uiState.batches.forEach { batch ->
                FilterChip(
                    selected = batch in uiState.selectedBatches,
                    onClick = { interActor.onToggleBatch(batch) },
                    label = { Text(batch.labelByStyle) },
                )
            }
        }
    }
}

/**
 * Passes the text through firstUp before showing it in the title-small, semi-bold style.
 */
@Composable
private fun Label(text: String) = Text(
    text = text.firstUp(),
    style = MaterialTheme.typography.titleSmall,
    fontWeight = FontWeight.SemiBold,
)
