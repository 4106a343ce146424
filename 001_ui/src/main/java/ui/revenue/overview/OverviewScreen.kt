/*
 * Draws a revenue overview screen in Compose from an OverviewUiState: a top bar, then either a
 * loading skeleton or a scrolling column of cards for all-time money, a period chart, dues and
 * today. Totals, chart bars, navigation limits and the visibility checks seesOut and seesNet come
 * from OverviewRules. User actions go two ways: back, scale and month moves go to
 * OverviewInterActor, and taps on tiles and figures go to onSection to open the Collected,
 * Expenses or Dues section. The seeIn flag and the OverviewRules checks decide which tiles, chart
 * series, legend dots and figures appear, and each card applies the same checks.
 */
package ui.revenue.overview

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_in_hint
import lorriza.composeapp.generated.resources.ov_in_hint_income
import lorriza.composeapp.generated.resources.ov_out_hint
import lorriza.composeapp.generated.resources.ov_out_hint_expenses
import lorriza.composeapp.generated.resources.ov_out_hint_salaries
import ui.common.ScreenLayout
import ui.kit.KitListHeader
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.LocalListHeader as localListHeader
import ui.kit.shownRupees
import ui.revenue.RevenueSection
import ui.theme.LorrizaAppTheme
import kotlin.math.abs
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import ui.kit.monthShort
import androidx.compose.ui.draw.alpha
import lorriza.composeapp.generated.resources.ov_change_down
import lorriza.composeapp.generated.resources.ov_change_up
import lorriza.composeapp.generated.resources.ov_spent
import lorriza.composeapp.generated.resources.ov_year_before
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.ov_due_from
import lorriza.composeapp.generated.resources.ov_due_now
import ui.kit.currencyIcon
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.remember
import lorriza.composeapp.generated.resources.ov_billed
import lorriza.composeapp.generated.resources.ov_cost
import lorriza.composeapp.generated.resources.ov_nothing
import lorriza.composeapp.generated.resources.ov_today
import lorriza.composeapp.generated.resources.overview
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitListTopBar
import ui.kit.KitMoneySwitch
import ui.kit.KitRow
import ui.kit.KitTalkCard
import ui.kit.LocalListHeader
import androidx.compose.material.icons.automirrored.outlined.TrendingDown
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import lorriza.composeapp.generated.resources.ov_all_time
import lorriza.composeapp.generated.resources.ov_net
import lorriza.composeapp.generated.resources.ov_net_left
import lorriza.composeapp.generated.resources.ov_net_more_out
import lorriza.composeapp.generated.resources.rev_hide_amounts
import lorriza.composeapp.generated.resources.rev_show_amounts
import ui.kit.KitIconButton
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import platform.ChartData
import platform.PlatformChart
import lorriza.composeapp.generated.resources.ov_days
import lorriza.composeapp.generated.resources.ov_legend_in
import lorriza.composeapp.generated.resources.ov_legend_out
import lorriza.composeapp.generated.resources.ov_months
import ui.kit.KitSegmented

@Composable
fun OverviewScreen(
    uiState: OverviewUiState,
    interActor: OverviewInterActor,
    onSection: (RevenueSection) -> Unit,
) {
    // Reads the enclosing screen's header from the composition local. localListHeader and
    // LocalListHeader are two imported names for the same local; null means no parent header is
    // provided, and then header is null too.
    val parent = localListHeader.current
    // Keep only the parent header's title and pills.
    val header = parent?.let { KitListHeader(it.title, null, null, it.pills) }
    // The untrimmed parent is passed along as well because the all-time card reads its money
    // switch, while the top bar gets only the trimmed header.
    ScreenLayout {
        overviewScreenContent(header, uiState, interActor, parent, onSection)
    }
}

private val inTint: KitTint @Composable get() = KitTints.green
private val outTint: KitTint @Composable get() = KitTints.red

/**
 * A rounded 18dp column with 16dp inner padding and 12dp gaps between children. The background
 * defaults to the theme's card colour, and AllTimeCard passes primaryContainer instead.
 */
@Composable
private fun Card(
    background: Color = LorrizaAppTheme.colors.cardBackgroundColor,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        content = { content() },
    )
}

/**
 * Single-line small text that ends in an ellipsis when too long. The colour defaults to the medium
 * text colour, and the all-time card overrides it with onPrimaryContainer.
 */
