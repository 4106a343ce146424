/*
 * Renders a peer-comparison card from a BenchmarksDto. When benchmarks are unavailable, it shows
 * only a header with the minimum attendance-day and student thresholds. When there are no
 * highlights, it shows nothing. Otherwise the subtitle gives the peer count and a group label,
 * each highlight becomes a bar scaled by its betterThan percentage, and a footer follows. Private
 * helpers turn server keys into localized text, falling back to the raw key or a generic
 * institutes label.
 */
package ui.insights

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import data.network.dto.BenchmarkHighlightDto
import data.network.dto.BenchmarksDto
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.*
import ui.theme.LorrizaAppTheme
import ui.theme.light
import utils.p_t_Sm

@Composable
internal fun BenchmarksCard(b: BenchmarksDto) {
    // The card here has an empty body, and the return keeps the highlight layout from running.
    if (!b.available) {
        SectionCard(stringResource(Res.string.insights_how_you_compare),
                stringResource(Res.string.insights_bench_not_eligible, b.minAttendanceDays.toString(), b.minStudents.toString())
        ) {}
        return
    }
    // No header is drawn either, so the whole section disappears.
    if (b.highlights.isEmpty()) return
    val sub = stringResource(if (b.outsideIndia) Res.string.insights_against_in_india else Res.string.insights_against_across_india,
              b.peerCount.toString(), groupLabel(b))
    SectionCard(stringResource(Res.string.insights_how_you_compare), sub) {
        // betterThan is a percentage mapped to a bar fraction, for example 73 gives 0.73.
        b.highlights.forEach { h ->
            HorizontalBarRow(metricLabel(h.key), stringResource(Res.string.insights_bench_value, valueLabel(h), h.betterThan.toString()),
                    h.betterThan / 100.0, LorrizaAppTheme.colors.attendanceStatusPresent)
        }
        Text(stringResource(Res.string.insights_bench_footer), style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
                modifier = Modifier.p_t_Sm())
    }
}

@Composable
private fun metricLabel(key: String): String = when (key) {
    "attendanceDays" -> stringResource(Res.string.insights_metric_attendance_days)
    "attendanceRate" -> stringResource(Res.string.insights_metric_attendance_rate)
    "parentsOnApp"   -> stringResource(Res.string.insights_metric_parents_on_app)
    "paidRecently"   -> stringResource(Res.string.insights_metric_paid_recently)
    "homeworkPerBatch" -> stringResource(Res.string.insights_metric_homework_per_batch)
    else -> key
}

/**
 * homeworkPerBatch is rounded to one decimal with a trailing ".0" dropped: 2.96 gives 29.6, then
 * 30, then 3.0, then "3", while 2.44 gives "2.4". Keys other than these two show as a whole
 * percent.
 */
@Composable
private fun valueLabel(h: BenchmarkHighlightDto): String = when (h.key) {
    "attendanceDays" -> stringResource(Res.string.insights_days_of_30, h.value.roundToInt().toString())
    "homeworkPerBatch" -> stringResource(Res.string.insights_per_batch, ((h.value * 10).roundToInt() / 10.0).toString().removeSuffix(".0"))
    else -> "${h.value.roundToInt()}%"
}

@Composable
private fun typePlural(t: String?): String = stringResource(when (t) {
    "school" -> Res.string.insights_type_school
    "coaching" -> Res.string.insights_type_coaching
    "computer_institute" -> Res.string.insights_type_computer
    "sports_academy" -> Res.string.insights_type_sports
    "dance_academy" -> Res.string.insights_type_dance
    "music_academy" -> Res.string.insights_type_music
    "martial_arts" -> Res.string.insights_type_martial
    "study_hall" -> Res.string.insights_type_study_hall
    else -> Res.string.insights_type_institutes
})

/**
 * A null band yields an empty string. Other unlisted bands get an en dash in place of the hyphen,
 * so "21-50" becomes "21–50".
 */
@Composable
private fun sizeLabel(band: String?): String = when {
    band == null -> ""
    band == "1-20" -> stringResource(Res.string.insights_size_up_to_20)
    band == "251+" -> stringResource(Res.string.insights_size_250_plus)
    else -> stringResource(Res.string.insights_size_range, band.replace("-", "\u2013"))
}

/**
 * The trim removes the whitespace left in the template when sizeLabel returns an empty string.
 */
@Composable
private fun groupLabel(b: BenchmarksDto): String = when (b.groupKind) {
    "type_size" -> stringResource(Res.string.insights_group_type_size, typePlural(b.instituteType), sizeLabel(b.sizeBand)).trim()
    "type" -> stringResource(Res.string.insights_group_type_all_sizes, typePlural(b.instituteType))
    "size" -> stringResource(Res.string.insights_group_institutes_size, sizeLabel(b.sizeBand)).trim()
    else -> stringResource(Res.string.insights_type_institutes)
}
