/*
 * Shows a dialog for adjusting one fee's paid amount, discount and late fee, each held as text
 * state. Starting values are formatted to at most two decimals, and keystrokes are filtered to
 * digits and one decimal point. The apply button hands the three current strings to the caller
 * without parsing them.
 */
package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.cl_paid_amount
import lorriza.composeapp.generated.resources.discount
import lorriza.composeapp.generated.resources.fee_adjust_apply
import lorriza.composeapp.generated.resources.fee_adjust_title
import lorriza.composeapp.generated.resources.late_fee

import ui.common.BaseDialogView
import ui.common.DialogTitle
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaFilledButton
import ui.common.LorrizaInputField

// Fee adjustment dialog: a title, the paid amount, discount and late fee inputs,
// and the cancel and apply buttons.
@Composable
internal fun AmountDialog(
    feeName: String,
    initialAmount: Double,
    initialDiscount: Double,
    initialLateFee: Double,
    onDismiss: () -> Unit,
    onApply: (amount: String, discount: String, lateFee: String) -> Unit,
) {
    // Zero maps to an empty string so the field starts blank. Other values round to two places and
    // drop a whole-number fraction, e.g. 3.456 becomes "3.46" and 10.0 becomes "10".
    fun fmt(v: Double): String = if (v == 0.0) "" else {
        val r = Math.round(v * 100.0) / 100.0
        if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
    }

    // Keying remember on the initial value resets this field, discarding any edits, when the
    // caller passes a different starting amount. The two fields below behave the same way with
    // their own initial values.
    var amount by remember(initialAmount) { mutableStateOf(fmt(initialAmount)) }
    var discount by remember(initialDiscount) { mutableStateOf(fmt(initialDiscount)) }
    var late by remember(initialLateFee) { mutableStateOf(fmt(initialLateFee)) }

    // Keeps digits and the first decimal point.
    val digits: (String) -> String = { raw ->
        var dot = false
        raw.filter { it.isDigit() || (it == '.' && !dot.also { seen -> if (!seen) dot = true }) }
    }

    BaseDialogView(
        onDismissRequest = onDismiss,
        modifier = Modifier.widthIn(max = 560.dp),
    ) {
        // The fee name fills the title string's placeholder, and the close icon calls the same
        // onDismiss as the cancel button.
        DialogTitle(
            PaddingValues(16.dp),
            stringResource(Res.string.fee_adjust_title, feeName),
            onCloseClick = onDismiss,
        )

        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each edit is replaced by its filtered text, so typing or pasting "1.2.3a" leaves
            // "1.23". A trailing point, as in "5.", is kept and passed on unchanged, as is an
            // empty field.
            LorrizaInputField(
                value = amount,
                onValueChange = { amount = digits(it) },
                label = stringResource(Res.string.cl_paid_amount),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            LorrizaInputField(
                value = discount,
                onValueChange = { discount = digits(it) },
                label = stringResource(Res.string.discount),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            LorrizaInputField(
                value = late,
                onValueChange = { late = digits(it) },
                label = stringResource(Res.string.late_fee),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }

        // Both buttons take weight 1f, so they split the row's width equally.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            LorrizaBorderedButton(
                onClick = onDismiss,
                text = stringResource(Res.string.cancel_label),
                modifier = Modifier.weight(1f),
            )
            // Apply passes amount, discount and late fee in that order and does not call
            // onDismiss, so closing the dialog after applying rests with whoever handles onApply.
            LorrizaFilledButton(
                onClick = {
                    onApply(amount, discount, late)
                },
                text = stringResource(Res.string.fee_adjust_apply),
                modifier = Modifier.weight(1f),
            )
        }
    }
}
