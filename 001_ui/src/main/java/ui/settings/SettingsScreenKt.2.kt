/*
 * Renders the search part of the settings screen: a text field that writes into a query state
 * owned by the caller, and a summary line followed by a card of matching rows. The caller filters
 * the rows and passes the matches and the current query back into matchSummary.
 */
package ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_matches
import lorriza.composeapp.generated.resources.set_none
import lorriza.composeapp.generated.resources.set_search
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSearchField
import ui.theme.LorrizaAppTheme

// Search field, matching setting rows and match summary of the settings screen.

@Composable
internal fun LazyItemScope.searchField(query: MutableState<String>) {
    val q = query.value
    val search = stringResource(Res.string.set_search)
    // Keyed on the state object, so the same lambda is reused across recompositions unless a
    // different state is passed in.
    val onChange = remember(query) { { v: String -> query.value = v } }
    KitSearchField(
        query = q,
        hint = search,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        onChange = onChange
    )
}

@Composable
private fun ColumnScope.matchRows(matches: List<Pair<SettingGroup, SettingRow>>) {
    matches.forEachIndexed { i, pair ->
        val (g, row) = pair
        // Divider before every row except the first, so three matches give two dividers.
        if (i > 0) KitRowDivider()
        // The second line names the group before the row's hint, so rows from different groups
        // stay distinguishable.
        SettingRowView(row, "${g.title} · ${row.hint}")
    }
}

@Composable
internal fun LazyItemScope.matchSummary(matches: List<Pair<SettingGroup, SettingRow>>, q: String) {
    val summary = when {
        // With no matches, the message includes the query itself; otherwise only the count is
        // shown.
        matches.isEmpty() -> stringResource(Res.string.set_none, q)
        else -> stringResource(Res.string.set_matches, matches.size.toString())
    }
    Text(
        text = summary,
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small
    )
    // The card is skipped when empty, leaving just the summary text.
    if (matches.isNotEmpty()) KitListCard { matchRows(matches) }
}
