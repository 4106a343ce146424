/*
 * Renders the confirmation shown once a fee collection is saved. CollectDoneView sets up one
 * centred scrolling column and derives a first name from CollectFeeUiState, then hands the state
 * and CollectDone to DoneReceiptText for the summary lines and to DoneActionButtons for the
 * actions. Every button routes its tap back through CollectFeeInterActor, and the receipt buttons
 * appear only when the save produced a receipt id.
 */
package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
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

/**
 * The screen after a save: what was collected for whom, and the receipt's actions, in one centred
 * scrolling column. The balance line names the student by first name.
 */
@Composable
internal fun CollectDoneView(uiState: CollectFeeUiState, done: CollectDone, interActor: CollectFeeInterActor) {
    // Scroll is applied before padding, so the 24dp inset scrolls with the content; the 12dp
    // spacing and centring reach each Text and button, since both helpers emit straight into this
    // Column.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The first name comes from trimming and cutting at the first space, e.g. "  Asha Rao "
        // gives "Asha". A name with no space is kept whole, because substringBefore returns the
        // whole string when the space is missing.
        DoneReceiptText(done, uiState, uiState.studentName.trim().substringBefore(' '), TextAlign.Center)
        DoneActionButtons(done, uiState, interActor)
    }
}

/** The done-state details: amount, student and receipt number, plus what's still owing. */
@Composable
internal fun DoneReceiptText(
    done: CollectDone,
    uiState: CollectFeeUiState,
    graceLabel: String,
    textAlign: TextAlign
) {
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
    // When stillOwes is null, no balance line is drawn at all, which is different from showing it
    // as fully paid.
    if (stillOwes != null) {
        // The colour uses the same 1.0 threshold as the text, so they always agree. For example,
        // 0.75 shows the fully-paid message in the present colour, while 1.0 shows the amount owed
        // in the absent colour.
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
        // This note stays visible after a send, as long as done.sentOnWhatsApp stays true.
        Text(
            text = stringResource(Res.string.uxf3_receipt_handed),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = textAlign
        )
    }
}

/**
 * Lists the actions available after a save. The receipt actions are hidden when receiptId is null,
 * but the options to collect from someone else and to finish always show.
 */
@Composable
internal fun DoneActionButtons(
    done: CollectDone,
    uiState: CollectFeeUiState,
    interActor: CollectFeeInterActor
) {
    if (done.receiptId != null) {
        // While isSending is true, this button shows the making-receipt label and is disabled, so
        // no second tap can start another send until the state clears it.
        KitPrimaryButton(
            text =
                stringResource(
                    if (uiState.isSending) Res.string.uxf3_receipt_making
                    else Res.string.uxf3_receipt_whatsapp
                ),
            enabled = !uiState.isSending,
            onClick = remember(interActor) { { interActor.sendReceiptWhatsApp() } }
        )
        // Each onClick is remembered with interActor as its key, so the buttons get the same
        // lambda on every recomposition until the interactor itself changes.
        KitSecondaryButton(
            text = stringResource(Res.string.uxf3_receipt_other),
            onClick = remember(interActor) { { interActor.sendReceiptOtherWay() } }
        )
        KitSecondaryButton(
            text = stringResource(Res.string.rcpt_print),
            onClick = remember(interActor) { { interActor.printReceipt() } }
        )
    }
    // This button sits outside the receiptId check, so a save without a receipt still offers the
    // next collection.
    KitSecondaryButton(
        text = stringResource(Res.string.fee_collect_someone_else),
        onClick = remember(interActor) { { interActor.collectFromSomeoneElse() } }
    )
    KitTextButton(
        text = stringResource(Res.string.uxf3_done),
        onClick = remember(interActor) { { interActor.finish() } }
    )
}
