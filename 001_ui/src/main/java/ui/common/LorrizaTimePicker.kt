/*
 * Provides a time field that holds its value as 24-hour "HH:MM" text, shows it in 12-hour form,
 * and edits it through a dialog. The field seeds the dialog from parseTime24. The dialog keeps
 * hour24 and minute as the committed time and keeps hour and minute text as the user types.
 * syncFromInputs validates that text and writes it back into hour24, and the AM/PM/24h selector
 * rewrites hour24 and the hour text. On OK the field pads the committed pair to "HH:MM" and passes
 * it to onValueChange, while TimeChip and ModeSelector only draw what the dialog passes them and
 * report input back.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.select_time
import ui.theme.LorrizaAppTheme
import utils.p_Sm
import utils.p_x_Sm

/**
 * The caller owns value, and the shown text only changes once the caller feeds the new string back
 * in. The field itself cannot be typed into, and the dialog opens only from a tap on the trailing
 * icon, not from focusing the field.
 */
@Composable
fun LorrizaTimePickerInputField(
    modifier: Modifier = Modifier,
    label: String = "Time",
    value: String,
    error: String? = null,
    onValueChange: (String) -> Unit
) {
    // Cleared by the dialog's onDismissRequest, which OK also calls after onTimeSelected, so both
    // Cancel and OK close the dialog.
    var showTimePicker by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Tracked only to pick the label style below.
    var isFocused by remember { mutableStateOf(false) }

    // value is kept as 24h "HH:MM"; shown in 12h
    val displayValue = remember(value) { format24hTo12h(value) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both readOnly and the empty onValueChange keep typed keys from altering displayValue.
        OutlinedTextField(
            value = displayValue,
            onValueChange = { /* read-only */ },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 2.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            readOnly = true,
            textStyle = LorrizaAppTheme.textStyles.semiBold.regular,
            label = {
                Text(
                    text = label,
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(start = 4.dp, end = 4.dp),
                    style = if (!isFocused && value.isEmpty()) {
                        // The larger label is used only while the field is unfocused and value is
                        // empty; any focus or value switches to the smaller style.
                        LorrizaAppTheme.textStyles.normal.small
                    } else {
                        LorrizaAppTheme.textStyles.normal.extraSmall
                    }
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(Res.drawable.ic_timer),
                    contentDescription = null,
                    modifier = Modifier.clickable { showTimePicker = true },
                    tint = LorrizaAppTheme.colors.textColorLight
                )
            },
            isError = !error.isNullOrEmpty(),
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight,
                focusedBorderColor = LorrizaAppTheme.colors.primary,
                cursorColor = LorrizaAppTheme.colors.primary,
            )
        )

        // Null and "" both mean no error, matching the isError check above, so the message row and
        // the error outline appear together.
        if (!error.isNullOrEmpty()) {
            Text(
                text = error,
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }
    }

    // The dialog's state is remembered only while it is composed, so each opening rebuilds it from
    // the current value, while changes to value during an open dialog do not reseed it.
    if (showTimePicker) {
        // An empty or malformed value parses to 12 to 0, so a new field opens the dialog at 12:00
        // with PM selected.
        val (h, m) = parseTime24(value)
        // Selected values are zero-padded, e.g. hour24 9 and minute 5 become "09:05".
        TimePickerDialog(
            defaultHour = h,
            defaultMinute = m,
            onDismissRequest = { showTimePicker = false },
            onTimeSelected = { hour24, minute ->
                onValueChange("${hour24.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}")
            }
        )
    }
}

/**
 * Opens in 12-hour mode every time. OK reports hour24 and minute, which change only when
 * syncFromInputs accepts the typed text or a mode is chosen, so the hour and minute text can
 * differ from what OK sends while they are being edited.
 */
