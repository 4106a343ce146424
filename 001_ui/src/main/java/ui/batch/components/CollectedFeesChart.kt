/*
 * Draws a one-month attendance summary card: the entries are spread over every day of
 * attendanceMonth as four per-day series, which go to PlatformChart together with a colour legend.
 * The composable keeps no state of its own and rebuilds all four series on each recomposition.
 * Month changes and download clicks go back to the caller through monthChange and downloadSummary,
 * so the caller must supply a new attendanceMonth and new entries for the chart to change.
 */
package ui.batch.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import data.domain.useCaseModel.AttendanceChartModel
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import platform.ChartData
import platform.PlatformChart
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.attendance_summery
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.ic_download
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.misc_month_report
import lorriza.composeapp.generated.resources.present
import ui.common.AppCard
import ui.common.MonthButton
import ui.home.components.ChartColorDescription
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import utils.DateFormat
import utils.getMonthDates
import utils.getStringFromDate
import utils.p_Sm
import utils.p_b_Md
import utils.p_t_Md
import utils.lorrizaBorder

@Composable
fun AttendanceChart(
    modifier: Modifier = Modifier,
    attendanceMonth: String,
    attendanceEntries: List<AttendanceChartModel>,
    downloadSummary: () -> Unit,
    monthChange: (Int) -> Unit
) {

    // Every day of the selected month; days without an entry count as 0
    val daysArray = getMonthDates(attendanceMonth)
    // Lookup is by the exact date string, so entry dates must use the same DD_MM_YYYY form
    // produced below or no day matches and every bar is zero. If two entries share a date, the
    // later one in the list wins.
    val dayToAttendanceMap = attendanceEntries.associateBy { it.date }

    // Prepare the per-day entries for each attendance status
    val presentEntries = mutableListOf<Double>()
    // All four lists grow in step, one value per day, so index i of each list always refers to the
    // i-th day of daysArray.
    val absentEntries = mutableListOf<Double>()
    val leaveEntries = mutableListOf<Double>()
    val holidayEntries = mutableListOf<Double>()

    // The order of daysArray sets the order of points along the chart.
    daysArray.forEach { day ->
        val dateString = day.getStringFromDate(DateFormat.DD_MM_YYYY)
        val attendance = dayToAttendanceMap[dateString]

        // A day with no entry adds 0.0 to all four lists. For example, in a 30-day month with one
        // entry (present = 12) on the day that is third in daysArray, presentEntries is 12.0 at
        // index 2 and 0.0 at the other 29 indices.
        presentEntries.add(attendance?.present?.toDouble() ?: 0.0)
        absentEntries.add(attendance?.absent?.toDouble() ?: 0.0)
        leaveEntries.add(attendance?.leave?.toDouble() ?: 0.0)
        holidayEntries.add(attendance?.holiday?.toDouble() ?: 0.0)
    }

    // Each series is paired with the same colour token that its legend item uses below, so a
    // series and its legend label must always change together.
    val chartData = listOf(
        ChartData(LorrizaAppTheme.colors.attendanceStatusPresent, presentEntries),
        ChartData(LorrizaAppTheme.colors.attendanceStatusAbsent, absentEntries),
        ChartData(LorrizaAppTheme.colors.attendanceStatusLeave, leaveEntries),
        ChartData(LorrizaAppTheme.colors.attendanceStatusHoliday, holidayEntries)
    )

    AppCard(modifier = modifier) {
        Row(
            modifier = Modifier.p_b_Md(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(Res.string.attendance_summery),
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorMedium
            )

            // The selected month is shown here, and the Int from MonthButton is passed on to the
            // caller unchanged.
            MonthButton(month = attendanceMonth, monthChange = monthChange)
        }
        PlatformChart(chartData)
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().p_t_Md(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The legend order matches the series order in chartData: present, absent, leave,
                // holiday.
                ChartColorDescription(
                    stringResource(Res.string.present),
                    LorrizaAppTheme.colors.attendanceStatusPresent
                )
                ChartColorDescription(
                    stringResource(Res.string.absent),
                    LorrizaAppTheme.colors.attendanceStatusAbsent
                )
                ChartColorDescription(
                    stringResource(Res.string.leave),
                    LorrizaAppTheme.colors.attendanceStatusLeave
                )
                ChartColorDescription(
                    stringResource(Res.string.holiday),
                    LorrizaAppTheme.colors.attendanceStatusHoliday
                )
            }
            // The whole bordered row is the click target, so tapping either the icon or the text
            // calls downloadSummary.
            Row(
                modifier = Modifier.p_t_Md().fillMaxWidth().lorrizaBorder()
                    .p_Sm().clickable(onClick = downloadSummary),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, so the Text beside it is the only label for
                // the action.
                Icon(
                    painterResource(Res.drawable.ic_download),
                    contentDescription = null,
                    modifier = Modifier.p_Sm(),
                    tint = LorrizaAppTheme.colors.primary
                )
                // The month string is formatted into the report label, so the label always names
                // the month currently shown.
                Text(
                    stringResource(Res.string.misc_month_report, attendanceMonth),
                    style = LorrizaAppTheme.textStyles.normal.small.dark
                )
            }
        }
    }
}