@Composable
private fun Caption(text: String, color: Color = LorrizaAppTheme.colors.textColorMedium) {
    Text(
        text,
        style = LorrizaAppTheme.textStyles.medium.small,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Picks the hint under the Collected tile: the income wording when incomeOn is set, the generic
 * one otherwise.
 */
@Composable
private fun inHint(s: OverviewUiState): String =
    stringResource(
        when {
            s.incomeOn -> Res.string.ov_in_hint_income
            else -> Res.string.ov_in_hint
        },
    )

/**
 * Picks the hint under the Spent tile from the visible out flows: both, expenses only, or
 * otherwise the salaries wording.
 */
@Composable
private fun outHint(s: OverviewUiState): String =
    stringResource(
        when {
            s.seeExpenses && s.seeSalaries -> Res.string.ov_out_hint
            s.seeExpenses -> Res.string.ov_out_hint_expenses
            else -> Res.string.ov_out_hint_salaries
        },
    )

/**
 * Formats the magnitude with shownRupees and puts a minus-sign character and a space in front only
 * for negative values. For example, -1500.0 becomes "− " plus shownRupees(1500.0), while 0.0 and
 * positive values get no prefix.
 */
@Composable
private fun signedRupees(v: Double): String = (if (v < 0) "− " else "") + shownRupees(abs(v))

// A tappable card with an icon, label, amount and hint.
@Composable
private fun MoneyTile(
    modifier: Modifier, icon: ImageVector, tint: KitTint,
    label: String, amount: String, hint: String, onClick: () -> Unit,
) {
    // clip comes before clickable so the press ripple stays inside the rounded shape. padding
    // comes after clickable so the whole tile, padding included, takes taps.
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(tint.soft),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, null, Modifier.size(16.dp), tint = tint.solid)
            }
            // weight(1f) lets the label take the free width, which keeps the arrow at the right
            // edge and makes long labels ellipsize instead of pushing it out.
            Text(
                label,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorMedium,
            )
            Icon(
                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                null,
                Modifier.size(18.dp),
                tint = LorrizaAppTheme.colors.textColorLight
            )
        }
        // The amount is coloured with the tile's solid tint, so collected reads green and spent
        // reads red.
        Text(
            amount,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.large,
            color = tint.solid,
        )
        Text(
            hint,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
        )
    }
}

@Composable
private fun PeriodCard(
    s: OverviewUiState,
    interActor: OverviewInterActor,
    onSection: (RevenueSection) -> Unit,
) {
    // Maps every Month to its localized short name. The map is built again on each recomposition
    // of this card and is shared by the bar labels, the title and the comparison text.
    val months = Month.entries.associateWith { monthShort(it) }
    // OverviewRules.bars builds the chart bars from the state, and the lambda names each bar by
    // its month's short name.
    val bars = OverviewRules.bars(s) { months[it.month] ?: "" }

    Card {
        periodCardContent(bars, s, months, interActor, onSection)
    }
}

// Label above a value inside a rounded box; clickable only when onClick is given
@Composable private fun Figure(modifier: Modifier, label: String, value: String, color: Color, onClick: (() -> Unit)?)
{
    // The clickable modifier is added only when onClick is non-null; otherwise Modifier is chained
    // in as a no-op. The net figure passes null, so it takes no taps and shows no ripple.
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
        Text(
            value, style = LorrizaAppTheme.textStyles.semiBold.regular, color = color,
            maxLines = 1
        )
    }
}

@Composable
private fun Arrow(icon: ImageVector, enabled: Boolean, onClick: () -> Unit) {
    // A disabled arrow is dimmed to 35% alpha and ignores taps through clickable(enabled = false).
    // It keeps its 32dp slot, so the period title does not shift when navigation hits a limit.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(LorrizaAppTheme.colors.background)
            .alpha(if (enabled) 1f else 0.35f)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.textColorDark)
    }
}

@Composable
private fun Dot(color: Color, text: String) {
    // One legend entry: a 10dp coloured circle followed by its label.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(text, modifier = Modifier.padding(start = 6.dp), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.medium.extraSmall)
    }
}