@Composable
fun TimePickerDialog(
    defaultHour: Int = 12,
    defaultMinute: Int = 0,
    onDismissRequest: () -> Unit,
    onTimeSelected: (Int, Int) -> Unit
) {
    // State management
    var is24Hour by remember { mutableStateOf(false) }
    // Out-of-range defaults are clamped rather than rejected, e.g. defaultHour 25 starts at 23 and
    // defaultMinute -3 starts at 0.
    var hour24 by remember { mutableStateOf(defaultHour.coerceIn(0, 23)) }
    var minute by remember { mutableStateOf(defaultMinute.coerceIn(0, 59)) }

    // Derive AM/PM state from hour24
    val isAm = hour24 < 12

    // Calculate display hour based on format
    val displayHour12 = when {
        hour24 == 0 -> 12  // 00:00 -> 12 AM
        hour24 > 12 -> hour24 - 12  // 13:00 -> 1 PM
        else -> hour24  // 1:00 -> 1 AM, 12:00 -> 12 PM
    }

    // Local input states
    var hourInput by remember(is24Hour, hour24) {
        // Keyed on is24Hour and hour24, so each committed change rebuilds the text in canonical
        // form. For example, in PM with hour24 14, typing "1" commits 13, and the next composition
        // resets the text to "1". If hour24 does not change, the typed or cleared text is kept.
        mutableStateOf(if (is24Hour) hour24.toString() else displayHour12.toString())
    }
    // Keyed on minute the same way, so a committed "07" comes back as "7"; the preview pads it
    // again.
    var minuteInput by remember(minute) { mutableStateOf(minute.toString()) }
    var timeError by remember { mutableStateOf<String?>(null) }
    var hourFocused by remember { mutableStateOf(false) }
    var minuteFocused by remember { mutableStateOf(false) }

    // Only the minute chip takes a focus requester; the hour chip moves focus here after a full
    // hour is entered.
    val minuteFocusRequester = remember { FocusRequester() }

    // Centralized validation and state sync
    fun syncFromInputs() {
        // Empty text yields no error and commits nothing, so hour24 and minute keep their last
        // values. Checks run in order and only the first failure is shown, e.g. hour "13" in
        // 12-hour mode with minute "75" reports "Minute: 0–59".
        val hInput = hourInput.toIntOrNull()
        val mInput = minuteInput.toIntOrNull()

        timeError = when {
            hourInput.isEmpty() || minuteInput.isEmpty() -> null
            hInput == null -> "Invalid hour"
            mInput == null || mInput !in 0..59 -> "Minute: 0–59"
            is24Hour && hInput !in 0..23 -> "Hour: 0–23"
            !is24Hour && hInput !in 1..12 -> "Hour: 1–12"
            else -> null
        }

        // isAm comes from hour24 before this update, so editing the hour keeps the current period:
        // in PM, "12" gives 12 and "7" gives 19, and in AM, "12" gives 0.
        if (timeError == null && hInput != null && mInput != null) {
            minute = mInput
            hour24 = when {
                is24Hour -> hInput
                isAm && hInput == 12 -> 0  // 12 AM -> 00:00
                !isAm && hInput == 12 -> 12  // 12 PM -> 12:00
                !isAm -> hInput + 12  // PM hours
                else -> hInput  // AM hours (1-11)
            }
        }
    }

    // Handle AM/PM/24h mode selection
    fun onModeSelected(mode: String) {
        // AM and PM shift hour24 by 12 only when it lies in the other half of the day, e.g. 15
        // with AM becomes 3 and shows "3", 0 with PM becomes 12 and shows "12", and 9 with PM
        // becomes 21 and shows "9". 24h leaves hour24 as it is and shows it unconverted. Minute
        // text is left untouched.
        when (mode) {
            "AM" -> {
                is24Hour = false
                // Convert current PM hour to AM equivalent
                hour24 = when {
                    hour24 >= 12 -> hour24 - 12  // PM -> AM
                    else -> hour24  // Already AM
                }
                hourInput = when {
                    hour24 == 0 -> "12"  // 00:00 -> 12 AM
                    else -> hour24.toString()
                }
            }

            "PM" -> {
                is24Hour = false
                // Convert current AM hour to PM equivalent
                hour24 = when {
                    hour24 < 12 -> hour24 + 12  // AM -> PM
                    else -> hour24  // Already PM
                }
                val displayHour = when {
                    hour24 == 12 -> 12  // 12:00 PM -> 12 PM
                    else -> hour24 - 12  // PM hour -> display hour
                }
                hourInput = displayHour.toString()
            }

            "24h" -> {
                is24Hour = true
                hourInput = hour24.toString()
            }
        }
        // The hour text was just rebuilt from hour24, so the old message no longer matches it.
        timeError = null
    }


    // Format display values
    val hourDisplay = if (hourInput.isEmpty()) "--" else hourInput.padStart(2, '0')
    val minDisplay = if (minuteInput.isEmpty()) "--" else minuteInput.padStart(2, '0')
    val modeSuffix = if (is24Hour) "" else if (isAm) " AM" else " PM"
    // Empty fields show "--" and digits are padded, e.g. hour text "5", minute "7", PM gives "05 :
    // 07 PM".
    val previewText = "$hourDisplay : $minDisplay$modeSuffix"

    // These strings must equal the labels ModeSelector emits and the cases onModeSelected handles.
    val selectedMode = when {
        is24Hour -> "24h"
        isAm -> "AM"
        else -> "PM"
    }

    // Main dialog content
    BaseDialogView(
        onDismissRequest = onDismissRequest,
        innerPadding = PaddingValues(0.dp)
    ) {
        // Header
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LorrizaAppTheme.colors.primaryContainer)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(Res.string.select_time),
                color = LorrizaAppTheme.colors.primary.copy(alpha = 0.6f),
                style = LorrizaAppTheme.textStyles.normal.small
            )
            Text(
                text = previewText,
                color = LorrizaAppTheme.colors.primary,
                style = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold)
            )
        }

        // Time inputs
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Gaining focus empties the text so the user types a new hour. Since hour24 does not
            // change, the field stays empty and OK stays disabled until digits are entered, even
            // if focus leaves.
            TimeChip(
                value = hourInput,
                label = if (is24Hour) "0–23" else "1–12",
                isFocused = hourFocused,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                onFocusChange = { focused ->
                    hourFocused = focused
                    if (focused) {
                        hourInput = ""
                        timeError = null
                    }
                },
                onValueChange = { input ->
                    if (input.length <= 2 && input.all { c -> c.isDigit() }) {
                        // A single digit that cannot begin a valid two-digit hour is padded and
                        // focus jumps to minutes: in 12-hour mode "2" through "9" become "02"
                        // through "09", while "0" and "1" wait for a second digit. In 24-hour mode
                        // the cut-off is 3. Input longer than two characters or with non-digits is
                        // dropped, so the field keeps its old text.
                        val autoAdvance = input.length == 1 && when {
                            is24Hour -> input.toInt() >= 3
                            else -> input.toInt() >= 2
                        }

                        if (autoAdvance) {
                            hourInput = "0$input"
                            syncFromInputs()
                            minuteFocusRequester.requestFocus()
                        } else {
                            hourInput = input
                            syncFromInputs()
                            // Two digits move focus even when the hour is out of range; the error
                            // message stays visible.
                            if (input.length == 2) minuteFocusRequester.requestFocus()
                        }
                    }
                }
            )

            Text(
                text = ":",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
                color = LorrizaAppTheme.colors.primary,
                style = TextStyle(fontSize = 48.sp, fontWeight = FontWeight.Bold)
            )

            // Focus clears the minute text the same way, and OK stays disabled until a minute is
            // typed.
            TimeChip(
                value = minuteInput,
                label = "0–59",
                isFocused = minuteFocused,
                focusRequester = minuteFocusRequester,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                onFocusChange = { focused ->
                    minuteFocused = focused
                    if (focused) {
                        minuteInput = ""
                        timeError = null
                    }
                },
                onValueChange = { input ->
                    if (input.length <= 2 && input.all { c -> c.isDigit() }) {
                        // "6" through "9" cannot start a valid two-digit minute, so they become
                        // "06" through "09"; focus stays here as there is no next field.
                        val autoAdvance = input.length == 1 && input.toInt() >= 6

                        if (autoAdvance) {
                            minuteInput = "0$input"
                            syncFromInputs()
                        } else {
                            minuteInput = input
                            syncFromInputs()
                        }
                    }
                }
            )
        }

        // Mode selector
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Choosing the mode that is already selected still runs onModeSelected, which rebuilds
            // the hour text and clears the error.
            ModeSelector(
                selectedMode = selectedMode,
                onModeChange = { mode -> onModeSelected(mode) }
            )
        }

        // Error message
        timeError?.let { error ->
            Text(
                text = error,
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            )
        }

        // Action buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(LorrizaAppTheme.colors.primaryContainer)
                .p_Sm(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LorrizaBorderedButton(
                text = stringResource(Res.string.cancel),
                onClick = onDismissRequest,
                modifier = Modifier
                    .width(width = LorrizaAppTheme.dimensions.buttonWidth)
                    .p_Sm()
            )

            // syncFromInputs reports no error for empty text, so the emptiness checks are what
            // keep OK off while a field is blank.
            val canConfirm = timeError == null && hourInput.isNotEmpty() && minuteInput.isNotEmpty()

            LorrizaFilledButton(
                text = stringResource(Res.string.ok),
                onClick = {
                    onTimeSelected(hour24, minute)
                    onDismissRequest()
                },
                modifier = Modifier
                    .width(width = LorrizaAppTheme.dimensions.buttonWidth)
                    .p_x_Sm(),
                enabled = canConfirm
            )
        }
    }
}

