/*
 * Renders a read-only outlined date field whose text comes only from the caller's value, and
 * reports every change through onValueChange. The trailing icon either clears the value or opens a
 * date picker dialog, controlled by a local showDatePicker flag. The dialog starts at the current
 * value when that value parses as DD_MM_YYYY, and hands the chosen date back in the same format.
 * An optional error string both puts the field into its error state and is shown as text beneath
 * it.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.ic_calendar
import lorriza.composeapp.generated.resources.ic_delete
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.newLocalDate

/**
 * The field holds no date of its own, so the caller must store what onValueChange delivers and
 * pass it back as value, or the shown text will not change.
 */
@Composable
fun LorrizaDatePickerInputField(
    modifier: Modifier = Modifier,
    label: String = stringResource(Res.string.date),
    value: String,
    error: String? = null,
    isRemovable: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    // These three states survive recomposition. Each call site of the field gets its own dialog
    // flag and focus state.
    var showDatePicker by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
    ) {
        OutlinedTextField(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 2.dp)
            .focusRequester(requester)
            .onFocusChanged {
                // The focus flag only changes the label style: it shrinks to extraSmall while
                // focused or while a value is present.
                isFocused = it.isFocused
            },
            value = value,
            onValueChange = {
                onValueChange(it)
            },
            enabled = false,
            readOnly = true,
            textStyle = LorrizaAppTheme.textStyles.semiBold.regular,
            label = {
                Text(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
                    text = label,
                    style = if (isFocused || value.isNotEmpty()) LorrizaAppTheme.textStyles.normal.extraSmall else LorrizaAppTheme.textStyles.normal.small,
                )
            },
            trailingIcon = {
                if (isRemovable && value.isNotEmpty()) {
                    // A removable field that already has a value shows the delete icon instead of
                    // the calendar. In that case the picker can only be reopened after the value
                    // is cleared to an empty string.
                    Icon(modifier = Modifier.clickable {
                        onValueChange("")
                    }, painter = painterResource(Res.drawable.ic_delete), contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight)
                } else {
                    Icon(modifier = Modifier.clickable {
                        showDatePicker = true
                    }, painter = painterResource(Res.drawable.ic_calendar), contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight)
                }
            },
            isError = error != null && error.isNotEmpty(),
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = LorrizaAppTheme.colors.primary,
                focusedBorderColor = LorrizaAppTheme.colors.primary,
                unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight,
            ),
        )
        // This check uses the same rule as isError above, so the message only appears when the
        // outline is also in its error state.
        if (!error.isNullOrEmpty()) {
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
    }

    // The dialog is emitted after the Column rather than inside it, so it does not take part in
    // the field's layout.
    if (showDatePicker) {
        // Only a full-length date string is parsed; anything else falls back to newLocalDate()
        val defaultDate = if (value.length == 10) {
            // A 10-character value that still fails to parse, for example one with the wrong
            // separators, lands in the catch and opens the dialog at newLocalDate() instead of
            // crashing. An empty value skips parsing entirely.
            try {
                getDateFromString(value, DateFormat.DD_MM_YYYY)
            } catch (e: Exception) {
                newLocalDate()
            }
        } else {
            newLocalDate()
        }
        // Dismissing the dialog clears the flag. A selection is formatted back to DD_MM_YYYY, so
        // the next time the dialog opens it can parse that value again.
        DatePickerDialog(defaultDate = defaultDate, onDismissRequest = {
            showDatePicker = false
        }, onDateSelected = {
            onValueChange(getStringFromDate(it, DateFormat.DD_MM_YYYY))
        })
    }
}
