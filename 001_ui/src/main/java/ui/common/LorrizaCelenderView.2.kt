/*
 * Shows a modal date picker built on BaseDialogView. DatePickerDialog creates remembered state
 * from defaultDate: the selected date, the shown month as text, the typed day, month and year, an
 * error text and two focus requesters. It passes these MutableStates to DatePickerDialogContent,
 * so the header, the steppers, the calendar grid, the OK button and the typed entry all read and
 * write the same state. The chosen date goes to the caller only through confirmDateSelection on
 * OK, and Cancel calls onDismissRequest.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import utils.getDateFromString
import utils.p_Md
import utils.p_Sm
import utils.p_x_Sm
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

// Date picker dialog: keeps the day/month/year input state and the shown calendar month.
@Composable
fun DatePickerDialog(
    defaultDate: LocalDate? = newLocalDate(),
    onDismissRequest: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
) {
    // remember has no key, so each state is seeded from defaultDate only on first composition, and
    // a later defaultDate is ignored. defaultDate must be non-null, because !! throws on null.
    val currentDate = remember {
        mutableStateOf(defaultDate!!)
    }

    // The shown month is kept as text in DateFormat.MM_YYYY_SQL, and the stepper labels below
    // parse or split this string.
    val calenderMonth = remember {
        mutableStateOf(
            defaultDate!!.getStringFromDate(
                dateFormat = DateFormat.MM_YYYY_SQL
            ))
    }

    // Padded to two digits, so day 5 becomes "05"; the year input below is not padded.
    val dayInput = remember {
        mutableStateOf(defaultDate!!.day.toString().padStart(2, '0'))
    }

    val monthInput = remember {
        mutableStateOf(defaultDate!!.month.number.toString().padStart(2, '0'))
    }

    val yearInput = remember {
        mutableStateOf(defaultDate!!.year.toString())
    }

    // null means there is no error to show.
    val dateError = remember {
        mutableStateOf<String?>(null)
    }

    val monthFocusRequester = remember {
        FocusRequester()
    }

    val yearFocusRequester = remember {
        FocusRequester()
    }

    // The wrapper lambda is remembered per onDismissRequest instance, so it is rebuilt only when
    // the caller passes a new callback.
    BaseDialogView(
        innerPadding = PaddingValues(0.dp),
        modifier = Modifier.widthIn(max = 400.dp),
        onDismissRequest = remember(onDismissRequest) {
            {
                onDismissRequest()
            }
        },
        content = {
            DatePickerDialogContent(
                currentDate = currentDate,
                dayInput = dayInput,
                monthInput = monthInput,
                yearInput = yearInput,
                dateError = dateError,
                monthFocusRequester = monthFocusRequester,
                yearFocusRequester = yearFocusRequester,
                calenderMonth = calenderMonth,
                onDismissRequest = onDismissRequest,
                onDateSelected = onDateSelected
            )
        }
    )
}

/**
 * All state arrives as MutableState, so the header, calendar, buttons and typed entry edit the
 * single copy held by DatePickerDialog.
 */
@Composable
private fun ColumnScope.DatePickerDialogContent(
    currentDate: MutableState<LocalDate>,
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    monthFocusRequester: FocusRequester,
    yearFocusRequester: FocusRequester,
    calenderMonth: MutableState<String>,
    onDismissRequest: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
) {
    // Tapping the date line opens the typed entry of day, month and year.
    var typing by remember { mutableStateOf(false) }
    Text(
        text = getStringFromDate(currentDate.value, DateFormat.EEEE_DD_MMM_YYYY),
        modifier = Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.primaryContainer)
            .clickable { typing = true }.p_Md(),
        style = LorrizaAppTheme.textStyles.medium.large.primary,
        textAlign = TextAlign.Center,
    )
    // The year stepper sits on the left and the month stepper on the right, and the weighted
    // Spacer pushes them apart.
    Row(Modifier.fillMaxWidth().p_x_Sm(), verticalAlignment = Alignment.CenterVertically) {
        // The year label is the text after the first '-' of calenderMonth, and the step from the
        // button goes to yearStep.
        PlusMinusButton(label = calenderMonth.value.substringAfter('-')) { yearStep(calenderMonth, it) }
        Spacer(Modifier.weight(1f))
        // For the month label, calenderMonth is parsed, reformatted as MMM_YYYY_SQL and cut before
        // the first '-'.
        PlusMinusButton(
            label = getStringFromDate(getDateFromString(calenderMonth.value, DateFormat.MM_YYYY_SQL), DateFormat.MMM_YYYY_SQL)
                .substringBefore('-'),
        ) { monthStepFromNav(calenderMonth, it) }
    }
    // A swipe moves calenderMonth through monthStepFromHeader, and each date's cell is drawn by
    // dateCell with the date, month and input states.
    CalenderView(
        modifier = Modifier.fillMaxWidth().p_x_Sm(),
        month = calenderMonth.value,
        onMonthSwipe = { monthStepFromHeader(calenderMonth, it) },
    ) { date ->
        dateCell(currentDate, calenderMonth, dayInput, monthInput, yearInput, dateError, date)
    }
    Row(
        Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.primaryContainer).p_Sm(),
        horizontalArrangement = Arrangement.End,
    ) {
        LorrizaBorderedButton(
            modifier = Modifier.width(LorrizaAppTheme.dimensions.buttonWidth).p_x_Sm(),
            text = stringResource(Res.string.cancel),
            onClick = onDismissRequest,
        )
        // OK does not call onDateSelected directly; confirmDateSelection receives the inputs, the
        // error state and both callbacks.
        LorrizaFilledButton(
            modifier = Modifier.width(LorrizaAppTheme.dimensions.buttonWidth).p_x_Sm(),
            text = stringResource(Res.string.ok),
            onClick = {
                confirmDateSelection(
                    onDateSelected, currentDate, onDismissRequest, dayInput, monthInput, yearInput, dateError, calenderMonth,
                )
            },
        )
    }
    // While typing is true, a DatePickerDialog overload taking the shared states is shown, and its
    // callback sets typing back to false.
    if (typing) {
        DatePickerDialog(calenderMonth, currentDate, dayInput, monthInput, yearInput, dateError) { typing = false }
    }
}
