package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_all
import lorriza.composeapp.generated.resources.ins_all_batches
import lorriza.composeapp.generated.resources.ins_left
import lorriza.composeapp.generated.resources.rev_has_late
import lorriza.composeapp.generated.resources.rev_instalments
import lorriza.composeapp.generated.resources.rev_monthly
import lorriza.composeapp.generated.resources.rev_owes_two
import lorriza.composeapp.generated.resources.rev_studying
import ui.kit.KitChip
import ui.kit.KitSegmented
import ui.kit.money

// --- Private composables -----------------------------------------------------

@Composable
private fun batchFilterChips(
    terminology: Terminology,
    filter: DueFilter,
    interActor: DuesInterActor,
    uiState: DuesUiState,
    owedByBatch: Map<Int, Number>,
    flowRowScope: FlowRowScope
) {
    // A null batchId means no batch filter, so this chip is selected then, and tapping it clears
    // any chosen batch.
    KitChip(
        label = stringResource(Res.string.ins_all_batches, terminology.batches.lowercase()),
        selected = filter.batchId == null,
        onClick = remember(interActor) { { interActor.setBatch(null) } }
    )
    // Only batches that still have something owed get a chip.
    uiState.batches.filter { it.batchId in owedByBatch }.forEach { b ->
        val total = owedByBatch.getValue(b.batchId)
        // getValue cannot throw here, because the filter above keeps only batches whose id is a
        // key of owedByBatch.
        KitChip(
            label = "${b.batchName} · ${money(total.toDouble())}",
            selected = filter.batchId == b.batchId,
            onClick = remember(interActor, b) { { interActor.setBatch(b.batchId) } }
        )
    }
}

@Composable
private fun filterChipsFlow(
    terminology: Terminology,
    filter: DueFilter,
    interActor: DuesInterActor,
    uiState: DuesUiState,
    owedByBatch: Map<Int, Number>
) {
    // Chips wrap onto new rows, with 8dp gaps both across and down.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        batchFilterChips(
            terminology = terminology,
            filter = filter,
            interActor = interActor,
            uiState = uiState,
            owedByBatch = owedByBatch,
            flowRowScope = this
        )
    }
}

@Composable
private fun dueShowSegmented(filter: DueFilter, interActor: DuesInterActor) {
    // Exactly one of Studying, Left or All is selected. The method reference is remembered per
    // interActor.
    KitSegmented(
        options = listOf(
            DueShow.Studying to stringResource(Res.string.rev_studying),
            DueShow.Left to stringResource(Res.string.ins_left),
            DueShow.All to stringResource(Res.string.ins_all)
        ),
        selected = filter.show,
        onSelect = remember(interActor) { interActor::setShow }
    )
}

@Composable
private fun filterToggleChips(filter: DueFilter, interActor: DuesInterActor, flowRowScope: FlowRowScope) {
    // The late and old toggles flip independently and can both be on.
    KitChip(
        label = stringResource(Res.string.rev_has_late),
        selected = filter.onlyLate,
        onClick = remember(interActor) { { interActor.toggleLate() } }
    )
    KitChip(
        label = stringResource(Res.string.rev_owes_two),
        selected = filter.onlyOld,
        onClick = remember(interActor) { { interActor.toggleOld() } }
    )
    // The remember keys include filter so the lambda reads the current kind; keyed on interActor
    // alone it would keep the kind from the first composition and toggle wrongly.
    KitChip(
        label = stringResource(Res.string.rev_monthly),
        selected = filter.kind == DueFeeKind.Monthly,
        onClick = remember(interActor, filter) {
            {
                // Tapping the selected kind again clears it to null. Monthly and Instalments share
                // one kind field, so at most one of the two is ever selected.
                interActor.setKind(
                    if (filter.kind == DueFeeKind.Monthly) null
                    else DueFeeKind.Monthly
                )
            }
        }
    )
    KitChip(
        label = stringResource(Res.string.rev_instalments),
        selected = filter.kind == DueFeeKind.Instalments,
        onClick = remember(interActor, filter) {
            {
                interActor.setKind(
                    if (filter.kind == DueFeeKind.Instalments) null
                    else DueFeeKind.Instalments
                )
            }
        }
    )
}
