package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Draws one settings row: an icon, a title with a hint, and an optional trailing pill or value.
 * The hint defaults to row.hint, and the whole row is the click target.
 */
@Composable
private fun SettingRowView(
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
        // weight(1f) lets the text column take the free width, which pushes the pill or value to
        // the end of the row.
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
            // The pill wins over the value when both are set; with neither, the row has no
            // trailing content.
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

/**
 * Three switch rows in one card, with a divider between each pair. Each switch reads its checked
 * state from uiState and sends the new value to interActor.
 */
@Composable
private fun PhoneSwitches(
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
) {
    KitListCard {
        Column {
            SettingRow(
                icon = LorrizaIcons.Moon,
                tint = KitTints.violet,
                title = "Dark mode",
                hint = "Switch to dark colors",
                trailing = {
                    SwitchView(
                        checked = uiState.darkMode,
                        onCheckedChange = { interActor.setDarkMode(it) }
                    )
                }
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                height = 1.dp,
                color = LorrizaAppTheme.colors.outlineColor.copy(alpha = 0.6f)
            )
            SettingRow(
                icon = LorrizaIcons.Mail,
                tint = KitTints.pink,
                title = "Biometric lock",
                hint = "Require fingerprint to open",
                trailing = {
                    SwitchView(
                        checked = uiState.biometricLock,
                        onCheckedChange = { interActor.setBiometricLock(it) }
                    )
                }
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                height = 1.dp,
                color = LorrizaAppTheme.colors.outlineColor.copy(alpha = 0.6f)
            )
            SettingRow(
                icon = LorrizaIcons.Key,
                tint = KitTints.amber,
                title = "Hide balance by default",
                hint = "Mask amounts on dashboard",
                trailing = {
                    SwitchView(
                        checked = uiState.hideBalanceDefault,
                        onCheckedChange = { interActor.setHideBalanceDefault(it) }
                    )
                }
            )
        }
    }
}
