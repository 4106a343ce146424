/*
 * Shows a dialog where the user types a date into separate day, month and year fields, with a
 * header that steps a month label back and forth. All state is held in MutableState objects owned
 * by the caller and passed in: the three input strings, an error message, the committed
 * currentDate, and calenderMonth. calenderMonth is a month string parsed and formatted with
 * DateFormat.MM_YYYY_SQL. Each accepted keystroke stores the new text, then runs
 * datePickerDialogValidateAndUpdateDate, which either sets an error or commits currentDate and
 * calenderMonth. Focus then moves day → month → year. A valid year entry or the Done button closes
 * the dialog through onDismiss. The header arrows call datePickerDialogChangeMonth and then refill
 * the fields from the new month.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.number
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.addMonthInDate
import utils.getDateFromString
import utils.getMonthMaxDays
import utils.getStringFromDate

@Composable
internal fun DateInputField(
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    isError: Boolean,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    imeAction: ImeAction = ImeAction.Next
) {
    val isFocused by remember { mutableStateOf(false) }
    val appSpacing = LocalScreenDimension.current

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .then(
                if (focusRequester != null) {
                    // The requester is attached only when one is passed, so a field without one
                    // gets no focus wiring.
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }
            ),
        textStyle = LorrizaAppTheme.textStyles.medium.regular.copy(textAlign = androidx.compose.ui.text.style.TextAlign.Center),
        label = {
            Text(
                text = label,
                color = when {
                    // Error is checked first, so a field in error keeps the error colour even
                    // while it has focus.
                    isError -> LorrizaAppTheme.colors.error
                    isFocused -> LorrizaAppTheme.colors.primary
                    else -> LorrizaAppTheme.colors.textColorLight
                }
            )
        },
        placeholder = {
            Text(placeholder,)
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = imeAction
        ),
        singleLine = true,
        isError = isError,
        shape = RoundedCornerShape(appSpacing.mediumPadding),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor = LorrizaAppTheme.colors.primary,
            focusedBorderColor = LorrizaAppTheme.colors.primary,
            focusedLabelColor = LorrizaAppTheme.colors.primary,

            unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight,
            errorBorderColor = LorrizaAppTheme.colors.error,
        )
    )
}

/**
 * Checks run in a fixed order: parse, year range, month range, then day against the month's
 * length. The first failure writes its message and returns false, leaving currentDate and
 * calenderMonth untouched. Because every keystroke calls this, a partly typed year like "202"
 * fails the year range and shows that message until the fourth digit arrives. An empty field fails
 * toIntOrNull and gives the "valid numbers" message.
 */
internal fun datePickerDialogValidateAndUpdateDate(
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    currentDate: MutableState<LocalDate>,
    calenderMonth: MutableState<String>
): Boolean {
    val day = dayInput.value.toIntOrNull()
    val month = monthInput.value.toIntOrNull()
    val year = yearInput.value.toIntOrNull()

    if (day == null || month == null || year == null) {
        dateError.value = "Please enter valid numbers"
        return false
    }

    // The year check runs before the month check, so "00/13/24" reports the year first.
    if (year < 1900 || year > 2100) {
        dateError.value = "Year must be between 1900 and 2100"
        return false
    }

    if (month < 1 || month > 12) {
        dateError.value = "Month must be between 1 and 12"
        return false
    }

    // Month(month) throws outside 1..12, so it must stay after the month range check. For example,
    // day 31, month 4, year 2024 uses getMonthMaxDays for April and is rejected with its limit in
    // the message.
    val maxDaysInMonth = Month(month).getMonthMaxDays(year)
    if (day < 1 || day > maxDaysInMonth) {
        dateError.value = "Day must be between 1 and $maxDaysInMonth"
        return false
    }

    // The error is cleared before the try so that the catch can still replace it if construction
    // fails.
    dateError.value = null

    // The LocalDate constructor throws on impossible combinations. The catch turns that into a
    // message instead of crashing the input handler.
    return try {
        currentDate.value = LocalDate(year, month, day)
        // The month is zero-padded so calenderMonth stays a two-digit month string, e.g. month 3,
        // year 2024 gives "03-2024".
        calenderMonth.value =
            "${month.toString().padStart(2, '0')}-$year"
        true
    } catch (e: Exception) {
        dateError.value = "Invalid date"
        false
    }
}

/**
 * Writes a date back into the text fields in the same padded form the validator accepts, e.g.
 * 2024-03-05 becomes "05", "03", "2024". It also clears any error, since the fields now hold
 * values taken from a date.
 */
