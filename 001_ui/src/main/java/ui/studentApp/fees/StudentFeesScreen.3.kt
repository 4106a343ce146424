package ui.studentApp.fees

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_legend
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.monthShort
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.newLocalDate
import utils.lorrizaBorder

/**
 * Draws one bar per month of the current April-to-March year for one batch, tinted by monthly fee
 * status. The batch name is shown only when showName is set.
 */
@Composable
private fun MonthStrip(b: BatchDetails, showName: Boolean) {
    val today = newLocalDate()
    // Twelve months of the year running from April to March
    val fyStart = if (today.month.number >= 4) today.year else today.year - 1
    // Offsetting from April wraps into the next year. At it = 0 this gives April of fyStart. At it
    // = 9, (3 + 9) / 12 = 1 and 12 % 12 + 1 = 1, so January of fyStart + 1.
    val months = (0 until 12).map { LocalDate(fyStart + (3 + it) / 12, (3 + it) % 12 + 1, 1) }
    val monthlyFees = b.feeDetails.filter { it.feeType == FeeType.Monthly }
    val in_overdue = monthlyFees.filter { it.dueFeeAmount > 0 }
    // This is null when no monthly fee has a positive due or none carries a dueFromDate, and then
    // every month in range is green.
    val dueFromDate = in_overdue.mapNotNull { it.dueFromDate }.minOrNull()
    // Months in the strip are all day 1, so dates are cut to day 1 before comparing. Otherwise a
    // mid-month join would drop that month.
    val monthStart: (LocalDate) -> LocalDate = { LocalDate(it.year, it.month.number, 1) }
    val fFrom = monthStart(b.joinDate)
    val fTo = monthStart(today)
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (showName) Text(b.batchName, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.medium.extraSmall)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
            months.forEach { m ->
                // No tint outside the joined..current range; amber from the first unpaid month on, green before it
                val tint: KitTint? = when {
                    m < fFrom -> null
                    m > fTo -> null
                    dueFromDate != null && m >= monthStart(dueFromDate) -> KitTints.amber
                    else -> KitTints.green
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    val barColor = tint?.solid ?: LorrizaAppTheme.colors.overlayDark10
                    // This is always true for exactly one bar, since the strip is built around
                    // today.
                    val isCurrentMonth = m == fTo
                    Box(
                        Modifier.fillMaxWidth().height(22.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(barColor)
                            .then(if (isCurrentMonth) Modifier.lorrizaBorder(LorrizaAppTheme.colors.textColorDark, shape = RoundedCornerShape(6.dp)) else Modifier)
                    )
                    Text(monthShort(m.month).take(1), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 10.sp))
                }
            }
        }
        Text(stringResource(Res.string.st_fee_legend), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}
