package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.clear_filters
import lorriza.composeapp.generated.resources.ins_all_count
import lorriza.composeapp.generated.resources.ins_showing
import lorriza.composeapp.generated.resources.rev_order_most
import lorriza.composeapp.generated.resources.rev_order_name
import lorriza.composeapp.generated.resources.rev_order_oldest
import lorriza.composeapp.generated.resources.stu_no_match
import ui.kit.KitChip
import ui.kit.KitCountLine
import ui.theme.LorrizaAppTheme

// When any filter other than the show selection is in play, show the count out of the
// show-filtered total; otherwise show the count alone.
@Composable
private fun CountLine(uiState: DuesUiState, shown: Int, interActor: DuesInterActor) {
    val orderNoun = stringResource(
        when (uiState.sort) {
            DueSort.Most -> Res.string.rev_order_most
            DueSort.Oldest -> Res.string.rev_order_oldest
            DueSort.Name -> Res.string.rev_order_name
        },
    )
    // The show field is forced to Studying before comparing with the defaults, so a change to the
    // show selection alone never counts as narrowing. Any other field that differs from
    // DueFilter() does count.
    val isNarrowed = uiState.filter.copy(show = DueShow.Studying) != DueFilter()
    // This is the size after only the show filter, used as the denominator. It is cached per dues
    // list and show selection. Sort and today are not keys, so changing only those reuses the
    // earlier count.
    val base = remember(uiState.dues, uiState.filter.show) {
        DuesRules.apply(uiState.dues, DueFilter(show = uiState.filter.show), uiState.sort, uiState.today).size
    }
    val text = if (isNarrowed) {
        stringResource(Res.string.ins_showing, shown, base, orderNoun)
    } else {
        stringResource(Res.string.ins_all_count, shown, orderNoun)
    }
    KitCountLine(
        text = text,
        clearLabel = if (isNarrowed) stringResource(Res.string.clear_filters) else null,
        modifier = Modifier.padding(bottom = 4.dp),
        onClear = remember(interActor) { { interActor.clearFilters() } },
    )
}

@Composable
private fun NoMatch(interActor: DuesInterActor) {
    val t = rememberTerminology()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(Res.string.stu_no_match, t.students.lowercase()),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = TextAlign.Center,
        )
        // Never shown as selected; it only triggers clearFilters.
        KitChip(
            text = stringResource(Res.string.clear_filters),
            selected = false,
            onClick = remember(interActor) { { interActor.clearFilters() } },
        )
    }
}
