package ui.revenue.collected

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_filters
import lorriza.composeapp.generated.resources.ins_filters_n
import lorriza.composeapp.generated.resources.rev_fees
import lorriza.composeapp.generated.resources.rev_other_income
import ui.fee.modeLabel
import ui.kit.KitChip
import ui.kit.KitDismissChip
import ui.kit.KitIconChip
import ui.revenue.PeriodChip

/**
 * Row of filter chips shown above the collected-revenue list: the filters chip, the period chip,
 * the fees and other-income toggles, and dismiss chips for the active payment mode and batch.
 */
@Composable
@Suppress("ParamsComparedByRef")
private fun Chips(
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
    onFilters: () -> Unit,
) {
    // Number of active mode/batch filters, shown on the filters chip.
    val filtersActive = listOf(uiState.mode != null, uiState.batchId != null).count { it }
    // Scrolls sideways so the variable number of chips stays on one line.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the mode and batch are counted, not the period or kind. With both set, the label
        // uses the count form with 2.
        KitIconChip(
            icon = Icons.Outlined.Tune,
            label = if (filtersActive > 0) stringResource(Res.string.ins_filters_n, filtersActive)
                    else stringResource(Res.string.ins_filters),
            selected = filtersActive > 0,
            onClick = onFilters,
        )

        // Shares onFilters with the filters chip.
        PeriodChip(
            window = uiState.window,
            onPick = interActor::setPeriod,
            onOpen = onFilters,
            today = uiState.today,
            setRange = interActor::setDates,
        )

        // Kind toggles appear only when incomeOn. When it is off, the kind can't be changed from
        // this row.
        if (uiState.incomeOn) {
            // Tapping the selected chip goes back to Everything. Otherwise it switches to Fees, so
            // Fees and Income are never selected together.
            KitChip(
                label = stringResource(Res.string.rev_fees),
                selected = uiState.kind == CollectedKind.Fees,
                onClick = {
                    interActor.setKind(
                        if (uiState.kind == CollectedKind.Fees) CollectedKind.Everything else CollectedKind.Fees,
                    )
                },
            )
            KitChip(
                label = stringResource(Res.string.rev_other_income),
                selected = uiState.kind == CollectedKind.Income,
                onClick = {
                    interActor.setKind(
                        if (uiState.kind == CollectedKind.Income) CollectedKind.Everything else CollectedKind.Income,
                    )
                },
            )
        }

        uiState.mode?.let { KitDismissChip(modeLabel(it), onClearAll = { interActor.setMode(null) }) }
        // The chip shows only if the batch id matches a loaded batch. An unmatched id draws no
        // chip but still counts toward the filters chip.
        uiState.batchId?.let { id ->
            uiState.batches.firstOrNull { it.batchId == id }?.let { batch ->
                KitDismissChip(batch.batchName, onClearAll = { interActor.setBatch(null) })
            }
        }
    }
}
