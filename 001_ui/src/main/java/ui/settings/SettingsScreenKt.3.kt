package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// ── Group column layout ───────────────────────────────────────────────────────
// Distributes settings groups into `cols` columns using a greedy "shortest column
// first" algorithm so that all columns end up roughly the same height.
// Each group is placed in the currently shortest column, keeping the page visually
// balanced regardless of how many rows each group has.

/**
 * Lays groups out in balanced columns.
 * Called from inside the LazyColumn `item {}`.
 */
@Composable
internal fun LazyItemScope.SettingsColumnsItem(
    listCols: Int,
    groups: List<SettingGroup>,
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
) {
    val columns = List(listCols) { mutableListOf<SettingGroup>() }
    val heights = IntArray(listCols)
    for (g in groups) {
        // Ties go to the lowest index, so equal columns fill left to right. A zero listCols throws
        // here once any group exists.
        val c = heights.indices.minBy { heights[it] }
        columns[c].add(g)
        // Estimated height is the row count plus a fixed 2, plus 3 more when g.switches is true.
        // For example, 4 rows with switches costs 9 units. Only the estimate is balanced, not
        // measured layout height.
        heights[c] += g.rows.size + 2 + (if (g.switches) 3 else 0)
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every column gets an equal width, even an empty one.
        columns.forEach { col ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Groups keep their input order within each column.
                col.forEach { g ->
                    SettingGroupView(g, uiState, interActor)
                }
            }
        }
    }
}

/**
 * Single-column version: each group is emitted as its own lazy item.
 */
@Composable
internal fun LazyItemScope.SettingGroupItem(
    g: SettingGroup,
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
) {
    SettingGroupView(g, uiState, interActor)
}

/** App version and privacy policy link; navigation goes through [interActor]. */
@Composable
internal fun LazyItemScope.PrivacyPolicyItem(interActor: SettingsInterActor) {
    PrivacyPolicyAndVersionCode { interActor.navigateTo(it) }
}
