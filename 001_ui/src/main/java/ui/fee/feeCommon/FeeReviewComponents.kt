/*
 * Compose building blocks for a fee review screen: a rounded pill that shows a period label, and a
 * stepper that changes an integer count. The pill only becomes tappable, with a small edit icon,
 * when an edit callback is passed. The stepper holds no state of its own; it reports value minus
 * or plus one through onChange and shows whatever value the caller passes back. The private
 * StepButton draws both side buttons and dims and disables each one at its bound.
 */
package ui.fee.feeCommon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.edit_dates
import lorriza.composeapp.generated.resources.ic_edit
import ui.theme.LorrizaAppTheme
import utils.p_x_Md
import utils.p_y_Es
import utils.lorrizaBorder

// ---------------------------------------------------------------------------
// Period pill (compact)
// ---------------------------------------------------------------------------

@Composable
fun PeriodPill(
    label: String,
    modifier: Modifier = Modifier,
    onEdit: (() -> Unit)? = null,
) {
    // The single accent colour is reused at different alphas: 0.5 for the border, full for the
    // text and 0.7 for the icon.
    val c = LorrizaAppTheme.colors
    val accentColor = c.primary

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(c.cardBackgroundColor)
            .lorrizaBorder(accentColor.copy(alpha = 0.5f), shape = RoundedCornerShape(20.dp))
            .then(if (onEdit != null) Modifier.clickable { onEdit() } else Modifier)
            .p_x_Md()
            .p_y_Es(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text  = label,
            color = accentColor,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
        )
        // A read-only pill gets neither the spacer nor the icon, so it has no trailing gap.
        if (onEdit != null) {
            Spacer(Modifier.width(LorrizaAppTheme.dimensions.extraSmallPadding))
            Icon(
                painter = painterResource(Res.drawable.ic_edit),
                contentDescription = stringResource(Res.string.edit_dates),
                modifier = Modifier.size(12.dp),
                tint = accentColor.copy(alpha = 0.7f),
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Period stepper
// ---------------------------------------------------------------------------

@Composable
fun PeriodStepper(
    value: Int,
    unitLabel: String,
    onChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    min: Int = 1,
    max: Int = 24,
) {
    val c = LorrizaAppTheme.colors

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(9.dp))
            .border(1.dp, c.borderColor, RoundedCornerShape(9.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bound check sits both in the enabled flag and inside the lambda, so onChange never
        // gets a value below min. With value 5 and min 1 a tap sends 4; with value 1 the button is
        // disabled and nothing is sent.
        StepButton(symbol = "\u2212", enabled = value > min) { if (value > min) onChange(value - 1) }

        // The fixed 44dp width keeps the buttons from shifting when the digit count changes, for
        // example from 9 to 10.
        Column(
            modifier = Modifier.width(44.dp).padding(vertical = LorrizaAppTheme.dimensions.extraSmallPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text  = value.toString(),
                color = c.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
            )
            Text(
                text  = unitLabel,
                color = c.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 9.sp),
            )
        }

        // This works like the minus button: with the default max of 24, a value of 23 sends 24,
        // and at 24 the button is disabled.
        StepButton(symbol = "+", enabled = value < max) { if (value < max) onChange(value + 1) }
    }
}

/**
 * Each button is a 34dp square. When disabled, its background drops to 0.4 alpha and its symbol to
 * 0.5, and clickable(enabled = false) ignores taps.
 */
@Composable
private fun StepButton(symbol: String, enabled: Boolean, onClick: () -> Unit) {
    val c = LorrizaAppTheme.colors
    Box(
        modifier = Modifier
            .size(34.dp)
            .background(c.primaryContainer.copy(alpha = if (enabled) 1f else 0.4f))
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text  = symbol,
            color = c.primary.copy(alpha = if (enabled) 1f else 0.5f),
            style = LorrizaAppTheme.textStyles.bold.large,
        )
    }
}
