package ui.fee

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_collect_someone_else
import lorriza.composeapp.generated.resources.fee_fully_paid
import lorriza.composeapp.generated.resources.fee_still_owes
import lorriza.composeapp.generated.resources.rcpt_print
import lorriza.composeapp.generated.resources.uxf3_done
import lorriza.composeapp.generated.resources.uxf3_receipt_handed
import lorriza.composeapp.generated.resources.uxf3_receipt_making
import lorriza.composeapp.generated.resources.uxf3_receipt_other
import lorriza.composeapp.generated.resources.uxf3_receipt_whatsapp
import lorriza.composeapp.generated.resources.uxf_fee_collected
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/** The done-state details: amount, student and receipt number, plus what's still owing. */
@Composable
private fun DoneReceiptText(
    done: CollectDone,
    uiState: CollectFeeUiState,
    graceLabel: String,
    textAlign: TextAlign
) {
    // Trimmed so stray spaces around the name do not appear in the message.
    Text(
        text =
            stringResource(
                Res.string.uxf_fee_collected,
                rupees(done.total),
                uiState.studentName.trim(),
                done.receiptNo
            ),
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.semiBold.large,
        textAlign = textAlign
    )

    // A balance of a rupee or more is shown as pending; anything less counts as fully paid.
    val stillOwes = done.stillOwes
    // Null means no balance is known, so no line is shown at all. Zero still shows the fully-paid
    // line.
    if (stillOwes != null) {
        // Text and colour share the threshold. 0.40 owed reads as fully paid in the present
        // colour; 1.00 shows as owing in the absent colour.
        Text(
            text =
                if (stillOwes >= 1.0) stringResource(Res.string.fee_still_owes, graceLabel, rupees(stillOwes))
                else stringResource(Res.string.fee_fully_paid, graceLabel),
            color =
                if (stillOwes >= 1.0) LorrizaAppTheme.colors.attendanceStatusAbsent
                else LorrizaAppTheme.colors.attendanceStatusPresent,
            style = LorrizaAppTheme.textStyles.medium.regular,
            textAlign = textAlign
        )
    }

    // The receipt was handed to WhatsApp; this only says so, not that it was delivered.
    if (done.sentOnWhatsApp) {
        Text(
            text = stringResource(Res.string.uxf3_receipt_handed),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = textAlign
        )
    }
}

/**
 * Actions after collection. Collecting for someone else and finishing are always shown.
 */
@Composable
private fun DoneActionButtons(
    done: CollectDone,
    uiState: CollectFeeUiState,
    interActor: CollectFeeInterActor
) {
    // Receipt actions need a stored receipt. Without a receipt id, only collecting for another
    // student and finishing are offered.
    if (done.receiptId != null) {
        // Disabled while a send is in progress, so a second tap cannot start another send.
        // Meanwhile the label says the receipt is being made.
        KitPrimaryButton(
            text =
                stringResource(
                    if (uiState.isSending) Res.string.uxf3_receipt_making
                    else Res.string.uxf3_receipt_whatsapp
                ),
            enabled = !uiState.isSending,
            onClick = remember(interActor) { { interActor.sendReceipt() } }
        )
        KitSecondaryButton(
            text = stringResource(Res.string.uxf3_receipt_other),
            onClick = remember(interActor) { { interActor.onOtherReceipt() } }
        )
        KitSecondaryButton(
            text = stringResource(Res.string.rcpt_print),
            onClick = remember(interActor) { { interActor.openPrintReceipt() } }
        )
    }
    KitSecondaryButton(
        text = stringResource(Res.string.fee_collect_someone_else),
        onClick = remember(interActor) { { interActor.anotherStudent() } }
    )
    KitTextButton(
        text = stringResource(Res.string.uxf3_done),
        onClick = remember(interActor) { { interActor.onDone() } }
    )
}
