package ui.studentApp.fees

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_paid_n
import lorriza.composeapp.generated.resources.student_app_view_payment_history
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

@Composable
private fun LazyItemScope.PaidReceiptsLabel(uiState: StudentFeesUiState) {
    // The count is the full receipts list size and shows 0 when the list is empty.
    Text(
        text = stringResource(Res.string.st_fee_paid_n, uiState.receipts.size),
        style = LorrizaAppTheme.textStyles.semiBold.regular,
        color = LorrizaAppTheme.colors.textColorDark,
        modifier = Modifier.padding(start = 4.dp, top = 6.dp),
    )
}
/**
 * Lazy list keys must be unique or Compose throws, so the id and receipt number are combined; id
 * 12 with number A7 gives "r12_A7".
 */
private fun receiptKey(it: ui.collectedFees.model.FeeReceiptItem) =
    "r${it.feeReceiptId}_${it.receiptNo}"
@Composable
private fun LazyItemScope.ReceiptEntry(gap: androidx.compose.ui.unit.Dp, uiState: StudentFeesUiState, interActor: StudentFeesInterActor, r: ui.collectedFees.model.FeeReceiptItem) {
    Box(modifier = Modifier.padding(horizontal = gap), contentAlignment = Alignment.TopStart) {
        // Only the row whose id equals downloadingReceiptId shows saving, so at most one receipt
        // shows progress at a time.
        ReceiptRow(
            r = r,
            saving = uiState.downloadingReceiptId == r.feeReceiptId,
            onSave = { interActor.downloadReceipt(r) },
        )
    }
}

@Composable
private fun LazyItemScope.PaymentHistoryButton(interActor: StudentFeesInterActor) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        KitTextButton(stringResource(Res.string.student_app_view_payment_history), interActor::PaymentHistoryClick)
    }
}
