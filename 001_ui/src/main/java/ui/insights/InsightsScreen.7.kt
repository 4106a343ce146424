/*
 * Renders the student, attendance and exam sections of the insights screen from insight objects
 * that are already computed, with one composable for each kind of insight. Each composable stacks
 * SectionCard blocks filled with HorizontalBarRow, NameValueRow, PercentColumns or TrendRow rows.
 * Nothing is remembered between calls, so what is shown depends only on the object passed in. A
 * missing percentage shows as "–", and the exam cards are left out when their data is empty or
 * absent. Bar rows take a ratio, which is a raw size divided by the largest size or a percentage
 * divided by 100.
 */
package ui.insights

import androidx.compose.runtime.Composable
import kotlin.math.abs
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.enquiries
import lorriza.composeapp.generated.resources.insights_admissions
import lorriza.composeapp.generated.resources.insights_admissions_per_10
import lorriza.composeapp.generated.resources.insights_att_by_month
import lorriza.composeapp.generated.resources.insights_att_by_month_sub
import lorriza.composeapp.generated.resources.insights_batch_sizes
import lorriza.composeapp.generated.resources.insights_batch_sizes_sub
import lorriza.composeapp.generated.resources.insights_batches_this_month
import lorriza.composeapp.generated.resources.insights_by_weekday
import lorriza.composeapp.generated.resources.insights_compared_last_month
import lorriza.composeapp.generated.resources.insights_enquiries_admissions
import lorriza.composeapp.generated.resources.insights_falling_attendance
import lorriza.composeapp.generated.resources.insights_last_12_months
import lorriza.composeapp.generated.resources.insights_last_90_days
import lorriza.composeapp.generated.resources.insights_last_90_weakest
import lorriza.composeapp.generated.resources.insights_no_drop
import lorriza.composeapp.generated.resources.insights_trend_sub
import ui.theme.LorrizaAppTheme
import androidx.compose.material.Text
import lorriza.composeapp.generated.resources.insights_attendance_effect
import lorriza.composeapp.generated.resources.insights_attendance_pays
import lorriza.composeapp.generated.resources.insights_attendance_pays_sub
import lorriza.composeapp.generated.resources.insights_avg_score_batch
import lorriza.composeapp.generated.resources.insights_last_2_exams
import lorriza.composeapp.generated.resources.insights_most_improved
import lorriza.composeapp.generated.resources.insights_results_12m
import lorriza.composeapp.generated.resources.insights_slipping
import lorriza.composeapp.generated.resources.insights_slipping_sub
import lorriza.composeapp.generated.resources.insights_subjects_weakest
import lorriza.composeapp.generated.resources.insights_toppers_sub
import lorriza.composeapp.generated.resources.insights_worth_sharing
import lorriza.composeapp.generated.resources.notices_toppers
import ui.theme.light

@Composable
internal fun students(s: StudentInsights) {
    // Batch sizes
    SectionCard(stringResource(Res.string.insights_batch_sizes), stringResource(Res.string.insights_batch_sizes_sub)) {
        // The fallback of 1 keeps the division finite when every batch size is 0 or there is no
        // batch. For example, sizes 12 and 30 draw bars of 0.4 and 1.0.
        val max = s.batchSizes.maxOfOrNull { it.value.toInt() }?.takeIf { it > 0 } ?: 1
        s.batchSizes.forEach { HorizontalBarRow(it.name, "${it.value}", it.value.toDouble() / max) }
    }
    // Enquiry -> admission
    SectionCard(stringResource(Res.string.insights_enquiries_admissions), stringResource(Res.string.insights_last_12_months)) {
        NameValueRow(stringResource(Res.string.enquiries), "${s.enquiries12m}")
        NameValueRow(stringResource(Res.string.insights_admissions), "${s.admissions12m}")
        // Admissions per 10 enquiries, rounded to one decimal place; "–" with no enquiries
        val ratio = if (s.enquiries12m == 0) "–" else "${(s.admissions12m * 10.0 / s.enquiries12m * 10).roundToInt() / 10.0}"
        // The value is admissions times 10 divided by enquiries, scaled by 10, rounded and divided
        // back. For example, 7 admissions from 30 enquiries gives 70 / 30 = 2.33, which becomes
        // 23.3, rounds to 23 and is shown as 2.3.
        NameValueRow(stringResource(Res.string.insights_admissions_per_10), ratio)
    }
}

