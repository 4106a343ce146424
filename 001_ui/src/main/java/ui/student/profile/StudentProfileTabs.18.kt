/*
 * Renders a student's recent exam results as compact profile rows, styled from the app theme. Each
 * row pairs the exam topic and date with either an absence label or a score whose percentage and
 * color come from the marks.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentProfileExamModel
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.sp_of
import ui.kit.KitRowDivider
import ui.theme.LorrizaAppTheme

/**
 * Up to four exam rows: topic + date/batch on the left, absent label or percentage and marks on the right.
 */
@Composable
private fun ColumnScope.examRows(exams: List<StudentProfileExamModel>) {
    // Only the first four exams, in list order, are shown. A divider goes between rows, never
    // before the first.
    exams.take(4).forEachIndexed { index, exam ->
        if (index > 0) KitRowDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the left column take all leftover width, so the right column keeps
            // its natural size and stays at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = exam.examTopic,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
                Text(
                    text = "${dayMonth(exam.examDate)} · ${exam.batchName}",
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                // Absent exams show only the label, with no percentage or marks.
                if (!exam.isPresent) {
                    Text(
                        stringResource(Res.string.absent),
                        color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                        style = LorrizaAppTheme.textStyles.semiBold.regular
                    )
                } else {
                    // A zero or negative maximum gives null instead of dividing by zero. Otherwise
                    // toInt truncates, so 37 of 50 gives 74, not 75.
                    val pct = if (exam.examMaxMarks > 0)
                        ((exam.examMarks * 100) / exam.examMaxMarks).toInt() else null
                    // A null percentage shows a dash and counts as 0 for coloring, so it stays
                    // dark. Only 75 and above get the present color: 75 does, 74 does not.
                    Text(
                        pct?.let { "$it%" } ?: "—",
                        color = when {
                            (pct ?: 0) >= 75 -> LorrizaAppTheme.colors.attendanceStatusPresent
                            else -> LorrizaAppTheme.colors.textColorDark
                        },
                        style = LorrizaAppTheme.textStyles.semiBold.regular
                    )
                    // The obtained and maximum marks still appear when the percentage is a dash.
                    Text(
                        stringResource(Res.string.sp_of, exam.examMarks.marks(), exam.examMaxMarks.marks()),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                }
            }
        }
    }
}
