/*
 * Renders the delete-account form: a warning card, a reason field, a password field and a danger
 * button, all read from a DeleteAccountUiState, with every user action sent to a
 * DeleteAccountInterActor. The screen keeps no state of its own. Each edit goes to updateReason or
 * updatePassword, and the new text comes back through uiState on the next recomposition. The
 * button calls deleteAccount, and while uiState.isLoading is true a DeleteResponseDialog is drawn
 * as well, whose click calls dismissDialogAndDelete(false).
 */
package ui.settings.deleteAccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.confirm_deletion
import lorriza.composeapp.generated.resources.current_password
import lorriza.composeapp.generated.resources.delete_account
import lorriza.composeapp.generated.resources.delete_instruction
import lorriza.composeapp.generated.resources.delete_warning
import lorriza.composeapp.generated.resources.delete_your_account
import lorriza.composeapp.generated.resources.enter_reason
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitPrimaryButton
import ui.kit.KitSection
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.pageWidth
import ui.kit.wideSpan
import ui.settings.deleteAccount.common.DeleteResponseDialog
import ui.theme.LorrizaAppTheme
import utils.mediumShape

@Composable
fun DeleteAccountScreen(uiState: DeleteAccountUiState, interActor: DeleteAccountInterActor) {
    ScreenLayout() {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            KitTopBar(title = stringResource(Res.string.delete_account), onBack = interActor::onBackPress)
            // weight(1f) gives this Box the height left under the top bar. The inner column then
            // scrolls inside that area while KitTopBar stays fixed at the top.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // verticalScroll comes before padding, so the 24 dp bottom padding is part of the
                // scrolled content. It adds space after the last group when the user scrolls to
                // the end.
                Column(
                    modifier = Modifier.pageWidth(max = 720.dp).fillMaxSize()
                        .verticalScroll(rememberScrollState()).padding(bottom = 24.dp),
                ) {
                    KitWideFlow(modifier = Modifier.fillMaxWidth(), spacing = 0.dp) {
                        Box(modifier = Modifier.wideSpan()) {
                            // The first padding(16.dp) sits outside clip and background, so it
                            // acts as a margin around the card. The later padding(14.dp) spaces
                            // the icon and text inside the tinted area. If background moved before
                            // the first padding, the margin would be painted too.
                            Row(
                                modifier = Modifier.padding(16.dp)
                                    .fillMaxWidth()
                                    .clip(mediumShape)
                                    .background(LorrizaAppTheme.colors.absentCard)
                                    .padding(14.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // contentDescription is null, so accessibility services skip the
                                // icon, and the title text beside it carries the warning.
                                Icon(
                                    imageVector = Icons.Outlined.WarningAmber,
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = LorrizaAppTheme.colors.attendanceStatusAbsent
                                )
                                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Text(
                                        text = stringResource(Res.string.delete_your_account),
                                        color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                                        style = LorrizaAppTheme.textStyles.semiBold.regular
                                    )
                                    Text(
                                        text = stringResource(Res.string.delete_warning),
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        style = LorrizaAppTheme.textStyles.normal.small
                                    )
                                }
                            }
                        }

                        KitWideGroup {
                            Column(Modifier.padding(horizontal = 16.dp)) {
                                // maxLines = 4 lets a long reason wrap to at most four lines. The
                                // error text comes from uiState.reasonError, so validation happens
                                // wherever that state is built, not in this composable.
                                LorrizaInputField(
                                    modifier = Modifier.fillMaxWidth(), label = stringResource(Res.string.enter_reason),
                                    value = uiState.reason, error = uiState.reasonError,
                                    maxLines = 4, onValueChange = interActor::updateReason
                                )
                            }
                        }

                        KitWideGroup {
                            KitSection(title = stringResource(Res.string.confirm_deletion))
                            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                                Text(
                                    text = stringResource(Res.string.delete_instruction),
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                )
                                // The field shows uiState.password as it is and sends each edit to
                                // updatePassword. Its error line comes from uiState.passwordError.
                                LorrizaInputField(
                                    modifier = Modifier.fillMaxWidth(), label = stringResource(Res.string.current_password),
                                    value = uiState.password,
                                    error = uiState.passwordError, onValueChange = interActor::updatePassword
                                )
                                // The button is enabled only when both fields hold a
                                // non-whitespace character. For example, a reason of three spaces
                                // with a password "x" keeps it disabled, because isNotBlank is
                                // false for whitespace. reasonError and passwordError play no part
                                // in this check.
                                KitPrimaryButton(
                                    text = stringResource(Res.string.delete_your_account),
                                    danger = true,
                                    enabled = uiState.password.isNotBlank() && uiState.reason.isNotBlank(),
                                    onClick = interActor::deleteAccount
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog is emitted after ScreenLayout rather than inside it, so it is drawn in addition
    // to the form. It is shown for as long as isLoading stays true.
    if (uiState.isLoading) {
        // msg takes a non-null String, so a null deleteResponse is replaced before it is passed.
        // The click always passes false, and what that flag does is decided inside
        // dismissDialogAndDelete.
        DeleteResponseDialog(
            msg = uiState.deleteResponse ?: "", onClick = { interActor.dismissDialogAndDelete(false) }
        )
    }
}
