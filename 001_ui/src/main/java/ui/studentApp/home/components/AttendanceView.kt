/*
 * Renders a student's attendance card for one batch and month: a header with the batch name and a
 * month picker, a calendar whose day cells are colored by that day's status, and a row of
 * per-status totals. AttendanceView indexes the same attendance list twice. One index is keyed by
 * date string and feeds the calendar cells; the other is keyed by status and feeds the four
 * TotalAttendanceCountItem pills. Month changes are only passed upward through onMonthChange, and
 * the caller must supply new attendances and currentMonth.
 */
package ui.studentApp.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.Attendance
import data.localDb.enumPackage.StudentAttendanceStatus
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.attendance_summery
import lorriza.composeapp.generated.resources.ic_close
import lorriza.composeapp.generated.resources.ic_done
import lorriza.composeapp.generated.resources.ic_holiday
import lorriza.composeapp.generated.resources.ic_leave
import ui.common.AppCard
import ui.common.MonthButton
import ui.common.CalenderView
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate

/**
 * The totals count every entry in attendances whatever its date, while the calendar colors only
 * the dates CalenderView shows for currentMonth.
 */
@Composable
fun AttendanceView(
    selectedBatch: BatchDetails,
    attendances: List<Attendance>,
    currentMonth: String,
    onMonthChange: (yearMonth: Int) -> Unit
) {
    // Attendance entries keyed by their formatted date, so calendar cells can look them up
    val attendanceMap =
        attendances.associateBy { it.attendanceDate.getStringFromDate(DateFormat.DD_MM_YYYY) }
    // Counts entries per status, e.g. three Present and one Absent give {Present=3, Absent=1}; a
    // status with no entries has no key, which is why the totals below fall back to 0.
    val attendanceStatusTotals =
        attendances.groupBy { it.attendanceStatus }.mapValues { it.value.size }
    AppCard(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
    ) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the title column take all spare width, pushing MonthButton to the end
            // of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(Res.string.attendance_summery),
                    style = LorrizaAppTheme.textStyles.bold.small
                )
                Text(
                    text = selectedBatch.batchName,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
            }
            // The yearMonth Int that MonthButton reports is forwarded unchanged; this composable
            // keeps no month state of its own.
            MonthButton(
                month = currentMonth,
                onMonthChange = onMonthChange
            )
        }
        // The day lambda looks each date up with the same DD_MM_YYYY format used for the map keys,
        // so both must stay in step or no cell gets colored. If two entries share a date,
        // associateBy keeps the last, so the cell shows one status while the totals count both.
        CalenderView(
            modifier = Modifier.padding(top = 8.dp),
            month = currentMonth,
            day = { date ->
                val currentAttendance =
                    attendanceMap[date.getStringFromDate(DateFormat.DD_MM_YYYY)]
                val tint = when (currentAttendance?.attendanceStatus) {
                    // A date with no entry gives a null status and falls to the transparent
                    // branch, leaving the cell unfilled.
                    StudentAttendanceStatus.Present -> LorrizaAppTheme.colors.attendanceStatusPresent
                    StudentAttendanceStatus.Absent -> LorrizaAppTheme.colors.attendanceStatusAbsent
                    StudentAttendanceStatus.Leave -> LorrizaAppTheme.colors.attendanceStatusLeave
                    StudentAttendanceStatus.Holiday -> LorrizaAppTheme.colors.attendanceStatusHoliday
                    else -> Color.Transparent
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(4.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(
                            color = tint,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // onStatus is used only when the cell has a status fill; uncolored days use
                    // the medium text color on the transparent background.
                    Text(
                        text = date.getStringFromDate(DateFormat.DD),
                        color = if (currentAttendance?.attendanceStatus != null) LorrizaAppTheme.colors.onStatus else LorrizaAppTheme.colors.textColorMedium,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.semiBold.small
                    )
                }
            }
        )
        // Four equal-weight pills in the fixed order Present, Absent, Leave, Holiday, reusing the
        // calendar's status colors so the legend matches the cells.
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TotalAttendanceCountItem(
                modifier = Modifier.weight(1f),
                tint = LorrizaAppTheme.colors.attendanceStatusPresent,
                icon = Res.drawable.ic_done,
                total = attendanceStatusTotals[StudentAttendanceStatus.Present] ?: 0
            )
            TotalAttendanceCountItem(
                modifier = Modifier.weight(1f),
                tint = LorrizaAppTheme.colors.attendanceStatusAbsent,
                icon = Res.drawable.ic_close,
                total = attendanceStatusTotals[StudentAttendanceStatus.Absent] ?: 0
            )
            TotalAttendanceCountItem(
                modifier = Modifier.weight(1f),
                tint = LorrizaAppTheme.colors.attendanceStatusLeave,
                icon = Res.drawable.ic_leave,
                total = attendanceStatusTotals[StudentAttendanceStatus.Leave] ?: 0
            )
            TotalAttendanceCountItem(
                modifier = Modifier.weight(1f),
                tint = LorrizaAppTheme.colors.attendanceStatusHoliday,
                icon = Res.drawable.ic_holiday,
                total = attendanceStatusTotals[StudentAttendanceStatus.Holiday] ?: 0
            )
        }
    }
}

/**
 * The first padding sits outside the background, giving a 4dp gap between neighbouring pills, and
 * the second adds vertical space inside the rounded fill.
 */
@Composable
fun TotalAttendanceCountItem(
    modifier: Modifier,
    tint: Color,
    icon: DrawableResource,
    total: Int
) {
    Row(
        modifier = modifier
            .padding(4.dp)
            .background(tint, RoundedCornerShape(12.dp))
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every pill's icon shares the same attendance content description. Any tint with alpha
        // below 1, e.g. 0.5, switches the icon to the dark text color, while fully opaque tints
        // use onStatus.
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(Res.string.attendance),
            modifier = Modifier.size(20.dp),
            tint = if (tint.alpha < 1.0f) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.onStatus
        )
        // Applies the same alpha test as the icon so the number and icon always share one color.
        Text(
            text = total.toString(),
            color = if (tint.alpha < 1.0f) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.onStatus,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
    }

}
