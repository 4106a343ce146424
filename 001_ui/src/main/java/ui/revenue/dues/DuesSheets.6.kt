package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_by_batch
import lorriza.composeapp.generated.resources.rev_sort_az
import lorriza.composeapp.generated.resources.rev_sort_most
import lorriza.composeapp.generated.resources.rev_sort_oldest
import ui.kit.KitSegmented

@Composable
private fun dueFilterChips(filter: DueFilter, interActor: DuesInterActor) {
    // Chips wrap to a new row when width runs out, with 8dp gaps both within and between rows.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        dueFilterFlowItems(filter, interActor)
    }
}

@Composable
private fun dueSortChoice(uiState: DuesUiState, interActor: DuesInterActor) {
    // The bound reference is remembered per interActor, so recompositions pass the same onSelect
    // instance. List order sets segment order.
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
    // The batch term is lowercased because it is inserted into the ins_by_batch format string,
    // while t.students is shown as given.
    KitSegmented(
        options = listOf(
            DueLayout.Students to t.students,
            DueLayout.ByBatch to stringResource(Res.string.ins_by_batch, t.batch.lowercase()),
        ),
        selected = uiState.layout,
        onSelect = remember(interActor) { interActor::setLayout },
    )
}
