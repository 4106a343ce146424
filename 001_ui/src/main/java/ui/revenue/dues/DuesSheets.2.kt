/*
 * Builds the action sheet for the dues screen, which has two groups of menu items: bulk actions
 * over the dues currently shown, and fee and payment setup. Each item pairs an icon, a tint, a
 * title string and a hint string with a click handler that calls one method on the DuesInterActor.
 * The caller supplies the count of shown dues and the UI state. The sheet uses these only to
 * decide which items exist, and all actual work is left to the interactor. Dismissal is not
 * handled here; the caller's onDismiss is passed straight to KitMenuSheet.
 */
package ui.revenue.dues

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.rev_confirmations
import lorriza.composeapp.generated.resources.rev_confirmations_hint
import lorriza.composeapp.generated.resources.rev_export_dues_hint
import lorriza.composeapp.generated.resources.rev_fee_categories
import lorriza.composeapp.generated.resources.rev_fee_categories_hint
import lorriza.composeapp.generated.resources.rev_fee_setup
import lorriza.composeapp.generated.resources.rev_online
import lorriza.composeapp.generated.resources.rev_online_hint
import lorriza.composeapp.generated.resources.rev_remind_app
import lorriza.composeapp.generated.resources.rev_remind_app_hint
import lorriza.composeapp.generated.resources.rev_remind_shown
import lorriza.composeapp.generated.resources.rev_remind_sms
import lorriza.composeapp.generated.resources.rev_remind_sms_hint
import lorriza.composeapp.generated.resources.rev_remind_wa
import lorriza.composeapp.generated.resources.rev_remind_wa_hint
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTints

/**
 * The first group's title is formatted with shown. When shown is 0, that group has no items, so
 * there is nothing to remind or export. Otherwise it always has four: WhatsApp and app reminders
 * through remindAll, SMS through remindAllSms, and export. In the second group, listOfNotNull
 * drops the null produced for each permission flag that is false. For example, if shown = 3 and
 * only canFeeSetup is true, the sheet gets four bulk items and one fee-categories item. Each click
 * lambda is remembered with interActor as the key, so it keeps the same instance across
 * recompositions until the interactor changes.
 */
@Composable
fun DueMenuSheet(uiState: DuesUiState, shown: Int, interActor: DuesInterActor, onDismiss: () -> Unit) =
    KitMenuSheet(
        groups = listOf(
            KitMenuGroup(
                title = stringResource(Res.string.rev_remind_shown, shown),
                items = if (shown == 0) emptyList() else listOf(
                    KitMenuItem(Icons.AutoMirrored.Outlined.Chat, KitTints.teal,
                        stringResource(Res.string.rev_remind_wa), stringResource(Res.string.rev_remind_wa_hint),
                        remember(interActor) { { interActor.remindAll(RemindAllWay.WhatsApp) } }),
                    KitMenuItem(Icons.Outlined.Sms, KitTints.blue,
                        stringResource(Res.string.rev_remind_sms), stringResource(Res.string.rev_remind_sms_hint),
                        remember(interActor) { { interActor.remindAllSms() } }),
                    KitMenuItem(Icons.Outlined.NotificationsActive, KitTints.violet,
                        stringResource(Res.string.rev_remind_app), stringResource(Res.string.rev_remind_app_hint),
                        remember(interActor) { { interActor.remindAll(RemindAllWay.App) } }),
                    KitMenuItem(Icons.Outlined.FileDownload, KitTints.green,
                        stringResource(Res.string.ins_export), stringResource(Res.string.rev_export_dues_hint),
                        remember(interActor) { { interActor.export() } }),
                ),
            ),
            KitMenuGroup(
                title = stringResource(Res.string.rev_fee_setup),
                items = listOfNotNull(
                    if (uiState.canFeeSetup) KitMenuItem(
                        Icons.Outlined.Sell, KitTints.amber,
                        stringResource(Res.string.rev_fee_categories),
                        stringResource(Res.string.rev_fee_categories_hint),
                        remember(interActor) { { interActor.openFeeSetup() } }) else null,
                    if (uiState.canOnlinePayments) KitMenuItem(
                        Icons.Outlined.CreditCard, KitTints.blue,
                        stringResource(Res.string.rev_online),
                        stringResource(Res.string.rev_online_hint),
                        remember(interActor) { { interActor.openOnlinePayments() } }) else null,
                    if (uiState.canPaymentConfirmations) KitMenuItem(
                        Icons.AutoMirrored.Outlined.FactCheck, KitTints.orange,
                        stringResource(Res.string.rev_confirmations),
                        stringResource(Res.string.rev_confirmations_hint),
                        remember(interActor) { { interActor.openPaymentConfirmations() } }) else null,
                ),
            ),
        ),
        onDismiss = onDismiss,
    )
