package ui.revenue.dues

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.StudentDueItem
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_who_none
import lorriza.composeapp.generated.resources.ins_active
import lorriza.composeapp.generated.resources.ins_all
import lorriza.composeapp.generated.resources.ins_filters
import lorriza.composeapp.generated.resources.ins_filters_n
import lorriza.composeapp.generated.resources.ins_left
import lorriza.composeapp.generated.resources.rev_two_months
import ui.kit.KitChip
import ui.kit.KitDismissChip
import ui.kit.KitIconChip
import ui.kit.KitTalkCard

// ── Quick chips ────────────────────────────────────────────────────────────────

@Suppress("LocalVariableName", "UsePropertyAccessSyntax")
@Composable
private fun QuickChips(
    uiState: DuesUiState,
    interActor: DuesInterActor,
    onFilters: () -> Unit,
) {
    // With a filter count above zero, the Filters label shows the number and the chip is active.
    val f = uiState.filter
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Filters chip
        KitIconChip(
            icon = Icons.Outlined.Tune,
            label = if (f.count > 0) stringResource(Res.string.ins_filters_n, f.count) else stringResource(Res.string.ins_filters),
            active = f.count > 0,
            onClick = onFilters,
        )

        // Student-status cycle chip
        KitIconChip(
            icon = Icons.Outlined.PersonOutline,
            label = when (f.show) {
                // The person chip advances to the next DueShow entry in declaration order,
                // wrapping from the last back to the first, so reordering the enum changes the
                // cycle. It shows as active whenever the value is anything other than Studying.
                DueShow.Studying -> stringResource(Res.string.ins_active)
                DueShow.Left     -> stringResource(Res.string.ins_left)
                DueShow.All      -> stringResource(Res.string.ins_all)
            },
            active = (f.show != DueShow.Studying),
            onClick = { interActor.setShow(DueShow.entries[(f.show.ordinal + 1) % DueShow.entries.size]) },
        )

        // Old-dues quick toggle
        KitChip(
            text = stringResource(Res.string.rev_two_months),
            active = f.onlyOld,
            onClick = { interActor.toggleOld() },
        )

        // Active batch filter tag
        val filterBatch = f.batchId?.let { id -> uiState.batches.find { it.batchId == id } }
        // A chip is drawn only when batchId is set and matches a batch in uiState.batches;
        // otherwise nothing appears.
        filterBatch?.let { b ->
            KitDismissChip(
                text = b.batchName,
                onDismiss = { interActor.setBatch(null) },
            )
        }
    }
}


@Composable
private fun Total(
    uiState: DuesUiState,
    rows: List<StudentDueItem>,
) {
    // This checks the whole dues list, not the filtered rows, so the message appears only when
    // nobody owes anything. An empty list also shows it.
    if (uiState.dues.none { DuesRules.owed(it) > 0 }) {
        KitTalkCard(listOf(stringResource(Res.string.fee_who_none)), Modifier.padding(16.dp))
    }
}
