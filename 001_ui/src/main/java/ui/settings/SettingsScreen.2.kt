package ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.KitDividerInset
import ui.kit.KitIcons
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitSection

// Draws one settings group: its title, its phone switches when the group has them,
// and its list card of rows when the group has any.
@Composable
private fun SettingGroupView(g: SettingGroup, uiState: SettingsUiState, interActor: SettingsInterActor) {
    Column {
        KitSection(title = g.title)
        if (g.switches) {
            PhoneSwitches(uiState, interActor)
            // This gap follows the switches even when no card comes after them.
            Spacer(Modifier.height(10.dp))
        }
        // A group with no rows draws no card, only its title and any switches.
        if (g.rows.isNotEmpty()) {
            KitListCard {
                g.rows.forEachIndexed { index, row ->
                    KitRow(
                        icon = row.icon ?: KitIcons.Settings,
                        title = row.title,
                        sub = row.desc,
                        onClick = row.onClick,
                    )
                    // Dividers go only between rows: with three rows, indices 0 and 1 get one and
                    // the last gets none.
                    if (index < g.rows.lastIndex) KitDividerInset()
                }
            }
        }
    }
}
