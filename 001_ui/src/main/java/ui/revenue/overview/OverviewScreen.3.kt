package ui.revenue.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import ui.kit.monthShort
import ui.revenue.RevenueSection
import ui.theme.LorrizaAppTheme

@Composable
private fun PeriodCard(
    s: OverviewUiState,
    interActor: OverviewInterActor,
    onSection: (RevenueSection) -> Unit,
) {
    // Every Month is a key, so the empty-string fallback below only satisfies the nullable lookup.
    val months = Month.entries.associateWith { monthShort(it) }
    val bars = OverviewRules.bars(s) { months[it.month] ?: "" }

    Card {
        // A Month range always shows the three figures, even with showBreakdown set. Bars whose
        // value is not a LocalDate ignore taps.
        if (s.showBreakdown && s.kind != RangeKind.Month) {
            // One bar per month (tap jumps to that month)
            LtrBars(bars, onClick = { bar -> (bar.value as? LocalDate)?.let { interActor.openPeriod(RangeKind.Month, it) } })
        } else {
            // The three money figures
            Row {
                // Equal weights split the row into three equal widths.
                Figure(Modifier.weight(1f), Strings.Income, Money.format(s.income), LorrizaAppTheme.colors.green) { onSection(RevenueSection.Incomes) }
                Figure(Modifier.weight(1f), Strings.Exchange, Money.format(s.exchange), LorrizaAppTheme.colors.skyBlue) { onSection(RevenueSection.Exchanges) }
                Figure(Modifier.weight(1f), Strings.Outcome, Money.format(s.outcome), LorrizaAppTheme.colors.red) { onSection(RevenueSection.Outcomes) }
            }
        }
    }
}

// Label above a value inside a rounded box; clickable only when onClick is given
@Composable private fun Figure(modifier: Modifier, label: String, value: String, color: Color, onClick: (() -> Unit)?)
{
    // Clip comes before background and clickable so both the fill and the ripple stay rounded.
    // Padding comes last so the whole box, padding included, takes taps.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.background)
            .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        Text(
            label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorMedium,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        // A long amount is cut at the edge, not ellipsized.
        Text(
            value, style = LorrizaAppTheme.textStyles.semiBold.regular, color = color,
            maxLines = 1
        )
    }
}
