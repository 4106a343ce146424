/*
 * Compose pieces of the insights screen, all styled from LorrizaAppTheme: titled cards, name-value
 * rows, horizontal and vertical bars, a two-year monthly chart, a split bar, stat and trend rows,
 * and attention cards. HorizontalBarRow and TargetBarRow draw through the private Bar, while
 * PairBarChart and PercentColumns draw through Column0; each clamps its fraction before sizing.
 * percentChange and percentLabel turn numbers into comparison values and rounded "%" text.
 * tabCards adds the tab row and then the selected tab's cards to an InsightsScope, reading the
 * health, money and students parts of InstituteInsights and sending taps back through
 * InsightsInterActor.
 */
package ui.insights

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitListCard
import ui.theme.LorrizaAppTheme

// The small cards, rows and charts the insights tabs are built from, and the tabs' card lists.

/** A titled card; [content] stacks under the title and the optional subtitle. */
@Composable
internal fun SectionCard(title: String, subtitle: String? = null, content: @Composable ColumnScope.() -> Unit) {
    // The vertical padding keeps stacked cards apart.
    KitListCard(Modifier.padding(vertical = 6.dp)) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(title, style = LorrizaAppTheme.textStyles.semiBold.regular, color = LorrizaAppTheme.colors.textColorDark)
            if (subtitle != null) Text(subtitle, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
            // The content always gets 8dp of top space, with or without a subtitle.
            Column(Modifier.fillMaxWidth().padding(top = 8.dp), content = content)
        }
    }
}

/** A name on the left and its figure on the right. */
@Composable
internal fun NameValueRow(name: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The name takes the remaining width through weight, so the value keeps its natural width
        // at the right edge.
        Text(name, Modifier.weight(1f), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
        Text(value, style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark)
    }
}

/** A label and value over a bar filled to [fraction] (0..1). */
@Composable
internal fun HorizontalBarRow(
    label: String,
    value: String,
    fraction: Double,
    color: Color = LorrizaAppTheme.colors.primary,
    valueColor: Color = LorrizaAppTheme.colors.textColorDark,
) {
    // fraction is clamped to 0..1 by Bar, so 1.4 draws a full bar and a negative value draws none.
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(label, Modifier.weight(1f), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
            Text(value, style = LorrizaAppTheme.textStyles.semiBold.small, color = valueColor)
        }
        Bar(fraction, color)
    }
}

/** A label and value over a target bar with the actual amount drawn inside it. */
@Composable
internal fun TargetBarRow(label: String, value: String, targetProgress: Double, actualProgress: Double) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        NameValueRow(label, value)
        Box(Modifier.fillMaxWidth()) {
            // Both bars sit in one Box. The target bar draws the light track and its darker fill,
            // and the trackless actual bar is drawn over it. For example, target 0.8 with actual
            // 0.5 gives primary up to half, the darker shade from half to 80%, and the light track
            // beyond that.
            Bar(targetProgress, LorrizaAppTheme.colors.overlayDark20)
            Bar(actualProgress, LorrizaAppTheme.colors.primary, track = false)
        }
    }
}

@Composable
private fun Bar(fraction: Double, color: Color, track: Boolean = true) {
    // Track and fill share one shape so their rounded ends match.
    val shape = RoundedCornerShape(4.dp)
    Box(
        Modifier.fillMaxWidth().height(8.dp).clip(shape)
            .background(if (track) LorrizaAppTheme.colors.overlayDark10 else Color.Transparent),
    ) {
        // fillMaxWidth takes a Float fraction of the track; the coerceIn keeps it inside the
        // track.
        Box(Modifier.fillMaxWidth(fraction.toFloat().coerceIn(0f, 1f)).fillMaxHeight().clip(shape).background(color))
    }
}

/** One pair of columns a month: this year beside the year before, scaled to the largest. */
@Composable
internal fun PairBarChart(points: List<MonthPair>) {
    // The scale is the largest value of either year over all months. An empty list, or a largest
    // value of zero or less, uses 1.0 so the divisions below stay defined. For example, with a
    // peak of 40000, a month of 20000 stands at half height.
    val max = points.maxOfOrNull { maxOf(it.thisYear, it.lastYear) }?.takeIf { it > 0 } ?: 1.0
    // Columns sit on a shared bottom line, and each month gets an equal width through weight.
    Row(Modifier.fillMaxWidth().height(120.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Bottom) {
        points.forEach { p ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                    // Last year is drawn on the left and this year on the right.
                    Column0(p.lastYear / max, LorrizaAppTheme.colors.overlayDark20)
                    Column0(p.thisYear / max, LorrizaAppTheme.colors.primary)
                }
                Text(p.label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight, maxLines = 1)
            }
        }
    }
}

