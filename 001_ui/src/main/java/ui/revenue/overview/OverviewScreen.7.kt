package ui.revenue.overview
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Today
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_spent
import lorriza.composeapp.generated.resources.ov_today
import lorriza.composeapp.generated.resources.rev_sec_collected
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

// Restart entry points: each re-runs its card with the changed flags forced to recompose.
private fun periodCardRestart(s: OverviewUiState, interActor: OverviewInterActor, onSection: (RevenueSection) -> Unit, changed: Int, composer: Composer, force: Int) = PeriodCard(s, interActor, onSection, composer, updateChangedFlags(changed or 0b1))

/**
 * Or-ing 0b1 sets only the lowest bit, so a changed value of 0b0110 is passed on as 0b0111 through
 * updateChangedFlags; every other argument reaches Figure_ww6aTOc as given.
 */
private fun figureRestart(modifier: Modifier, label: String, value: String, color: Long, onClick: () -> Unit, changed: Int, composer: Composer, force: Int) = Figure_ww6aTOc(modifier, label, value, color, onClick, composer, updateChangedFlags(changed or 0b1))

/**
 * Arrow receives its icon, enabled state and click handler unchanged; only the flags are
 * rewritten, in the same way as above.
 */
private fun arrowRestart(icon: ImageVector, enabled: Boolean, onClick: () -> Unit, changed: Int, composer: Composer, force: Int) = Arrow(icon, enabled, onClick, composer, updateChangedFlags(changed or 0b1))

/**
 * Dot_Iv8Zu3U takes its color as a Long, the same form figureRestart passes for its color.
 */
private fun dotRestart(color: Long, text: String, changed: Int, composer: Composer, force: Int) = Dot_Iv8Zu3U(color, text, composer, updateChangedFlags(changed or 0b1))

/**
 * Both Change restarts have identical bodies, so either one makes the same call for the same state
 * and month name.
 */
private fun changeRestartFirst(s: OverviewUiState, lastMonthName: String, changed: Int, composer: Composer, force: Int) = Change(s, lastMonthName, composer, updateChangedFlags(changed or 0b1))

private fun changeRestartSecond(s: OverviewUiState, lastMonthName: String, changed: Int, composer: Composer, force: Int) = Change(s, lastMonthName, composer, updateChangedFlags(changed or 0b1))

/**
 * DueCard keeps its onOpen handler across the re-run, so a restart still carries the open action.
 */
private fun dueCardRestart(s: OverviewUiState, onOpen: () -> Unit, changed: Int, composer: Composer, force: Int) = DueCard(s, onOpen, composer, updateChangedFlags(changed or 0b1))

/**
 * Like the Change pair, this and todayCardRestartSecond forward the same state to TodayCard in the
 * same way.
 */
private fun todayCardRestartFirst(s: OverviewUiState, changed: Int, composer: Composer, force: Int) = TodayCard(s, composer, updateChangedFlags(changed or 0b1))

// Body of the today card: a header row, then the money in and out figures the viewer may see.
@Composable private fun todayCardContent(s: OverviewUiState, t: MoneyTotals, composer: Composer, changed: Int) {
    sourceInformation(composer, "C293@15227L375,297@15607L347:OverviewScreen.kt#jl86or")
    // This parses as (changed and 0b0011) != 0b0010. With changed = 3 the low bits are 0b11, so
    // the body must run. With changed = 2 the check is false and bit 0 is 0, so the composer may
    // take the else branch.
    if (composer.shouldExecute(changed and 0b0011 != 0b0010, changed and 0b0001)) {
        if (isTraceInProgress()) {
            // The trace starts only while one is recording, and traceEventEnd below is guarded by
            // the same check, so start and end stay paired.
            traceEventStart(1989089547, changed, -1, "ui.revenue.overview.TodayCard.<anonymous> (OverviewScreen.kt:293)")
        }
        // The icon has no content description; the Text in the same row gives the card its label.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Outlined.Today,
                contentDescription = null,
                tint = LorrizaAppTheme.colors.primary,
                modifier = Modifier.size(18.dp),
            )
            Text(
                text = stringResource(Res.string.ov_today),
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                color = LorrizaAppTheme.colors.textColorDark,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
        // Top alignment makes both figures start at the same top edge when their heights differ.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Money in shows only when s.seeIn is true, and money out only when
            // OverviewRules.seesOut(s) allows it. With both false, the row is empty.
            if (s.seeIn) {
                // Modifier.weight(1f) splits the width: with both figures shown, each takes half
                // after the 8.dp gap, and with one shown it fills the row.
                Figure_ww6aTOc(
                    Modifier.weight(1f),
                    stringResource(Res.string.rev_sec_collected),
                    shownRupees(t.moneyIn),
                    getInTint(composer, 0).solid,
                    null,
                    composer,
                    24576,
                )
            }
            // Unlike the money-in check, this one reads a rule from OverviewRules on the whole
            // state rather than a single field.
            if (OverviewRules.seesOut(s)) {
                Figure_ww6aTOc(
                    Modifier.weight(1f),
                    stringResource(Res.string.ov_spent),
                    shownRupees(t.moneyOut),
                    getOutTint(composer, 0).solid,
                    null,
                    composer,
                    24576,
                )
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        // When the body is skipped, the header and figures from the last composition stay as they
        // were.
        composer.skipToGroupEnd()
    }
}

/**
 * Same restart form as todayCardRestartFirst: the state passes through unchanged and the lowest
 * flag bit is set.
 */
private fun todayCardRestartSecond(s: OverviewUiState, changed: Int, composer: Composer, force: Int) = TodayCard(s, composer, updateChangedFlags(changed or 0b1))
