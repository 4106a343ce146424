/*
 * Builds the body of a single fee card and passes date-picker and receipt-field events on to the
 * collect-fee interactor. The card shows a summary line, then a Months section only for monthly or
 * quarterly fees, then the Money section. The receipt and date handlers clear their local editing
 * flag before handing the value to the interactor.
 */
package ui.fee

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.fee.feeCommon.displayName
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

@Composable
internal fun ColumnScope.SingleCardContent(
    item: FeeCollectItemModel,
    interActor: CollectFeeInterActor,
) {
    val fee = item.feeStudentRelationDataItemModel
    // Summary line: "Fee Name ● Cycle ● Amount".
    val summary = fee?.let { "${it.feeCategoryName} \u25cf ${it.feeType.displayName()} \u25cf ${rupees(it.feeAmount)}" }.orEmpty()
    Text(
        text = summary,
        style = LorrizaAppTheme.textStyles.semiBold.regular,
        color = LorrizaAppTheme.colors.textColorDark,
    )
    // A null fee fails both comparisons, so the Months section is skipped.
    if (fee?.feeType == FeeType.Monthly || fee?.feeType == FeeType.Quarterly) {
        Months(item = item, entry = null, interActor = interActor)
    }
    Money(item = item, entry = null, feeName = fee?.feeCategoryName ?: "", interActor = interActor)
}


internal fun onPaymentDatePicked(
    interActor: CollectFeeInterActor,
    pickingDate: MutableState<Boolean>,
    d: LocalDate,
) {
    pickingDate.value = false
    interActor.setPaymentDate(d)
}

internal fun onReceiptNoChanged(
    interActor: CollectFeeInterActor,
    editingReceipt: MutableState<Boolean>,
    it: String,
) {
    editingReceipt.value = false
    interActor.setReceiptNo(it)
}

internal fun onReceiptEditDismissed(
    interActor: CollectFeeInterActor,
    uiState: CollectFeeUiState,
    editingReceipt: MutableState<Boolean>,
) {
    editingReceipt.value = false
    // Dismissing the edit re-sends the receipt number already held in uiState, so the stored value
    // stays unchanged.
    interActor.setReceiptNo(uiState.receiptNo)
}

internal fun onFeeSelected(
    interActor: CollectFeeInterActor,
    index: Int,
    it: Int,
) {
    interActor.setFee(index, it)
}

internal fun onInstallmentSelected(
    interActor: CollectFeeInterActor,
    index: Int,
    it: Int,
) {
    interActor.setInstallment(index, it)
}