/**
 * The height fraction has a floor of 2%, so a zero value still shows a sliver. It is a share of
 * the height its parent leaves after the labels.
 */
@Composable
private fun Column0(fraction: Double, color: Color) =
    Box(Modifier.width(6.dp).fillMaxHeight(fraction.toFloat().coerceIn(0.02f, 1f)).clip(RoundedCornerShape(2.dp)).background(color))

/** One column a point, its height the percent; a point without a percent shows an empty column. */
@Composable
internal fun PercentColumns(points: List<PercentPoint>) {
    Row(Modifier.fillMaxWidth().height(120.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Bottom) {
        points.forEach { p ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // A null percent shows a dash and counts as 0.0, so its column is Column0's 2%
                // sliver. Otherwise 63.0 gives a column at 0.63 of the height.
                Text(p.percent?.let { percentLabel(it) } ?: "–", style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorMedium)
                Box(Modifier.weight(1f), contentAlignment = Alignment.BottomCenter) {
                    Column0((p.percent ?: 0.0) / 100.0, LorrizaAppTheme.colors.primary)
                }
                Text(p.label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight, maxLines = 1)
            }
        }
    }
}

/** Colour keys under a chart. */
@Composable
internal fun Legend(vararg items: Pair<String, Color>) {
    // Key entries sit side by side 12dp apart.
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items.forEach { (label, color) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(8.dp).clip(CircleShape).background(color))
                Text(label, Modifier.padding(start = 4.dp), style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorMedium)
            }
        }
    }
}

/** A quiet line where a card has nothing to list. */
@Composable
internal fun EmptyNote(text: String) =
    Text(text, Modifier.padding(vertical = 8.dp), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorLight)

/** One bar split between two counts, each labelled with its count and share. */
@Composable
internal fun SplitBar(leftLabel: String, leftValue: Int, rightLabel: String, rightValue: Int) {
    // A total of zero becomes 1 to avoid dividing by zero, so two zero counts show "0%" each over
    // an all-pink bar. For example, 30 and 10 show 75% and 25%.
    val total = (leftValue + rightValue).takeIf { it > 0 } ?: 1
    Row(Modifier.fillMaxWidth()) {
        Text("$leftLabel $leftValue (${percentLabel(leftValue * 100.0 / total)})", Modifier.weight(1f), style = LorrizaAppTheme.textStyles.normal.small)
        Text("$rightLabel $rightValue (${percentLabel(rightValue * 100.0 / total)})", style = LorrizaAppTheme.textStyles.normal.small)
    }
    Box(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)).background(LorrizaAppTheme.colors.playPink)) {
        // The pink background stands for the right-hand count and the blue fill for the left
        // share. This width is not clamped.
        Box(Modifier.fillMaxWidth(leftValue.toFloat() / total).fillMaxHeight().background(LorrizaAppTheme.colors.playBlue))
    }
}

/** A figure with its label and an optional note; [up] colours the note as a rise or a fall. */
@Composable
internal fun StatCard(label: String, value: String, modifier: Modifier = Modifier, subtitle: String? = null, up: Boolean? = null) {
    Column(modifier.padding(8.dp)) {
        Text(label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
        Text(value, style = LorrizaAppTheme.textStyles.semiBold.large, color = LorrizaAppTheme.colors.textColorDark)
        // The note shows only with a subtitle. up true uses the present colour, false the error
        // colour, and null a neutral light colour.
        if (subtitle != null) Text(
            subtitle, style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = when (up) {
                true -> LorrizaAppTheme.colors.attendanceStatusPresent
                false -> LorrizaAppTheme.colors.error
                null -> LorrizaAppTheme.colors.textColorLight
            },
        )
    }
}

/** A student's earlier and current figure, with the change between them. */
@Composable
internal fun TrendRow(trend: StudentTrend) {
    // The change is in points, not a relative percent: 62 to 80 shows "62% → 80% (▲18)". A change
    // of zero shows ▲.
    val change = trend.now - trend.before
    NameValueRow(trend.name, "${percentLabel(trend.before)} → ${percentLabel(trend.now)} (${if (change >= 0) "▲" else "▼"}${kotlin.math.abs(change).roundToInt()})")
}

/** An attention item: its title and detail; when [expanded], the people it is about. */
@Composable
internal fun AttentionCard(item: AttentionItem, expanded: Boolean, onToggle: () -> Unit) {
    // Only the High level is red; every other level is orange.
    val color = if (item.level == AttentionLevel.High) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.playOrange
    KitListCard(Modifier.padding(vertical = 6.dp)) {
        // Clicks toggle only when the item has people; with no people, expanded lists nothing.
        Column(Modifier.fillMaxWidth().clickable(enabled = item.people.isNotEmpty(), onClick = onToggle).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(10.dp).clip(CircleShape).background(color))
                Text(item.title, Modifier.padding(start = 8.dp), style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark)
            }
            Text(item.detail, style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
            if (expanded) item.people.forEach { NameValueRow(it.name, it.value) }
        }
    }
}

