/*
 * Renders sections of the institute insights screen from already computed InstituteInsights,
 * MoneyInsights and HealthSummary values. Each section composable reads those values, formats
 * amounts with getCurrencyFormat or money and localized strings, and lays the results out inside a
 * SectionCard as name/value rows, bar charts and legends. Year-over-year change comes from
 * percentChange, which can return null; when it does, the sections drop the arrow or percentage.
 * AttentionCard connects list state held by InsightsInterActor to a plain toggle callback.
 */
package ui.insights

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.abs
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_admissions_was
import lorriza.composeapp.generated.resources.insights_at_a_glance
import lorriza.composeapp.generated.resources.insights_at_a_glance_sub
import lorriza.composeapp.generated.resources.insights_collected_this_month
import lorriza.composeapp.generated.resources.insights_earning_potential
import lorriza.composeapp.generated.resources.insights_earning_potential_sub
import lorriza.composeapp.generated.resources.insights_fees_collected
import lorriza.composeapp.generated.resources.insights_fees_every_month
import lorriza.composeapp.generated.resources.insights_label_students
import lorriza.composeapp.generated.resources.insights_last_12_down
import lorriza.composeapp.generated.resources.insights_last_12_months_amount
import lorriza.composeapp.generated.resources.insights_last_12_up
import lorriza.composeapp.generated.resources.insights_monthly_fee_potential
import lorriza.composeapp.generated.resources.insights_new_admissions
import lorriza.composeapp.generated.resources.insights_potential
import lorriza.composeapp.generated.resources.insights_potential_per_month
import lorriza.composeapp.generated.resources.insights_still_after_6_months
import lorriza.composeapp.generated.resources.insights_students_who_left
import lorriza.composeapp.generated.resources.insights_this_year
import lorriza.composeapp.generated.resources.insights_year_before
import ui.theme.LorrizaAppTheme
import utils.getCurrencyFormat
import ui.kit.money

@Composable
internal fun AttentionCard(item: AttentionItem, expanded: Set<Int>, indexInList: Int, interActor: InsightsInterActor) {
    // The lambda is remembered per interActor and index, so recomposition passes the inner
    // AttentionCard the same callback object until either of them changes.
    val onToggle = remember(interActor, indexInList) {
        {
            interActor.toggleAttention(indexInList)
        }
    }
    // Expansion is tracked by list position, not by item. Item i is open when i is in the set, so
    // reordering the list changes which card appears expanded.
    AttentionCard(item, indexInList in expanded, onToggle)
}

@Composable
internal fun OverviewSection(insights: InstituteInsights) {
    val m = insights.money
    val s = insights.students

    SectionCard(
        title = stringResource(Res.string.insights_at_a_glance),
        subtitle = stringResource(Res.string.insights_at_a_glance_sub),
    ) {
        // When percentChange returns null, changeTxt stays empty and only the amount is shown. For
        // example, c = -12.6 gives "  (▼13%)", and c = 0 gives an up arrow with 0%.
        val change = percentChange(m.collectedThisYear, m.collectedLastYearSamePeriod)
        val changeTxt = change?.let { c ->
            "  (${if (c >= 0) "▲" else "▼"}${abs(c).roundToInt()}%)"
        } ?: ""
        NameValueRow(
            name = stringResource(Res.string.insights_fees_collected),
            value = "${getCurrencyFormat(amount = m.collectedThisYear)}$changeTxt",
        )
        // Both admission counts are passed as strings into the localized template, so the resource
        // decides how the current and earlier figures are arranged.
        NameValueRow(
            name = stringResource(Res.string.insights_new_admissions),
            value = stringResource(
                Res.string.insights_admissions_was,
                s.admissionsThisYear.toString(),
                s.admissionsLastYearSamePeriod.toString(),
            ),
        )
        NameValueRow(
            name = stringResource(Res.string.insights_students_who_left),
            value = "${s.leaversThisYear}",
        )

        // The retention row is shown only when retention6m is not null.
        s.retention6m?.let {
            NameValueRow(
                name = stringResource(Res.string.insights_still_after_6_months),
                value = percentLabel(it),
            )
        }
        // The potential row is hidden when expectedMonthly is zero or negative.
        if (m.expectedMonthly > 0.0) {
            NameValueRow(
                name = stringResource(Res.string.insights_monthly_fee_potential),
                value = getCurrencyFormat(amount = m.expectedMonthly),
            )
        }
    }
}

