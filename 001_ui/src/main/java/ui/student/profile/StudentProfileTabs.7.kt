/*
 * Renders a student's payments section: a header with the receipt count and a fee-summary action,
 * a card listing the receipts, and a dialog for the receipt the user picked. The picked receipt
 * lives in remembered state that the list content can set. While it is non-null, Payments builds
 * ReceiptMenu with callbacks that pass that receipt's id to the interactor. Dismissing clears the
 * state, which removes the dialog on the next composition.
 */
package ui.student.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.more_options
import lorriza.composeapp.generated.resources.print
import lorriza.composeapp.generated.resources.share
import lorriza.composeapp.generated.resources.whatsapp
import lorriza.composeapp.generated.resources.prof_m_fee_summary
import lorriza.composeapp.generated.resources.sp_payments
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import utils.documentHelper.ReceiptStyle

// Payments tab: lists the student's fee receipts and shows the menu for the chosen one.
@Composable
internal fun Payments(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
) {
    // This return comes before the remember calls, so when the list becomes empty both states
    // leave composition and any open menu is dropped.
    if (uiState.receipts.isEmpty()) return
    // Both states are handed to paymentsListContent, which may change them; a receipt stored in
    // menu is what makes the dialog below appear.
    val all = remember { mutableStateOf(false) }
    val menu = remember { mutableStateOf<FeeReceiptItem?>(null) }
    // The count fills the title string, so three receipts pass 3 into sp_payments.
    KitSection(
        title = stringResource(Res.string.sp_payments, uiState.receipts.size),
        actionLabel = stringResource(Res.string.prof_m_fee_summary), onAction = interActor::generateFeeSummary,
    )
    KitListCard { paymentsListContent(uiState, all, menu) }
    // The state's value is copied to a local so the null check smart-casts, and every callback
    // below keeps this receipt's id even after menu is cleared.
    val chosen = menu.value
    if (chosen != null) {
        // Resolved only while the dialog is shown.
        val hub = koinInject<ReceiptSharing>()
        ReceiptMenu(
            item = chosen,
            canEdit = uiState.canEditFees,
            canDelete = uiState.canDeleteFees,
            onShare = { interActor.sendReceipt(chosen.feeReceiptId) },
            onShareOther = { interActor.sendReceiptOtherWay(chosen.feeReceiptId) },
            onEdit = { interActor.changeReceipt(chosen.feeReceiptId) },
            onDelete = { interActor.askDeleteReceipt(chosen.feeReceiptId) },
            onDismiss = { menu.value = null },
            // WhatsApp sharing is only offered when the student has a WhatsApp number
            onWhatsApp = if (uiState.student?.mobileW.isNullOrBlank()) null else {
                { interActor.sendReceiptWhatsAppText(chosen.feeReceiptId) }
            },
            style = hub.defaultStyle(),
            onPrint = { interActor.printReceipt(chosen.feeReceiptId) },
        )
    }

}

// One receipt row: what it paid for, its date and number, and the amount; tapping it opens its
// menu.
@Composable
internal fun PaymentRow(item: FeeReceiptItem, canEdit: Boolean, onMenuClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onMenuClick).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the text column take the spare width, which pushes the amount to the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(paidFor(item), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
            // The line shows the formatted payment date, a middle dot, then the receipt number.
            Text("${dayMonthYear(item.paymentDate)} · ${item.receiptNo}", color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
        Text(rupees(item.grandTotal), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
    }
}

// The chosen receipt's actions; editing and deleting only with those permissions, WhatsApp only
// when the caller offers it.
@Composable
private fun ReceiptMenu(
    item: FeeReceiptItem,
    canEdit: Boolean,
    canDelete: Boolean,
    onShare: () -> Unit,
    onShareOther: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
    onWhatsApp: (() -> Unit)?,
    style: ReceiptStyle,
    onPrint: () -> Unit,
) {
    // Each action closes the menu first.
    val actions = listOfNotNull(
        stringResource(Res.string.share) to onShare,
        onWhatsApp?.let { stringResource(Res.string.whatsapp) to it },
        stringResource(Res.string.more_options) to onShareOther,
        stringResource(Res.string.print) to onPrint,
        if (canEdit) stringResource(Res.string.edit) to onEdit else null,
        if (canDelete) stringResource(Res.string.delete) to onDelete else null,
    )
    // Button order follows the list: share, WhatsApp, more options, print, edit, delete. With no
    // WhatsApp number and neither permission, four buttons remain.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("${item.receiptNo} · ${rupees(item.grandTotal)}") },
        text = {
            Column {
                // onDismiss sets menu to null before the action runs; the action still works
                // because it captured the receipt id earlier.
                actions.forEach { (label, action) ->
                    TextButton(onClick = { onDismiss(); action() }) { Text(label) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.cancel)) } },
    )
}
