/*
 * Builds one padded column of icon toggle switches for the settings screen, where each switch
 * shows the selection held in SettingsUiState and reports changes to the SettingsInterActor
 * through a callback wrapper. Each wrapper is created inside remember keyed on the interActor, so
 * it is rebuilt only when a different interActor is passed in. A SharePref instance obtained from
 * Koin decides whether the second switch appears.
 */
package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrightnessAuto
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_documents
import lorriza.composeapp.generated.resources.set_png
import lorriza.composeapp.generated.resources.settings_theme
import lorriza.composeapp.generated.resources.settings_theme_dark
import lorriza.composeapp.generated.resources.settings_theme_light
import lorriza.composeapp.generated.resources.settings_theme_system
import ui.theme.ThemeMode
import ui.theme.LorrizaAppTheme
import utils.SharePref

// Content of the phone switches card: the theme switch, and the document download
// switch shown to non-admin users.
@Composable
internal fun ColumnScope.PhoneSwitchesContent(
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
) {
    // Stacks the switches top to bottom and aligns them to the start, inset 14dp horizontally and
    // 4dp vertically within the caller's column.
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Theme switch — three icon toggles.
        IconSwitch(
            label = stringResource(Res.string.settings_theme),
            choices = listOf(
                IconChoice(ThemeMode.Light, Icons.Outlined.LightMode, stringResource(Res.string.settings_theme_light)),
                IconChoice(ThemeMode.Dark, Icons.Outlined.DarkMode, stringResource(Res.string.settings_theme_dark)),
                IconChoice(ThemeMode.System, Icons.Outlined.BrightnessAuto, stringResource(Res.string.settings_theme_system)),
            ),
            selected = uiState.themeMode,
            onSelect = remember(interActor) { UpdateThemeModeRef(interActor) },
        )

        // Document download format switch — only for non-admin users.
        val sharePref = koinInject<SharePref>()
        // When hasAdminAccess is true, this branch adds nothing, so the card shows the theme
        // switch alone with no divider.
        if (!sharePref.hasAdminAccess) {
            // The divider is composed only together with the second switch, so it always sits
            // between the two switches.
            Divider(color = LorrizaAppTheme.colors.overlayDark10)
            // The selected choice is found by matching uiState.documentDownloadType against the
            // keys "PNG" and "PDF". The PDF label is a fixed literal, while the PNG label comes
            // from a string resource.
            IconSwitch(
                label = stringResource(Res.string.set_documents),
                choices = listOf(
                    IconChoice("PNG", Icons.Outlined.Image, stringResource(Res.string.set_png)),
                    IconChoice("PDF", Icons.Outlined.PictureAsPdf, "PDF"),
                ),
                selected = uiState.documentDownloadType,
                onSelect = remember(interActor) { UpdateDocumentDownloadTypeRef(interActor) },
            )
        }
    }
}
