/*
 * Shows a dialog for choosing the end date used when deactivating a staff member. The date is held
 * as DD_MM_YYYY text in remembered state, edited through the date picker field, and parsed into a
 * LocalDate only when the primary button is pressed. Dismissing calls onDismiss without reporting
 * any date.
 */
package ui.staff.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.deactivate_staff
import lorriza.composeapp.generated.resources.to_date
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaDatePickerInputField
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.newLocalDate

@Composable
fun CloseStaffEndDatePicker(
    onDismiss : () -> Unit,
    onSubmit : (date : LocalDate) -> Unit
){
    // Defaults to today's date
    val endDate = remember { mutableStateOf(getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY)) }

    // Pressing the only button calls onSubmit but does not close the dialog here, so closing is
    // left to the caller.
    DialogView(
        title = stringResource(Res.string.deactivate_staff),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.close),
                onClick = {
                    onSubmit(getDateFromString(endDate.value, DateFormat.DD_MM_YYYY))
                }
            )
        ),
        onDismiss = {
            onDismiss()
        }
    ) {
        LorrizaDatePickerInputField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(LorrizaAppTheme.dimensions.smallPadding),
            label = stringResource(Res.string.to_date),
            value = endDate.value,
            onValueChange = {
                endDate.value =  it
            }
        )
    }
}
