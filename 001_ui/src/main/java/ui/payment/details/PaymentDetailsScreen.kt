/*
 * Renders the fee payment screen from a PaymentDetailsUiState. Back navigation, QR download, batch
 * choice and screenshot upload go through a PaymentDetailsInterActor, while the UPI buttons hand
 * links straight to openUpiApp. PaymentDetailsScreen builds the top bar and body. The body shows a
 * spinner while loading. Otherwise, when bank info is present and valid, it shows the QR card, UPI
 * launch card, bank card, batch picker, upload button and past uploads. UPI links are built from
 * the UPI ID, a payee name and the selected batch's payable total formatted to two decimals.
 */
package ui.payment.details

import data.domain.model.PaymentConfirmation
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.readBytes
import utils.toRelativeTimeString
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.AppCard
import ui.common.ScreenLayout
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_payment_confirmation
import ui.kit.KitTopBar
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import data.domain.model.BankInfo
import lorriza.composeapp.generated.resources.ops_download_qr_code
import lorriza.composeapp.generated.resources.ops_scan_qr_to_pay
import ui.common.NetworkImage
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import lorriza.composeapp.generated.resources.account_number
import lorriza.composeapp.generated.resources.bank_name
import lorriza.composeapp.generated.resources.ops_account_holder
import lorriza.composeapp.generated.resources.ops_bank_transfer
import lorriza.composeapp.generated.resources.ops_ifsc
import lorriza.composeapp.generated.resources.ops_upload_payment_screenshot
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import lorriza.composeapp.generated.resources.ops_payment_not_set_up
import lorriza.composeapp.generated.resources.ops_upi_id
import lorriza.composeapp.generated.resources.ops_which_batch_payment
import lorriza.composeapp.generated.resources.ops_your_uploads
import ui.common.LorrizaDropDown
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import io.ktor.http.encodeURLParameter
import platform.openUpiApp
import lorriza.composeapp.generated.resources.ops_payment_screenshot
import lorriza.composeapp.generated.resources.ops_pending_review
import lorriza.composeapp.generated.resources.ops_verified
import lorriza.composeapp.generated.resources.rejected
import androidx.compose.foundation.shape.CircleShape
import kotlin.math.round

@Composable
fun PaymentDetailsScreen(uiState: PaymentDetailsUiState, interActor: PaymentDetailsInterActor) {
    // The scope is tied to this composition, so a picker or upload still running when the screen
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    ScreenLayout({
        PaymentDetailsTopBar(interActor)
    }) {
        PaymentDetailsContent(uiState, interActor, scope)
    }
}

/**
 * Puts the label on the left and the value on the right of one row. With card true the row sits in
 * its own AppCard with 16dp below it, as for the UPI ID. With card false it gets only 4dp of
 * vertical padding, so several rows can share one enclosing card, as in BankDetails.
 */
@Composable
private fun PaymentInfoRow(label: String, value: String, card: Boolean = true) {
    val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.regular
            )
            Text(
                text = value,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular
            )
        }
    }
    if (card) {
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            content()
        }
    } else {
        Box(modifier = Modifier.padding(vertical = 4.dp)) {
            content()
        }
    }
}

// Percent-encodes a URI parameter byte by byte; unreserved characters and '@' are kept,
// spaces become "%20".
private fun encodeUriParam(value: String): String = buildString {
    val unreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~".toSet()
    val extras = setOf('@')
    for (b in value.encodeToByteArray()) {
        // Masking with 0xFF turns the signed byte into 0..255, so ASCII bytes map back to their
        // own characters. A non-ASCII character such as 'é' (UTF-8 bytes C3 A9) never matches the
        // kept set and comes out as "%C3%A9".
        val c = b.toInt().and(0xFF).toChar()
        when {
            c in unreserved || c in extras -> append(c)
            c == ' ' -> append("%20")
            else -> {
                append('%')
                // Radix 16 gives a single digit for bytes below 0x10, so padStart keeps two hex
                // digits: a newline byte, value 10, becomes "%0A" rather than "%A".
                append(b.toInt().and(0xFF).toString(radix = 16).uppercase().padStart(2, '0'))
            }
        }
    }
}

@Composable
private fun PaymentDetailsTopBar(interActor: PaymentDetailsInterActor) {
    // Remembering the method reference per interActor keeps the same onBack instance across
    // recompositions, so KitTopBar is not handed a new lambda on every pass.
    KitTopBar(
        title = stringResource(Res.string.ops_payment_confirmation),
        onBack = remember(interActor) { interActor::backPress }
    )
}

