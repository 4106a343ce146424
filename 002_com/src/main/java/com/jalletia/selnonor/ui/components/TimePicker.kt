package com.jalletia.selnonor.ui.components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalTime

/**
 * A time of day typed as HH:mm (24-hour). Only a complete, valid time is passed to
 * onTimeChanged; other text is marked as an error and leaves the time unchanged.
 */
@Composable
fun TimePicker(
    timeOfDay: LocalTime,
    onTimeChanged: (LocalTime) -> Unit,
    modifier: Modifier = Modifier,
) {
    val formatted = "%02d:%02d".format(timeOfDay.hour, timeOfDay.minute)
    var text by remember(formatted) { mutableStateOf(formatted) }
    val parsed = parseTime(text)
    OutlinedTextField(
        value = text,
        onValueChange = {
            text = it
            parseTime(it)?.let(onTimeChanged)
        },
        modifier = modifier,
        label = { Text("HH:mm") },
        isError = parsed == null,
        singleLine = true,
    )
}

private fun parseTime(text: String): LocalTime? {
    val match = Regex("""(\d{1,2}):(\d{2})""").matchEntire(text.trim()) ?: return null
    val (hour, minute) = match.destructured.toList().map { it.toInt() }
    return if (hour in 0..23 && minute in 0..59) LocalTime(hour, minute) else null
}
