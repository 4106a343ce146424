package ui.studentApp.fees

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.discount
import lorriza.composeapp.generated.resources.download_receipt
import lorriza.composeapp.generated.resources.late_fee
import lorriza.composeapp.generated.resources.paid_on
import lorriza.composeapp.generated.resources.student_app_receipt_no
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.monthShort
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

// A single receipt row with its amounts, dates, extra lines and a save or download control.

@Composable
private fun ReceiptRow(r: FeeReceiptItem, saving: Boolean, onSave: () -> Unit) {
    // Clipping before the background rounds the card's fill. The border reuses the same 14dp shape
    // so the two outlines match.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight makes this column take the width left after the fixed 42dp control. A long batch
        // name then shortens instead of pushing the control out of the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    rupees(r.grandTotal),
                    style = LorrizaAppTheme.textStyles.bold.regular,
                    color = LorrizaAppTheme.colors.playGreen,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    r.batch.batchName,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // The date reads as day, short month, then year, followed by the payment mode name.
            Text(
                stringResource(Res.string.paid_on, "${r.paymentDate.day} ${monthShort(r.paymentDate.month)} ${r.paymentDate.year}") +
                    " · " + r.paymentMode.name,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
            // Late fee and discount appear only when above zero; the receipt number is always
            // added, so the joined text is never empty. For example, no late fee and a discount of
            // 50 gives the discount entry, then the receipt number.
            val extras = listOfNotNull(
                r.totalLateFee.takeIf { it > 0 }?.let { "${stringResource(Res.string.late_fee)} ${rupees(it)}" },
                r.totalDiscount.takeIf { it > 0 }?.let { "${stringResource(Res.string.discount)} ${rupees(it)}" },
                stringResource(Res.string.student_app_receipt_no, r.receiptNo),
            )
            // Up to three entries, separated by middle dots and capped at two lines.
            Text(
                extras.joinToString(" · "),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 2,
            )
        }
        // Download/save control — swaps to a spinner while saving.
        Box(
            Modifier.size(42.dp).clip(CircleShape)
                .background(LorrizaAppTheme.colors.primaryContainer)
                .clickable(enabled = !saving, onClick = onSave),
            contentAlignment = Alignment.Center,
        ) {
            // The click is disabled while saving, so repeated taps cannot start a second save. The
            // spinner uses the icon's 20dp size so the circle keeps its shape.
            if (saving) {
                CircularProgressIndicator(Modifier.size(20.dp), color = LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
            } else {
                Icon(
                    Icons.Outlined.Download,
                    contentDescription = stringResource(Res.string.download_receipt),
                    Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.primary,
                )
            }
        }
    }
}
