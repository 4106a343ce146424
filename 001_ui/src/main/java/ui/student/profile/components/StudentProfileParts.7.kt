/*
 * Holds two private composables for the student profile: one forwards a custom field definition
 * and its value to the shared CustomFieldActions, the other draws the report dialog's start and
 * end date inputs. The date inputs are bound to MutableState values owned by the caller. Each date
 * is shown as a DD_MM_YYYY string, and each edited string is parsed back in that format and
 * written into the state.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.CustomFieldDef
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.end_date
import lorriza.composeapp.generated.resources.start_date
import ui.common.CustomFieldActions
import ui.common.LorrizaDatePickerInputField
import utils.DateFormat
import utils.DateHelper
import utils.getDateFromString

/**
 * Shows the actions for a custom field value on the student profile screen.
 */
@Composable
private fun StudentProfileCustomFieldActions(def: CustomFieldDef, value: String) {
    // Passes both arguments through unchanged and keeps no state of its own.
    CustomFieldActions(
        def = def,
        value = value,
    )
}

/**
 * Shows the start and end date pickers of the report dialog.
 */
@Composable
private fun GenerateReportDialogContent(
    startDate: MutableState<LocalDate>,
    endDate: MutableState<LocalDate>,
) {
    // Writing back into the caller's state lets the caller read the chosen date and recompose the
    // field with it.
    LorrizaDatePickerInputField(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        label = stringResource(Res.string.start_date),
        value = DateHelper.getStringFromDate(startDate.value, DateFormat.DD_MM_YYYY),
        onValueChanged = { startDate.value = getDateFromString(it, DateFormat.DD_MM_YYYY) },
    )
    // Mirrors the start field but is bound only to endDate, so each date changes independently of
    // the other.
    LorrizaDatePickerInputField(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        label = stringResource(Res.string.end_date),
        value = DateHelper.getStringFromDate(endDate.value, DateFormat.DD_MM_YYYY),
        onValueChanged = { endDate.value = getDateFromString(it, DateFormat.DD_MM_YYYY) },
    )
}
