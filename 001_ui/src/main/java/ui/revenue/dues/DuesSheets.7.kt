package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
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

/** Filters sheet body: a title row with clear-all, the batch, students, only-show,
 * sort-by and show-as sections, and a full-width "Show N students" button that closes the sheet. */
@Composable
private fun DueFiltersSheet(
    terminology: Terminology,
    filter: DueFilter,
    interActor: DuesInterActor,
    uiState: DuesUiState,
    owedByBatch: Map<String, Int>,
    shown: Int,
    onDismiss: () -> Unit,
) {

    Column(
        modifier = Modifier.fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor),
    ) {
        // The weighted, scrollable sections can shrink below their full height, so long filter
        // lists scroll while the button column below stays on screen; fill = false keeps a short
        // sheet from stretching to fill the available space.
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
                // Clear-all appears only when at least one filter is active, so an unfiltered
                // sheet shows just the title.
                if (filter.count > 0) KitTextButton(stringResource(Res.string.ins_clear_all), interActor::clearAllFilters)
            }

            KitLabelled(terminology.batch) {
                batchFilterContent(terminology, filter, interActor, uiState, owedByBatch)
            }

            KitLabelled(terminology.students) {
                studentsFilterContent(filter, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_only_show)) {
                onlyShowFilterContent(filter, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_sort_by)) {
                sortByContent(uiState, interActor)
            }

            KitLabelled(stringResource(Res.string.ins_show_as)) {
                showAsContent(terminology, uiState, interActor)
            }
        }
        // Sits outside the scrolling column, so the button is always visible whatever the scroll
        // position.
        Column(Modifier.padding(16.dp)) {
            // The button only closes the sheet; its label reports the shown count passed in, with
            // the students term lowercased.
            KitPrimaryButton(
                stringResource(Res.string.ins_show_n, shown, terminology.students.lowercase()),
                onClick = onDismiss,
            )
        }
    }
}
