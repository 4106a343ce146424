/*
 * Renders the give-work form's subject and due-date pickers as labelled, wrapping rows of chips.
 * Each row reads its selection from GiveWorkUiState and reports taps to GiveWorkInterActor, so the
 * highlighted chip changes only once the state changes after the callback.
 */
package ui.work

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_due_label
import lorriza.composeapp.generated.resources.work_subject

@Composable
private fun SubjectChips(
    uiState: GiveWorkUiState,
    interActor: GiveWorkInterActor,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Label(stringResource(Res.string.work_subject))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each entry splits into a value and a string resource; the chip is selected when its
            // value equals uiState.subject, and a tap passes that value to onSubjectSelected.
            uiState.subjects.forEach { (value, labelRes) ->
                Chip(
                    label = stringResource(labelRes),
                    selected = uiState.subject == value,
                    onClick = { interActor.onSubjectSelected(value) },
                )
            }
        }
    }
}

/**
 * Due-date chip row, built from the main batch and today's date.
 */
@Composable
private fun DueChips(
    uiState: GiveWorkUiState,
    interActor: GiveWorkInterActor,
) {
    val today = uiState.today
    val main = getMainBatch(uiState)
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Label(stringResource(Res.string.work_due_label))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip is selected by equality with uiState.selectedDate, so a selected date missing
            // from recentMainBatchDates leaves no chip highlighted.
            recentMainBatchDates(main, today).forEach { d ->
                Chip(
                    label = formatDate(d),
                    selected = uiState.selectedDate == d,
                    onClick = { interActor.onDateSelected(d) },
                )
            }
        }
    }
}