internal fun datePickerDialogSyncInputFieldsFromDate(
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    date: LocalDate
) {
    dayInput.value = date.day.toString().padStart(2, '0')
    monthInput.value = date.month.number.toString().padStart(2, '0')
    yearInput.value = date.year.toString()
    dateError.value = null
}

/**
 * Round-trips the month string: it parses calenderMonth, shifts it by delta months with
 * addMonthInDate, and formats it back in the same format. The stored value therefore stays
 * parseable by the header and by later calls.
 */
internal fun datePickerDialogChangeMonth(
    calenderMonth: MutableState<String>,
    delta: Int
) {
    val date = getDateFromString(calenderMonth.value, DateFormat.MM_YYYY_SQL)
    calenderMonth.value = getStringFromDate(date.addMonthInDate(delta), DateFormat.MM_YYYY_SQL)
}

/**
 * The dialog creates none of its input state, so whatever the caller holds persists between
 * openings. onDismiss is reached from back press, outside tap, Cancel, Done with a valid date, and
 * a year keystroke that completes a valid date.
 */
@Composable
internal fun DatePickerDialog(
    calenderMonth: MutableState<String>,
    currentDate: MutableState<LocalDate>,
    dayInput: MutableState<String>,
    monthInput: MutableState<String>,
    yearInput: MutableState<String>,
    dateError: MutableState<String?>,
    onDismiss: () -> Unit
) {
    // Remembered so the same requester survives recomposition. Each one is bound to exactly one
    // field below and targeted by the previous field's auto-advance.
    val dayFocusRequester = remember { FocusRequester() }
    val monthFocusRequester = remember { FocusRequester() }
    val yearFocusRequester = remember { FocusRequester() }
    val appSpacing = LocalScreenDimension.current

    // Turning off the platform width lets the Box below fill the window width, minus its own
    // horizontal padding.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = onDismiss
    ) {
        // Modifier order matters here: the first padding sits outside the background and border as
        // a margin, and the last padding insets the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = appSpacing.largePadding)
                .background(LorrizaAppTheme.colors.background, RoundedCornerShape(appSpacing.largePadding))
                .border(width = 1.dp, color = LorrizaAppTheme.colors.borderColor, shape = RoundedCornerShape(appSpacing.mediumPadding))
                .padding(appSpacing.mediumPadding)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(appSpacing.mediumPadding)
            ) {

                // After the month shifts, the new month is parsed back into a date and pushed into
                // the text fields. currentDate is not changed here, only the fields, so it is
                // committed later by validation.
                MonthNavigationHeader(
                    calenderMonth = calenderMonth.value,
                    currentDate = currentDate.value,
                    onMonthSwipe = { monthChange ->
                        datePickerDialogChangeMonth(calenderMonth, monthChange)
                        val newDate = getDateFromString(calenderMonth.value, DateFormat.MM_YYYY_SQL)
                        datePickerDialogSyncInputFieldsFromDate(dayInput, monthInput, yearInput, dateError, newDate)
                    }
                )

                // Date input fields with separators
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(appSpacing.extraSmallPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Day field
                    DateInputField(
                        label = "Day",
                        value = dayInput.value,
                        placeholder = "DD",
                        onValueChange = { newValue ->
                            // Only allow numeric input and limit to 2 digits
                            if (newValue.length <= 2 && newValue.all { it.isDigit() }) {
                                // The state is written before validating because the validator
                                // reads all three input states, not the new value.
                                dayInput.value = newValue
                                datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
                                // Move to the month field once no further day digit can follow
                                if (newValue.length == 2 || (newValue.length == 1 && (newValue.toIntOrNull() ?: 0) >= 4)) {
                                    // A first digit of 4 or more cannot start a day of at most 31,
                                    // so "4" jumps at once. "3" or "0" waits for a second digit.
                                    monthFocusRequester.requestFocus()
                                }
                            }
                        },
                        isError = dateError.value != null,
                        focusRequester = dayFocusRequester,
                        modifier = Modifier.weight(1f)
                    )

                    // Separator "/"
                    Text(
                        text = "/",
                        style = LorrizaAppTheme.textStyles.bold.large,
                    )

                    // Month field
                    DateInputField(
                        label = "Month",
                        value = monthInput.value,
                        placeholder = "MM",
                        onValueChange = { newValue ->
                            // Only allow numeric input and limit to 2 digits
                            if (newValue.length <= 2 && newValue.all { it.isDigit() }) {
                                // Stored first for the same reason as the day field: validation
                                // reads the states directly.
                                monthInput.value = newValue
                                datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
                                // Move to the year field once no further month digit can follow
                                if (newValue.length == 2 || (newValue.length == 1 && (newValue.toIntOrNull() ?: 0) >= 2)) {
                                    // A first digit of 2 or more cannot start 10–12, so "2" jumps
                                    // at once. "1" or "0" waits for a second digit.
                                    yearFocusRequester.requestFocus()
                                }
                            }
                        },
                        isError = dateError.value != null,
                        focusRequester = monthFocusRequester,
                        modifier = Modifier.weight(1f)
                    )

                    // Separator "/"
                    Text(
                        text = "/",
                        style = LorrizaAppTheme.textStyles.bold.large,
                    )

                    // Year field
                    DateInputField(
                        label = "Year",
                        value = yearInput.value,
                        placeholder = "YYYY",
                        onValueChange = { newValue ->
                            // Only allow numeric input and limit to 4 digits
                            if (newValue.length <= 4 && newValue.all { it.isDigit() }) {
                                yearInput.value = newValue
                                // Any year of one to three digits is below 1900 and fails, so this
                                // can only succeed when the fourth digit completes a valid date.
                                val updated = datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
                                if (updated) {
                                    // Closing on a valid year means the Done button is not needed
                                    // when the year is typed last.
                                    onDismiss()
                                }
                            }
                        },
                        isError = dateError.value != null,
                        focusRequester = yearFocusRequester,
                        modifier = Modifier.weight(1f),
                        imeAction = ImeAction.Done
                    )
                }

                // Error message (if any)
                dateError.value?.let { error ->
                    Text(
                        text = error,
                        style = LorrizaAppTheme.textStyles.medium.regular,
                        color = LorrizaAppTheme.colors.error,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Action Buttons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel only dismisses. Dates already committed by keystroke validation stay
                    // in currentDate.
                    LorrizaBorderedButton(
                        modifier = Modifier.padding(end = appSpacing.mediumPadding),
                        text = "Cancel",
                        onClick = onDismiss
                    )

                    // Done runs the same validation as the keystrokes, so its result matches what
                    // the fields currently show.
                    LorrizaFilledButton(
                        text = "Done",
                        onClick = {
                            val isValidDate = datePickerDialogValidateAndUpdateDate(dayInput, monthInput, yearInput, dateError, currentDate, calenderMonth)
                            if (isValidDate) {
                                // The dialog closes only after currentDate and calenderMonth have
                                // been committed.
                                onDismiss()
                            }
                            // If invalid, error is already set and dialog remains open
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the month from calenderMonth between two arrow boxes that report month steps to the
 * caller. The left box sends +1 and the right box sends -1. The label is rebuilt only when the
 * calenderMonth string changes, re-parsing it and formatting it with DateFormat.MMM_YYYY_SQL.
 */
@Composable
private fun MonthNavigationHeader(
    onMonthSwipe: (Int) -> Unit,
    currentDate: LocalDate,
    calenderMonth: String
) {
    val appSpacing = LocalScreenDimension.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Left arrow
        Box(
            modifier = Modifier
                .background(LorrizaAppTheme.colors.cardBackgroundColor, RoundedCornerShape(appSpacing.smallPadding))
                .clickable { onMonthSwipe(1) }
                .padding(appSpacing.extraSmallPadding)
        ) {
            // Rotating the back icon by 180 degrees makes it point the opposite way from the
            // right-hand one.
            IconBack(
                size = appSpacing.mediumPadding,
                tint = LorrizaAppTheme.colors.iconTintPrimary,
                modifier = Modifier.rotate(180f)
            )
        }

        // Month name display
        Text(
            text = remember(calenderMonth) { getStringFromDate(getDateFromString(calenderMonth, DateFormat.MM_YYYY_SQL), DateFormat.MMM_YYYY_SQL) },
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center
        )

        // Right arrow
        Box(
            modifier = Modifier
                .background(LorrizaAppTheme.colors.cardBackgroundColor, RoundedCornerShape(appSpacing.smallPadding))
                .clickable {
                    // The right box sends -1 to the caller, which passes it to
                    // datePickerDialogChangeMonth as the delta.
                    onMonthSwipe(-1)
                }
                .padding(appSpacing.extraSmallPadding)
        ) {
            IconBack(
                size = appSpacing.mediumPadding,
                tint = LorrizaAppTheme.colors.iconTintPrimary,
            )
        }
    }
}
