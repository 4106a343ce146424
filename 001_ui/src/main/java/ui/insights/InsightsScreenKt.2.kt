/*
 * Builds the insights overview as two rows of paired stat cards drawn from a HealthSummary, plus a
 * benchmarks card drawn from a BenchmarksDto. Each row composable gives its two cards equal weight
 * across the full width. For the enrolled, collected and attendance cards, it compares this
 * month's figure with the previous one, then builds an arrow subtitle and an up flag from the
 * difference. The functions are independent and share no state.
 */
package ui.insights

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import data.network.dto.BenchmarksDto
import kotlin.math.abs
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_attendance_this_month
import lorriza.composeapp.generated.resources.insights_collected_this_month
import lorriza.composeapp.generated.resources.insights_enrolled_students
import lorriza.composeapp.generated.resources.insights_fees_pending_today
import lorriza.composeapp.generated.resources.insights_last_month_amount
import lorriza.composeapp.generated.resources.insights_pts_vs_last_month
import lorriza.composeapp.generated.resources.insights_same_as_month_ago
import lorriza.composeapp.generated.resources.insights_students_count
import lorriza.composeapp.generated.resources.insights_vs_last_month
import lorriza.composeapp.generated.resources.insights_vs_month_ago
import ui.kit.money

@Composable
internal fun overviewEnrolled(h: HealthSummary) {
    Row(Modifier.fillMaxWidth()) {
        // For example, 42 enrolled now against 40 a month ago gives a delta of 2, the subtitle "▲
        // 2" and up true; equal counts give the "same" text with up null.
        val enrolledDelta = h.enrolledNow - h.enrolledMonthAgo
        StatCard(
            label = stringResource(Res.string.insights_enrolled_students),
            value = h.enrolledNow.toString(),
            modifier = Modifier.weight(1f),
            subtitle = if (enrolledDelta == 0) stringResource(Res.string.insights_same_as_month_ago)
            else stringResource(
                Res.string.insights_vs_month_ago,
                "${if (enrolledDelta > 0) "▲" else "▼"} ${abs(enrolledDelta)}"
            ),
            up = if (enrolledDelta == 0) null else enrolledDelta > 0,
        )
        // percentChange can return null, and then up is null too.
        val collectedChange = percentChange(h.collectedThisMonth, h.collectedLastMonth)
        StatCard(
            label = stringResource(Res.string.insights_collected_this_month),
            value = money(h.collectedThisMonth),
            modifier = Modifier.weight(1f),
            // Without a percentage change, fall back to last month's amount.
            subtitle = collectedChange?.let {
                // A change of -12.6 renders as "▼ 13%"; unlike the enrolled card, a zero change
                // here counts as up because of the >= 0 test.
                stringResource(
                    Res.string.insights_vs_last_month,
                    "${if (it >= 0) "▲" else "▼"} ${abs(it).roundToInt()}%"
                )
            } ?: stringResource(
                Res.string.insights_last_month_amount,
                money(h.collectedLastMonth)
            ),
            up = collectedChange?.let { it >= 0 },
        )
    }
}

@Composable
internal fun overviewAttendance(h: HealthSummary) {
    Row(Modifier.fillMaxWidth()) {
        // Either month's attendance may be null; a missing current value shows a dash.
        val a = h.attendanceThisMonth
        val b = h.attendanceLastMonth
        StatCard(
            label = stringResource(Res.string.insights_attendance_this_month),
            value = a?.let { percentLabel(it) } ?: "–",
            modifier = Modifier.weight(1f),
            subtitle = if (a != null && b != null) {
                // The gap is in points, not percent: 91.4 against 88.0 gives "▲ 3", and a tie
                // shows ▲ with up true.
                stringResource(
                    Res.string.insights_pts_vs_last_month,
                    "${if (a >= b) "▲" else "▼"} ${abs(a - b).roundToInt()}"
                )
            } else {
                // Subtitle and up are both dropped unless both months have a figure.
                null
            },
            up = if (a != null && b != null) a >= b else null,
        )
        // This card passes no up flag, so the pending amount carries no trend.
        StatCard(
            label = stringResource(Res.string.insights_fees_pending_today),
            value = money(h.totalDue),
            modifier = Modifier.weight(1f),
            subtitle = stringResource(
                Res.string.insights_students_count,
                h.studentsWithDue.toString()
            ),
        )
    }
}

@Composable
internal fun overviewBenchmarks(b: BenchmarksDto) {
    // It passes the benchmarks straight through with no processing of its own.
    BenchmarksCard(b)
}
