package ui.payment.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import data.domain.model.BankInfo
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_download_qr_code
import lorriza.composeapp.generated.resources.ops_scan_qr_to_pay
import ui.common.NetworkImage
import ui.theme.LorrizaAppTheme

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
        // Fit scales the whole QR image into the 200dp square without cropping, so the code stays
        // scannable.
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
        // Clip comes before clickable so the press ripple stays inside the rounded corners, and
        // the inner padding comes after it so the whole padded area responds to taps. Taps are
        // disabled while isDownloadingQr is true, so a second download cannot start until the
        // first one ends. The onDownloadQr lambda above is remembered per interActor, so the same
        // instance is passed to clickable on each recomposition.
        Row(
            modifier = Modifier.padding(top = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = !uiState.isDownloadingQr, onClick = onDownloadQr)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While the download runs, the spinner takes the icon's place and the label text stays
            // the same.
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