// QR code section drawn inside the card: the image, a download control and its label.
@Composable
private fun ColumnScope.QrCodeSection(
    bankInfo: BankInfo,
    uiState: PaymentDetailsUiState,
    interActor: PaymentDetailsInterActor
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(Res.string.ops_scan_qr_to_pay),
            style = LorrizaAppTheme.textStyles.semiBold.regular,
            color = LorrizaAppTheme.colors.textColorDark,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // ContentScale.Fit scales the whole QR image into the 200dp square without cropping it,
        // and the clip rounds its corners to 8dp.
        NetworkImage(
            url = bankInfo.qrCode,
            modifier = Modifier
                .size(200.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Fit
        )
        // Download QR code button
        val onDownloadQr = remember(interActor) {
            { interActor.downloadQrCode() }
        }
        // Clicks are disabled while isDownloadingQr is true, so a second tap cannot call
        // downloadQrCode again. In that state the icon is swapped for a 16dp spinner, while the
        // label text stays.
        Row(
            modifier = Modifier.padding(top = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = !uiState.isDownloadingQr, onClick = onDownloadQr)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (uiState.isDownloadingQr) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = LorrizaAppTheme.colors.primary,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    imageVector = Icons.Filled.FileDownload,
                    contentDescription = stringResource(Res.string.ops_download_qr_code),
                    modifier = Modifier.size(18.dp),
                    tint = LorrizaAppTheme.colors.primary
                )
            }
            Spacer(Modifier.width(6.dp))
            Text(
                text = stringResource(Res.string.ops_download_qr_code),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.primary
            )
        }
    }
}

// Selects the batch at the given position of the current batch list.
private fun onBatchSelected(
    interActor: PaymentDetailsInterActor,
    uiState: PaymentDetailsUiState,
    index: Int,
) {
    // The dropdown list is uiState.batches mapped to names in the same order, so the position maps
    // back to the matching batch. The uiState used is the one captured when the dropdown callback
    // was built.
    interActor.selectBatch(uiState.batches[index].batchId)
}

