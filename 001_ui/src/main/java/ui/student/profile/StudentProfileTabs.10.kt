/*
 * Draws the pieces of an attendance calendar: a rounded day cell tinted by its attendance status,
 * and a legend entry that pairs a colour swatch with a label and count. Both take their colours
 * and text styles from LorrizaAppTheme.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.StudentAttendanceStatus
import ui.theme.LorrizaAppTheme

@Composable
internal fun DayCell(c: CalendarDay, modifier: Modifier) {
    val colors = LorrizaAppTheme.colors
    // Each status picks a card background and a matching text colour. With no status the cell has
    // no fill, and its number is dimmer for future days than for others.
    val (bg, ink) = when (c.status) {
        StudentAttendanceStatus.Present -> colors.presentCard to colors.attendanceStatusPresent
        StudentAttendanceStatus.Absent -> colors.absentCard to colors.attendanceStatusAbsent
        StudentAttendanceStatus.Leave -> colors.playAmberContainer to colors.attendanceStatusLeave
        StudentAttendanceStatus.Holiday -> colors.holidayCard to colors.attendanceStatusHoliday
        null -> Color.Transparent to if (c.future) colors.overlayDark20 else colors.textColorLight
    }
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        // A cell with a null day still fills a 38dp rounded box but shows no number.
        c.day?.let {
            // A day with any status gets semi-bold text; an unmarked day gets normal weight.
            Text(
                text = it.toString(),
                color = ink,
                style = if (c.status != null) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.normal.small,
            )
        }
    }
}

@Composable
fun Legend(color: Color, label: String, count: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(color),
        )
        // Label and count share one string, such as "Present 12", held to a single line.
        Text(
            text = "$label $count",
            modifier = Modifier.padding(start = 6.dp),
            color = LorrizaAppTheme.colors.textColorMedium,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
