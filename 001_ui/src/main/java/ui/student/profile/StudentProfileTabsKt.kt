/*
 * Draws the attendance tab of a student profile as a Compose column: optional batch chips, a month
 * header with arrows, a calendar card with status legend counts, and a tappable report row. Every
 * value comes from the batch lists and StudentProfileUiState, and batch picks, month steps and
 * share taps go back out as callbacks, so this code keeps no state beyond scroll positions. The
 * calendar cells and the legend counts are both built by StudentAttendanceRules from the same
 * attendanceMarks list.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.core_attendance_report
import lorriza.composeapp.generated.resources.fee_has_left
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.present
import ui.kit.KitChip
import ui.kit.weekdayShort
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme

/**
 * Vertical gap between the calendar card and the report share row below it.
 */
private val AttendanceReportTopPadding = 8.dp

/** Attendance tab content: batch chips, a month header with arrows, the month's calendar
 *  with a status legend, and a month report action. */
@Composable
fun ColumnScope.AttendanceTabContent(
    batches: List<BatchDetails>,
    current: List<BatchDetails>,
    uiState: StudentProfileUiState,
    onSelectBatch: (batchStudentRelationId: Int) -> Unit,
    onMonthChange: (delta: Int) -> Unit,
    onShareAttendance: () -> Unit,
) {
    // Chips appear only when there are two or more batches; with a single batch the header shows
    // that batch's name instead.
    if (batches.size > 1) {
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The suffix string is looked up once here rather than once per chip inside the loop.
            val leftSuffix = stringResource(Res.string.fee_has_left)
            batches.forEach { batch ->
                // Batches the student is no longer in get the "left" suffix.
                val label = batch.batchName + if (batch in current) "" else " · $leftSuffix"
                // A chip is shown as selected when its relation id equals
                // uiState.attendanceRelationId. A tap only reports the id, so the highlight moves
                // only after the caller updates the state.
                KitChip(
                    text = label,
                    selected = batch.batchStudentRelationId == uiState.attendanceRelationId,
                    onClick = { onSelectBatch(batch.batchStudentRelationId) })
            }
        }
    }
    // If no batch matches the selected relation id, the name falls back to the first batch.
    // batches.first() throws on an empty list, so callers must pass at least one batch.
    val resolved = batches.find { it.batchStudentRelationId == uiState.attendanceRelationId }
    val displayName = resolved?.batchName ?: batches.first().batchName
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 8.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
    ) {
        // With several batches the chips already name the batch, so the title shows the month and
        // year. With one batch the title is the batch name, and the month label is passed to
        // MonthArrows instead of null.
        Text(
            modifier = Modifier.weight(1f),
            text = if (batches.size > 1) monthYear(uiState.attendanceMonth) else displayName,
            color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // First day of today's month. The next arrow stays enabled only while attendanceMonth is
        // earlier than this, so paging stops at the current month. For example, a month before
        // today's has a 1st that sorts before thisMonth, while today's own month does not.
        val thisMonth = LocalDate(uiState.today.year, uiState.today.month, 1)
        MonthArrows(
            if (batches.size > 1) null else monthYear(uiState.attendanceMonth),
            canNext = uiState.attendanceMonth < thisMonth, onChange = onMonthChange,
        )
    }
    val marks = uiState.attendanceMarks
    Column(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor).padding(12.dp)
    ) {
        // Returns a flat list of day cells for the month, which is split into weeks below.
        val cells = StudentAttendanceRules.calendar(uiState.attendanceMonth, marks, uiState.today)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
            // The header follows DayOfWeek.entries order, Monday through Sunday, so each column
            // lines up only if the cells list begins its weeks on Monday.
            DayOfWeek.entries.forEach { d ->
                Text(
                    modifier = Modifier.weight(1f), text = weekdayShort(d), textAlign = TextAlign.Center,
                    color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // Each chunk of 7 cells becomes one row, with each cell taking equal weight. A last chunk
        // shorter than 7 spreads its cells across the full width.
        cells.chunked(7).forEach { week ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) { week.forEach { DayCell(it, Modifier.weight(1f)) } }
        }
        Spacer(Modifier.height(8.dp))
        // This row scrolls sideways so that the four labels and their counts still fit on narrow
        // screens.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.horizontalScroll(rememberScrollState())) {
            // Each count is taken over the whole marks list for one status, so the four totals
            // describe the same data the grid shows.
            Legend(
                LorrizaAppTheme.colors.attendanceStatusPresent,
                stringResource(Res.string.present),
                StudentAttendanceRules.count(marks, StudentAttendanceStatus.Present)
            )
            Legend(
                LorrizaAppTheme.colors.attendanceStatusAbsent,
                stringResource(Res.string.absent),
                StudentAttendanceRules.count(marks, StudentAttendanceStatus.Absent)
            )
            Legend(
                LorrizaAppTheme.colors.attendanceStatusLeave,
                stringResource(Res.string.leave),
                StudentAttendanceRules.count(marks, StudentAttendanceStatus.Leave)
            )
            Legend(
                LorrizaAppTheme.colors.attendanceStatusHoliday,
                stringResource(Res.string.holiday),
                StudentAttendanceRules.count(marks, StudentAttendanceStatus.Holiday)
            )
        }
    }

    // Month report share.
    Row(
        Modifier.padding(start = 16.dp, end = 16.dp, top = AttendanceReportTopPadding).fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.primaryContainer)
            .clickable { onShareAttendance() }
            .padding(14.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, with no content description, because the text beside it carries
        // the meaning.
        Icon(
            imageVector = Icons.Outlined.PictureAsPdf, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.onPrimaryContainer
        )
        // The label adds the selected month because onShareAttendance takes no arguments. The
        // caller must use its own current attendanceMonth when building the report.
        Text(
            modifier = Modifier.padding(start = 12.dp).weight(1f),
            text = "${stringResource(Res.string.core_attendance_report)} · ${monthYear(uiState.attendanceMonth)}",
            style = LorrizaAppTheme.textStyles.medium.regular, color = LorrizaAppTheme.colors.onPrimaryContainer
        )
        // The trailing share icon is also decorative. The tap target is the whole row's clickable
        // modifier, not this icon.
        Icon(
            imageVector = Icons.Outlined.Share, contentDescription = null,
            modifier = Modifier.size(18.dp), tint = LorrizaAppTheme.colors.onPrimaryContainer
        )
    }
}
