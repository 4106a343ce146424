/*
 * Shows a bottom sheet for recording a new salary payment to one staff member, or for editing an
 * existing one. PaySheet wraps PayContent in a dismissible, scrollable sheet. PayContent reads all
 * of its data from StaffProfileUiState: it parses the from and to strings, keeps the recent
 * attendance marks inside that range and sums their day salary as the earned figure, then adds up
 * payments already made for the same period. Changes to the period, amounts, mode, date and
 * remark, and the final submit, all go back through StaffProfileInterActor. The only state the
 * sheet keeps itself is which date picker is open.
 */
package ui.staff

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.SalaryType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.spl_left_month
import lorriza.composeapp.generated.resources.spl_left_year
import lorriza.composeapp.generated.resources.spl_pay_credit
import lorriza.composeapp.generated.resources.spl_pay_summary
import lorriza.composeapp.generated.resources.stp_absent_unpaid
import lorriza.composeapp.generated.resources.stp_already
import lorriza.composeapp.generated.resources.stp_amount
import lorriza.composeapp.generated.resources.stp_change_title
import lorriza.composeapp.generated.resources.stp_cut_opt
import lorriza.composeapp.generated.resources.stp_dates
import lorriza.composeapp.generated.resources.stp_earned_in
import lorriza.composeapp.generated.resources.stp_from
import lorriza.composeapp.generated.resources.stp_no_marks_period
import lorriza.composeapp.generated.resources.stp_note
import lorriza.composeapp.generated.resources.stp_paid_on
import lorriza.composeapp.generated.resources.stp_pay_btn
import lorriza.composeapp.generated.resources.stp_pay_title
import lorriza.composeapp.generated.resources.stp_save_btn
import lorriza.composeapp.generated.resources.stp_this_month
import lorriza.composeapp.generated.resources.stp_to
import lorriza.composeapp.generated.resources.stp_worked_sub
import lorriza.composeapp.generated.resources.today_lower
import ui.common.DatePickerDialog
import ui.common.LorrizaBottomSheetDialog
import ui.common.LorrizaInputField
import ui.fee.modeLabel
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.kit.rupees
import ui.student.profile.dayMonthYear
import ui.student.profile.monthYear
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

@Composable
fun PaySheet(uiState: StaffProfileUiState, interActor: StaffProfileInterActor) {
    // Dismissing the sheet calls updateAddSalaryDialog(false), so closing it is handled through
    // the interactor.
    LorrizaBottomSheetDialog({ interActor.updateAddSalaryDialog(false) }) {
        // The form scrolls vertically, so it stays usable when the leave lines or an error make it
        // taller than the sheet.
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(LorrizaAppTheme.colors.background).verticalScroll(rememberScrollState())
                .padding(bottom = 20.dp)
        ) { PayContent(uiState, interActor) }
    }
}

