/*
 * Draws a per-month attendance bar chart for the student profile. It passes the profile state's
 * attendance history and today's date to StudentAttendanceRules.history, then draws one row per
 * returned entry. Each row has a short month label, a rounded track filled in proportion to the
 * entry's percent, and the percent as text. If no entry has a percent, nothing is drawn, not even
 * the section header.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_last_6
import ui.kit.KitSection
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

@Composable
internal fun History(uiState: StudentProfileUiState) {
    val months = StudentAttendanceRules.history(uiState.attendanceHistory, uiState.today)
    // Returning before KitSection means a history with only null percents leaves no header and no
    // empty card.
    if (months.none { it.percent != null }) return
    KitSection(stringResource(Res.string.sp_last_6))
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        months.forEach { m ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The fixed 40dp label width makes every track start at the same x, so the bars
                // line up across rows.
                Text(
                    monthShort(m.month.month),
                    modifier = Modifier.width(40.dp),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight,
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.surfaceVariant),
                ) {
                    // A null percent counts as 0 for the bar, so the track stays empty while the
                    // text on the right shows a dash.
                    val p = m.percent ?: 0
                    // At 0 the inner Box is left out, so no zero-width shape is drawn inside the
                    // track.
                    if (p > 0) {
                        // The fill is a fraction of the track's width. For example, 90 fills 0.9
                        // of the track in the present colour, and 70 fills 0.7 in the leave
                        // colour, because 85 is the cutoff.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(p / 100f)
                                .height(8.dp)
                                .clip(RoundedCornerShape(50))
                                .background(
                                    if (p >= 85) LorrizaAppTheme.colors.attendanceStatusPresent
                                    else LorrizaAppTheme.colors.attendanceStatusLeave,
                                ),
                        )
                    }
                }
                // The fixed 48dp width with end alignment keeps the percent labels in one
                // right-aligned column.
                Text(
                    m.percent?.let { "$it%" } ?: "—",
                    modifier = Modifier.width(48.dp),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}
