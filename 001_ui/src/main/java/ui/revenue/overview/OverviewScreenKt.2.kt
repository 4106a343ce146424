package ui.revenue.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Month
import kotlinx.datetime.minus
import org.jetbrains.compose.resources.stringResource
import platform.ChartData
import platform.PlatformChart
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_days
import lorriza.composeapp.generated.resources.ov_legend_in
import lorriza.composeapp.generated.resources.ov_legend_out
import lorriza.composeapp.generated.resources.ov_months
import lorriza.composeapp.generated.resources.ov_net
import lorriza.composeapp.generated.resources.ov_spent
import lorriza.composeapp.generated.resources.rev_sec_collected
import ui.kit.KitSegmented
import ui.kit.shownRupees
import ui.revenue.RevenueSection
import ui.theme.LorrizaAppTheme

@Composable
private fun periodCardContent(
    bars: List<MoneyBar>,
    s: OverviewUiState,
    months: Map<Month, String>,
    interActor: OverviewInterActor,
    onSection: (RevenueSection) -> Unit,
) {
    // The scale toggle, the period arrows and the period title share one row
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the toggle whatever width the arrows and title leave.
        KitSegmented(
            options = listOf(
                OverviewScale.Days to stringResource(Res.string.ov_days),
                OverviewScale.Months to stringResource(Res.string.ov_months),
            ),
            selected = s.scale,
            modifier = Modifier.weight(1f),
            onSelect = { scale -> interActor.selectScale(scale) },
        )
        // Each arrow is enabled by OverviewRules.canMove for the same step it passes to moveMonth.
        Arrow(Icons.Outlined.ChevronLeft, OverviewRules.canMove(s, -1)) { interActor.moveMonth(-1) }
        // Days shows "Month Year". Months shows a range from OverviewRules.yearStart(s) to
        // s.month, labelled with s.month's year only. getValue throws if months lacks an entry, so
        // the map must cover every month used.
        Text(
            text = if (s.scale == OverviewScale.Days) {
                "${months.getValue(s.month.month)} ${s.month.year}"
            } else {
                "${months.getValue(OverviewRules.yearStart(s).month)} – ${months.getValue(s.month.month)} ${s.month.year}"
            },
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
        Arrow(Icons.Outlined.ChevronRight, OverviewRules.canMove(s, 1)) { interActor.moveMonth(1) }
    }
    // listOfNotNull drops hidden series, so the chart gets zero, one or two sets in In-then-Out
    // order. Their colours match the legend and figures below. xLabels has one entry per bar.
    PlatformChart(
        dataSets = listOfNotNull(
            if (s.seeIn) ChartData(
                getInTint().solid,
                bars.map { it.totals.moneyIn },
            ) else null,
            if (OverviewRules.seesOut(s)) ChartData(
                getOutTint().solid,
                bars.map { it.totals.moneyOut },
            ) else null,
        ),
        xLabels = bars.map { it.label },
        modifier = Modifier.fillMaxWidth().height(210.dp),
    )
    // legend for the shown series
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (s.seeIn) Dot(getInTint().solid, stringResource(Res.string.ov_legend_in))
        if (OverviewRules.seesOut(s)) Dot(getOutTint().solid, stringResource(Res.string.ov_legend_out))
    }
    val t = OverviewRules.periodTotals(s)
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (s.seeIn) {
            // Keyed on onSection, so Figure gets the same lambda across recompositions until
            // onSection changes.
            val onCollected = remember(onSection) { { onSection(RevenueSection.Collected) } }
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.rev_sec_collected),
                t.moneyIn.shownRupees(),
                getInTint().solid,
                onCollected,
            )
        }
        if (OverviewRules.seesOut(s)) {
            val onExpenses = remember(onSection) { { onSection(RevenueSection.Expenses) } }
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.ov_spent),
                t.moneyOut.shownRupees(),
                getOutTint().solid,
                onExpenses,
            )
        }
        // Zero counts as non-negative and uses the dark text colour; only a negative net takes the
        // out tint. This figure has no click handler.
        if (OverviewRules.seesNet(s)) {
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.ov_net),
                signedRupees(t.net),
                if (t.net >= 0) LorrizaAppTheme.colors.textColorDark else getOutTint().solid,
                null,
            )
        }
    }
    // In Days scale this passes the name of the month before s.month (January steps back to
    // December); in Months scale it passes null.
    Change(
        s,
        if (s.scale == OverviewScale.Days) months.getValue(s.month.minus(DatePeriod(months = 1)).month) else null,
    )
}