@Composable
fun FeesEveryMonthSection(m: MoneyInsights) {
    val yoy = percentChange(m.collectedThisYear, m.collectedLastYearSamePeriod)
    val title = stringResource(Res.string.insights_fees_every_month)
    // Null yoy gives the amount-only subtitle, and zero or more picks the "up" wording. A negative
    // value picks the "down" wording with its absolute value, so -7.4 is shown as "7".
    val subtitle = when {
        yoy == null -> stringResource(
            Res.string.insights_last_12_months_amount,
            getCurrencyFormat(m.collectedThisYear),
        )

        yoy >= 0 -> stringResource(
            Res.string.insights_last_12_up,
            getCurrencyFormat(m.collectedThisYear),
            abs(yoy).roundToInt().toString(),
        )

        else -> stringResource(
            Res.string.insights_last_12_down,
            getCurrencyFormat(m.collectedThisYear),
            abs(yoy).roundToInt().toString(),
        )
    }
    SectionCard(title = title, subtitle = subtitle) {
        PairBarChart(
            points = m.monthly,
        )
        // The legend pairs this year with the primary colour and the year before with
        // overlayDark20.
        Legend(
            stringResource(Res.string.insights_this_year) to LorrizaAppTheme.colors.primary,
            stringResource(Res.string.insights_year_before) to LorrizaAppTheme.colors.overlayDark20,
        )
    }
}

@Composable
internal fun EarningPotentialSection(m: MoneyInsights, h: HealthSummary) {
    SectionCard(
        title = stringResource(Res.string.insights_earning_potential),
        subtitle = stringResource(Res.string.insights_earning_potential_sub),
    ) {
        // The guard keeps the efficiency division away from zero. For example, 4500 collected
        // against 6000 expected gives 75%.
        if (m.expectedMonthly > 0.0) {
            val efficiency = (h.collectedThisMonth / m.expectedMonthly * 100).roundToInt()
            NameValueRow(
                name = stringResource(Res.string.insights_potential_per_month),
                value = getCurrencyFormat(amount = m.expectedMonthly)
            )
            NameValueRow(
                name = stringResource(Res.string.insights_collected_this_month),
                value = "${getCurrencyFormat(amount = h.collectedThisMonth)} ($efficiency%)"
            )
        }
        // Bars are scaled against the largest target or collected amount; 1.0 avoids dividing by zero.
        val maxVal = m.batchPotential.maxOfOrNull { maxOf(it.expectedMonthly, it.collectedThisMonth) }
            ?.takeIf { it > 0 }?.toDouble() ?: 1.0
        // Only the first 12 batches get rows, but maxVal is taken over all batches. A larger batch
        // past the twelfth can therefore shrink every shown bar. For example, expected 8000 and
        // collected 6000 with maxVal 10000 give target 0.8 and actual 0.6.
        m.batchPotential.take(12).forEach { broken ->
            val label = if (broken.students > 0) {
                stringResource(
                    Res.string.insights_label_students,
                    broken.batchName,
                    broken.students.toString(),
                )
            } else {
                broken.batchName
            }
            // The collected and expected amounts are formatted with money, not getCurrencyFormat,
            // and joined as "collected / expected".
            TargetBarRow(
                label = label,
                value = "${money(broken.collectedThisMonth)} / " +
                    money(broken.expectedMonthly),
                targetProgress = broken.expectedMonthly / maxVal,
                actualProgress = broken.collectedThisMonth / maxVal,
            )
        }
        // The legend labels the collected bar with primary and the target bar with overlayDark20,
        // using the same two theme colours as the monthly chart.
        Legend(
            stringResource(Res.string.insights_collected_this_month) to LorrizaAppTheme.colors.primary,
            stringResource(Res.string.insights_potential) to LorrizaAppTheme.colors.overlayDark20,
        )
    }
}
