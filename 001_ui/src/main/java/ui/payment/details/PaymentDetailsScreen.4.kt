package ui.payment.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.BankInfo
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.account_number
import lorriza.composeapp.generated.resources.bank_name
import lorriza.composeapp.generated.resources.ops_account_holder
import lorriza.composeapp.generated.resources.ops_bank_transfer
import lorriza.composeapp.generated.resources.ops_ifsc
import lorriza.composeapp.generated.resources.ops_upload_payment_screenshot
import ui.theme.LorrizaAppTheme

// Selects the batch at the given position of the current batch list.
private fun onBatchSelected(
    interActor: PaymentDetailsInterActor,
    uiState: PaymentDetailsUiState,
    index: Int,
) {
    // The index must be valid for the current batches list, or this throws
    // IndexOutOfBoundsException. The batch's id is what gets passed on, not the position.
    interActor.selectBatch(uiState.batches[index].batchId)
}

// Bank transfer details; each row is shown only when its value is present.
@Composable
private fun ColumnScope.BankDetails(bankInfo: BankInfo) {
    // The header is always shown, even when every bank field is null and no rows follow.
    Text(
        text = stringResource(Res.string.ops_bank_transfer),
        modifier = Modifier.padding(bottom = 8.dp),
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.semiBold.regular,
    )
    // Each field is checked on its own, so missing values leave no gap or empty row.
    bankInfo.bankName?.let {
        PaymentInfoRow(
            label = stringResource(Res.string.bank_name),
            value = it,
            card = false,
        )
    }
    bankInfo.accountHolderName?.let {
        PaymentInfoRow(
            label = stringResource(Res.string.ops_account_holder),
            value = it,
            card = false,
        )
    }
    bankInfo.accountNumber?.let {
        PaymentInfoRow(
            label = stringResource(Res.string.account_number),
            value = it,
            card = false,
        )
    }
    bankInfo.ifscCode?.let {
        PaymentInfoRow(
            label = stringResource(Res.string.ops_ifsc),
            value = it,
            card = false,
        )
    }
}

// Upload button content: a progress spinner while uploading, otherwise the label.
@Composable
private fun RowScope.UploadButtonLabel(uiState: PaymentDetailsUiState) {
    // While uploading, the spinner replaces the label rather than sitting beside it.
    if (uiState.isUploading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = LorrizaAppTheme.colors.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        Text(
            text = stringResource(Res.string.ops_upload_payment_screenshot),
            color = LorrizaAppTheme.colors.onPrimary,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
    }
}

/**
 * Adds one card per confirmation, in list order. An empty list adds nothing.
 */
private fun LazyListScope.confirmationItems(uiState: PaymentDetailsUiState) {
    items(uiState.confirmations) { confirmation ->
        PaymentConfirmationCard(
            confirmation = confirmation,
        )
    }
}
