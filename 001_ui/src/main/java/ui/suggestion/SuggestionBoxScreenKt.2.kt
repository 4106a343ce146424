/*
 * Renders the suggestion box screen from a SuggestionBoxUiState and passes user actions to a
 * SuggestionBoxInterActor. Students get a plain top bar and a new-suggestion button. Other users
 * get Open and All filter tabs under the bar, handled by suggestionBoxPortraitTabs. The body shows
 * a loading skeleton or a lazy list that suggestionBoxCardList fills.
 */
package ui.suggestion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.suggestion_box
import lorriza.composeapp.generated.resources.suggestion_filter_all
import lorriza.composeapp.generated.resources.suggestion_filter_open
import lorriza.composeapp.generated.resources.suggestion_new
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitBarTab
import ui.kit.KitAddFab
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns

// Main column of the suggestion box: a top bar, the loading or list body,
// and the add button for students.
@Composable
internal fun suggestionBoxScreenContent(
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor,
) {
    // The column count is read once here and passed to suggestionBoxCardList with the state and
    // interActor.
    val cols = localListColumns.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isStudent picks the top bar variant, so students never see the filter tabs.
        if (uiState.isStudent) {
            KitTopBar(
                title = stringResource(Res.string.suggestion_box),
                onBack = interActor::backPress,
            )
        } else {
            // The open count is shown on the Open tab while another filter is selected.
            val tabs = listOf(
                KitBarTab(
                    label = stringResource(Res.string.suggestion_filter_open),
                    waiting = uiState.openCount.takeIf { uiState.filter != SuggestionFilter.Open } ?: 0,
                ),
                KitBarTab(label = stringResource(Res.string.suggestion_filter_all)),
            )
            KitTopBar(
                title = stringResource(Res.string.suggestion_box),
                onBack = interActor::backPress,
                under = { suggestionBoxPortraitTabs(tabs, uiState, interActor) },
            )
        }
        // weight(1f) gives this Box the height left below the top bar, so the list scrolls inside
        // it instead of pushing the layout.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // The skeleton appears only while loading with nothing to show. For example, a reload
            // with 3 suggestions already held keeps the list visible. An empty, finished load
            // still goes to the LazyColumn.
            if (uiState.isLoading && uiState.suggestions.isEmpty()) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else {
                // The bottom padding of kitFabClearance lets the last card scroll clear of the add
                // button. It is applied for every role.
                LazyColumn(
                    modifier = Modifier.pageWidth().fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = kitFabClearance),
                ) {
                    suggestionBoxCardList(uiState, cols, interActor)
                }
            }
            // Drawn after the list inside the same Box, so the button sits on top of the cards.
            if (uiState.isStudent) {
                KitAddFab(
                    text = stringResource(Res.string.suggestion_new),
                    icon = Icons.Outlined.Add,
                    onClick = interActor::openCompose,
                )
            }
        }
    }
}
