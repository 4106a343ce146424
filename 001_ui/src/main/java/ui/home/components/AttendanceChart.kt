/*
 * Shows one month's attendance as a chart card with a title, a month picker and a colour legend.
 * The entries are spread over the month's days to build four parallel series: present, absent,
 * leave and holiday. The series go to PlatformChart. Changing the month only reports the new value
 * through monthChange, so the caller must supply the new month and entries.
 */
package ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.AttendanceChartModel
import org.jetbrains.compose.resources.stringResource
import platform.ChartData
import platform.PlatformChart
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.attendance_summery
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.present
import ui.common.AppCard
import ui.common.MonthButton
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import utils.DateFormat
import utils.getMonthDates
import utils.getStringFromDate
import utils.p_t_Md
import utils.p_x_Md

@Composable
fun AttendanceChart(
    modifier: Modifier = Modifier,
    attendanceMonth: String,
    attendanceEntries: List<AttendanceChartModel>,
    monthChange: (Int) -> Unit
) {
    // The order and length of this list set the x-axis of every series, so each series gets
    // exactly one value per returned day.
    val daysArray = getMonthDates(attendanceMonth)

    // Entries are keyed by their date string, and a later entry with the same date replaces an
    // earlier one. The lookup below formats each day as DD_MM_YYYY, so an entry whose date uses
    // any other format never matches, and its day shows zeros.
    val dayToAttendanceMap = attendanceEntries.associateBy { it.date }

    // These four lists stay index-aligned: index i in each is the same day. For example, an entry
    // on the 3rd with present = 1 puts 1.0 at index 2 of presentEntries.
    val presentEntries = mutableListOf<Double>()
    val absentEntries = mutableListOf<Double>()
    val leaveEntries = mutableListOf<Double>()
    val holidayEntries = mutableListOf<Double>()

    // One value per day of the month; days without an entry count as 0
    daysArray.forEach { day ->
        val attendance = dayToAttendanceMap[getStringFromDate(day, DateFormat.DD_MM_YYYY)]
        // A day with no matching entry gets 0.0 in all four series.
        presentEntries.add(attendance?.present?.toDouble() ?: 0.0)
        absentEntries.add(attendance?.absent?.toDouble() ?: 0.0)
        leaveEntries.add(attendance?.leave?.toDouble() ?: 0.0)
        holidayEntries.add(attendance?.holiday?.toDouble() ?: 0.0)
    }

    // The series order and colours must match the legend row below. Absent reuses the theme's
    // error colour in both places.
    val chartData = listOf(
        ChartData(color = LorrizaAppTheme.colors.attendanceStatusPresent, entries = presentEntries),
        ChartData(color = LorrizaAppTheme.colors.error, entries = absentEntries),
        ChartData(color = LorrizaAppTheme.colors.attendanceStatusLeave, entries = leaveEntries),
        ChartData(color = LorrizaAppTheme.colors.attendanceStatusHoliday, entries = holidayEntries)
    )

    AppCard(modifier = modifier) {
        Row (modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(Res.string.attendance_summery),
                style = LorrizaAppTheme.textStyles.medium.regular.primary
            )
            // The Int from MonthButton is forwarded unchanged. This composable keeps no month
            // state of its own.
            MonthButton(month = attendanceMonth){ monthChange(it) }
        }
        PlatformChart(chartData)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .p_t_Md(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The legend goes present, absent, leave, holiday, the same order as chartData.
            ChartColorDescription(
                stringResource(
                    Res.string.present
                ), LorrizaAppTheme.colors.attendanceStatusPresent
            )
            ChartColorDescription(
                stringResource(
                    Res.string.absent
                ), LorrizaAppTheme.colors.error
            )
            ChartColorDescription(
                stringResource(
                    Res.string.leave
                ), LorrizaAppTheme.colors.attendanceStatusLeave
            )
            ChartColorDescription(
                stringResource(
                    Res.string.holiday
                ), LorrizaAppTheme.colors.attendanceStatusHoliday
            )
        }
    }
}

/**
 * Draws a legend item: the label centred above a 48×4 dp rounded bar in the given colour.
 */
@Composable
fun ChartColorDescription(text: String, color: Color) {
    Column(
        modifier = Modifier.p_x_Md(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        Box(
            modifier = Modifier
                .size(width = 48.dp, height = 4.dp)
                .background(
                    color = color, shape = RoundedCornerShape(4.dp)
                )
        )
    }
}
