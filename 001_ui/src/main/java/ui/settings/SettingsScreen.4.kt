/*
 * Shows a card with three on/off rows for phone settings, separated by thin dividers. Each switch
 * takes its checked value from the settings UI state and sends the new value to the matching
 * setter on the interactor. The screen keeps no toggle state of its own, so a switch only moves
 * once the state object supplies the updated value.
 */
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
 * Being private at top level, this is callable only from within this file; it takes the current
 * state snapshot and the interactor that receives changes.
 */
@Composable
private fun PhoneSwitches(
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
) {
    // The column sits inside one kit card, so the three rows share a single container.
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
            // Dividers use the theme outline colour at 60% opacity, so the separators look softer
            // than full outlines; the same divider sits between each pair of rows.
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
            // Like the rows above, this switch passes the new boolean straight to the setter as
            // it, with no confirmation or check here.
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
