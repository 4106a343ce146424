package ui.payment.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_payment_not_set_up
import lorriza.composeapp.generated.resources.ops_upi_id
import lorriza.composeapp.generated.resources.ops_which_batch_payment
import lorriza.composeapp.generated.resources.ops_your_uploads
import ui.common.AppCard
import ui.common.LorrizaDropDown
import ui.theme.LorrizaAppTheme

// Screen body: the loading state, then the scrolling column with the QR card, UPI section,
// bank card, batch picker, submit button and upload list.
@Composable
fun PaymentDetailsScreen(
    uiState: PaymentDetailsUiState,
    interActor: PaymentDetailsInterActor,
    scope: CoroutineScope,
){
    if (uiState.isLoading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
        }
        // Returning here keeps the payment content from composing while loading.
        return
    }

    // verticalScroll comes before padding so the padding scrolls with the content.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        // A null or invalid bankInfo shows only the not-set-up text.
        uiState.bankInfo.let { info ->
            if (info != null && info.isValid()) {

                // ── QR code (only if available) ─────────────────────────────────
                if (!info.qrCode.isNullOrBlank()) {
                    AppCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                        UpiCardContent(info, uiState, interActor,this)
                    }
                }

                // ── UPI Payment section ──────────────────────────────────────────
                if (!info.upiId.isNullOrBlank()) {
                    // Falls back to the first batch when selectedBatchId is null or matches no
                    // batch, so the UPI amount still has a source. With no batches, sel is null.
                    val sel = uiState.batches.firstOrNull { it.batchId == uiState.selectedBatchId }
                        ?: uiState.batches.firstOrNull()

                    // With no batch this is 0.0, so the UPI buttons get a zero amount rather than
                    // none.
                    val dueAmount   = sel?.payableTotal ?: 0.0
                    // Prefer bank account holder name, fall back to institute name
                    val merchantName: String = info.accountHolderName
                        ?.takeIf { it.isNotBlank() }
                        ?: uiState.instituteName?.takeIf { it.isNotBlank() }
                        ?: "Institute Fee"

                    // Show UPI ID as an info row
                    PaymentInfoRow(
                        stringResource(Res.string.ops_upi_id),
                        info.upiId
                    )

                    // UPI app buttons
                    UpiAppButtonsCard(
                        upiId        = info.upiId,
                        merchantName = merchantName,
                        dueAmount    = dueAmount
                    )
                }

                // Either a bank name or an account number is enough to show the bank card.
                if (!info.bankName.isNullOrBlank() || !info.accountNumber.isNullOrBlank()) {
                    AppCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) { BankCardContent(info,this) }
                }

                Spacer(Modifier.height(8.dp))

                // ── Batch selector (only show if there are multiple batches) ─────
                if (uiState.batches.size > 1) {
                    // indexOfFirst gives -1 when nothing matches, and coerceAtLeast(0) shows the
                    // first batch, the same one the UPI amount falls back to.
                    val selectedIdx = uiState.batches.indexOfFirst { it.batchId == uiState.selectedBatchId }.coerceAtLeast(0)
                    // With a single batch no picker is shown, so the amount above comes from the
                    // first-batch fallback.
                    LorrizaDropDown(
                        items            = uiState.batches.map { it.batchName },
                        placeholderText  = stringResource(Res.string.ops_which_batch_payment),
                        modifier         = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                        selectedItemIndex = selectedIdx,
                        onSelectedItem   = { idx -> onBatchSelected(interActor, uiState, idx) }
                    )
                }

                // ── Upload button ────────────────────────────────────────────────
                Button(
                    onClick  = { scope.launch { uploadPayment(interActor) } },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled  = !uiState.isUploading && uiState.selectedBatchId != null,
                    shape    = RoundedCornerShape(12.dp),
                    colors   = ButtonDefaults.buttonColors(
                        backgroundColor         = LorrizaAppTheme.colors.primary
                    )
                ) { SubmitButtonContent(uiState,this) }

                // ── Upload list ──────────────────────────────────────────────────
                if (uiState.confirmations.isNotEmpty()) {
                    Spacer(Modifier.height(24.dp))
                    Text(
                        stringResource(Res.string.ops_your_uploads),
                        style    = LorrizaAppTheme.textStyles.semiBold.regular,
                        color    = LorrizaAppTheme.colors.textColorDark,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    // A LazyColumn inside a verticalScroll Column must get a bounded height, or
                    // Compose throws on the infinite height constraint. Each upload gets 64dp,
                    // capped at 320dp: 3 uploads give 192dp, 6 would give 384dp and are held to
                    // 320dp, so the rest scroll inside the list.
                    LazyColumn(
                        modifier = Modifier.height((uiState.confirmations.size * 64).dp.coerceAtMost(320.dp))
                    ) {UploadsContent(uiState,this)}
                }

                Spacer(Modifier.height(32.dp))
            } else {
                // Bank info not set up
                Text(
                    stringResource(Res.string.ops_payment_not_set_up),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.regular
                )
            }
        }
    }
}
