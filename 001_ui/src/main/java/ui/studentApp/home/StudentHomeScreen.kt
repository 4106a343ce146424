/*
 * Renders the student home screen from uiState alone and hands every user action to the
 * interActor. The only state kept locally is the flag for the language dialog. The main layout
 * gets a tab that is known to be valid, and each overlay appears only while its flag or nullable
 * field in uiState is set: the month story, the logout confirmation, the app update dialog and the
 * payment method menu. Those overlays close by calling back into the interActor, which has to
 * clear that field. Language choice skips the interActor and writes straight to the shared
 * preference helper taken from the composition local.
 */
package ui.studentApp.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import platform.appUrl
import platform.versionCode
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_collectedfees
import lorriza.composeapp.generated.resources.ic_logout
import lorriza.composeapp.generated.resources.ic_qr_code
import lorriza.composeapp.generated.resources.log_out
import lorriza.composeapp.generated.resources.log_out_confirmation
import lorriza.composeapp.generated.resources.student_app_choose_payment_method
import lorriza.composeapp.generated.resources.student_app_manual_payment_desc
import lorriza.composeapp.generated.resources.student_app_manual_payment_title
import lorriza.composeapp.generated.resources.student_app_pay_online
import lorriza.composeapp.generated.resources.student_app_total_amount
import lorriza.composeapp.generated.resources.student_app_total_with_processing_fee
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DisposableEffectOnResume
import ui.common.MenuOptionsDialog
import ui.common.ScreenLayout
import ui.common.LorrizaMenuDialogOption
import ui.home.components.AppUpdateDialog
import ui.settings.components.LanguageSelectionDialog
import ui.theme.AppLanguage
import ui.theme.LocalSharePrefHelper
import utils.SharePref
import utils.getCurrencyFormat

// Main student screen: sets up the shared preference and language dialog state, then lays out
// the tabs, the month story, the logout, update and language dialogs, and the payment options menu.
@Composable
fun StudentHomeScreen(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor
) {
    DisposableEffectOnResume(onResume = interActor::onResume)
    val sharePref = LocalSharePrefHelper.current
    // The flag lives only in remembered composition state, not in uiState, so it resets to closed
    // when this composable leaves composition; it is passed down so the content can open the
    // dialog.
    val showLanguageDialog = remember { mutableStateOf(false) }
    val tabs = uiState.tabs
    val selectedTab = uiState.selectedTab
    // The fallback is applied only for rendering and never written back, so uiState.selectedTab
    // can keep pointing at a tab that is no longer listed while Today is shown.
    val activeTab = if (tabs.contains(selectedTab)) selectedTab else StudentTab.Today

    ScreenLayout {
        StudentHomeScreenContent(
            uiState = uiState,
            interActor = interActor,
            tab = activeTab,
            tabs = tabs,
            showLanguageDialog = showLanguageDialog
        )
    }

    if (uiState.showStory) {
        // If monthStory returns null, no dialog is drawn even though showStory stays true, and
        // nothing here clears that flag.
        val summary = monthStory(uiState)
        if (summary != null) {
            MonthStoryDialog(
                story = summary,
                s = uiState,
                onShare = interActor::shareMonthStory,
                onClose = { interActor.onStory(false) }
            )
        }
    }

    if (uiState.showLogoutConfirmation) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.log_out),
            message = stringResource(Res.string.log_out_confirmation),
            icon = Res.drawable.ic_logout,
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.log_out), onClick = interActor::onLogout)
            ),
            onDismiss = { interActor.onLogoutConfirmation(false) }
        )
    }

    val uriHandler = LocalUriHandler.current

    // The dialog is marked compulsory when the installed versionCode is below minimumVersion; for
    // example, a minimum of 12 against an installed 10 gives true. Confirming opens appUrl through
    // the platform URI handler rather than going through the interActor.
    if (uiState.showAppUpdateDialog) {
        AppUpdateDialog(
            version = versionCode,
            latestVersion = uiState.latestVersion.toString(),
            firstDetail = uiState.whatsNew,
            minVersion = uiState.minimumVersion,
            isCompulsory = uiState.minimumVersion > versionCode,
            onDismiss = { interActor.dismissUpdateDialog() },
            onConfirm = { uriHandler.openUri(appUrl) }
        )
    }

    if (showLanguageDialog.value) {
        LanguageSelectionDialog(
            onLanguageSelected = { onLanguageSelected(sharePref, showLanguageDialog, it) },
            onDismiss = { showLanguageDialog.value = false }
        )
    }

    // The menu appears whenever a batch is pending, and its options are rebuilt on every
    // recomposition. Manual payment needs both the enabled flag and an existing setup. If neither
    // manual nor online payment qualifies, the menu opens with an empty list.
    uiState.payOptionsBatch?.let { batch ->
        val options = buildList {
            if (uiState.manualPaymentEnabled && uiState.hasManualPaymentSetup) {
                add(
                    LorrizaMenuDialogOption(
                        icon = Res.drawable.ic_qr_code,
                        title = stringResource(Res.string.student_app_manual_payment_title),
                        description = stringResource(
                            Res.string.student_app_manual_payment_desc,
                            getCurrencyFormat(batch.payableTotal)
                        ),
                        onClick = { interActor.onSelectManualPayment(batch) }
                    )
                )
            }
            if (uiState.onlinePaymentEnabled) {
                // When the student bears the online fee, a 3% processing charge is added
                val studentPaysFee = uiState.onlinePaymentBearerType == "student"
                // Example: a payableTotal of 1000 shows 1030 when the bearer is exactly "student";
                // any other bearer value shows 1000. The "3%" label passed below is a separate
                // literal, so changing the rate means changing both.
                val onlineTotal = if (studentPaysFee) batch.payableTotal * 1.03 else batch.payableTotal
                add(
                    LorrizaMenuDialogOption(
                        icon = Res.drawable.ic_collectedfees,
                        title = stringResource(Res.string.student_app_pay_online),
                        description = if (studentPaysFee) {
                            stringResource(
                                Res.string.student_app_total_with_processing_fee,
                                getCurrencyFormat(onlineTotal),
                                "3%"
                            )
                        } else {
                            stringResource(Res.string.student_app_total_amount, getCurrencyFormat(onlineTotal))
                        },
                        onClick = { interActor.onSelectOnlinePayment(batch) }
                    )
                )
            }
        }
        MenuOptionsDialog(
            menuTitle = stringResource(Res.string.student_app_choose_payment_method),
            onDismiss = interActor::dismissPayOptionsDialog,
            options = options
        )
    }

}

/**
 * The language is saved first and the dialog is hidden afterwards, both from the same selection
 * callback.
 */
private fun onLanguageSelected(
    sharePref: SharePref,
    showLanguageDialog: MutableState<Boolean>,
    language: AppLanguage
) {
    sharePref.userLanguage = language
    showLanguageDialog.value = false
}
