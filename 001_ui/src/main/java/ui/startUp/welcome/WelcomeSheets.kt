package ui.startUp.welcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.theme.AppLanguage
import ui.theme.LorrizaAppTheme
import utils.User

/** Sheets of the welcome screen, each shown while its open flag in [WelcomeUiState] is set. */
@Composable
internal fun WelcomeSheets(uiState: WelcomeUiState, interActor: WelcomeInterActor) {
    if (uiState.demoOpen) LorrizaBottomSheetDialog(onDismiss = { interActor.openDemo(false) }) {
        Column { demoSheet(uiState, interActor) }
    }
    if (uiState.accountsOpen) SavedAccountsSheet(uiState.accounts, interActor)
    if (uiState.languageOpen) LanguageSheet(uiState.language, interActor)
}

/** The accounts saved on this device: a tap signs in with one, the bin removes it. */
@Composable
private fun SavedAccountsSheet(accounts: List<User>, interActor: WelcomeInterActor) =
    LorrizaBottomSheetDialog(onDismiss = { interActor.openAccounts(false) }) {
        Column(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
            accounts.forEachIndexed { index, user ->
                if (index > 0) KitRowDivider()
                KitRow(
                    title = user.displayName(),
                    subtitle = user.instituteCode,
                    trailing = {
                        IconButton(onClick = { interActor.removeAccount(user) }) { Icon(Icons.Outlined.Delete, "Remove") }
                    },
                    onClick = { interActor.switchAccount(user) },
                )
            }
        }
    }

/** The app's languages; the current one is ticked. */
@Composable
private fun LanguageSheet(current: AppLanguage, interActor: WelcomeInterActor) =
    LorrizaBottomSheetDialog(onDismiss = { interActor.openLanguage(false) }) {
        Column(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
            AppLanguage.entries.forEach { language ->
                KitRow(
                    title = language.name,
                    trailing = { if (language == current) Icon(Icons.Outlined.Check, null, tint = LorrizaAppTheme.colors.primary) },
                    onClick = { interActor.setLanguage(language) },
                )
            }
        }
    }

/** Leading icon of a demo role row. */
@Composable
internal fun WelcomeRoleIcon(icon: ImageVector) =
    Icon(icon, null, Modifier.size(22.dp), tint = LorrizaAppTheme.colors.primary)

/** Trailing chevron of a demo role row. */
@Composable
internal fun WelcomeRowChevron() =
    Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, tint = LorrizaAppTheme.colors.textColorLight)