// Bank transfer details; each row is shown only when its value is present.
@Composable
private fun ColumnScope.BankDetails(bankInfo: BankInfo) {
    Text(
        text = stringResource(Res.string.ops_bank_transfer),
        modifier = Modifier.padding(bottom = 8.dp),
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.semiBold.regular,
    )
    // Each row is skipped only on null, so a blank string still produces a row with an empty
    // value.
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
 * Adds one PaymentConfirmationCard per confirmation, in list order, to the enclosing LazyColumn.
 */
private fun LazyListScope.confirmationItems(uiState: PaymentDetailsUiState) {
    items(uiState.confirmations) { confirmation ->
        PaymentConfirmationCard(
            confirmation = confirmation,
        )
    }
}

// Screen body: the loading state, then the scrolling column with the QR card, UPI section,
// bank card, batch picker, submit button and upload list.
@Composable
private fun PaymentDetailsContent(
    uiState: PaymentDetailsUiState,
    interActor: PaymentDetailsInterActor,
    scope: CoroutineScope,
){
    // Returning early means nothing else, not even the bank info check, is composed until
    // isLoading turns false.
    if (uiState.isLoading) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
        }
        return
    }

    // The whole body scrolls as one column, which is why the upload list further down needs a
    // fixed height.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        // Null or invalid bank info shows only the not-set-up message. Valid info shows the
        // sections below, and each section checks its own fields.
        uiState.bankInfo.let { info ->
            if (info != null && info.isValid()) {

                // ── QR code (only if available) ─────────────────────────────────
                if (!info.qrCode.isNullOrBlank()) {
                    AppCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                        QrCodeSection(info, uiState, interActor)
                    }
                }

                // ── UPI Payment section ──────────────────────────────────────────
                if (!info.upiId.isNullOrBlank()) {
                    // Falls back to the first batch when selectedBatchId is null or not in the
                    // list, so the UPI amount reflects a batch before one is chosen. With no
                    // batches sel is null and the amount is 0.0, which leaves am out of the link.
                    val sel = uiState.batches.firstOrNull { it.batchId == uiState.selectedBatchId }
                        ?: uiState.batches.firstOrNull()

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
                        amount       = dueAmount
                    )
                }

                // The card appears only when bankName or accountNumber is non-blank. An IFSC code
                // or holder name on its own does not show it, but once shown, BankDetails lists
                // every non-null field.
                if (!info.bankName.isNullOrBlank() || !info.accountNumber.isNullOrBlank()) {
                    AppCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) { BankDetails(info) }
                }

                Spacer(Modifier.height(8.dp))

                // ── Batch selector (only show if there are multiple batches) ─────
                if (uiState.batches.size > 1) {
                    // indexOfFirst gives -1 when no batch matches selectedBatchId, and
                    // coerceAtLeast turns that into 0, so the dropdown starts on the first batch.
                    // For batches A, B, C with B selected it starts at 1. The picker only appears
                    // for two or more batches, and the upload button below stays disabled until
                    // selectedBatchId is non-null.
                    val selectedIdx = uiState.batches.indexOfFirst { it.batchId == uiState.selectedBatchId }.coerceAtLeast(0)
                    LorrizaDropDown(
                        list             = uiState.batches.map { it.batchName },
                        label            = stringResource(Res.string.ops_which_batch_payment),
                        modifier         = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                        initialSelectionIndex = selectedIdx,
                        onOptionSelected = { idx -> onBatchSelected(interActor, uiState, idx) }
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
                ) { UploadButtonLabel(uiState) }

                // ── Upload list ──────────────────────────────────────────────────
                if (uiState.confirmations.isNotEmpty()) {
                    Spacer(Modifier.height(24.dp))
                    Text(
                        stringResource(Res.string.ops_your_uploads),
                        style    = LorrizaAppTheme.textStyles.semiBold.regular,
                        color    = LorrizaAppTheme.colors.textColorDark,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    // A LazyColumn placed inside a vertically scrolling Column needs a bounded
                    // height. It gets 64dp per upload, capped at 320dp: 3 uploads give 192dp,
                    // while 6 would give 384dp and are cut to 320dp, with the rest scrolled inside
                    // the list.
                    LazyColumn(
                        modifier = Modifier.height((uiState.confirmations.size * 64).dp.coerceAtMost(320.dp))
                    ) { confirmationItems(uiState) }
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

/**
 * UPI app picker card: one button per common UPI app plus a generic
 * option that hands the payment URI to any installed UPI app.
 */
@Composable
private fun UpiAppButtonsCard(
    upiId: String,
    merchantName: String,
    amount: Double
) {
    // Both values are URL-encoded before they are joined, so a space or '&' in the payee name
    // cannot split or break the query.
    val encodedVpa = upiId.encodeURLParameter()
    val encodedName = merchantName.encodeURLParameter()
    // am is added only for a positive amount, and cu=INR is always added. For 500.0 the tail is
    // "&am=500.00&cu=INR"; for 0.0 it is just "&cu=INR".
    val upiQuery = "pa=$encodedVpa&pn=$encodedName" + if (amount > 0) "&am=${formatUpiAmount(amount)}&cu=INR" else "&cu=INR"
    val genericUpiUri = "upi://pay?$upiQuery"

    AppCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the same two-decimal formatting as the link, so the shown sum matches the am
            // value sent to the app.
            val title = if (amount > 0) "Pay ₹${formatUpiAmount(amount)} via UPI App" else "Pay Directly via UPI App"
            Text(
                text = title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                modifier = Modifier.padding(bottom = 12.dp)
            )

            // Each of the three buttons takes weight 1f, so they share the row width equally, with
            // 8dp between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each app button passes openUpiApp the generic URI, a URI in that app's own
                // scheme, the app's package name and a display name, in that order.
                UpiOptionButton(
                    label = "Google Pay",
                    badgeText = "GPay",
                    badgeColor = Color(0xFF1A73E8),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "tez://upi/pay?$upiQuery",
                            "com.google.android.apps.nbu.paisa.user",
                            "Google Pay"
                        )
                    }
                )

                UpiOptionButton(
                    label = "PhonePe",
                    badgeText = "Pe",
                    badgeColor = Color(0xFF5F259F),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "phonepe://pay?$upiQuery",
                            "com.phonepe.app",
                            "PhonePe"
                        )
                    }
                )

                UpiOptionButton(
                    label = "Paytm",
                    badgeText = "Paytm",
                    badgeColor = Color(0xFF00BAF2),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "paytmmp://pay?$upiQuery",
                            "net.one97.paytm",
                            "Paytm"
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(10.dp))
                    .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.08f))
                    .clickable {
                        // The generic option passes the generic URI in both URI slots and no
                        // package name, unlike the three app buttons above.
                        openUpiApp(
                            genericUpiUri,
                            genericUpiUri,
                            null,
                            "UPI App"
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Other UPI App (BHIM / Bank UPI)",
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
            }
        }
    }
}

