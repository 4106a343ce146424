/*
 * Builds the fee-collection screen. CollectFeeScreen keeps two local flags, one for the date
 * picker and one for the receipt dialog, and hands them with the UI state and interactor to
 * CollectFeeScreenContent. It shows each dialog while its flag is set; the receipt dialog also
 * shows while the state reports a receipt error. EntryCard renders one payment line of a batch:
 * first the assigned fee, then, by that fee's FeeType, an installment picker or month selection,
 * and an amount field. User picks go to the interactor through helper functions, while the
 * composables only read uiState.
 */
package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.LocalDate
import ui.common.DatePickerDialog
import ui.common.ScreenLayout
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.kit.KitFormCard
import ui.kit.rupees
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_select_assigned_fee
import lorriza.composeapp.generated.resources.cl_select_installment
import lorriza.composeapp.generated.resources.cl_which_fee_payment_for
import ui.fee.feeCommon.displayName
import kotlin.text.toDoubleOrNull

/**
 * "Collect Fee" counter inside [ScreenLayout] with kit form-style cards, plus the
 * payment-date picker and the receipt-number dialog.
 */
@Composable
fun CollectFeeScreen(
    uiState: CollectFeeUiState,
    interActor: CollectFeeInterActor
) {
    // Both flags are kept with remember, so they survive recomposition but reset when the screen
    // leaves composition. They are passed on as MutableState objects rather than values, so a
    // write made inside the content is seen here.
    val pickingDate = remember { mutableStateOf(false) }
    val editingReceipt = remember { mutableStateOf(false) }

    CollectFeeScreenContent(uiState, interActor, pickingDate, editingReceipt)

    if (pickingDate.value) {
        // The picker starts on uiState.paymentDate. Dismissing it only clears the flag, while a
        // picked date goes to onPaymentDatePicked together with the flag.
        DatePickerDialog(
            defaultDate = uiState.paymentDate,
            onDismissRequest = { pickingDate.value = false },
            onDateSelected = { d: LocalDate -> onPaymentDatePicked(interActor, pickingDate, d) }
        )
    }
    // The dialog opens on a user request or on a receipt-number error. Dismissing it sends the
    // current number back, which clears the error; otherwise the error flag would reopen it on the
    // next recomposition.
    if (editingReceipt.value || uiState.receiptNoError) {
        ReceiptNoDialog(
            current = uiState.receiptNo,
            onSave = { onReceiptNoChanged(interActor, editingReceipt, it) },
            onDismiss = { onReceiptEditDismissed(interActor, uiState, editingReceipt) },
            needed = uiState.receiptNoError
        )
    }
}

/**
 * The one fee of a batch that carries a single fixed-period fee, in a form card.
 */
@Composable
internal fun SingleCard(item: FeeCollectItemModel, interActor: CollectFeeInterActor) {
    KitFormCard {
        SingleCardContent(item, interActor)
    }
}

@Composable
internal fun EntryCard(
    index: Int,
    item: FeeCollectItemModel,
    s: CollectFeeUiState,
    interActor: CollectFeeInterActor,
) {
    KitFormCard {
        // Field errors show only when this entry's position is in s.invalidEntries, and then only
        // for the field that is still empty. For example, an invalid entry that has a fee chosen
        // but no installment flags only the installment picker.
        val bad = index in s.invalidEntries

        // Field 1 — which assigned fee is being paid.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The stored fee index is one-based, so subtracting 1 matches the zero-based option
            // list. A stored 0 therefore yields -1, which lies outside the options.
            PickField(
                label = stringResource(Res.string.cl_which_fee_payment_for),
                options = s.fees.map {
                    "${it.feeCategoryName} · ${it.feeType.displayName()} · ${rupees(it.feeAmount)}"
                },
                selected = item.feeStudentRelationDataItemIndex - 1,
                modifier = Modifier.weight(1f),
                error = if (bad && item.feeStudentRelationDataItemModel == null) stringResource(Res.string.cl_select_assigned_fee) else null,
                onPick = { given ->
                    onFeeSelected(interActor, index, given)
                },
            )
            // The entry is removed by its position in the list, the same index used for its other
            // updates.
            RemoveButton { interActor.removeEntry(index) }
        }

        // Field 2 — installment (only Installment fees have installments).
        item.feeStudentRelationDataItemModel?.let { feeModel ->
            if (feeModel.feeType == FeeType.Installment) {
                // The picker position is sent as is; setInstallment stores it one-based.
                PickField(
                    label = stringResource(Res.string.cl_select_installment),
                    options = feeModel.installments.mapIndexed { i, p ->
                        p.label ?: "${i + 1} · ${rupees(p.installmentAmount)}"
                    },
                    selected = item.installmentIndex - 1,
                    error = if (bad && item.installment == null) stringResource(Res.string.cl_select_installment) else null,
                    onPick = { given ->
                        onInstallmentSelected(interActor, index, given)
                    },
                )
            }
            // Monthly and Quarterly fees share the month selection. Other types besides
            // Installment get no period field, only the amount.
            if (feeModel.feeType == FeeType.Monthly || feeModel.feeType == FeeType.Quarterly) {
                Months(item = item, entry = index, interActor = interActor)
            }

            // The amount field shows for every chosen fee of any type. Nothing below the fee
            // picker appears until a fee model is set.
            Money(item = item, entry = index, feeName = feeModel.feeCategoryName, interActor = interActor)
        }
    }
}

/**
 * Treats blank or malformed text as 0.0. For example, "12.5" gives 12.5, while "abc" and "1,000"
 * both give 0.0.
 */
internal fun num(s: String) = s.toDoubleOrNull() ?: 0.0

internal val ChipHeight = 32.dp
