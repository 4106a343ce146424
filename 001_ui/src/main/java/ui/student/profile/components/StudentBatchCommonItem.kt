/*
 * Shows a dialog where the user picks a finish date and hands it to the caller on save. The date
 * lives in remembered local state, starting from newLocalDate(). It is shown in the input as a
 * DD_MM_YYYY string, and edits are parsed back with that same format so the text and the state
 * stay in step.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.finish_date
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.set_finish_date
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.LorrizaDatePickerInputField
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.newLocalDate
import utils.p_Sm
import kotlin.collections.listOf

@Composable
fun FinishDateDialog(onDismiss: () -> Unit, setFinishDate: (LocalDate) -> Unit) {
    // Remembered so the picked date survives recomposition. A fresh dialog starts again from
    // newLocalDate().
    var finishDate by remember { mutableStateOf(newLocalDate()) }
    // Only one primary button is given, so closing without saving goes through onDismissRequest.
    DialogView(
        title = stringResource(Res.string.set_finish_date),
        buttons = listOf(DialogButtonOption(
            type = DialogButtonType.Primary,
            text = stringResource(Res.string.save),
            onClick = remember(setFinishDate) {
                {
                    // Reads finishDate when the button is clicked, through the state delegate, so
                    // the latest picked date is passed. Keying remember on setFinishDate rebuilds
                    // the lambda if the callback changes.
                    setFinishDate(finishDate)
                }
            }
        )),
        onDismissRequest = remember(onDismiss) {
            {
                // Keyed on onDismiss so the dialog receives a stable lambda until the callback
                // itself changes.
                onDismiss()
            }
        },
        content = {
            LorrizaDatePickerInputField(
                modifier = Modifier.fillMaxWidth().p_Sm(),
                placeHolder = stringResource(Res.string.finish_date),
                value = finishDate.getStringFromDate(DateFormat.DD_MM_YYYY),
                onValueChanged = remember {
                    { finishDateString ->
                        finishDate = finishDateString.getDateFromString(DateFormat.DD_MM_YYYY)
                    }
                }
            )
        }
    )
}
