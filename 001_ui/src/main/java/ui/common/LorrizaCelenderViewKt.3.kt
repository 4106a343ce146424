/*
 * Shows a modal date picker where the user types a day, month and year or taps a day in a month
 * grid, and returns the chosen date through onDateSelected. Two pieces of state drive it.
 * currentDate is the selection, shown in the header and highlighted in the grid. calenderMonth is
 * a month-year string naming the month the grid shows, so browsing months never changes the
 * selection. Each valid typed edit or grid tap rewrites both of these and the three text inputs to
 * keep them in step, and OK re-checks the typed text before handing a date back and closing.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ok
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import utils.DateFormat
import utils.changeDateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.p_Md
import utils.p_Sm
import utils.p_x_Sm
import utils.p_y_Sm

/**
 * initialDate defaults to today; because every state below is remembered without keys, a different
 * initialDate passed after the first composition does not reset the dialog.
 */
@Composable
fun DatePickerDialog(
    initialDate: LocalDate = getTodayInstant().toLocalDate(),
    onDismissRequest: () -> Unit,
    onDateSelected: (LocalDate) -> Unit
) {
    // The selected date: the header text, the grid highlight and the fallback when OK finds bad
    // input all read it.
    val currentDate = remember { mutableStateOf(initialDate) }
    // Held as a DateFormat.MM_YYYY_SQL string, not a date, so every change to the shown month is
    // parsed with toDateTime and formatted back in that same format.
    val calenderMonth = remember {
        mutableStateOf(
            getStringFromDate(
                currentDate.value,
                DateFormat.MM_YYYY_SQL
            )
        )
    }

    // Input field states
    val dayInput = remember { mutableStateOf(initialDate.day.toString().padStart(2, '0')) }
    // Day and month are zero-padded to two digits (for example 5 becomes "05"), which also makes
    // their length match the two-digit check that moves focus on.
    val monthInput = remember { mutableStateOf(initialDate.month.value.toString().padStart(2, '0')) }
    // The year is not padded and has no focus requester, since no field follows it.
    val yearInput = remember { mutableStateOf(initialDate.year.toString()) }
    // Null means the inputs last parsed as a date; any non-null value disables the OK button.
    val dateError = remember { mutableStateOf<String?>(null) }

    // Focus requesters
    val monthFocusRequester = remember { FocusRequester() }
    val yearFocusRequester = remember { FocusRequester() }

    BaseDialogView(onDismissRequest = onDismissRequest) {

        // The header follows currentDate, so it changes only on a valid edit or a grid tap, never
        // while just browsing months.
        Text(
            modifier = Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.primaryContainer
            ).p_Md(),
            text = getStringFromDate(
                currentDate.value,
                DateFormat.EEEE_DD_MMM_YYYY
            ),
            style = getPrimary(LorrizaAppTheme.textStyles.medium.large),
            textAlign = TextAlign.Center
        )

        // Day, month and year inputs
        DateInputRow(
            modifier = Modifier.fillMaxWidth().p_Sm(),
            day = dayInput.value,
            month = monthInput.value,
            year = yearInput.value,
            error = dateError.value,
            monthFocusRequester = monthFocusRequester,
            yearFocusRequester = yearFocusRequester,
            onDayChanged = { newValue ->
                dayInput.value = newValue
                if (newValue.length == 2 && newValue.all { it.isDigit() }) {
                    // If day seems valid, jump to month
                    monthFocusRequester.requestFocus()
                }
                // A valid input becomes the current date and the shown month
                validateAndParseDate(
                    day = dayInput.value,
                    month = monthInput.value,
                    year = yearInput.value,
                    onError = { dateError.value = it }
                )?.let { newDate ->
                    currentDate.value = newDate
                    // Moving the grid to the typed date's month means a valid edit also brings its
                    // day into view.
                    calenderMonth.value = getStringFromDate(newDate, DateFormat.MM_YYYY_SQL)
                    // Clearing the error here re-enables OK as soon as the three inputs parse
                    // together again.
                    dateError.value = null
                }
            },
            onMonthChanged = { newValue ->
                monthInput.value = newValue
                if (newValue.length == 2 && newValue.all { it.isDigit() }) {
                    // If month seems valid, jump to year
                    yearFocusRequester.requestFocus()
                }
                validateAndParseDate(
                    day = dayInput.value,
                    month = monthInput.value,
                    year = yearInput.value,
                    onError = { dateError.value = it }
                )?.let { newDate ->
                    currentDate.value = newDate
                    // The month change syncs the same way as the day, so a month edit that
                    // completes a valid date also moves the grid.
                    calenderMonth.value = getStringFromDate(newDate, DateFormat.MM_YYYY_SQL)
                    dateError.value = null
                }
            },
            onYearChanged = { newValue ->
                yearInput.value = newValue
                validateAndParseDate(
                    day = dayInput.value,
                    month = monthInput.value,
                    year = yearInput.value,
                    onError = { dateError.value = it }
                )?.let { newDate ->
                    currentDate.value = newDate
                    // There is no focus jump for the year; it only updates the date once the whole
                    // input parses.
                    calenderMonth.value = getStringFromDate(newDate, DateFormat.MM_YYYY_SQL)
                    dateError.value = null
                }
            }
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = LorrizaAppTheme.colors.borderColor
        )

        // Year control on the left, month control on the right, held apart by the weighted spacer
        // below.
        Row(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Shows only the year of the grid's month; a change of -1 on month 03 of 2024 gives
            // month 03 of 2023, so the month is kept.
            PlusMinusButton(
                modifier = Modifier,
                label = getDateFromString(
                    calenderMonth.value,
                    DateFormat.MM_YYYY_SQL
                ).year.toString(),
                onClick = { change ->

                    calenderMonth.value =
                        calenderMonth.value.toDateTime(DateFormat.MM_YYYY_SQL)
                            .run { copy(year = year + change) }
                            .toString(DateFormat.MM_YYYY_SQL)
                }
            )

            Spacer(modifier = Modifier.weight(1f))

            // Label reformats the same month string from MM_YYYY_SQL to MMM_YYYY_SQL, so no
            // parsing to a date is needed for display.
            PlusMinusButton(
                modifier = Modifier,
                label = changeDateFormat(
                    calenderMonth.value,
                    DateFormat.MM_YYYY_SQL,
                    DateFormat.MMM_YYYY_SQL
                ),
                onClick = { change ->
                    calenderMonth.value =
                        calenderMonth.value.toDateTime(DateFormat.MM_YYYY_SQL)
                            .run {
                                // Only the month number comes from the shifted date; the year
                                // passed is the one already shown, so stepping +1 from month 12
                                // yields month 1 with the year unchanged.
                                new(
                                    year,
                                    date.toKotlinLocalDate()
                                        .run {
                                            plus(
                                                DatePeriod(months = change)
                                            )
                                                .month.number
                                        }
                                )
                            }
                            .toString(DateFormat.MM_YYYY_SQL)
                }
            )
        }

        Divider(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            color = LorrizaAppTheme.colors.borderColor
        )

        // The grid reports month steps with the opposite sign to the plus/minus buttons: it
        // subtracts change, so a change of 1 moves back one month and -1 moves forward.
        CalenderView(
            modifier = Modifier.fillMaxWidth(),
            date = calenderMonth.value,
            onMonthChanged = { change ->
                calenderMonth.value = calenderMonth.value
                    .toDateTime(DateFormat.MM_YYYY_SQL)
                    .run { minus(DatePeriod(months = change)) }
                    .toString(DateFormat.MM_YYYY_SQL)
            },
            content = { date ->
                CalenderRow(
                    week = date,
                    selected = currentDate.value
                ) {
                    // A tap overwrites the typed inputs with the tapped date in the same padded
                    // form used at start, so both input paths leave identical state.
                    currentDate.value = it
                    dayInput.value = it.day.toString().padStart(2, '0')
                    monthInput.value = it.month.value.toString().padStart(2, '0')
                    yearInput.value = it.year.toString()
                    dateError.value = null
                    // The grid jumps to the tapped date's month, which matters when that month
                    // differs from the one being browsed.
                    calenderMonth.value = getStringFromDate(it, DateFormat.MM_YYYY_SQL)
                }
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(LorrizaAppTheme.colors.primaryContainer)
                .p_Sm(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel just dismisses; onDateSelected is never called on this path.
            LorrizaBorderedButton(
                modifier = Modifier
                    .width(LorrizaAppTheme.dimensions.buttonWidth)
                    .p_Sm(),
                label = stringResource(Res.string.cancel),
                onClicked = { onDismissRequest() }
            )
            // Even when enabled, OK parses the typed text again instead of trusting currentDate,
            // so the returned date is exactly what the inputs read.
            LorrizaFilledButton(
                modifier = Modifier
                    .width(LorrizaAppTheme.dimensions.buttonWidth)
                    .p_x_Sm(),
                label = stringResource(Res.string.ok),
                enabled = dateError.value == null,
                onClicked = {
                    validateAndParseDate(
                        day = dayInput.value,
                        month = monthInput.value,
                        year = yearInput.value,
                        onError = { dateError.value = it }
                    )?.let { validDate ->
                        onDateSelected(validDate)
                        // The date is delivered before the dismiss request, so the caller has it
                        // by the time the dialog is closed.
                        onDismissRequest()

                    } ?: run {
                        // When the typed text does not parse, the inputs and the grid are rolled
                        // back to the last valid selection instead of closing.
                        calenderMonth.value =
                            getStringFromDate(currentDate.value, DateFormat.MM_YYYY_SQL)
                        dayInput.value =
                            currentDate.value.day.toString().padStart(2, '0')
                        monthInput.value =
                            currentDate.value.month.value.toString().padStart(2, '0')
                        yearInput.value =
                            currentDate.value.year.toString()
                        // onError may have just set a message in this same click; clearing it
                        // keeps OK enabled now that the inputs hold a valid date again.
                        dateError.value = null
                    }
                }
            )
        }
    }
}
