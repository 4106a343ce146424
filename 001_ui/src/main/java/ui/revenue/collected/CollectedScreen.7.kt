package ui.revenue.collected

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_add_income
import lorriza.composeapp.generated.resources.rev_collected_search
import lorriza.composeapp.generated.resources.rev_sec_collected
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitListTopBar
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns

// Body of the collected revenue screen: the top bar with search, the loading or list area,
// the add-income button and the total bar.
@Composable
private fun CollectedScreenContent(
    interActor: CollectedInterActor,
    uiState: CollectedUiState,
    menuOpen: MutableState<Boolean>,
    chart: Boolean,
    otherIncome: String,
    modeNames: Map<String, String>,
    filtersOpen: MutableState<Boolean>
) {
    Column(Modifier.fillMaxSize()) {
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_collected),
            onBack = interActor::onBack,
            onHeaderAction = { menuOpen.value = true },
            search = KitBarSearch(uiState.query, stringResource(Res.string.rev_collected_search), interActor::onQueryChange),
        )
        if (uiState.isLoading) {
            LoadingSkeleton(kind = SkeletonKind.List, rows = 6)
        } else {
            // weight(1f) gives the list only the height left between the top bar and the total
            // bar, which keeps the total bar pinned to the bottom.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Read the column count here because the LazyColumn builder below is not
                // composable, so a CompositionLocal can't be read inside it.
                val listCols = LocalListColumns.current
                // The bottom padding lets the last rows scroll above the add button that overlays
                // the list in this Box.
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = kitFabClearance)) {
                    CollectedListContent(chart, uiState, interActor, listCols, otherIncome, filtersOpen, modeNames, this)
                }
                if (uiState.canAddIncome) {
                    KitAddFab(this, stringResource(Res.string.rev_add_income), Icons.Outlined.Add) { interActor.startIncome(null) }
                }
            }
        }
        // The total bar is hidden during loading, just as the list is.
        if (!uiState.isLoading) TotalBar(uiState)
    }
}
