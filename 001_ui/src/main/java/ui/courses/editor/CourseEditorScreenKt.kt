/*
 * Renders the course editor's access section: a title, a wrapping row of access-type chips and a
 * hint chosen from uiState.accessType, plus, for "batch" access only, batch chips or an
 * empty-state message and any batch error. Chip content and clicks come from
 * courseEditorAccessChips and courseEditorBatchChips, which get the same uiState and interActor,
 * so this function only reads state and lays it out. As a ColumnScope extension, its two Columns
 * stack inside the caller's Column.
 */
package ui.courses.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_access_all_hint
import lorriza.composeapp.generated.resources.courses_access_batch_hint
import lorriza.composeapp.generated.resources.courses_access_paid_hint
import lorriza.composeapp.generated.resources.courses_access_title
import lorriza.composeapp.generated.resources.courses_no_batches
import ui.theme.LorrizaAppTheme

@Composable
internal fun ColumnScope.courseAccessSection(uiState: CourseEditorUiState, interActor: CourseEditorInterActor) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = stringResource(Res.string.courses_access_title),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
        // Chips wrap onto further lines when they overflow the width, with 8dp gaps across and
        // down.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            courseEditorAccessChips(uiState, interActor)
        }
        // Only "free" and "paid" have their own hints; any other value, including "batch" or an
        // unknown string such as "trial", shows the batch hint.
        Text(
            text = stringResource(
                when (uiState.accessType) {
                    "free" -> Res.string.courses_access_all_hint
                    "paid" -> Res.string.courses_access_paid_hint
                    else   -> Res.string.courses_access_batch_hint
                }
            ),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }

    // Batch selection is only shown for batch-restricted access
    if (uiState.accessType == "batch") {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // An empty batch list shows a message instead of an empty row.
            if (uiState.batches.isEmpty()) {
                Text(
                    text = stringResource(Res.string.courses_no_batches),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            } else {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    courseEditorBatchChips(uiState, interActor)
                }
            }
            // An empty string means no error; otherwise the text is shown as given, below either
            // branch, in the absent-status colour.
            if (uiState.batchError.isNotEmpty()) {
                Text(
                    text = uiState.batchError,
                    color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
    }
}
