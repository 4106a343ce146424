/*
 * Draws the forgot-password bottom sheet entirely from the passed ForgotSheetState and forwards
 * every user action to AdminLoginInterActor. The top-level composable chooses between two result
 * screens, Sent and Wait, and the editable Form. Form adds inline banners for the NotRegistered
 * and Failed outcomes above the email field. Apart from scroll position the composables hold no
 * state, so each change reaches the screen only as a new ForgotSheetState. Outcome is the shared
 * icon, title and body layout for every banner, and maskEmail hides most of the address shown in
 * the Sent title.
 */
package ui.startUp.adminLogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.MarkEmailRead
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isMainFlavor
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_create_account
import lorriza.composeapp.generated.resources.auth_teacher_or_parent
import lorriza.composeapp.generated.resources.auth_try_again
import lorriza.composeapp.generated.resources.email
import lorriza.composeapp.generated.resources.fp_back_to_sign_in
import lorriza.composeapp.generated.resources.fp_failed_body
import lorriza.composeapp.generated.resources.fp_failed_title
import lorriza.composeapp.generated.resources.fp_help
import lorriza.composeapp.generated.resources.fp_intro
import lorriza.composeapp.generated.resources.fp_no_account_body
import lorriza.composeapp.generated.resources.fp_no_account_title
import lorriza.composeapp.generated.resources.fp_send
import lorriza.composeapp.generated.resources.fp_sending
import lorriza.composeapp.generated.resources.fp_sent_body
import lorriza.composeapp.generated.resources.fp_sent_title
import lorriza.composeapp.generated.resources.fp_staff_note
import lorriza.composeapp.generated.resources.fp_title
import lorriza.composeapp.generated.resources.fp_wait_body
import lorriza.composeapp.generated.resources.fp_wait_title
import lorriza.composeapp.generated.resources.ic_mail
import ui.common.LorrizaBottomSheetDialog
import ui.common.LorrizaInputField
import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Forgot-password bottom sheet: email form with send action, then a "sent" or
 * "wait and try again" result; not-registered and failed results are shown on the form.
 */
@Composable
fun ForgotPasswordSheet(sheet: ForgotSheetState, interActor: AdminLoginInterActor) {
    // Any dismissal of the sheet goes through closeForgot, the same call the NotRegistered links
    // make before they navigate away.
    LorrizaBottomSheetDialog(onDismiss = interActor::closeForgot) {
        val scroll = rememberScrollState()
        // imePadding comes before verticalScroll, so the keyboard inset shrinks the scroll
        // viewport and the content scrolls in the space left. The final padding comes after the
        // scroll, so it sits inside the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .imePadding()
                .verticalScroll(scroll)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Only Sent and Wait replace the form. Every other outcome, including no outcome and
            // the NotRegistered and Failed banners, falls through to Form.
            when (sheet.outcome) {
                ForgotOutcome.Sent -> {
                    Outcome(
                        Icons.Outlined.MarkEmailRead, KitTints.green,
                        stringResource(Res.string.fp_sent_title, maskEmail(sheet.email)),
                        stringResource(Res.string.fp_sent_body),
                    )
                    // Both result screens offer a single way forward: back to sign-in.
                    KitPrimaryButton(stringResource(Res.string.fp_back_to_sign_in), onClick = interActor::backToSignIn)
                }
                ForgotOutcome.Wait -> {
                    // In the body, waitMinutes is coerced to at least 1, so 0 or a negative value
                    // still reads as one minute and 5 stays 5.
                    Outcome(
                        Icons.Outlined.Schedule, KitTints.amber,
                        stringResource(Res.string.fp_wait_title),
                        stringResource(Res.string.fp_wait_body, sheet.waitMinutes.coerceAtLeast(1)),
                    )
                    KitPrimaryButton(stringResource(Res.string.fp_back_to_sign_in), onClick = interActor::backToSignIn)
                }
                else -> Form(sheet, interActor)
            }

            // The help link sits below whichever branch above was drawn, so it shows on the form
            // and on both result screens.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                KitTextButton(stringResource(Res.string.fp_help), onClick = interActor::messageSupport)
            }
        }
    }
}

