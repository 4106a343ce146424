/*
 * Renders a stateless dialog for adding or editing an exam series from an AddExamSeriesUiState.
 * Every keystroke, date pick, save press and dismissal goes to the interactor, and each field
 * shows whatever value uiState currently holds.
 */
package ui.exam.examList.commonUi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_exam_series
import lorriza.composeapp.generated.resources.edit_exam_series
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.series_end_date
import lorriza.composeapp.generated.resources.series_name
import lorriza.composeapp.generated.resources.series_start_date
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaInputField
import ui.exam.examList.AddExamSeriesInterActor
import ui.exam.examList.AddExamSeriesUiState
import utils.p_y_Sm

@Composable
fun AddExamSeriesDialog(uiState: AddExamSeriesUiState, interActor: AddExamSeriesInterActor) {
    // A non-null seriesId switches the dialog to edit mode, with the edit title and a save button.
    // When it is null, the title and button both use add_exam_series. The button is disabled while
    // isSaving is true, so saveSeries cannot be fired again during a save.
    DialogView(
        title = if (uiState.seriesId != null)
            stringResource(Res.string.edit_exam_series)
        else
            stringResource(Res.string.add_exam_series),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = if (uiState.seriesId != null)
                    stringResource(Res.string.save)
                else
                    stringResource(Res.string.add_exam_series),
                enabled = !uiState.isSaving,
                onClick = interActor::saveSeries,
            )
        ),
        onDismiss = interActor::dismiss,
    ) {
        // The name is the only field given an error: uiState.nameError is shown under it.
        LorrizaInputField(
            value = uiState.name,
            label = stringResource(Res.string.series_name),
            error = uiState.nameError,
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            onValueChange = interActor::updateName,
        )
        // The start date is written back only through updateStartDate.
        LorrizaDatePickerInputField(
            value = uiState.startDate,
            label = stringResource(Res.string.series_start_date),
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            onValueChange = interActor::updateStartDate,
        )
        // The end date goes through its own updateEndDate, separate from the start date.
        LorrizaDatePickerInputField(
            value = uiState.endDate,
            label = stringResource(Res.string.series_end_date),
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            onValueChange = interActor::updateEndDate,
        )
    }
}
