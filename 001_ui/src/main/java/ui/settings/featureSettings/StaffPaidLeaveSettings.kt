/*
 * Renders an editable paid-leave day count and a Month/Year period choice, and sends every change
 * straight to the interactor. Typed text is filtered, parsed and snapped to half days, then sent
 * with the current period. The chips resend the stored day count with a new period. The field's
 * text lives in local state, seeded once from uiState.
 */
package ui.settings.featureSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlin.math.round
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.spl_days
import lorriza.composeapp.generated.resources.spl_hint
import lorriza.composeapp.generated.resources.spl_per_month
import lorriza.composeapp.generated.resources.spl_per_year
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.staff.PaidLeaveRules
import ui.theme.LorrizaAppTheme

/**
 * Paid-leave allowance settings.
 * Editing the value auto-saves; the Month/Year toggle saves the stored value
 * with the chosen period. The typed text is kept local so partial input ("1.")
 * isn't clobbered by the rounded stored value.
 */
@Composable
fun StaffPaidLeaveSettings(uiState: FeatureSettingsUiState, interActor: FeatureSettingsInterActor) {
    // remember has no key, so this text is seeded only on first composition; later changes to
    // uiState.staffPaidLeaveDays do not rewrite the field.
    var text by remember {
        // A stored value of zero or less starts the field empty instead of showing a number.
        mutableStateOf(if (uiState.staffPaidLeaveDays > 0) PaidLeaveRules.daysText(uiState.staffPaidLeaveDays) else "")
    }
    // Any value other than "YEAR" selects the Month chip below.
    val per = uiState.staffPaidLeavePer
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Only digits and dots survive, capped at 5 characters. Empty input sends 0.0, and
        // unparsable text like "1.2.3" sends nothing. "1.3" gives round(2.6)=3.0, so 1.5 is sent.
        // round breaks ties to even, so "1.25" gives round(2.5)=2.0, so 1.0 is sent.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.spl_days),
            value = text,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            onValueChange = { v ->
                val clean = v.filter { it.isDigit() || it == '.' }.take(5)
                text = clean
                (clean.toDoubleOrNull() ?: if (clean.isEmpty()) 0.0 else null)?.let { d ->
                    // snap to half-day steps
                    interActor.updateStaffPaidLeave(round(d * 2) / 2, per)
                }
            }
        )
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both chips send uiState's stored days, not the local text.
            KitChip(stringResource(Res.string.spl_per_month), per != "YEAR", onClick = { interActor.updateStaffPaidLeave(uiState.staffPaidLeaveDays, "MONTH") })
            KitChip(stringResource(Res.string.spl_per_year), per == "YEAR", onClick = { interActor.updateStaffPaidLeave(uiState.staffPaidLeaveDays, "YEAR") })
        }
        // A small hint line in the light text colour sits below the chips.
        Text(
            text = stringResource(Res.string.spl_hint),
            modifier = Modifier.padding(top = 8.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}