/**
 * Holds no state of its own: the caller's selectedMode decides the highlight, and a tap reports
 * that mode's label text.
 */
@Composable
private fun ModeSelector(
    selectedMode: String,
    onModeChange: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .background(
                LorrizaAppTheme.colors.primaryContainer,
                RoundedCornerShape(50.dp)
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order here is the left-to-right order of the segments, and each label doubles as the
        // value sent to onModeChange.
        listOf("AM", "PM", "24h").forEach { mode ->
            val isSelected = mode == selectedMode

            Box(
                modifier = Modifier
                    .background(
                        color = if (isSelected) {
                            LorrizaAppTheme.colors.primary
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(50.dp)
                    )
                    .clickable { onModeChange(mode) }
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = mode,
                    color = if (isSelected) {
                        LorrizaAppTheme.colors.onPrimary
                    } else {
                        LorrizaAppTheme.colors.primary
                    },
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
            }
        }
    }
}

/**
 * Holds no state of its own: value and focus styling come from the caller, and edits and focus
 * changes are passed straight back.
 */
@Composable
private fun TimeChip(
    value: String,
    label: String,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onFocusChange: (Boolean) -> Unit,
    onValueChange: (String) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(96.dp, 80.dp)
                .background(
                    LorrizaAppTheme.colors.primaryContainer,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    width = 2.dp,
                    color = if (isFocused) LorrizaAppTheme.colors.primary else Color.Transparent,
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The focus requester is attached only when one is passed.
            val baseModifier = if (focusRequester != null) {
                Modifier.focusRequester(focusRequester)
            } else {
                Modifier
            }

            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = baseModifier.onFocusChanged { state -> onFocusChange(state.isFocused) },
                textStyle = TextStyle(
                    color = LorrizaAppTheme.colors.primary,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = keyboardOptions,
                singleLine = true,
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.Center
                    ) {
                        // The "--" placeholder uses the same size and weight as the input and sits
                        // under innerTextField in the same centred box, so it lines up with typed
                        // digits.
                        if (value.isEmpty()) {
                            Text(
                                text = "--",
                                style = TextStyle(
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    fontSize = 36.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }

        // Shows the range the caller passes in, e.g. "1–12" or "0–23" for the hour.
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * Needs exactly one colon and two integer parts; anything else returns 12 to 0, i.e. noon. Values
 * in range pass through, e.g. "9:5" gives 9 to 5, and out-of-range numbers are clamped, e.g.
 * "25:70" gives 23 to 59.
 */
private fun parseTime24(value: String): Pair<Int, Int> {
    val parts = value.trim().split(":")
    if (parts.size != 2) return 12 to 0
    val h = parts[0].toIntOrNull() ?: return 12 to 0
    val m = parts[1].toIntOrNull() ?: return 12 to 0
    return h.coerceIn(0, 23) to m.coerceIn(0, 59)
}

/**
 * Blank input gives "", otherwise a padded 12-hour string: "00:30" gives "12:30 AM", "12:00" gives
 * "12:00 PM", "13:05" gives "01:05 PM", and a malformed value such as "abc" gives "12:00 PM"
 * through parseTime24's fallback.
 */
private fun format24hTo12h(value: String): String {
    if (value.isBlank()) return ""
    val (h, m) = parseTime24(value)
    val amPm = if (h < 12) "AM" else "PM"
    val display = when {
        h == 0 -> 12
        h > 12 -> h - 12
        else -> h
    }
    return "${display.toString().padStart(2, '0')}:${m.toString().padStart(2, '0')} $amPm"
}
