/*
 * Shows the settings screen's modal dialogs and its version footer. Each dialog in SettingDialogs
 * is guarded by its own flag in SettingsUiState, and the checks are independent, so more than one
 * dialog can be composed at once. Every button, selection and dismiss callback calls back into
 * SettingsInterActor; closing a dialog means calling the matching interactor method with false.
 * Callbacks are wrapped in remember keyed on interActor, so dialogs get the same lambda instances
 * across recompositions until the interactor changes. PrivacyPolicyAndVersionCode stacks a centred
 * version label above the terms and policy links.
 */
package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import kotlin.collections.listOf
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import platform.getVersionCode
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.change_institute_type
import lorriza.composeapp.generated.resources.confirm_change
import lorriza.composeapp.generated.resources.ic_logout
import lorriza.composeapp.generated.resources.institute_type_change_warning
import lorriza.composeapp.generated.resources.log_out
import lorriza.composeapp.generated.resources.log_out_confirmation
import lorriza.composeapp.generated.resources.refresh_data
import ui.assistant.AssistantEntry
import ui.common.BaseDialogView
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LottieLoader
import ui.common.TermsAndPolicyItem
import ui.settings.components.ChangePasswordDialog
import ui.settings.components.ContactUsDialog
import ui.settings.components.CurrencyFormatDialog
import ui.settings.components.InstituteTypePickerDialog
import ui.settings.components.LanguageSelectionDialog
import ui.settings.components.ThemeModeDialog
import ui.startUp.loadingScreen.SyncProgressComponent
import ui.theme.LorrizaAppTheme
import utils.adminData
import utils.p_y_Md

@Composable
fun SettingDialogs(uiState: SettingsUiState, interActor: SettingsInterActor) {
    // Logout confirmation has a single primary button, which calls logout; dismissing calls
    // logOutConfirmation(false) and does not log out.
    if (uiState.isLogOut) ConfirmationDialog(
        type = DialogType.Delete,
        title = stringResource(Res.string.log_out),
        message = stringResource(Res.string.log_out_confirmation),
        icon = Res.drawable.ic_logout,
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.log_out),
                onClick = remember(interActor) { { interActor.logout() } },
            ),
        ),
        onDismiss = remember(interActor) { { interActor.logOutConfirmation(false) } })
    if (uiState.showChangePasswordDialog) {
        ChangePasswordDialog(uiState, interActor)
    }
    if (uiState.showContactUsDialog) {
        val sharePref = LorrizaAppTheme.sharePref
        // The assistant option depends on a check of the shared preferences, made on each
        // recomposition while this dialog is shown.
        val showAssistantEntry = AssistantEntry.isOn(sharePref)
        ContactUsDialog(
            onChatWithAssistant = if (showAssistantEntry) remember(interActor) {
                {
                    // The contact dialog is closed before navigating to the assistant screen.
                    interActor.updateContactUsDialog(false)
                    interActor.navigateTo(AppScreens.AssistantScreen.route)
                }
            } else null,
            onDismiss = remember(interActor) { { interActor.updateContactUsDialog(false) } }
        )
    }

    // The dismiss request is an empty lambda, so this dialog closes only when
    // showRefreshingDataDialog turns false.
    if (uiState.showRefreshingDataDialog) BaseDialogView(onDismissRequest = {}) {
        Text(
            text = stringResource(Res.string.refresh_data),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = LorrizaAppTheme.dimensions.mediumPadding),
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.medium.large,
        )
        // A known sync progress is shown as a progress component; with none yet, an animation
        // plays instead.
        if (uiState.syncProgress != null) {
            SyncProgressComponent(
                syncProgress = uiState.syncProgress,
                modifier = Modifier
                    .fillMaxWidth()
                    .p_y_Md()
            )
        } else {
            // The animation is loaded by file name from the app's Lottie assets and is drawn 72 dp
            // high.
            LottieLoader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(LorrizaAppTheme.dimensions.largePadding)
                    .height(72.dp),
                fileName = "generating_docs.json"
            )
        }
    }
    if (uiState.showCurrencyDialog) {
        CurrencyFormatDialog(uiState, interActor)
    }
    if (uiState.showThemeDialog) {
        ThemeModeDialog(
            themeMode = uiState.themeMode,
            onThemeModeChange = remember(interActor) { interActor::updateThemeMode },
            onClose = remember(interActor) { { interActor.updateThemeDialog(false) } },
        )
    }

    if (uiState.showLanguageDialog) {
        LanguageSelectionDialog(
            onLanguageSelected = remember(interActor) { interActor::updateLanguage },
            onDismiss = remember(interActor) { { interActor.updateLanguageDialog(false) } },
        )
    }

    if (uiState.showInstituteTypeDialog) {
        val sharePref = LorrizaAppTheme.sharePref
        // adminData can be null, for example when the current user has no admin record.
        val adminData = sharePref.currentUser.adminData

        InstituteTypePickerDialog(
            selectedType = adminData?.instituteType ?: InstituteType.COACHING,
            onTypeSelected = remember(interActor) { { interActor.selectInstituteType(it) } },
            onDismiss = remember(interActor) { { interActor.showInstituteTypeDialog(false) } },
        )
    }

    // Warning shown before an institute type change; confirming calls confirmInstituteTypeChange
    // and dismissing calls cancelInstituteTypeChange.
    if (uiState.showInstituteTypeWarning) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.change_institute_type),
            message = stringResource(Res.string.institute_type_change_warning),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.confirm_change),
                    enabled = !uiState.isUpdatingInstituteType,
                    onClick = remember(interActor) { { interActor.confirmInstituteTypeChange() } },
                )
            ),
            onDismiss = remember(interActor) { { interActor.cancelInstituteTypeChange() } },
        )
    }
}

@Composable
fun PrivacyPolicyAndVersionCode(
    modifier: Modifier = Modifier,
    navigateTo: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is "v" followed by the platform version code, so a version code of 42 shows as
        // "v42".
        Text(
            text = "v${getVersionCode()}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LorrizaAppTheme.dimensions.largePadding),
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.regular
        )
        TermsAndPolicyItem(
            modifier = Modifier,
            navigateTo = remember(navigateTo) {
                { destinations -> navigateTo(destinations) }
            })
    }
}