/** Email form with an optional not-registered / failed banner and the send button. */
@Composable
private fun Form(sheet: ForgotSheetState, interActor: AdminLoginInterActor) {
    // Intro
    Column(
        modifier = Modifier.padding(end = 32.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The intro text is always drawn above any banner, whatever the outcome.
        Text(text = stringResource(Res.string.fp_title), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
        Text(text = stringResource(Res.string.fp_intro), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        Text(text = stringResource(Res.string.fp_staff_note), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small, modifier = Modifier.padding(top = 4.dp))
    }

    // Form is only reached when the outcome is not Sent or Wait, so only NotRegistered and Failed
    // draw a banner here.
    when (sheet.outcome) {
        ForgotOutcome.NotRegistered -> {
            Outcome(
                Icons.Outlined.PersonSearch, KitTints.amber,
                stringResource(Res.string.fp_no_account_title),
                stringResource(Res.string.fp_no_account_body),
            )
            Row {
                // The create-account link appears only when isMainFlavor() is true. The
                // teacher-or-parent link appears in every flavor.
                if (isMainFlavor()) {
                    // closeForgot runs before navigateToSignUp, so the sheet is closed first and
                    // only then is the sign-up route requested.
                    KitTextButton(stringResource(Res.string.auth_create_account), onClick = {
                        interActor.closeForgot()
                        interActor.navigateToSignUp()
                    })
                }
                // This link closes the sheet and then calls onBackPressed instead of going to
                // another screen.
                KitTextButton(stringResource(Res.string.auth_teacher_or_parent), onClick = {
                    interActor.closeForgot()
                    interActor.onBackPressed()
                })
            }
        }
        ForgotOutcome.Failed -> Outcome(
            Icons.Outlined.ErrorOutline, KitTints.red,
            stringResource(Res.string.fp_failed_title),
            stringResource(Res.string.fp_failed_body),
        )
        else -> { /* no outcome banner */ }
    }

    // The field is disabled while sending, so the address cannot change mid-request. The
    // keyboard's Send action calls the same sendPasswordEmail as the buttons below.
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.email),
        value = sheet.email,
        onValueChange = interActor::updateForgotEmail,
        error = sheet.emailError,
        leadingIcon = Res.drawable.ic_mail,
        enabled = !sheet.sending,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Send),
        keyboardActions = KeyboardActions(onSend = { interActor.sendPasswordEmail() }),
    )

    // Action button follows the state: disabled while sending, retry after a failure,
    // secondary style when the email is not registered, otherwise send.
    when {
        // sending is checked first, so it overrides any outcome. The button shows the sending
        // label and its click handler does nothing.
        sheet.sending -> KitPrimaryButton(stringResource(Res.string.fp_sending), enabled = false, onClick = {})
        sheet.outcome == ForgotOutcome.Failed -> KitPrimaryButton(stringResource(Res.string.auth_try_again), onClick = interActor::sendPasswordEmail)
        // A NotRegistered result still allows another send, only in the secondary style.
        sheet.outcome == ForgotOutcome.NotRegistered -> KitSecondaryButton(stringResource(Res.string.fp_send), onClick = interActor::sendPasswordEmail)
        else -> KitPrimaryButton(stringResource(Res.string.fp_send), onClick = interActor::sendPasswordEmail)
    }
}

/** Tinted icon next to a title and body line. */
@Composable
private fun Outcome(icon: ImageVector, tint: KitTint, title: String, body: String) {
    // Alignment.Top keeps the icon level with the title even when the body wraps over several
    // lines.
    Row(
        modifier = Modifier.padding(end = 32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        KitIconSquare(icon = icon, tint = tint)
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(text = title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            Text(text = body, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        }
    }
}

/** Masks the local part of an email for display — "ab••••@mail.example". */
fun maskEmail(email: String): String {
    // The first '@' splits the address. If at is -1 (no '@') or 0 (nothing before it), the trimmed
    // input is returned unmasked, so "@x.org" comes back unchanged.
    val at = email.trim().indexOf('@')
    if (at <= 0) return email.trim()
    // Both parts are cut from the trimmed string, so surrounding spaces never reach the result.
    val local = email.trim().substring(0, at)
    val domain = email.trim().substring(at)
    return local.take(2) + "••••" + domain
}