/** Compares this period with its equivalent one (last month, or the year before). */
@Composable
private fun Change(s: OverviewUiState, lastMonthName: String?) {
    // Totals for the shown period and for the period it is compared against, both computed by
    // OverviewRules.
    val (now, before) = OverviewRules.periodTotals(s) to OverviewRules.previousTotals(s)
    // Compares money in when seeIn is set and money out otherwise.
    val (current, previous) = if (s.seeIn) now.moneyIn to before.moneyIn else now.moneyOut to before.moneyOut
    // Nothing is drawn when OverviewRules.change returns null.
    val pct = OverviewRules.change(current, previous) ?: return
    val concept = stringResource(if (s.seeIn) Res.string.rev_sec_collected else Res.string.ov_spent)
    // A null month name, which the period card passes in the Months scale, switches the wording to
    // the year-before phrase.
    val since = lastMonthName ?: stringResource(Res.string.ov_year_before)
    val good = if (s.seeIn) pct >= 0 else pct <= 0  // charging more is good; spending more isn't
    // Zero change counts as up. The percent is printed as an absolute value, so the up or down
    // string carries the direction. For example, with seeIn set and pct = -12, good is false, the
    // text is ov_change_down with "12%", and it is drawn in the out tint.
    val text = stringResource(
        if (pct >= 0) Res.string.ov_change_up else Res.string.ov_change_down,
        concept, "${abs(pct)}%", since,
    )
    Text(
        text,
        color = if (good) inTint.solid else outTint.solid,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}

// The due-amount card: a tappable row with a currency icon, the
// due label and count, the amount, and an arrow.
@Composable
private fun DueCard(s: OverviewUiState, onOpen: () -> Unit) {
    // The whole row is one tap target that opens the dues section through onOpen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(onClick = onOpen)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(outTint.soft),
            contentAlignment = Alignment.Center,
        ) {
            Icon(currencyIcon, null, Modifier.size(22.dp), tint = outTint.solid)
        }
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(stringResource(Res.string.ov_due_now), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            // While dues are loading, the student-count caption is left out.
            if (!s.dueLoading) Caption(stringResource(Res.string.ov_due_from, s.dueStudents))
        }
        // While loading, the amount shows an ellipsis. The red tint is used only when due is above
        // zero, so zero due reads in the normal dark text colour.
        Text(if (s.dueLoading) "…" else shownRupees(s.due), color = if (s.due > 0) outTint.solid else LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, Modifier.size(20.dp), tint = LorrizaAppTheme.colors.textColorLight)
    }
}

// Hidden entirely unless the user may see income or costs.
@Composable
private fun TodayCard(s: OverviewUiState) {
    if (!s.seeIn && !OverviewRules.seesOut(s)) return
    // OverviewRules.totals is given s.today for both of its date arguments, so the figures cover
    // today only.
    val t = OverviewRules.totals(s, s.today, s.today)
    Card {
        KitRow(title = stringResource(Res.string.ov_today), trailing = {
            Column(horizontalAlignment = Alignment.End) {
                // Each caption uses the same visibility check as the rest of the screen, so a user
                // who sees only one side gets only that line.
                if (s.seeIn) Caption("${stringResource(Res.string.ov_billed)} ${shownRupees(t.moneyIn)}")
                if (OverviewRules.seesOut(s)) Caption("${stringResource(Res.string.ov_cost)} ${shownRupees(t.moneyOut)}")
            }
        })
    }
}

private fun periodCardMonthYear(months: Map<Month, String>, d: LocalDate) = "${months.getValue(d.month)} ${d.year}"

