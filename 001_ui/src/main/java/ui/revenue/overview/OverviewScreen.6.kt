package ui.revenue.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_billed
import lorriza.composeapp.generated.resources.ov_cost
import lorriza.composeapp.generated.resources.ov_nothing
import lorriza.composeapp.generated.resources.ov_today
import lorriza.composeapp.generated.resources.overview
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitListHeader
import ui.kit.KitListTopBar
import ui.kit.KitMoney
import ui.kit.KitMoneySwitch
import ui.kit.KitRow
import ui.kit.KitTalkCard
import ui.kit.LocalListHeader
import ui.revenue.RevenueSection

// Hidden entirely unless the user may see income or costs.
@Composable
private fun TodayCard(s: OverviewUiState) {
    if (!s.seeIn && !OverviewRules.seesOut(s)) return
    // Start and end are both today, so the totals cover one day only.
    val t = OverviewRules.totals(s, s.today, s.today)
    Card {
        KitRow(title = stringResource(Res.string.ov_today)) {
            Column(horizontalAlignment = Alignment.End) {
                if (s.seeIn) KitMoney(t.billed, stringResource(Res.string.ov_billed))
                if (OverviewRules.seesOut(s)) KitMoney(t.cost, stringResource(Res.string.ov_cost))
            }
        }
    }
}

/**
 * getValue throws if the map lacks the date's month, so it must hold all twelve.
 */
private fun periodCardMonthYear(months: Map<Month, String>, d: LocalDate) = "${months.getValue(d.month)} ${d.year}"

@Composable
private fun overviewScreenContent(
    header: KitListHeader,
    uiState: OverviewUiState,
    interActor: OverviewInterActor,
    parent: KitListHeader?,
    onSection: (RevenueSection) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is provided only to the top bar, not to the cards below.
        CompositionLocalProvider(LocalListHeader provides header) {
            // remember keeps one callback instance per interActor across recompositions.
            KitListTopBar(stringResource(Res.string.overview), remember(interActor) { interActor::onBack })
        }
        // The skeleton replaces the whole body while loading. weight(1f) gives the scrolling
        // column the height left below the top bar, so verticalScroll has a bounded height.
        if (uiState.isLoading) LoadingSkeleton(kind = SkeletonKind.List, count = 4) else Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The empty notice sits above the cards rather than replacing them.
            if (uiState.days.isEmpty()) KitTalkCard(listOf(stringResource(Res.string.ov_nothing)))
            AllTimeCard(uiState, parent?.money, onSection)
            PeriodCard(uiState, interActor, onSection)
            // Keyed on onSection so the Dues callback is rebuilt only when onSection changes.
            if (uiState.seeIn) DueCard(uiState, remember(onSection) { { onSection(RevenueSection.Dues) } })
            TodayCard(uiState)
        }
    }
}
