/*
 * Builds the day cell and the navigation, input and confirm handlers for a date picker dialog, all
 * working on MutableState holders the caller owns. currentDate holds the selection, calenderMonth
 * holds the shown month as a DateFormat.MM_YYYY_SQL string, and dayInput, monthInput, yearInput
 * and dateError hold the typed fields. A cell click writes currentDate first and then fills the
 * text fields from it. Year typing and confirmation go the other way, passing the fields to
 * datePickerDialogValidateAndUpdateDate along with both date states.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDate
import ui.theme.LorrizaAppTheme

import utils.DateFormat
import utils.addYearInDate
import utils.getDateFromString
import utils.getStringFromDate
import utils.isSameMonthDates
import utils.newLocalDate
import utils.p_Sm

@Composable
internal fun RowScope.dateCell(
    currentDate: MutableState<LocalDate>,
    calenderMonth: MutableState<String>,
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    date: LocalDate,
) {
    // The selected date gets a primary fill with onPrimary text. Other days of the shown month get
    // a transparent fill with medium text. Days outside that month get transparent text, so they
    // keep their grid slot but show nothing. The third Triple element is discarded.
    val (backgroundColor, textColor, _) =
        when {
            currentDate.value == date ->
                Triple(
                    LorrizaAppTheme.colors.primary,
                    LorrizaAppTheme.colors.onPrimary,
                    LorrizaAppTheme.colors.primary,
                )

            getDateFromString(calenderMonth.value, DateFormat.MM_YYYY_SQL).isSameMonthDates(date) ->
                Triple(
                    Color.Transparent,
                    LorrizaAppTheme.colors.textColorMedium,
                    Color.Transparent,
                )

            else ->
                Triple(
                    Color.Transparent,
                    Color.Transparent,
                    Color.Transparent,
                )
        }
    // weight(1f) splits the row equally among cells, and aspectRatio(1f) makes each cell square,
    // so the CircleShape background draws as a circle.
    val dateModifier =
        Modifier
            .weight(1f)
            .p_Sm()
            .aspectRatio(1f)
            .background(backgroundColor, CircleShape)
            .clip(CircleShape)
    // Keyed on date, so the lambda is rebuilt only when this cell's date changes. The state
    // holders it captures are read and written at click time.
    val onClick =
        remember(date) {
            {
                currentDate.value = date
                datePickerDialogSyncInputFieldsFromDate(
                    dayInput = dayInput,
                    monthInput = monthInput,
                    yearInput = yearInput,
                    dateError = dateError,
                    date = date,
                )
            }
        }

    Box(
        modifier =
            dateModifier
                .clickable(onClick = onClick)
                .then(
                    if (date == newLocalDate()) Modifier.border(2.dp, LorrizaAppTheme.colors.primary, CircleShape) else Modifier,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = getStringFromDate(date, DateFormat.DD),
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
    }
}

/**
 * Parses the shown month, shifts it by delta years and writes it back in the same format, leaving
 * the month part as it was; delta -1 moves the view back exactly one year.
 */
internal fun yearStep(
    calenderMonth: MutableState<String>,
    delta: Int,
) {
    val newDate =
        getDateFromString(calenderMonth.value, DateFormat.MM_YYYY_SQL).addYearInDate(delta)

    calenderMonth.value = getStringFromDate(newDate, DateFormat.MM_YYYY_SQL)
}

/**
 * Forwards unchanged to datePickerDialogChangeMonth, exactly as monthStepFromNav does.
 */
internal fun monthStepFromHeader(
    calenderMonth: MutableState<String>,
    delta: Int,
) {
    datePickerDialogChangeMonth(calenderMonth, delta)
}

internal fun monthStepFromNav(
    calenderMonth: MutableState<String>,
    delta: Int,
) {
    datePickerDialogChangeMonth(calenderMonth, delta)
}

internal fun yearInputChanged(
    yearInput: MutableState<String>,
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    dateError: MutableState<String?>,
    currentDate: MutableState<LocalDate>,
    calenderMonth: MutableState<String>,
    value: String,
) {
    // A value longer than four characters or holding a non-digit is dropped and no state changes,
    // so the field keeps its old text. An empty string passes this check and is stored, then
    // validated.
    if (value.length <= 4 && value.all { it.isDigit() }) {
        yearInput.value = value
        datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
    }
}

internal fun confirmDateSelection(
    onDateSelected: (LocalDate) -> Unit,
    currentDate: MutableState<LocalDate>,
    onDismissRequest: () -> Unit,
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    calenderMonth: MutableState<String>,
) {
    // On a false result the dialog stays open and neither callback runs. onDateSelected receives
    // currentDate as it stands after validation, before onDismissRequest is called.
    val isValid = datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
    if (isValid) {
        onDateSelected(currentDate.value)
        onDismissRequest()
    }
}
