/*
 * Renders a settings group as a section title followed by up to two cards. Phone switches, driven
 * by the shared UI state and interactor, go in their own card. The group's rows go in a second
 * card through SettingRowView. Each row shows an icon square, a title and hint column, and an
 * optional trailing pill or value text.
 */
package ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitRow
import ui.kit.KitSection
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import ui.kit.KitIconSquare
import ui.theme.LorrizaAppTheme

// Draws one settings group: its title, its phone switches when the group has them,
// and its list card of rows when the group has any.
@Composable
internal fun SettingGroupView(g: SettingGroup, uiState: SettingsUiState, interActor: SettingsInterActor) {
    Column {
        KitSection(title = g.title)
        if (g.switches) {
            KitListCard { PhoneSwitchesContent(uiState, interActor) }
            // The gap follows the switches card whenever switches are shown, even if the group has
            // no rows after it.
            Spacer(Modifier.height(10.dp))
        }
        // An empty row list skips the card entirely rather than drawing an empty one.
        if (g.rows.isNotEmpty()) {
            KitListCard {
                g.rows.forEachIndexed { index, row ->
                    SettingRowView(row)
                    // Dividers go only between rows: with three rows, indices 0 and 1 get one and
                    // the last gets none, giving two dividers.
                    if (index < g.rows.lastIndex) KitRowDivider()
                }
            }
        }
    }
}

/**
 * Draws one tappable row; the hint parameter defaults to the row's own hint so a caller can show a
 * different subtitle without building a new row.
 */
@Composable
internal fun SettingRowView(
    row: SettingRow,
    hint: String = row.hint,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = row.onClick)
            .padding(
                horizontal = 12.dp,
                vertical = 11.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KitIconSquare(
            icon = row.icon,
            tint = row.tint,
            size = 36.dp
        )
        // weight(1f) lets the text column take all leftover width, which pushes the pill or value
        // to the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = row.title,
                color = if (row.danger) row.tint.solid else LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            Text(
                text = hint,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                maxLines = 2
            )
        }
        when {
            // A pill wins over a value when both are set; with neither, nothing trails the text.
            row.pill != null -> Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(row.pill.second.soft)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                text = row.pill.first,
                color = row.pill.second.solid,
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
                maxLines = 1
            )
            row.value != null -> Text(
                text = row.value,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
                maxLines = 1
            )
        }
    }
}
