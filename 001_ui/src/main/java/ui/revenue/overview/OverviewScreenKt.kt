package ui.revenue.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingDown
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_all_time
import lorriza.composeapp.generated.resources.ov_net
import lorriza.composeapp.generated.resources.ov_net_left
import lorriza.composeapp.generated.resources.ov_net_more_out
import lorriza.composeapp.generated.resources.ov_spent
import lorriza.composeapp.generated.resources.rev_hide_amounts
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.rev_show_amounts
import ui.kit.KitIconButton
import ui.kit.KitMoneySwitch
import ui.kit.shownRupees
import ui.revenue.RevenueSection
import ui.theme.LorrizaAppTheme

/**
 * Header row with the amount-visibility toggle, then the net line and the in/out tiles, each shown
 * only when its own rule allows.
 */
@Composable
private fun AllTimeCardContent(
    s: OverviewUiState,
    money: KitMoneySwitch?,
    t: MoneyTotals,
    onSection: (RevenueSection) -> Unit,
) {
    // All-time money: privacy eye, net, two tiles.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Caption(
            stringResource(Res.string.ov_all_time),
            LorrizaAppTheme.colors.onPrimaryContainer,
        )
        // The weighted spacer pushes the toggle to the far end of the row.
        Box(Modifier.weight(1f))
        // With no money switch, no toggle is drawn.
        if (money != null) {
            // The icon shows the action, not the current state: an open eye while amounts are
            // hidden, a crossed eye while shown. Both call the same onToggle.
            if (money.hidden) KitIconButton(
                Icons.Outlined.Visibility, stringResource(Res.string.rev_show_amounts), money.onToggle
            )
            else KitIconButton(
                Icons.Outlined.VisibilityOff, stringResource(Res.string.rev_hide_amounts), money.onToggle
            )
        }
    }
    if (OverviewRules.seesNet(s)) Column {
        // Zero counts as non-negative, so it gets the normal colour and the "left" wording. The
        // colour and the caption use the same test and must stay in step.
        Text(
            signedRupees(t.net),
            color = if (t.net >= 0) LorrizaAppTheme.colors.onPrimaryContainer else getOutTint().solid,
            style = LorrizaAppTheme.textStyles.bold.extraLarge,
        )
        Caption(
            stringResource(Res.string.ov_net) + " · " + stringResource(
                if (t.net >= 0) Res.string.ov_net_left else Res.string.ov_net_more_out
            ),
            LorrizaAppTheme.colors.onPrimaryContainer,
        )
    }
    // Both tiles have weight 1f, so a single visible tile fills the whole row.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        if (s.seeIn) MoneyTile(
            modifier = Modifier.weight(1f),
            icon = Icons.AutoMirrored.Outlined.TrendingUp,
            tint = getInTint(),
            label = stringResource(Res.string.rev_sec_collected),
            amount = shownRupees(t.moneyIn),
            hint = inHint(s),
            onClick = { onSection(RevenueSection.Collected) },
        )
        if (OverviewRules.seesOut(s)) MoneyTile(
            modifier = Modifier.weight(1f),
            icon = Icons.AutoMirrored.Outlined.TrendingDown,
            tint = getOutTint(),
            label = stringResource(Res.string.ov_spent),
            amount = shownRupees(t.moneyOut),
            hint = outHint(s),
            onClick = { onSection(RevenueSection.Expenses) },
        )
    }
}

/**
 * Month name of [date], taken from the caller's already-localized [months].
 */
private fun periodMonthName(months: Map<Month, String>, date: LocalDate): String =
    months.getValue(date.month)

/**
 * Applies the chosen period scale.
 */
private fun selectPeriodScale(interActor: OverviewInterActor, scale: OverviewScale) {
    interActor.setScale(scale)
}
