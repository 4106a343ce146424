package ui.insights

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_attendance_drop
import lorriza.composeapp.generated.resources.insights_attendance_drop_measurement
import lorriza.composeapp.generated.resources.insights_attendance_effect
import lorriza.composeapp.generated.resources.insights_attendance_pays
import lorriza.composeapp.generated.resources.insights_attendance_pays_sub
import lorriza.composeapp.generated.resources.insights_attending_less
import lorriza.composeapp.generated.resources.insights_attending_less_sub
import lorriza.composeapp.generated.resources.insights_avg_score_batch
import lorriza.composeapp.generated.resources.insights_chronic_absentees
import lorriza.composeapp.generated.resources.insights_friday
import lorriza.composeapp.generated.resources.insights_last_2_exams
import lorriza.composeapp.generated.resources.insights_low_int
import lorriza.composeapp.generated.resources.insights_monday
import lorriza.composeapp.generated.resources.insights_most_improved
import lorriza.composeapp.generated.resources.insights_results_12m
import lorriza.composeapp.generated.resources.insights_slipping
import lorriza.composeapp.generated.resources.insights_slipping_sub
import lorriza.composeapp.generated.resources.insights_subjects_weakest
import lorriza.composeapp.generated.resources.insights_top_skipped
import lorriza.composeapp.generated.resources.insights_toppers_sub
import lorriza.composeapp.generated.resources.insights_under_75
import lorriza.composeapp.generated.resources.insights_worth_sharing
import lorriza.composeapp.generated.resources.notices_toppers
import ui.theme.LorrizaAppTheme
import ui.theme.light

@Composable
private fun attendance(a: AttendanceInsights) {
    SectionCard(
        stringResource(Res.string.insights_attending_less),
        stringResource(Res.string.insights_attending_less_sub),
    ) {
        // The drop headline and its current-versus-comparison line appear only when measurable.
        // Otherwise the card opens directly with the counts.
        if (a.dropIsMeasurable) {
            // The !! throws if dropIsMeasurable is true while dropPct is null, so the flag must
            // only be set when a drop value exists.
            val drop = a.dropPct!!
            Text(
                stringResource(Res.string.insights_attendance_drop, percentLabel(drop)),
                style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark,
            )
            a.let { attendance ->
                Text(stringResource(Res.string.insights_attendance_drop_measurement,
                    percentLabel(attendance.currentPct),
                    percentLabel(attendance.comparisonPct)), style = LorrizaAppTheme.textStyles.normal.extraSmall.light)
            }
            Spacer(Modifier.height(8.dp))
        }
        // Both counts go into one Text, one per line, so they share a single style.
        Text(persistentListOf(
            stringResource(Res.string.insights_under_75, a.under75.toString()),
            stringResource(Res.string.insights_chronic_absentees, a.chronicAbsentees.toString()),
        ).joinToString("\n"), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorLight)
        Spacer(Modifier.height(8.dp))
        BarRow(stringResource(Res.string.insights_low_int), a.lowInt)
        BarRow(stringResource(Res.string.insights_monday), a.monday)
        BarRow(stringResource(Res.string.insights_friday), a.friday)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(Res.string.insights_top_skipped), style = fontMedium(LorrizaAppTheme.textStyles.semiBold.small),
            color = LorrizaAppTheme.colors.textColorDark)
        // BarRow takes a Double, so each skipped-count integer is converted to share the row
        // layout with the values above.
        a.topSkipped.forEach { (label, count) ->
            BarRow(label, count.toDouble())
        }
    }
}