@Composable
fun PayContent(uiState: StaffProfileUiState, interActor: StaffProfileInterActor) {
    // When no staff is loaded, the early return leaves the sheet empty.
    val s = uiState.staff ?: return
    val today = uiState.today
    // Both period bounds come from strings in DateFormat.DD_MM_YYYY. They only change when the
    // interactor writes new strings and the sheet recomposes.
    val from = getDateFromString(uiState.fromDate, DateFormat.DD_MM_YYYY)
    val to = getDateFromString(uiState.toDate, DateFormat.DD_MM_YYYY)
    // These are the two preset periods, both derived from today. The chips below compare from and
    // to against them to decide which chip is selected.
    val last = StaffProfileRules.lastMonth(today); val now = StaffProfileRules.thisMonthSoFar(today)
    // A non-null salaryId means an existing payment is being changed. This switches the title and
    // the button text, and that payment is left out of paidBefore.
    val editing = uiState.salaryId != null
    // Holds which DatePickerDialog is open, with null meaning none. It is remembered, so it
    // survives recomposition.
    var picking by remember { mutableStateOf<String?>(null) }   // "from" | "to" | "paid"

    val period = PayPeriod(from, to)
    // The range is inclusive at both ends. For example, with from on the 1st and to on the 15th,
    // marks dated the 1st, 15th and 16th keep the first two. If from were after to, the range
    // would be empty.
    val marks = uiState.recentMarks.filter { it.attendanceDate in from..to }
    // Earned is the sum of each kept mark's day amount, so marks worth 1000, 1000 and 500 give
    // 2500.
    val earned = marks.sumOf { it.attendanceDaySalaryAmount }
    // Payments already recorded for this period, leaving out the one being edited.
    val paidBefore = StaffProfileRules.paidFor(uiState.salary.filter { it.salaryId != uiState.salaryId }, period)
    // A preset counts as selected only when both bounds match it exactly.
    val isLast = from == last.from && to == last.to
    val isNow = from == now.from && to == now.to

    Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
        // A small rounded bar centred at the top of the sheet.
        Box(Modifier.size(36.dp, 4.dp).clip(RoundedCornerShape(50)).background(LorrizaAppTheme.colors.overlayDark20))
    }
    Column(Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp)) {
        Text(
            if (editing) stringResource(Res.string.stp_change_title)
            else stringResource(Res.string.stp_pay_title, s.name),
            style = LorrizaAppTheme.textStyles.semiBold.large, color = LorrizaAppTheme.colors.textColorDark
        )
        // The subtitle shows the staff member's pay rate, built by rate() from the salary type and
        // amount.
        Text(
            rate(s.salaryType, s.salary), style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorLight
        )
    }

    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 16.dp, top = 14.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Choosing a preset passes its bounds to startPayPeriod. The chip then shows as selected
        // once the new dates come back in uiState.
        KitChip(monthYear(last.from), selected = isLast) { interActor.startPayPeriod(last.from, last.to) }
        KitChip(stringResource(Res.string.stp_this_month), selected = isNow) { interActor.startPayPeriod(now.from, now.to) }
        // This chip does not change the period itself; it opens the from picker. It shows as
        // selected whenever the period matches neither preset.
        KitChip(stringResource(Res.string.stp_dates), selected = !isLast && !isNow) { picking = "from" }
    }
    // The From and To chips appear only for a custom range, and each one opens its own picker.
    if (!isLast && !isNow) {
        Row(
            Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            KitChip(stringResource(Res.string.stp_from, dayMonthYear(from)), selected = false) { picking = "from" }
            KitChip(stringResource(Res.string.stp_to, dayMonthYear(to)), selected = false) { picking = "to" }
        }
    }

    Column(
        Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
    ) {
        // Tallies present, half-day, holiday, absent and work days from the marks kept for the
        // period.
        val m = StaffProfileRules.month(marks)
        // Paid-leave details are shown only when leave was taken in this period.
        val leave = uiState.paidLeaveFor(period)?.takeIf { it.leaveDays > 0 }
        PayLine(stringResource(Res.string.stp_earned_in), rupees(earned))
        // With no work or holiday days, the no-marks text is shown. Otherwise the counts are
        // followed by either the paid-leave summary or the unpaid-absence note. Leave takes
        // priority, so when leave was taken the absent count is not shown.
        Text(
            if (m.workDays + m.holiday == 0) stringResource(Res.string.stp_no_marks_period)
            else stringResource(Res.string.stp_worked_sub, m.present, m.halfDay, m.holiday) + when {
                leave != null -> " · " + stringResource(
                    Res.string.spl_pay_summary, PaidLeaveRules.daysText(leave.leaveDays),
                    PaidLeaveRules.daysText(leave.paidDays), PaidLeaveRules.daysText(leave.cutDays), rupees(leave.cut)
                )
                m.absent > 0 -> " · " + stringResource(Res.string.stp_absent_unpaid, m.absent)
                else -> ""
            },
            Modifier.padding(start = 12.dp, end = 12.dp, bottom = 10.dp),
            style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight
        )
        if (leave != null) {
            // The credit line appears only when at least one leave day was paid. The
            // remaining-leave line below appears for any leave taken.
            if (leave.paidDays > 0) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
                PayLine(stringResource(Res.string.spl_pay_credit, PaidLeaveRules.daysText(leave.paidDays)), "+${rupees(leave.credit)}")
            }
            // The wording depends on whether the allowance is counted per year or per month.
            Text(
                stringResource(
                    if (leave.allowance.per == LeavePer.YEAR) Res.string.spl_left_year else Res.string.spl_left_month,
                    PaidLeaveRules.daysText(leave.left)
                ),
                Modifier.padding(start = 12.dp, end = 12.dp, bottom = 10.dp),
                style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight
            )
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
        // This line shows the total of earlier payments for the period, so the user can see what
        // is still owed.
        PayLine(stringResource(Res.string.stp_already), rupees(paidBefore))
    }

    Row(
        Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A blank error string becomes null, so the field shows no error at all.
        LorrizaInputField(
            Modifier.weight(1f), stringResource(Res.string.stp_amount), error = uiState.paidAmountError.ifBlank { null },
            value = uiState.paidAmount, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            onValueChange = interActor::updatePaidAmount
        )
        // A deduction of "0" appears as an empty field. Any other value is shown as typed.
        LorrizaInputField(
            Modifier.weight(1f), stringResource(Res.string.stp_cut_opt), value = uiState.deductAmount.takeIf { it != "0" }.orEmpty(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            onValueChange = interActor::updateDeductAmount
        )
    }

    // These are the four payment modes the sheet offers, in chip order.
    val modes = listOf(PaymentMode.Cash, PaymentMode.UPI, PaymentMode.OnlineTransfer, PaymentMode.Cheque)
    // The stored mode is matched to a chip by enum name, ignoring case. If nothing matches, no
    // chip is selected and the pay button shows the raw stored string.
    val chosen = modes.firstOrNull { it.name.equals(uiState.paymentMode, true) }
    // Tapping a chip stores that mode's enum name through updatePaymentMode.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 12.dp, end = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) { modes.forEach { mo -> KitChip(modeLabel(mo), selected = mo == chosen) { interActor.updatePaymentMode(mo.name) } } }

    // Tapping this row opens the payment-date picker.
    Row(
        Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor).clickable { picking = "paid" }
            .padding(horizontal = 12.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.primary)
        // A payment date equal to today reads as the today label; any other date is formatted with
        // dayMonthYear.
        val paidOn = if (uiState.date == today) stringResource(Res.string.today_lower) else dayMonthYear(uiState.date)
        Text(
            stringResource(Res.string.stp_paid_on, paidOn), Modifier.weight(1f).padding(horizontal = 10.dp),
            style = LorrizaAppTheme.textStyles.medium.small, color = LorrizaAppTheme.colors.textColorDark
        )
        Icon(Icons.Outlined.ArrowDropDown, null, Modifier.size(20.dp), tint = LorrizaAppTheme.colors.primary)
    }

    // A remark stored as the text "null" appears as an empty field.
    LorrizaInputField(
        Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
        stringResource(Res.string.stp_note), value = uiState.remark.takeIf { it != "null" }.orEmpty(), onValueChange = interActor::updateRemark
    )

    // The submit error appears only when the state holds one.
    uiState.addSalaryError?.let {
        Text(
            it, Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
            style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.error
        )
    }

    // An amount that cannot be parsed counts as 0.0. For example, "" or "12a" gives 0.0, which
    // keeps the button disabled.
    val amount = uiState.paidAmount.toDoubleOrNull() ?: 0.0
    Box(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
        // The button is enabled only for a positive amount and a period where from is not after
        // to. For example, "1500" for the 1st to the 15th is enabled.
        KitPrimaryButton(
            when {
                // When editing, the label shows only the amount. For a new payment it shows the
                // amount and the chosen mode.
                editing -> stringResource(Res.string.stp_save_btn, rupees(amount))
                else -> stringResource(Res.string.stp_pay_btn, rupees(amount), chosen?.let { modeLabel(it) } ?: uiState.paymentMode)
            },
            enabled = amount > 0 && from <= to
        ) { interActor.addSalary() }
    }

    // Each picker closes itself before applying the date, and the period bounds are adjusted so
    // that from never ends up after to. Picking a from of the 20th while to is the 15th gives the
    // 20th to the 20th. Picking a to of the 5th while from is the 10th gives the 5th to the 5th.
    // The paid-date picker writes its date back as a DD_MM_YYYY string.
    when (picking) {
        "from" -> DatePickerDialog(from, { picking = null }) { d -> picking = null; interActor.startPayPeriod(d, if (to < d) d else to) }
        "to" -> DatePickerDialog(to, { picking = null }) { d -> picking = null; interActor.startPayPeriod(if (from > d) d else from, d) }
        "paid" -> DatePickerDialog(uiState.date, { picking = null }) { d -> picking = null; interActor.updatePaymentDate(getStringFromDate(d, DateFormat.DD_MM_YYYY)) }
    }
}

/**
 * Shows a label on the left that takes the spare width, with the value pushed to the right end.
 */
@Composable private fun PayLine(label: String, value: String) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label, Modifier.weight(1f), style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorDark
        )
        Text(value, style = LorrizaAppTheme.textStyles.medium.small, color = LorrizaAppTheme.colors.textColorDark)
    }
}

/** The pay line under the title: the salary and the period it is paid for, e.g. "₹30,000 / month". */
private fun rate(type: SalaryType, salary: Double): String = "${rupees(salary)} / " + when (type) {
    // The unit word follows the salary type, so a Daily salary of 800 reads as rupees(800)
    // followed by " / day".
    SalaryType.Monthly -> "month"
    SalaryType.Daily -> "day"
    SalaryType.Hourly -> "hour"
}