/**
 * Creates one clickable app option button.
 * Colored badge text gives quick visual identity for users.
 */
@Composable
private fun UpiOptionButton(
    label: String,
    badgeText: String,
    badgeColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clip comes before border, background and clickable, so the fill and the press ripple stay
    // inside the 10dp rounded corners.
    Box(
        modifier = modifier
            .widthIn(min = 84.dp)
            .defaultMinSize(minHeight = 44.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, LorrizaAppTheme.colors.textColorLight.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The badge draws the app color at 15% alpha behind text in the full color, giving a
            // tinted pill.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(badgeColor.copy(alpha = 0.15f))
                    .padding(horizontal = 6.dp, vertical = 1.dp)
            ) {
                Text(
                    text = badgeText,
                    color = badgeColor,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    fontSize = 10.sp,
                    lineHeight = 12.sp
                )
            }
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small,
                textAlign = TextAlign.Center
            )
        }
    }
}

// ─── Payment verification status ─────────────────────────────────────────────

// 1 = verified, 2 = rejected, anything else = pending review.
@Composable
internal fun PaymentConfirmationStatusRow(verifiedStatus: Int) {
    val (label, color) = when (verifiedStatus) {
        1    -> stringResource(Res.string.ops_verified)       to LorrizaAppTheme.colors.attendanceStatusPresent
        2    -> stringResource(Res.string.rejected)        to LorrizaAppTheme.colors.error
        else -> stringResource(Res.string.ops_pending_review) to LorrizaAppTheme.colors.attendanceStatusLeave
    }
    Row(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        Text(stringResource(Res.string.ops_payment_screenshot), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.regular)
        // The pill background is the status color at 10% alpha, with the label in the full color.
        Box(Modifier.background(color.copy(alpha = 0.1f), RoundedCornerShape(16.dp)).padding(horizontal = 12.dp, vertical = 4.dp)) {
            Text(label, color = color, style = LorrizaAppTheme.textStyles.medium.extraSmall)
        }
    }
}

/**
 * Joins parameters with '&' in a fixed order: pa, pn, cu and tn, then am last and only for a
 * positive amount. Values go through encodeUriParam, so a payee "A B" becomes pn=A%20B.
 */
private fun buildUpiQuery(upiId: String, merchantName: String, amount: Double): String {
    val params = mutableListOf(
        "pa=${encodeUriParam(upiId)}",
        "pn=${encodeUriParam(merchantName)}",
        "cu=INR",
        "tn=${encodeUriParam("Fee Payment")}"
    )

    if (amount > 0.0) {
        params += "am=${formatUpiAmount(amount)}"
    }

    return params.joinToString("&")
}

private fun formatUpiAmount(amount: Double): String {
    // Rounds half to even, then splits into whole units and a two-digit fraction
    val cents = round(amount * 100.0).toLong()
    // For 1250.5 the cents value is 125050, giving "1250.50". For 99.999 it rounds to 10000,
    // giving "100.00". For 0.05 it is 5, and the padding gives "0.05".
    val rupees = cents / 100
    val paise = (cents % 100).toString().padStart(2, '0')
    return "$rupees.$paise"
}

// Lets the parent pick the payment screenshot and hands its bytes to the upload; cancelling the
// picker uploads nothing.
private suspend fun uploadPayment(interActor: PaymentDetailsInterActor) {
    // The picker call runs on Dispatchers.Default. Reading the bytes and calling uploadScreenshot
    // then continue in the launching scope's context.
    val picked = withContext(Dispatchers.Default) { FileKit.openFilePicker(type = FileKitType.Image, mode = FileKitMode.Single) } ?: return
    interActor.uploadScreenshot(picked.readBytes())
}

// One uploaded screenshot: its review status and the day it was sent.
@Composable
private fun PaymentConfirmationCard(confirmation: PaymentConfirmation) {
    AppCard(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        PaymentConfirmationStatusRow(confirmation.verifiedStatus)
        // The date line is left out when uploadDate is null. Otherwise the date is shown as text
        // from toRelativeTimeString.
        confirmation.uploadDate?.let {
            Text(it.toRelativeTimeString(), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        }
    }
}
