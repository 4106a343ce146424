/*
 * Shows one fee entry's money summary. The headline is the paid amount plus any late fee, with
 * discount and late-fee lines shown only when they are above zero. A waive action and a change
 * action both report edits through the interactor, using the same entry value, which may be null.
 * Edits made in the dialog are pushed back as three separate interactor calls before the dialog
 * closes.
 */
package ui.fee

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_paid_amount
import lorriza.composeapp.generated.resources.fee_change
import lorriza.composeapp.generated.resources.fee_discount_line
import lorriza.composeapp.generated.resources.fee_late_line
import lorriza.composeapp.generated.resources.fee_waive_late
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

@Composable
internal fun Money(item: FeeCollectItemModel, entry: Int?, feeName: String, interActor: CollectFeeInterActor) {
    // Whether the amount dialog is open.
    val changing = remember { mutableStateOf(false) }
    // These are recomputed from the item on every recomposition, so the row reflects whatever the
    // interactor has written back into the item.
    val paid = num(item.amount)
    val discount = num(item.discount)
    val late = num(item.lateFee)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = stringResource(Res.string.cl_paid_amount),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
            // The discount is only displayed here. It is not subtracted from the headline total.
            if (discount > 0) {
                Text(
                    text = stringResource(Res.string.fee_discount_line, rupees(discount)),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.attendanceStatusPresent
                )
            }
            // The late fee gets its own row so that the waive action sits next to the amount it
            // removes.
            if (late > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(Res.string.fee_late_line, rupees(late)),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.attendanceStatusAbsent
                    )
                    // Tapping waive calls setLateFee for this entry with an empty string rather
                    // than a number. It does not open the dialog.
                    Text(
                        text = stringResource(Res.string.fee_waive_late),
                        modifier = Modifier.padding(start = 6.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { interActor.setLateFee(entry, "") }
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                        color = LorrizaAppTheme.colors.primary
                    )
                }
            }
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.Top) {
            // For example, with paid 1000, late 50 and discount 100, this shows rupees(1050).
            Text(
                text = rupees(paid + late),
                style = LorrizaAppTheme.textStyles.semiBold.large,
                color = LorrizaAppTheme.colors.textColorDark
            )
            // Tapping only sets the flag. The dialog itself is composed below, outside the Row.
            Text(
                text = stringResource(Res.string.fee_change),
                modifier = Modifier.clip(RoundedCornerShape(8.dp))
                    .clickable { changing.value = true }
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.primary
            )
        }
    }
    // Dismissing only resets the flag, so no interactor call is made. On apply, the amount,
    // discount and late fee are sent in that order, and then the dialog closes.
    if (changing.value) {
        AmountDialog(
            item = item,
            feeName = feeName,
            onDismiss = { changing.value = false },
            onApply = { amount, discount, lateFee ->
                interActor.setAmount(entry, amount)
                interActor.setDiscount(entry, discount)
                interActor.setLateFee(entry, lateFee)
                changing.value = false
            }
        )
    }
}