@Composable
internal fun attendance(a: AttendanceInsights) {
    // Monthly trend
    SectionCard(stringResource(Res.string.insights_att_by_month), stringResource(Res.string.insights_att_by_month_sub)) {
        PercentColumns(a.monthly)
    }
    // Weekday
    SectionCard(stringResource(Res.string.insights_by_weekday),
        a.weekday.filter { it.percent != null }.minByOrNull { it.percent!! }
            ?.let { stringResource(Res.string.insights_last_90_weakest, it.label) }
            ?: stringResource(Res.string.insights_last_90_days)
    ) {
        // The card subtitle above names the weekday with the lowest non-null percent. When no
        // weekday has a percent, the subtitle falls back to the plain last-90-days text instead.
        PercentColumns(a.weekday)
    }
    // Batches this month
    SectionCard(stringResource(Res.string.insights_batches_this_month), stringResource(Res.string.insights_compared_last_month)) {
        a.batchRanking.forEach { b ->
            val cur = b.thisMonth
            val prev = b.lastMonth
            // A batch with no figure for this month shows "–", draws an empty bar and gets no
            // arrow.
            val label = cur?.let { percentLabel(it) } ?: "–"
            // The arrow appears only when both months have a value and shows the rounded size of
            // the change. For example, 72.4 this month against 80 last month gives "  (▼8)".
            val arrow = if (cur == null || prev == null) "" else {
                // A tie counts as up, so an unchanged batch shows ▲0.
                val up = cur >= prev
                "  (${if (up) "▲" else "▼"}${abs(cur - prev).roundToInt()})"
            }
            // Percent values are turned into a 0–1 bar fraction, so 72.4 draws a bar of 0.724.
            val ratio = if (cur == null) 0.0 else cur / 100.0
            // A drop of 10 points or more since last month is highlighted
            val color = if (cur != null && prev != null && prev - cur >= 10.0)
                // Only a fall is flagged, and the arrow is not involved. For example, 85 last
                // month and 74 now is a drop of 11 and uses the error colour, while 85 and 76 is a
                // drop of 9 and stays primary.
                LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.primary
            HorizontalBarRow(b.batchName, label + arrow, ratio, color = color)
        }
    }
    // Falling students
    SectionCard(stringResource(Res.string.insights_falling_attendance), stringResource(Res.string.insights_trend_sub)) {
        // With no falling students, a single note replaces the list so the card is never blank.
        if (a.falling.isEmpty()) EmptyNote(stringResource(Res.string.insights_no_drop))
        else a.falling.forEach { TrendRow(it) }
    }
}

@Composable
internal fun exams(e: ExamInsights) {
    // Average result of well-attending vs. poorly attending students
    val high = e.attendanceEffect?.first
    // The first value of the pair is read as the well-attending average and the second as the
    // poorly attending one, so their order decides which label each percentage fills.
    val low = e.attendanceEffect?.second
    // The card is shown only when the pair exists and both sides are non-null; otherwise it is
    // skipped.
    if (high != null && low != null) {
        SectionCard(
            stringResource(Res.string.insights_attendance_pays),
            stringResource(Res.string.insights_attendance_pays_sub),
        ) {
            Text(
                stringResource(Res.string.insights_attendance_effect, percentLabel(high), percentLabel(low)),
                style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark,
            )
            Text(stringResource(Res.string.insights_worth_sharing), style = LorrizaAppTheme.textStyles.normal.extraSmall.light)
        }
    }
    // Average score by batch
    if (e.batchAverages.isNotEmpty()) {
        SectionCard(
            stringResource(Res.string.insights_avg_score_batch),
            stringResource(Res.string.insights_results_12m, e.resultsCount.toString()),
        ) {
            e.batchAverages.forEach { b ->
                HorizontalBarRow(b.label, b.percent?.let { percentLabel(it) } ?: "–", (b.percent ?: 0.0) / 100.0)
            }
        }
    }
    // Toppers
    if (e.toppers.isNotEmpty()) {
        SectionCard(
            stringResource(Res.string.notices_toppers),
            stringResource(Res.string.insights_toppers_sub),
        ) {
            // Topper values are passed through as given, with no formatting here.
            e.toppers.forEach { NameValueRow(it.name, it.value) }
        }
    }
    // Most improved (last 2 exams)
    if (e.improved.isNotEmpty()) {
        SectionCard(
            stringResource(Res.string.insights_most_improved),
            stringResource(Res.string.insights_last_2_exams),
        ) {
            e.improved.forEach { TrendRow(it) }
        }
    }
    // Slipping
    if (e.slipping.isNotEmpty()) {
        SectionCard(
            stringResource(Res.string.insights_slipping),
            stringResource(Res.string.insights_slipping_sub),
        ) {
            e.slipping.forEach { TrendRow(it) }
        }
    }
    // Subject averages; those below 50% use the error colour
    if (e.subjects.isNotEmpty()) {
        SectionCard(stringResource(Res.string.insights_subjects_weakest)) {
            e.subjects.forEach { s ->
                val failing = (s.percent ?: 100.0) < 50.0
                HorizontalBarRow(
                    s.label,
                    s.percent?.let { percentLabel(it) } ?: "–",
                    (s.percent ?: 0.0) / 100.0,
                    valueColor = if (failing) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.primary,
                )
            }
        }
    }
}