@Composable
private fun overviewScreenContent(
    header: KitListHeader?,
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
        // The trimmed header is provided only around the top bar, so the cards below do not see it
        // through the local.
        CompositionLocalProvider(LocalListHeader provides header) {
            // remember(interActor) keeps one bound reference to backPress across recompositions
            // until interActor changes, instead of creating a new function object on each pass.
            KitListTopBar(stringResource(Res.string.overview), remember(interActor) { interActor::backPress })
        }
        // While loading, a four-row list skeleton replaces all cards. Otherwise weight(1f) gives
        // the column the height left under the top bar, and verticalScroll lets the cards scroll
        // inside it.
        if (uiState.isLoading) LoadingSkeleton(kind = SkeletonKind.List, count = 4) else Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // With no days, a message card is shown above the other cards; the cards below still
            // render.
            if (uiState.days.isEmpty()) KitTalkCard(listOf(stringResource(Res.string.ov_nothing)))
            AllTimeCard(uiState, parent?.money, onSection)
            PeriodCard(uiState, interActor, onSection)
            // The dues card appears only when money in is visible. Its open action is remembered
            // against onSection so the same lambda is reused.
            if (uiState.seeIn) DueCard(uiState, remember(onSection) { { onSection(RevenueSection.Dues) } })
            TodayCard(uiState)
        }
    }
}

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
        // An empty weighted box pushes the eye button to the end of the row.
        Box(Modifier.weight(1f))
        if (money != null) {
            // When amounts are hidden, the open-eye icon with the show label is offered; otherwise
            // the crossed eye with the hide label. Both call money.onToggle, and no button appears
            // when there is no money switch.
            if (money.hidden) KitIconButton(
                Icons.Outlined.Visibility, stringResource(Res.string.rev_show_amounts), money.onToggle
            )
            else KitIconButton(
                Icons.Outlined.VisibilityOff, stringResource(Res.string.rev_hide_amounts), money.onToggle
            )
        }
    }
    // The net block appears only when OverviewRules.seesNet allows it. A non-negative net uses
    // onPrimaryContainer and the left-over wording; a negative net is red, signed, and uses the
    // more-out wording. Because the test is >= 0, a net of exactly zero counts as left over.
    if (OverviewRules.seesNet(s)) Column {
        Text(
            signedRupees(t.net),
            color = if (t.net >= 0) LorrizaAppTheme.colors.onPrimaryContainer else outTint.solid,
            style = LorrizaAppTheme.textStyles.bold.extraLarge,
        )
        Caption(
            stringResource(Res.string.ov_net) + " · " + stringResource(
                if (t.net >= 0) Res.string.ov_net_left else Res.string.ov_net_more_out
            ),
            LorrizaAppTheme.colors.onPrimaryContainer,
        )
    }
    // Each visible tile has weight(1f), so a single tile fills the row and two tiles split it
    // evenly.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        if (s.seeIn) MoneyTile(
            modifier = Modifier.weight(1f),
            icon = Icons.AutoMirrored.Outlined.TrendingUp,
            tint = inTint,
            label = stringResource(Res.string.rev_sec_collected),
            amount = shownRupees(t.moneyIn),
            hint = inHint(s),
            onClick = { onSection(RevenueSection.Collected) },
        )
        if (OverviewRules.seesOut(s)) MoneyTile(
            modifier = Modifier.weight(1f),
            icon = Icons.AutoMirrored.Outlined.TrendingDown,
            tint = outTint,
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
        // Choosing a segment only forwards the scale to the interactor; the new selection shows
        // once a new state with that scale comes back as s.
        KitSegmented(
            options = listOf(
                OverviewScale.Days to stringResource(Res.string.ov_days),
                OverviewScale.Months to stringResource(Res.string.ov_months),
            ),
            selected = s.scale,
            modifier = Modifier.weight(1f),
            onSelect = { scale -> selectPeriodScale(interActor, scale) },
        )
        // The back and forward arrows are enabled by OverviewRules.canMove with -1 and +1. A tap
        // calls moveMonth with the same step, so the enabled check and the move always use the
        // same delta.
        Arrow(Icons.Outlined.ChevronLeft, OverviewRules.canMove(s, -1)) { interActor.moveMonth(-1) }
        // In the Days scale the title is the month name and year of s.month. Otherwise it spans
        // from the month of OverviewRules.yearStart(s) to s.month, and only s.month's year is
        // printed.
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
    // listOfNotNull drops the series the user may not see. Each kept series takes one value per
    // bar and the x labels come from the same bars, so every series has as many points as there
    // are labels.
    PlatformChart(
        chartData = listOfNotNull(
            if (s.seeIn) ChartData(
                inTint.solid,
                bars.map { it.totals.moneyIn },
            ) else null,
            if (OverviewRules.seesOut(s)) ChartData(
                outTint.solid,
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
        if (s.seeIn) Dot(inTint.solid, stringResource(Res.string.ov_legend_in))
        if (OverviewRules.seesOut(s)) Dot(outTint.solid, stringResource(Res.string.ov_legend_out))
    }
    // Totals for the whole shown period feed the figure row below the chart.
    val t = OverviewRules.periodTotals(s)
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (s.seeIn) {
            val onCollected = remember(onSection) { { onSection(RevenueSection.Collected) } }
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.rev_sec_collected),
                shownRupees(t.moneyIn),
                inTint.solid,
                onCollected,
            )
        }
        if (OverviewRules.seesOut(s)) {
            val onExpenses = remember(onSection) { { onSection(RevenueSection.Expenses) } }
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.ov_spent),
                shownRupees(t.moneyOut),
                outTint.solid,
                onExpenses,
            )
        }
        // The net figure passes null for onClick, so unlike the collected and spent figures it
        // opens no section.
        if (OverviewRules.seesNet(s)) {
            Figure(
                Modifier.weight(1f),
                stringResource(Res.string.ov_net),
                signedRupees(t.net),
                if (t.net >= 0) LorrizaAppTheme.colors.textColorDark else outTint.solid,
                null,
            )
        }
    }
    // In the Days scale the comparison is named after the month before s.month; DatePeriod
    // subtraction crosses year ends, so a January period yields December's name. In the Months
    // scale null is passed, and Change uses the year-before wording.
    Change(
        s,
        if (s.scale == OverviewScale.Days) months.getValue(s.month.minus(DatePeriod(months = 1)).month) else null,
    )
}

// The all-time card: the money hidden or shown, what is left overall and the two tiles into the
// Collected and Expenses sections.
@Composable
private fun AllTimeCard(s: OverviewUiState, money: KitMoneySwitch?, onSection: (RevenueSection) -> Unit) {
    // Unlike the today card, OverviewRules.totals is called here with the state alone, and the
    // card uses primaryContainer instead of the default card background.
    Card(LorrizaAppTheme.colors.primaryContainer) {
        AllTimeCardContent(s, money, OverviewRules.totals(s), onSection)
    }
}
