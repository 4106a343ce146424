/*
 * Shows a modal saying the user's plan has ended and offers ways out: refreshing the subscription
 * status, signing in with another account, optionally asking an assistant, and renewing. Every
 * action goes back to the caller through a callback, and the composable keeps no state of its own.
 * The caller owns isRefreshingSubscription and should set it while a refresh runs and clear it
 * afterwards, since it drives the refresh link's label and whether the link is enabled. isStaff
 * changes the body text and hides the renew button.
 */
package ui.home.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.already_paid_question
import lorriza.composeapp.generated.resources.assistant_plan_question
import lorriza.composeapp.generated.resources.core_login_another_account
import lorriza.composeapp.generated.resources.refresh_subscription
import lorriza.composeapp.generated.resources.refreshing
import lorriza.composeapp.generated.resources.renew_subscription
import lorriza.composeapp.generated.resources.uxf_plan_ended_body
import lorriza.composeapp.generated.resources.uxf_plan_ended_on
import lorriza.composeapp.generated.resources.uxf_plan_ended_staff
import lorriza.composeapp.generated.resources.uxf_plan_ended_title

import ui.common.BaseDialogView
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import ui.theme.medium
import ui.theme.primary

import utils.p_b_Md

/**
 * endedOn, isStaff and onAskAssistant are optional, so the defaults give the non-staff text, the
 * generic title and no assistant link.
 */
@Composable
fun SubscriptionDialog(
    onClick: () -> Unit,
    onLoginWithAnotherAccount: () -> Unit,
    onRefreshSubscription: () -> Unit,
    isRefreshingSubscription: Boolean,
    isStaff: Boolean = false,
    endedOn: String? = null,
    onAskAssistant: (() -> Unit)? = null,
) {
    // The title uses uxf_plan_ended_on with endedOn inserted when it is non-null, and falls back
    // to the fixed uxf_plan_ended_title when it is null.
    BaseDialogView(content = {
        Text(
            text = endedOn
                ?.let { stringResource(Res.string.uxf_plan_ended_on, it) }
                ?: stringResource(Res.string.uxf_plan_ended_title),
            modifier = Modifier.p_b_Md(),
            style = LorrizaAppTheme.textStyles.medium.regular.primary,
        )
        Text(
            text = stringResource(
                if (isStaff) Res.string.uxf_plan_ended_staff else Res.string.uxf_plan_ended_body,
            ),
            style = LorrizaAppTheme.textStyles.medium.regular.medium,
        )
        Spacer(Modifier.height(16.dp))
        Row {
            Text(
                text = stringResource(Res.string.already_paid_question),
                style = LorrizaAppTheme.textStyles.medium.regular.medium,
            )
            Spacer(Modifier.width(4.dp))
            // While isRefreshingSubscription is true, this link shows the refreshing label and
            // ignores taps, so repeated taps cannot start overlapping refreshes.
            Text(
                text = stringResource(
                    if (isRefreshingSubscription) Res.string.refreshing
                    else Res.string.refresh_subscription
                ),
                modifier = Modifier.clickable(enabled = !isRefreshingSubscription) {
                    onRefreshSubscription()
                },
                style = LorrizaAppTheme.textStyles.medium.regular.primary.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(Res.string.core_login_another_account),
            modifier = Modifier
                .clickable { onLoginWithAnotherAccount() }
                .p_b_Md(),
            style = LorrizaAppTheme.textStyles.medium.regular.primary.copy(
                textDecoration = TextDecoration.Underline
            )
        )
        if (onAskAssistant != null) {
            // This link is shown only when the caller passes onAskAssistant, so a null callback
            // removes it from the dialog.
            Text(
                text = stringResource(Res.string.assistant_plan_question),
                modifier = Modifier
                    .clickable { onAskAssistant() }
                    .p_b_Md(),
                style = LorrizaAppTheme.textStyles.medium.regular.primary.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        if (!isStaff) {
            // Staff users see neither the spacer nor the renew button, so their dialog ends at the
            // account links.
            Spacer(Modifier.height(32.dp))
            LorrizaFilledButton(
                text = stringResource(Res.string.renew_subscription),
                onClick = { onClick() }
            )
        }
    }, onDismissRequest = {
    })
}
