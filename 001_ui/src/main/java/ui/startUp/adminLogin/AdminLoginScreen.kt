/*
 * Renders the administrator sign-in screen from an AdminLoginUiState and sends every user action
 * to an AdminLoginInterActor, so the screen keeps no state of its own. The state decides which
 * optional pieces appear: a no-account prompt, a reset hint after a password error, a failure card
 * for other errors, and a forgot-password sheet over the layout. Sign-up entry points appear only
 * when isMainFlavor() is true. signIn can be reached three ways: the password keyboard's done
 * action, the failure card's retry and the sign-in button.
 */
package ui.startUp.adminLogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.Key
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isMainFlavor
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_admin_sub
import lorriza.composeapp.generated.resources.auth_admin_title
import lorriza.composeapp.generated.resources.auth_create_account
import lorriza.composeapp.generated.resources.auth_new_to_lorriza
import lorriza.composeapp.generated.resources.auth_new_to_lorriza_sub
import lorriza.composeapp.generated.resources.auth_reset_by_email
import lorriza.composeapp.generated.resources.auth_teacher_or_parent
import lorriza.composeapp.generated.resources.auth_teacher_or_parent_sub
import lorriza.composeapp.generated.resources.auth_wrong_password_reset
import lorriza.composeapp.generated.resources.email
import lorriza.composeapp.generated.resources.forgot_password
import lorriza.composeapp.generated.resources.ic_mail
import ui.common.LorrizaInputField
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.startUp.common.PasswordField
import ui.startUp.common.SignInButton
import ui.startUp.common.SignInFailedCard
import ui.startUp.common.SignInLayout
import ui.startUp.common.SignInLinkRow
import ui.startUp.common.SignInRole
import ui.theme.LorrizaAppTheme

@Composable
fun AdminLoginScreen(
    uiState: AdminLoginUiState,
    interActor: AdminLoginInterActor,
) {
    // The shared layout gets two slots: form for the input column and below for the link rows
    // under it. Back and navigation callbacks go straight to the interactor.
    SignInLayout(
        role = SignInRole.Admin,
        title = stringResource(Res.string.auth_admin_title),
        subtitle = stringResource(Res.string.auth_admin_sub),
        onBack = interActor::onBackPressed,
        onNavigate = interActor::navigateTo,
        form = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // emailError is shown with the field. The keyboard is set for email entry with a
                // Next action, so submitting is left to the password field's done action.
                LorrizaInputField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(Res.string.email),
                    value = uiState.email,
                    error = uiState.emailError,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    ),
                    leadingIcon = Res.drawable.ic_mail,
                    onValueChange = interActor::updateEmail,
                )
                // When uiState.noAccount is set, shortcuts appear under the email field. The
                // teacher-or-parent button calls onBackPressed, so it leaves this screen the same
                // way the back action does.
                if (uiState.noAccount) {
                    Row(verticalAlignment = Alignment.Top) {
                        // Sign-up is offered only in the main flavor, the same gate as the "new to
                        // Lorriza" row below.
                        if (isMainFlavor()) {
                            KitTextButton(
                                text = stringResource(Res.string.auth_create_account),
                                onClick = interActor::navigateToSignUp,
                            )
                        }
                        KitTextButton(
                            text = stringResource(Res.string.auth_teacher_or_parent),
                            onClick = interActor::onBackPressed,
                        )
                    }
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // onDone is wired to signIn, so finishing the password on the keyboard submits
                // just as the sign-in button does.
                PasswordField(
                    value = uiState.password,
                    error = uiState.passwordError,
                    onChange = interActor::updatePassword,
                    onDone = interActor::signIn,
                )
                // The emptiness of passwordError is the only switch here. A non-empty error
                // replaces the right-aligned forgot-password link with an explanatory line and a
                // reset-by-email button. Both branches call forgotPassword, so only the wording
                // and layout change.
                if (uiState.passwordError.isNotEmpty()) {
                    Text(
                        text = stringResource(Res.string.auth_wrong_password_reset),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                    KitTextButton(
                        text = stringResource(Res.string.auth_reset_by_email),
                        onClick = interActor::forgotPassword,
                    )
                } else {
                    // This is the no-error case, where a single forgot-password link is pushed to
                    // the end of a full-width row.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        KitTextButton(
                            text = stringResource(Res.string.forgot_password),
                            onClick = interActor::forgotPassword,
                        )
                    }
                }
            }
            if (uiState.otherError.isNotEmpty()) {
                // otherError holds failures that are not tied to either field. The card's retry
                // calls the same signIn as the button below it.
                SignInFailedCard(
                    message = uiState.otherError,
                    onRetry = interActor::signIn,
                )
            }
            SignInButton(
                loading = uiState.isLoading,
                onClick = interActor::signIn,
            )
        },
        below = {
            SignInLinkRow(
                icon = Icons.Outlined.Key,
                tint = KitTints.teal,
                title = stringResource(Res.string.auth_teacher_or_parent),
                subtitle = stringResource(Res.string.auth_teacher_or_parent_sub),
                onClick = interActor::onBackPressed,
            )
            if (isMainFlavor()) {
                // This is the second sign-up entry point under the main-flavor gate. It appears
                // whether or not noAccount is set.
                SignInLinkRow(
                    icon = Icons.Outlined.CardGiftcard,
                    tint = KitTints.green,
                    title = stringResource(Res.string.auth_new_to_lorriza),
                    subtitle = stringResource(Res.string.auth_new_to_lorriza_sub),
                    onClick = interActor::navigateToSignUp,
                )
            }
        },
    )

    // The forgot-password sheet exists only while uiState.forgot is non-null, so hiding it means
    // setting that value back to null. It is composed after SignInLayout, outside it, and gets the
    // same interactor for its actions.
    uiState.forgot?.let { forgotState ->
        ForgotPasswordSheet(
            sheet = forgotState,
            interActor = interActor,
        )
    }
}
