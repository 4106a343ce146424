/*
 * Renders one batch that a student belongs to as a card, using only the given BatchDetails value
 * and holding no state of its own. Fee lines are built per fee type. Dates go through DateHelper
 * and money through getCurrencyFormat. A tap is passed to the caller through onItemClick, so
 * navigation and selection stay outside this code.
 */
package ui.student.profile.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.collected_fees
import lorriza.composeapp.generated.resources.due_fees
import lorriza.composeapp.generated.resources.finish_date
import lorriza.composeapp.generated.resources.ic_calendar
import lorriza.composeapp.generated.resources.ic_collectedfees
import lorriza.composeapp.generated.resources.ic_expense
import lorriza.composeapp.generated.resources.join_date
import ui.batch.components.BatchIcon
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.DateHelper
import utils.getCurrencyFormat
import utils.paddingHorizontalSmall
import utils.paddingMedium
import utils.paddingTopExtraSmall
import utils.paddingVerticalMedium
import utils.lorrizaBorder

// Clickable card with one batch's icon, name, fee lines, dates and fee totals.
@Composable
fun BatchList(
    batch: BatchDetails,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit
) {
    // The border comes before clickable, and clickable comes before padding, so the whole bordered
    // area, padding included, reacts to a tap.
    Column(modifier = modifier
        .fillMaxWidth()
        .lorrizaBorder()
        .clickable(onClick = onItemClick)
        .paddingMedium()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().paddingHorizontalSmall(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BatchIcon(
                modifier = Modifier
                    .size(56.dp)
                    .padding(4.dp),
                image = batch.batchImage,
            )
            // The weight lets the text column take the width left after the fixed 56dp icon, so
            // long names and fee lines wrap instead of pushing the icon off the row.
            Column(modifier = Modifier.weight(1f).padding(start = 8.dp)) {
                Text(
                    text = batch.batchName,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
                // Each fee detail gets its own line, and the list keeps its order; with an empty
                // list the card shows only the batch name under the header.
                batch.feeDetails.forEach {
                    // Non-installment fees show their own feeAmount as category, type name and
                    // formatted amount, joined by bullet separators.
                    if(it.feeType != FeeType.Installment) {
                        Text(
                            text = "${it.feeCategoryName} ● ${it.feeType.name} ● ${
                                getCurrencyFormat(it.feeAmount)
                            }", modifier = Modifier.paddingTopExtraSmall(),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall
                        )
                    } else {
                        // Installment fees ignore feeAmount and show the installment count and the
                        // sum of installmentAmount. For example, three installments of 500 show 3
                        // and the formatted 1500, and no installments show 0 and a formatted zero.
                        Text(
                            text = "${it.feeCategoryName} ● ${it.feeType.name} ● ${it.installments.size} ● ${
                                getCurrencyFormat(it.installments.sumOf { installment -> installment.installmentAmount })
                            }", modifier = Modifier.paddingTopExtraSmall(),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall
                        )
                    }
                }
            }
        }

        // Both items get weight 1f, so the join and finish dates split the row width evenly.
        Row(modifier = Modifier.paddingVerticalMedium(), verticalAlignment = Alignment.Top) {
            TitleValueItem(
                modifier = Modifier.weight(1f),
                icon = Res.drawable.ic_calendar,
                title = stringResource(Res.string.join_date),
                value = DateHelper.getStringFromDate(
                    batch.joinDate,
                    DateFormat.DD_MM_YYYY
                )
            )
            // A null endDate shows the fixed literal text Running in place of a formatted date.
            TitleValueItem(
                modifier = Modifier.weight(1f),
                icon = Res.drawable.ic_calendar,
                title = stringResource(Res.string.finish_date),
                value = batch.endDate?.let { DateHelper.getStringFromDate(it, DateFormat.DD_MM_YYYY) }
                    ?: "Running",
            )

        }
        // This row has no vertical padding of its own; its gap from the dates comes from the
        // previous row's paddingVerticalMedium.
        Row(verticalAlignment = Alignment.Top) {
            TitleValueItem(
                modifier = Modifier.weight(1f),
                icon = Res.drawable.ic_collectedfees,
                title = stringResource(Res.string.collected_fees),
                value = getCurrencyFormat(batch.totalCollected)
            )
            // The due total is shown as it is stored in batch.totalDue; it is not worked out here
            // from the fee lines above.
            TitleValueItem(
                modifier = Modifier.weight(1f),
                icon = Res.drawable.ic_expense,
                title = stringResource(Res.string.due_fees),
                value = getCurrencyFormat(batch.totalDue)
            )
        }
    }
}
