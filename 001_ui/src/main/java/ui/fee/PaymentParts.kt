/*
 * Compose building blocks for recording a fee paid at the desk: a scrollable chip row for choosing
 * how it was paid, a date and receipt chip row with a note field, and a dialog for entering a
 * receipt number. None of them hold the payment data; the caller owns the selected mode, date,
 * receipt number and note, passes them in and gets edits back through callbacks, so nothing
 * changes on screen until the caller feeds the new value back. deskPaymentModes drives the picker,
 * and modeLabel turns each mode into its localized text. ReceiptNoDialog keeps only a private
 * draft and hands it over when Save is pressed.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.fee_how_paid
import lorriza.composeapp.generated.resources.fee_mode_cash
import lorriza.composeapp.generated.resources.fee_mode_cheque
import lorriza.composeapp.generated.resources.fee_mode_other
import lorriza.composeapp.generated.resources.fee_mode_transfer
import lorriza.composeapp.generated.resources.fee_mode_upi
import lorriza.composeapp.generated.resources.fee_note_hint
import lorriza.composeapp.generated.resources.fee_paid_on
import lorriza.composeapp.generated.resources.fee_receipt_body
import lorriza.composeapp.generated.resources.fee_receipt_title
import lorriza.composeapp.generated.resources.fee_save
import lorriza.composeapp.generated.resources.receipt_number
import lorriza.composeapp.generated.resources.uxf2_receipt_needed
import ui.common.BaseDialogView
import ui.common.DialogTitle
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaFilledButton
import ui.common.LorrizaInputField
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme

/** How a fee was paid — the common in-person modes (no in-app payment from the desk). */
val deskPaymentModes = listOf(
    PaymentMode.Cash, PaymentMode.UPI, PaymentMode.OnlineTransfer,
    PaymentMode.Cheque, PaymentMode.Other,
)

/**
 * Because the when is an expression, it must cover every PaymentMode; InAppPayment is not in
 * deskPaymentModes, yet still gets a label by sharing the Other text.
 */
@Composable
fun modeLabel(mode: PaymentMode): String = when (mode) {
    PaymentMode.Cash -> stringResource(Res.string.fee_mode_cash)
    PaymentMode.UPI -> stringResource(Res.string.fee_mode_upi)
    PaymentMode.OnlineTransfer -> stringResource(Res.string.fee_mode_transfer)
    PaymentMode.Cheque -> stringResource(Res.string.fee_mode_cheque)
    PaymentMode.Other, PaymentMode.InAppPayment -> stringResource(Res.string.fee_mode_other)
}

/**
 * Which chip is highlighted is worked out only by comparing each mode with selected, so a tap just
 * calls onSelect and the highlight moves once the caller recomposes with the new mode; if selected
 * is InAppPayment, no chip is highlighted.
 */
@Composable
fun PaymentModePicker(selected: PaymentMode, onSelect: (PaymentMode) -> Unit) {
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(Res.string.fee_how_paid),
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
        // Horizontal scrolling lets the five chips run past the screen width instead of being
        // squeezed or wrapped.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            deskPaymentModes.forEach { mode ->
                val on = selected == mode
                // Modifier order matters: clip comes before background so the fill is rounded, and
                // clickable comes before padding so the padded area is tappable too.
                // RoundedCornerShape(50) is a percentage, giving fully rounded ends; the selected
                // chip gets the primary fill and no visible outline, and the others get the card
                // colour with a faint outline.
                Text(
                    text = modeLabel(mode),
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(
                            if (on) LorrizaAppTheme.colors.primary
                            else LorrizaAppTheme.colors.cardBackgroundColor,
                        )
                        .border(
                            1.dp,
                            if (on) Color.Transparent else LorrizaAppTheme.colors.overlayDark10,
                            RoundedCornerShape(50),
                        )
                        .clickable { onSelect(mode) }
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = if (on) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
                )
            }
        }
    }
}

/** Date · receipt chips plus an optional note. */
@Composable
fun PaymentDetails(
    date: LocalDate,
    receiptNo: String,
    note: String,
    onDate: () -> Unit,
    onReceipt: () -> Unit,
    onNote: (String) -> Unit,
) {
    // Only lays out the chip row above the note field; every value and callback passes straight
    // through.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The chip callbacks carry no data and only report a tap, so the caller opens its own date
        // picker or ReceiptNoDialog and then passes the chosen value back in.
        PaymentChips(date, receiptNo, onDate, onReceipt)
        PaymentNote(note, onNote)
    }
}

@Composable
fun PaymentChips(
    date: LocalDate,
    receiptNo: String,
    onDate: () -> Unit,
    onReceipt: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        DetailChip(
            icon = Icons.Outlined.CalendarToday,
            text = stringResource(Res.string.fee_paid_on, dayLabel(date)),
            onClick = onDate,
        )
        // receiptNo is put into the label as given, so an empty string still renders a chip with
        // only the surrounding text.
        DetailChip(
            icon = Icons.Outlined.Receipt,
            text = stringResource(Res.string.receipt_number, receiptNo),
            onClick = onReceipt,
        )
    }
}

/**
 * A controlled field: each keystroke goes to onNote and shows only once the caller passes it back
 * as note, and at most three lines are visible.
 */
@Composable
fun PaymentNote(note: String, onNote: (String) -> Unit) {
    LorrizaInputField(
        value = note,
        label = stringResource(Res.string.fee_note_hint),
        onValueChange = onNote,
        maxLines = 3,
    )
}

/**
 * A tappable rounded pill. The icon has a null contentDescription, so accessibility services read
 * only the text, and softWrap false with maxLines 1 keeps the label on a single line.
 */
@Composable
fun DetailChip(icon: ImageVector, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.primary,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/** Receipt-number entry; [needed] shows a prompt asking for one when none is set yet. */
@Composable
fun ReceiptNoDialog(
    current: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
    needed: Boolean = false,
) {
    // remember has no key, so the draft is seeded from current only when the dialog first enters
    // composition. For example, if current is "R-12" and the user types "R-13", a recomposition
    // that still passes "R-12" leaves "R-13" in the field.
    var value by remember { mutableStateOf(current) }
    BaseDialogView(PaddingValues(0.dp), onDismissRequest = onDismiss) {
        DialogTitle(
            PaddingValues(16.dp),
            stringResource(Res.string.fee_receipt_title),
            onCloseClick = onDismiss,
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The existing number takes priority; the error-coloured prompt shows only when there
            // is none and needed is true. Because isNotBlank is used, a current of only spaces
            // counts as no number.
            if (current.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.fee_receipt_body, current),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                )
            } else if (needed) {
                Text(
                    text = stringResource(Res.string.uxf2_receipt_needed),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.error,
                )
            }
            LorrizaInputField(
                value = value,
                label = stringResource(Res.string.fee_receipt_title),
                onValueChange = { value = it },
            )
        }
        // Both buttons use weight 1f, so they split the row's width equally.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            LorrizaBorderedButton(
                text = stringResource(Res.string.cancel_label),
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
            )
            // Save stays disabled while the draft is blank, but a non-blank draft is passed
            // untrimmed, spaces included. Save does not call onDismiss, so the dialog stays open
            // unless the caller removes it in onSave; Cancel and the title's close button both
            // call onDismiss and discard the draft.
            LorrizaFilledButton(
                text = stringResource(Res.string.fee_save),
                enabled = value.isNotBlank(),
                onClick = { onSave(value) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}
