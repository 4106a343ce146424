/*
 * Turns one fee line into display text and a row on the student profile. feeTitle builds the
 * heading from the fee type, name and amount, and feeLineSub builds the subtitle from the state,
 * paid-till date and due period. FeeLineRow calls both, then picks an amount row or a coloured
 * badge row by the line's state. Every string comes from compose resources, so these functions
 * must run inside composition.
 */
package ui.student.profile

import androidx.compose.runtime.Composable
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_ahead
import lorriza.composeapp.generated.resources.sp_fee_in_instalments
import lorriza.composeapp.generated.resources.sp_fee_instalments
import lorriza.composeapp.generated.resources.sp_fee_month
import lorriza.composeapp.generated.resources.sp_fee_once
import lorriza.composeapp.generated.resources.sp_fee_quarter
import lorriza.composeapp.generated.resources.sp_instalments_paid
import lorriza.composeapp.generated.resources.sp_not_paid
import lorriza.composeapp.generated.resources.sp_not_paid_months
import lorriza.composeapp.generated.resources.sp_paid
import lorriza.composeapp.generated.resources.sp_paid_till
import lorriza.composeapp.generated.resources.sp_paid_till_not_paid
import lorriza.composeapp.generated.resources.sp_up_to_date
import ui.kit.feePaidTill
import ui.kit.feePeriod
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

@Composable
fun feeTitle(name: String, type: FeeType, amount: Double, instalments: Int = 0): String = when (type) {
    FeeType.Monthly -> stringResource(Res.string.sp_fee_month, name, rupees(amount))
    FeeType.Quarterly -> stringResource(Res.string.sp_fee_quarter, name, rupees(amount))
    FeeType.Installment -> if (instalments > 0)
        stringResource(Res.string.sp_fee_instalments, name, rupees(amount), instalments)
    else
        stringResource(Res.string.sp_fee_in_instalments, name, rupees(amount))
    FeeType.OneTime, FeeType.CourseWise -> stringResource(Res.string.sp_fee_once, name, rupees(amount))
}

// Subtitle under a fee line: the period it covers and how far it has been paid.
@Composable
fun feeLineSub(l: FeeLine): String {
    // When dueFrom is null, months becomes an empty string rather than null.
    val months = l.dueFrom?.let { feePeriod(it, l.dueTill) }.orEmpty()
    return when (l.type) {
        FeeType.Monthly, FeeType.Quarterly -> when {
            // An owing monthly or quarterly line with a paid-till date that is not part paid shows
            // both the paid-till date and the unpaid months. A part-paid line falls to the next
            // branch and shows only the months.
            l.state == FeeLineState.Owes && l.paidTill != null && !StudentFeeRules.partPaid(l) ->
                stringResource(Res.string.sp_paid_till_not_paid, feePaidTill(l.paidTill), months)
            l.state == FeeLineState.Owes -> stringResource(Res.string.sp_not_paid_months, months)
            // A line that does not owe shows its paid-till date if it has one, and otherwise a
            // blank subtitle.
            l.paidTill != null -> stringResource(Res.string.sp_paid_till, feePaidTill(l.paidTill))
            else -> ""
        }
        // For example, 2 of 4 instalments paid passes 2 and 4 to the resource. A count of zero
        // gives a blank subtitle.
        FeeType.Installment ->
            if (l.instalments > 0) stringResource(Res.string.sp_instalments_paid, l.instalmentsPaid, l.instalments) else ""
        else -> if (l.state == FeeLineState.Owes) stringResource(Res.string.sp_not_paid) else ""
    }
}

@Composable
internal fun FeeLineRow(l: FeeLine) {
    val red = LorrizaAppTheme.colors.attendanceStatusAbsent
    val title = feeTitle(l.name, l.type, l.amount, l.instalments)
    val state = feeLineSub(l)
    when (l.state) {
        // An owing line shows the owed amount in the absent-status red.
        FeeLineState.Owes -> {
            AmountRow(title, state, rupees(l.owed), red)
        }
        // An ahead line's badge carries the amount paid ahead.
        FeeLineState.Ahead -> {
            BadgeRow(
                title, state, stringResource(Res.string.sp_ahead, rupees(l.aheadAmount)),
                LorrizaAppTheme.colors.presentCard,
                LorrizaAppTheme.colors.attendanceStatusPresent,
            )
        }
        FeeLineState.UpToDate -> {
            BadgeRow(
                title, state, stringResource(Res.string.sp_up_to_date),
                LorrizaAppTheme.colors.playBlueContainer,
                LorrizaAppTheme.colors.playBlue,
            )
        }
        FeeLineState.Paid -> {
            // Only the Paid branch turns a blank subtitle into null. The other branches pass state
            // even when it is empty.
            val sub = state.ifBlank { null }
            AmountRow(title, sub, stringResource(Res.string.sp_paid), LorrizaAppTheme.colors.attendanceStatusPresent)
        }
    }
}
