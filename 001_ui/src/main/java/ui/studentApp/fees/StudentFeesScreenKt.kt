package ui.studentApp.fees

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_all_paid
import lorriza.composeapp.generated.resources.st_fee_all_paid_body
import lorriza.composeapp.generated.resources.st_fee_due_since
import lorriza.composeapp.generated.resources.st_fee_includes_late
import lorriza.composeapp.generated.resources.st_fee_nothing_yet
import lorriza.composeapp.generated.resources.st_fee_this_year
import lorriza.composeapp.generated.resources.st_fee_to_pay
import ui.kit.KitBigNumber
import ui.kit.KitTints
import ui.kit.monthShort
import ui.kit.rememberCountUp
import ui.kit.rupees
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.newLocalDate

// Hero section: totals the dues and this year's payments and shows the matching
// status text. DrawnCheck is declared elsewhere in this file.

// ── Hero ─────────────────────────────────────────────────────────────────────

@Composable
private fun Hero(s: StudentFeesUiState, due: List<BatchDetails>) {
    val total = due.sumOf { it.payableTotal }
    val late = due.sumOf { it.totalLateFee }
    val year = newLocalDate().year
    // Only receipts dated in the current calendar year count, so on 1 January the figure starts
    // again from zero.
    val paidThisYear = s.receipts
        .filter { it.paymentDate.year == year }
        .sumOf { it.grandTotal }
    // Any total of zero or less counts as settled and uses the green tint.
    val tint = if (total > 0) KitTints.amber else KitTints.green

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(tint.soft)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (total > 0) {
            Text(
                stringResource(Res.string.st_fee_to_pay),
                color = tint.solid,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // rememberCountUp takes an Int, so the displayed figure is the converted total, not
            // the raw payableTotal.
            KitBigNumber(rupees(rememberCountUp(total.toInt())))
            // Earliest start date among fee lines that still owe money; lines with dueFeeAmount 0
            // are skipped, and if none remain, minOrNull gives null and no "due since" line is
            // shown.
            due.flatMap { b -> b.feeDetails.mapNotNull { if (it.dueFeeAmount > 0) it.dueFromDate else null } }
                .minOrNull()?.let {
                    Text(
                        stringResource(Res.string.st_fee_due_since, "${it.day} ${monthShort(it.month)}"),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                }
            // The late-fee note is shown only when the summed late fee is above zero.
            if (late > 0) Text(
                stringResource(Res.string.st_fee_includes_late, rupees(late)),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        } else {
            // "Nothing yet" shows only when there are no batches and no receipts; batches that owe
            // nothing show the all-paid state.
            if (s.batchStudentItems.isEmpty() && s.receipts.isEmpty()) {
                Text(
                    stringResource(Res.string.st_fee_nothing_yet),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DrawnCheck(tint.solid)
                    Column(Modifier.padding(start = 12.dp)) {
                        Text(
                            stringResource(Res.string.st_fee_all_paid),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.bold.large
                        )
                        Text(
                            stringResource(Res.string.st_fee_all_paid_body),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small
                        )
                    }
                }
            }
        }

        // This-year confirmation line.
        if (paidThisYear > 0) {
            Text(
                stringResource(Res.string.st_fee_this_year, rupees(paidThisYear), year),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }
}
