/*
 * Renders the part of the fee collection form that sets which months a payment covers. Months
 * reads the fee relation and the item's date range, asks FeePeriods for the period length and how
 * many periods fit from the start date, then shows either a dates row or a flow of month chips. A
 * locally remembered flag picks between the two, and interActor and entry go to whichever is
 * shown.
 */
package ui.fee

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_paying_for
import lorriza.composeapp.generated.resources.cs_month_chips
import lorriza.composeapp.generated.resources.edit_dates
import lorriza.composeapp.generated.resources.ic_calendar
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.theme.LorrizaAppTheme

@Composable
internal fun Months(
    item: FeeCollectItemModel,
    entry: Int?,
    interActor: CollectFeeInterActor,
) {
    // Without a fee relation the function draws nothing at all.
    val fee = item.feeStudentRelationDataItemModel ?: return
    val months = FeePeriods.months(fee.feeType)
    val from = day(item.fromDate)
    val to = day(item.toDate)
    // Wrapped in a lambda so the early branch and the edit branch draw the same row with the same
    // arguments.
    val dates: @Composable () -> Unit = {
        monthDateRow(from, interActor, entry, to)
    }
    // with a payment id or without a start date only the dates field is shown
    if (item.feePaymentId != null || from == null) {
        dates()
        return
    }
    // Starts false, so the month chips appear first. The clickable label below flips it.
    val editDates = remember { mutableStateOf(false) }
    // Number of periods of the given month length between from and to. It is only used by the
    // chips view.
    val count = FeePeriods.countTo(from, to, months)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(Res.string.cl_paying_for),
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            // While dates are being edited the label offers a way back to the chips
            // (cs_month_chips); otherwise it offers edit_dates.
            Text(
                text = stringResource(
                    if (editDates.value) Res.string.cs_month_chips else Res.string.edit_dates,
                ),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { editDates.value = !editDates.value }
                    .padding(4.dp),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
        }
        // The flag decides which of the two views is composed.
        if (editDates.value) {
            dates()
        } else {
            monthChipsFlow(from, count, months, interActor, entry, fee)
        }
    }
}
