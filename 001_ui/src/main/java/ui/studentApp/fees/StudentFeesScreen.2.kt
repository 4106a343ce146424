package ui.studentApp.fees

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.late_fee
import lorriza.composeapp.generated.resources.st_fee_for_months
import lorriza.composeapp.generated.resources.st_fee_pay_amount
import lorriza.composeapp.generated.resources.st_fee_paying
import ui.kit.KitIconSquare
import ui.kit.KitRowButton
import ui.kit.KitTints
import ui.kit.feePeriod
import ui.kit.rupees
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

// Card of the student fees screen that lays out a batch's dues, the fee rows with their
// periods, the late fee, and the payment action or progress.
@Composable
private fun DueCard(b: BatchDetails, canPay: Boolean, paying: Boolean, onPay: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(
                color = LorrizaAppTheme.colors.overlayDark10,
                shape = RoundedCornerShape(14.dp)
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(
               Icons.Outlined.AccountBalanceWallet,
                KitTints.amber
            )
            // Weight 1f lets the name take the leftover width, so the amount always keeps its full
            // width.
            Text(
                text = b.batchName,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.semiBold.small,

                )
            // This is the same payableTotal that the pay button shows.
            Text(
                text = rupees(b.payableTotal),
                color = LorrizaAppTheme.colors.textColorDark,
                style =LorrizaAppTheme.textStyles.bold.regular
            )
        }
        // Only fees with a positive due amount get a row, so a fee with zero due is hidden even
        // when it carries a late fee.
        b.feeDetails.filter { it.dueFeeAmount > 0.0 }.forEach { f ->
            val months = f.dueFromDate?.let { from -> feePeriod(from, f.dueTillDate) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank category name falls back to the fee type's name.
                Text(
                    text = f.feeCategoryName.ifBlank { f.feeType.name } +
                        if (months != null) " · " + stringResource(Res.string.st_fee_for_months, months) else "",
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style =LorrizaAppTheme.textStyles.normal.small
                )
                // The row amount adds the late fee to the due amount; due 500.0 with late fee 50.0
                // shows rupees(550.0).
                Text(
                    text = rupees(f.dueFeeAmount + f.lateFeeAmount),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
            }
        }
        // The late-fee total line appears only when it is above zero.
        if (b.totalLateFee > 0.0) Text(
            text = stringResource(Res.string.late_fee) + " " + rupees(b.totalLateFee),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
        // Nothing is shown when canPay is false. While paying is true the button gives way to a
        // progress row, so this card cannot call onPay again until paying turns false.
        if (canPay) if (paying) Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color =LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
            Text(stringResource(Res.string.st_fee_paying), modifier = Modifier.padding(start = 8.dp), color =LorrizaAppTheme.colors.textColorMedium, style =LorrizaAppTheme.textStyles.normal.small)
        } else KitRowButton(stringResource(Res.string.st_fee_pay_amount, rupees(b.payableTotal)), onClick = onPay)
    }
}
