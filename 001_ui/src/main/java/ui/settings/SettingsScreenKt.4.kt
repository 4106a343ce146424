/*
 * Builds the settings screen as a top bar with a back action over a scrolling list. The list
 * always holds a profile card, a search field and a privacy-policy footer. Between them it shows
 * either a search-match summary or the setting groups, laid out by the column count from
 * LocalListColumns. Two private helpers draw a group's rows with dividers and wrap a route in a
 * navigation callback.
 */
package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings
import ui.kit.KitRowDivider
import ui.kit.KitTopBar
import ui.kit.LocalListColumns

@Composable
internal fun SettingsScreenBody(
    interActor: SettingsInterActor,
    profile: ProfileUiState,
    profileInterActor: ProfileInterActor,
    q: String,
    top: LazyListScope.() -> Unit,
    queryState: MutableState<String>,
    matches: List<Pair<SettingGroup, SettingRow>>,
    groups: List<SettingGroup>,
    uiState: SettingsUiState,
) {
    Column(
        Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        KitTopBar(stringResource(Res.string.settings), interActor::backPress)
        val listCols = LocalListColumns.current

        // weight(1f) gives the list all the height left below the top bar, so only the list
        // scrolls.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
        ) {
            item("profile") { ProfileCard(profile, profileInterActor) }

            // Extra top content is only shown while no search query is entered
            if (q.isEmpty()) top()

            // The search field edits queryState; the list reads the query from q.
            item("search") { searchField(queryState) }

            // Any non-empty query hides the groups entirely, whatever the column count; with an
            // empty query and listCols of 2, all groups form one "groups_wide" item.
            if (q.isNotEmpty()) {
                item("matches") { matchSummary(matches, q) }
            } else if (listCols > 1) {
                // All groups go into a single multi-column item
                item("groups_wide") { SettingsColumnsItem(listCols, groups, uiState, interActor) }
            } else {
                // Keys come from group titles, so titles must be distinct because LazyColumn keys
                // must be unique.
                groups.forEach { g ->
                    item("group_${g.title}") { SettingGroupItem(g, uiState, interActor) }
                }
            }

            item("footer") { PrivacyPolicyItem(interActor) }
        }
    }
}

@Composable
private fun settingGroupRows(g: SettingGroup, column: ColumnScope) {
        // A divider goes only before rows after the first, so 3 rows get 2 dividers.
        g.rows.forEachIndexed { idx, row ->
            if (idx > 0) KitRowDivider()
            SettingRowView(row)
        }
    }

/**
 * Navigation runs only when the returned lambda is invoked, not when it is created.
 */
private fun settingGroupNavigate(interActor: SettingsInterActor, route: String): () -> Unit =
    { interActor.navigateTo(route) }
