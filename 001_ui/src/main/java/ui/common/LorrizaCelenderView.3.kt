/*
 * Renders a three-field date entry row from strings the caller holds. DateInputRow keeps no state:
 * each field reports its text through its change callback, and the caller passes it back as the
 * next value. The caller also supplies focus requesters for the month and year fields, while the
 * day field gets none. One error string marks all three fields at once.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.day
import lorriza.composeapp.generated.resources.month
import lorriza.composeapp.generated.resources.year
import ui.theme.LorrizaAppTheme

// Lays out the day, month and year input fields in a row and shows an error message
// below them when one is present.
@Composable
private fun DateInputRow(
    dayValue: String,
    monthValue: String,
    yearValue: String,
    error: String?,
    monthFocusRequester: FocusRequester,
    yearFocusRequester: FocusRequester,
    onDayChange: (String) -> Unit,
    onMonthChange: (String) -> Unit,
    onYearChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The column puts the field row above the optional message, and both are aligned to the start
    // edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weights 1, 1 and 1.5 split the width left after the two 8dp gaps. For example, with
        // 350dp left, day and month get 100dp each and year gets 150dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Day, Month, Year row - always 3 columns
            DateInputField(
                label = stringResource(Res.string.day),
                value = dayValue,
                placeholder = "DD",
                onValueChange = onDayChange,
                isError = error != null,
                modifier = Modifier.weight(1f),
                imeAction = ImeAction.Next
            )
            
            // The month and year fields take the caller's focus requesters, so the caller can send
            // focus straight to either of them.
            DateInputField(
                label = stringResource(Res.string.month),
                value = monthValue,
                placeholder = "MM",
                onValueChange = onMonthChange,
                isError = error != null,
                modifier = Modifier.weight(1f),
                focusRequester = monthFocusRequester,
                imeAction = ImeAction.Next
            )
            
            // The year field alone uses ImeAction.Done, which marks it as the last field in the
            // sequence.
            DateInputField(
                label = stringResource(Res.string.year),
                value = yearValue,
                placeholder = "YYYY",
                onValueChange = onYearChange,
                isError = error != null,
                modifier = Modifier.weight(1.5f), // Year gets a bit more space
                focusRequester = yearFocusRequester,
                imeAction = ImeAction.Done
            )
        }

        // Error message below the fields
        error?.let {
            // An empty error string still sets isError on all three fields above, but no text is
            // shown here. This lets callers flag the fields without a message.
            if (it.isNotEmpty()) {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 4.dp),
                    color = LorrizaAppTheme.colors.error,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
            }
        }
    }
}
