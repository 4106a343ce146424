/*
 * Renders two pieces of the settings owner card: a row with the institute code and a copy icon,
 * and a plan status made of an end date plus a days-left label. Missing data shows a dash, and the
 * label's wording and tint follow the sign of the days count and the warn flag.
 */
package ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_plan_ended
import lorriza.composeapp.generated.resources.set_plan_left
import ui.kit.KitTints
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

// Institute code of the owner card, followed by a copy icon.
@Composable
private fun ownerInstituteRow(profile: ProfileUiState) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A blank or whitespace-only code shows a dash.
        val code = profile.instituteCode.ifBlank { "–" }
        Text(
            code,
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // The null content description leaves the icon out of accessibility services.
        Icon(
            Icons.Outlined.ContentCopy, null, modifier = Modifier.padding(start = 4.dp).size(14.dp),
            tint = LorrizaAppTheme.colors.primary
        )
    }
}

// Plan end date and the days left (or ended) label, tinted red, amber or green.
@Composable
private fun ownerPlanStatus(till: LocalDate?, left: Int?, warn: Boolean) {
    // For an end date of 7 March 2025 this gives "7", the short month, then "25". The year 2005
    // gives "5", not "05".
    val s = till?.let { "${it.dayOfMonth} ${monthShort(it.month)} ${it.year % 100}" } ?: "–"
    Text(
        s,
        color = LorrizaAppTheme.colors.textColorDark,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.semiBold.regular,
    )
    if (left != null) {
        val days = left.toString()
        // Zero still counts as days left. Only negative values switch to the ended label.
        val label = if (left >= 0) stringResource(Res.string.set_plan_left, days)
        else stringResource(Res.string.set_plan_ended)

        Text(
            label, color = when {
                // The ended check comes first, so red wins over warn.
                left < 0 -> KitTints.red.solid
                warn -> KitTints.amber.solid
                else -> KitTints.green.solid
            }, maxLines = 1, style = LorrizaAppTheme.textStyles.medium.extraSmall
        )
    }
}
