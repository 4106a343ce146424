package ui.staff.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.SalaryType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ast_daily
import lorriza.composeapp.generated.resources.ast_hourly
import lorriza.composeapp.generated.resources.ast_hourly_hint
import lorriza.composeapp.generated.resources.ast_monthly
import lorriza.composeapp.generated.resources.ast_per_day
import lorriza.composeapp.generated.resources.ast_per_hour
import lorriza.composeapp.generated.resources.ast_per_month
import lorriza.composeapp.generated.resources.ast_salary_high
import lorriza.composeapp.generated.resources.ast_salary_zero
import lorriza.composeapp.generated.resources.spl_a_month
import lorriza.composeapp.generated.resources.spl_a_year
import lorriza.composeapp.generated.resources.spl_per_month
import lorriza.composeapp.generated.resources.spl_per_year
import lorriza.composeapp.generated.resources.spl_staff_hint
import lorriza.composeapp.generated.resources.spl_staff_label
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.rupees
import ui.staff.PaidLeaveRules
import ui.theme.LorrizaAppTheme
import utils.inCurrency

// Salary and paid leave inputs shown inside the staff form card.
@Composable
private fun BodyFormCardContent(
    state: AddStaffUiState,
    action: AddStaffInterActor,
    it: ColumnScope,
) {

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The list order is the chip order on screen.
        val types = listOf(
            SalaryType.Monthly to Res.string.ast_monthly,
            SalaryType.Daily to Res.string.ast_daily,
            SalaryType.Hourly to Res.string.ast_hourly,
        )
        types.forEach { (type, labelRes) ->
            KitChip(
                text = stringResource(labelRes),
                selected = state.salaryType == type,
                onClick = { action.setSalaryType(type) }
            )
        }
    }
    // Text that isn't a number, such as an empty or half-typed value, reads as 0.0, so the
    // too-high message can still format an amount.
    val salaryNum = state.salary.toDoubleOrNull() ?: 0.0
    // This when is used as a value, so it must cover every SalaryType, and a new type needs a unit
    // label here.
    val unit = when (state.salaryType) {
        SalaryType.Monthly -> Res.string.ast_per_month
        SalaryType.Daily -> Res.string.ast_per_day
        SalaryType.Hourly -> Res.string.ast_per_hour
    }.let { stringResource(it) }.inCurrency()
    LorrizaInputField(
        hint = unit,
        value = state.salary,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        errorMessage = if (state.salaryTooHigh)
            stringResource(Res.string.ast_salary_high, salaryNum.rupees()) else null,
        onValueChange = action::setSalary,
    )
    // Hourly rates get their own hint. Every other type shows the zero-salary note.
    Text(
        stringResource(
            if (state.salaryType == SalaryType.Hourly) Res.string.ast_hourly_hint
            else Res.string.ast_salary_zero
        ),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
    )

    // Hourly salaries never show paid leave inputs, even when paidLeaveShown is true.
    if (state.paidLeaveShown && state.salaryType != SalaryType.Hourly) {
        LorrizaInputField(
            hint = stringResource(Res.string.spl_staff_label),
            value = state.paidLeaveDays,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            onValueChange = action::setPaidLeaveDays,
        )
        // The month/year choice appears only once some days have been entered.
        if (state.paidLeaveDays.isNotBlank()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Month is selected for any value other than "YEAR", including an unset one, so
                // exactly one of the two chips is always selected.
                KitChip(
                    text = stringResource(Res.string.spl_per_month),
                    selected = state.paidLeavePer != "YEAR",
                    onClick = { action.setPaidLeavePer("MONTH") },
                )
                KitChip(
                    text = stringResource(Res.string.spl_per_year),
                    selected = state.paidLeavePer == "YEAR",
                    onClick = { action.setPaidLeavePer("YEAR") },
                )
            }
        }
        // The hint reflects the school's own setting. As with the chips, anything other than
        // "YEAR" is shown as per month.
        val schoolPerYear = state.schoolPaidLeavePer == "YEAR"
        val schoolShown = PaidLeaveRules.daysText(state.schoolPaidLeaveDays).let { t ->
            if (schoolPerYear) stringResource(Res.string.spl_a_year, t)
            else stringResource(Res.string.spl_a_month, t)
        }
        Text(
            stringResource(Res.string.spl_staff_hint, schoolShown),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
