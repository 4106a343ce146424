/*
 * Builds the bottom-sheet filter panel for the dues list. The public entry point turns the dues
 * and batches into a batch-id to amount-owed map, then hands that map, the current filter, sort
 * and layout to a private overload of the same name that lays out the sheet. Each chip and
 * segmented control calls the interactor directly, so filter changes reach the interactor while
 * the sheet is still open. The closing button only dismisses the sheet and shows the count that
 * the caller passes in as shown. Most click lambdas are remembered against the interactor, so
 * their identity stays stable across recompositions.
 */
package ui.revenue.dues

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaBottomSheetDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.remember
import data.domain.model.Terminology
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
import lorriza.composeapp.generated.resources.ins_by_batch
import lorriza.composeapp.generated.resources.rev_sort_az
import lorriza.composeapp.generated.resources.rev_sort_most
import lorriza.composeapp.generated.resources.rev_sort_oldest
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import lorriza.composeapp.generated.resources.ins_clear_all
import lorriza.composeapp.generated.resources.ins_only_show
import lorriza.composeapp.generated.resources.ins_show_as
import lorriza.composeapp.generated.resources.ins_show_n
import lorriza.composeapp.generated.resources.ins_sort_by
import lorriza.composeapp.generated.resources.rev_filter_dues
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

@Composable
fun DueFiltersSheet(uiState: DuesUiState, shown: Int, interActor: DuesInterActor, onDismiss: () -> Unit) {
    // Everything below runs on every recomposition, because neither the bucket list nor the map is
    // remembered.
    val term = rememberTerminology()
    val f = uiState.filter
    val buckets = DuesRules.byBatch(uiState.dues, uiState.batches)
    // associate keeps the last bucket when a batchId repeats, and this map later decides which
    // batch chips appear and what amount they show.
    val owedByBatch = buckets.associate { it.batchId to it.owed }
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
        // This resolves to the private overload because the argument list matches only that
        // signature.
        DueFiltersSheet(term, f, interActor, uiState, owedByBatch, shown, onDismiss)
    }
}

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
    // The catch-all chip counts as selected exactly when no batch is chosen, and tapping it clears
    // the batch by passing null.
    KitChip(
        text = stringResource(Res.string.ins_all_batches, terminology.batches.lowercase()),
        selected = filter.batchId == null,
        onClick = remember(interActor) { { interActor.setBatch(null) } }
    )
    // Only batches that still have something owed get a chip.
    uiState.batches.filter { it.batchId in owedByBatch }.forEach { b ->
        val total = owedByBatch.getValue(b.batchId)
        // getValue cannot throw here because the filter above keeps only batches whose id is a key
        // of owedByBatch. For example, a batch named Morning owing 1500 gets the label "Morning ·
        // " followed by money(1500.0). The remember key includes the batch, so each chip keeps its
        // own lambda for its own batchId.
        KitChip(
            text = "${b.batchName} · ${money(total.toDouble())}",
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
    // Chips wrap onto new lines when they run out of width, with 8dp gaps both across and down.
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
    // Each option pairs an enum value with its label; KitSegmented compares selected against those
    // values to mark the active one.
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
    // The lambda reads no filter state, because the interactor does the flipping, so the
    // interactor alone is enough as the remember key.
    KitChip(
        text = stringResource(Res.string.rev_has_late),
        selected = filter.onlyLate,
        onClick = remember(interActor) { { interActor.toggleLate() } }
    )
    KitChip(
        text = stringResource(Res.string.rev_owes_two),
        selected = filter.onlyOld,
        onClick = remember(interActor) { { interActor.toggleOld() } }
    )
    // The filter is part of the key so the lambda sees the current kind; keyed on the interactor
    // alone, it would keep the first kind it captured. Tapping while kind is Monthly sends null.
    // Tapping while kind is Instalments sends Monthly, so at most one of the two kind chips is
    // ever selected.
    KitChip(
        text = stringResource(Res.string.rev_monthly),
        selected = filter.kind == DueFeeKind.Monthly,
        onClick = remember(interActor, filter) {
            {
                interActor.setKind(
                    if (filter.kind == DueFeeKind.Monthly) null
                    else DueFeeKind.Monthly
                )
            }
        }
    )
    // This mirrors the Monthly chip. With kind Monthly, a tap sends Instalments; with kind
    // Instalments, a tap sends null.
    KitChip(
        text = stringResource(Res.string.rev_instalments),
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

@Composable
private fun dueFilterChips(filter: DueFilter, interActor: DuesInterActor) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        filterToggleChips(filter, interActor, this)
    }
}

@Composable
private fun dueSortChoice(uiState: DuesUiState, interActor: DuesInterActor) {
    // The sort choice comes from uiState.sort rather than from the filter, and it is listed in the
    // order Most, Oldest, then A–Z.
    KitSegmented(
        options = listOf(
            DueSort.Most to stringResource(Res.string.rev_sort_most),
            DueSort.Oldest to stringResource(Res.string.rev_sort_oldest),
            DueSort.Name to stringResource(Res.string.rev_sort_az),
        ),
        selected = uiState.sort,
        onSelect = remember(interActor) { interActor::setSort },
    )
}

@Composable
private fun dueLayoutChoice(t: Terminology, uiState: DuesUiState, interActor: DuesInterActor) {
    // The Students label uses the terminology word as it is, while the by-batch label lowercases
    // the singular batch word into its format string.
    KitSegmented(
        options = listOf(
            DueLayout.Students to t.students,
            DueLayout.ByBatch to stringResource(Res.string.ins_by_batch, t.batch.lowercase()),
        ),
        selected = uiState.layout,
        onSelect = remember(interActor) { interActor::setLayout },
    )
}

/** Filters sheet body: a title row with clear-all, the batch, students, only-show,
 * sort-by and show-as sections, and a full-width "Show N students" button that closes the sheet. */
@Composable
private fun DueFiltersSheet(
    terminology: Terminology,
    filter: DueFilter,
    interActor: DuesInterActor,
    uiState: DuesUiState,
    owedByBatch: Map<Int, Number>,
    shown: Int,
    onDismiss: () -> Unit,
) {

    Column(
        modifier = Modifier.fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor),
    ) {
        // weight(1f, fill = false) lets this section size to its content, but the parent caps it
        // at the space left after the button column. Tall content then scrolls here, and the
        // button below stays on screen.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false)
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(Res.string.rev_filter_dues),
                    style = LorrizaAppTheme.textStyles.semiBold.large,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.weight(1f),
                )
                // The clear-all action appears only while at least one filter is counted as
                // active.
                if (filter.count > 0) KitTextButton(stringResource(Res.string.ins_clear_all), interActor::clearFilters)
            }

            KitLabelled(terminology.batch) {
                filterChipsFlow(terminology, filter, interActor, uiState, owedByBatch)
            }

            KitLabelled(terminology.students) {
                dueShowSegmented(filter, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_only_show)) {
                dueFilterChips(filter, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_sort_by)) {
                dueSortChoice(uiState, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_show_as)) {
                dueLayoutChoice(terminology, uiState, interActor)
            }
        }
        Column(Modifier.padding(16.dp)) {
            // The label receives shown and the lowercased students word as format arguments. The
            // click only dismisses, because every control above has already sent its change to the
            // interactor.
            KitPrimaryButton(
                stringResource(Res.string.ins_show_n, shown, terminology.students.lowercase()),
                onClick = onDismiss,
            )
        }
    }
}