/** The change from [before] to [now] in percent; null when there is nothing to compare with. */
internal fun percentChange(now: Double, before: Double): Double? =
    if (before <= 0.0) null else (now - before) / before * 100

/** A percent rounded to a whole number, as "87%". */
internal fun percentLabel(value: Double): String = "${value.roundToInt()}%"

/** The refresh action of the insights top bar. */
@Composable
internal fun insightsInsightsActions(uiState: InsightsUiState, interActor: InsightsInterActor) {
    // Taps are disabled while loading, so a refresh cannot start during a load.
    Icon(
        Icons.Outlined.Refresh, contentDescription = null,
        modifier = Modifier.padding(12.dp).clickable(enabled = !uiState.isLoading, onClick = interActor::refresh),
        tint = LorrizaAppTheme.colors.textColorMedium,
    )
}

/** The cards of the selected tab, after the tab row. */
internal fun InsightsScope.tabCards(uiState: InsightsUiState, insights: InstituteInsights, interActor: InsightsInterActor) {
    // The tab row spans the width. selected is the ordinal, and a tap maps its index back through
    // InsightsTab.entries, so the row follows the enum's declaration order.
    wide {
        KitBarTabs(
            tabs = InsightsTab.entries.map { KitBarTab(stringResource(it.label)) },
            selected = uiState.tab.ordinal,
            onSelect = { interActor.selectTab(InsightsTab.entries[it]) },
        )
    }
    val h = insights.health
    val m = insights.money
    val s = insights.students
    when (uiState.tab) {
        InsightsTab.Overview -> {
            card { overviewEnrolled(h) }
            card { overviewAttendance(h) }
            // Each attention item gets its own card. Its index and uiState.expandedAttention go to
            // a four-argument AttentionCard, not the one above.
            insights.attention.forEachIndexed { i, item -> card { AttentionCard(item, uiState.expandedAttention, i, interActor) } }
            wide { OverviewSection(insights) }
            // The benchmarks card appears only once benchmarks exist.
            uiState.benchmarks?.let { b -> card { overviewBenchmarks(b) } }
        }
        InsightsTab.Fees -> {
            wide { FeesEveryMonthSection(m) }
            card { EarningPotentialSection(m, h) }
            // The batch, highest-pending and late-payer cards are left out when their lists are
            // empty, while the due-ageing and coming-up cards always show.
            if (m.batchMonthly.isNotEmpty()) wide { fees(m) }
            card { feesDueAgeingCard(m) }
            if (m.topDues.isNotEmpty()) card { feesHighestPendingCard(m) }
            if (m.latePayers.isNotEmpty()) card { feesRepeatedLatePayersCard(m) }
            card { feesComingUpCard(m) }
        }
        InsightsTab.Students -> {
            // The app-use card shows only when there is app-use data with a total above zero.
            uiState.appUse?.takeIf { it.total > 0 }?.let { a -> card { studentsAppUseCard(a, interActor) } }
            card { studentsAdmissionsCard(s) }
            card { studentsLeaversCard(s) }
            card { StudentsStaySection(s) }
            card { StudentsGenderSection(s) }
            card { students(s) }
        }
        InsightsTab.Attendance -> card { attendance(insights.attendance) }
        // When there are no exam figures, the Exams tab adds nothing below the tab row.
        InsightsTab.Exams -> insights.exams?.let { e -> card { exams(e) } }
    }
}
