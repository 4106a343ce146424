/*
 * Shows a report dialog whose one primary button passes a start and end date to onConfirm, while
 * dismissal goes straight to onDismiss.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.exam_records
import lorriza.composeapp.generated.resources.generate_report
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import utils.getStartEndDates
import utils.newLocalDate

@Composable
internal fun GenerateReportDialog(
    onDismiss: () -> Unit,
    onConfirm: (LocalDate, LocalDate) -> Unit,
) {
    // remember computes each date on first composition and keeps it across recompositions;
    // getStartEndDates is called once per state, with start taken from first and end from second.
    val startDate = remember { mutableStateOf(getStartEndDates(newLocalDate()).first) }
    val endDate = remember { mutableStateOf(getStartEndDates(newLocalDate()).second) }

    DialogView(
        title = stringResource(Res.string.exam_records),
        onDismiss = onDismiss,
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.generate_report),
                onClick = {
                    onConfirm(startDate.value, endDate.value)
                },
            ),
        ),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
        }
    }
}
